/*
 * Lists past shift entries in one of two row layouts chosen by the shift type given at
 * construction: type 1 fills and shows the detailed block (llSecond), type 2 fills and shows the
 * compact day block (llFirst). Whether the hourly-rate views appear is read on every bind from the
 * application's assemblerInterface. Notes, rates and times each fall back to fixed text or are
 * skipped when the model's values are null, empty or the string "null". Tapping the compact block
 * serializes the row's model to JSON with Gson and hands it to IntentUtil to open the details
 * screen.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.ChildVacancyModel;
import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.intentutil.IntentUtil;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class WeekHistoryRecyclerAdapter extends RecyclerView.Adapter<WeekHistoryRecyclerAdapter.HistoryWeekViewHolder> {

    private Context mContext;
    private ArrayList<ChildVacancyModel> mHistoryList;
    /**
     * Only the values 1 and 2 are handled; any other value leaves both blocks' visibility and text
     * as the layout or the recycled holder had them.
     */
    private int mShiftType;

    public WeekHistoryRecyclerAdapter(Context context, ArrayList<ChildVacancyModel> historyList, int shiftType) {
        this.mContext = context;
        this.mHistoryList = historyList;
        this.mShiftType = shiftType;
    }

    @NonNull
    @Override
    public HistoryWeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.week_list_history_layout, parent, false);
        return new HistoryWeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryWeekViewHolder holder, int position) {

        ChildVacancyModel weekModel = mHistoryList.get(position);


        // Requires the application context to be a CoreApplication, otherwise the cast throws.
        if (((CoreApplication) mContext.getApplicationContext()).assemblerInterface.isHourlyRateShow()) {
            holder.mTxtHourlyRate.setVisibility(View.VISIBLE);
            holder.mTxtHR.setVisibility(View.VISIBLE);
        } else {
            holder.mTxtHourlyRate.setVisibility(View.GONE);
            holder.mTxtHR.setVisibility(View.GONE);
        }

        // The literal text "null" is treated like a missing value, so both give the placeholder "_
        // _ _".
        if(weekModel.getNotes() != null && !weekModel.getNotes().equals("null")){
            holder.mTxtNotes.setText(weekModel.getNotes());
        } else {
            holder.mTxtNotes.setText("_ _ _");
        }

        // Type 1 fills the detailed block and hides the compact one.
        if (mShiftType == 1) {
            holder.mLlSecond.setVisibility(View.VISIBLE);
            holder.mLlFirst.setVisibility(View.GONE);

            holder.mTxtJobName.setText(weekModel.getJob_name());
            // Only the first ten characters of on_date are formatted, so anything after them is
            // dropped; on_date must be at least ten characters long.
            holder.mTxtDateYesterday.setText(DateUtil.returnDateFormat_ddEEEEyyyy(weekModel.getOn_date().substring(0, 10)));
            holder.mTxtBreakTime.setText(weekModel.getBreak_time() + " Minutes");
            holder.mTxtShiftType.setText(weekModel.getShift_type());

            // A null, empty or "null" rate is shown as "£0.0"; otherwise the raw value gets a
            // pound sign in front.
            if (!StringUtil.isNullOrEmpty(weekModel.getHourly_rate()) && !weekModel.getHourly_rate().equals("null")) {
                holder.mTxtHourlyRate.setText("£" + weekModel.getHourly_rate());
            } else {
                holder.mTxtHourlyRate.setText("£0.0");
            }

            // Either time being present is enough to format both; when both are empty the time
            // view is not set at all on this bind.
            if (!StringUtil.isNullOrEmpty(weekModel.getStart_time()) || !StringUtil.isNullOrEmpty(weekModel.getEnd_time())) {

                String startTime = null;
                String endTime = null;

                // A time format of "12" picks the 12-hour formatter and any other value the
                // 24-hour one; getTime_format must not return null here.
                if (weekModel.getTime_format().equals("12")) {
                    startTime = DateUtil.funcTime(weekModel.getStart_time());
                    endTime = DateUtil.funcTime(weekModel.getEnd_time());
                } else {
                    startTime = DateUtil.funcTime24HourFormat_UI(weekModel.getStart_time());
                    endTime = DateUtil.funcTime24HourFormat_UI(weekModel.getEnd_time());
                }

                holder.mTxtTimeYesterday.setText(startTime + " - " + endTime);
            }
            holder.mTxtBusinessUnitName.setText(weekModel.getBuisines_unit_name());
            holder.mTxtAddressLine.setText(weekModel.getAddress_line());
            // Shows the first two characters of the business unit name, which must be at least two
            // characters long or substring throws.
            holder.mTxtName.setText(weekModel.getBuisines_unit_name().substring(0, 2));

        }
        // A separate if rather than an else, so each type is checked on its own; the compact block
        // shows weekday, date, business unit, job, time range and rate.
        if (mShiftType == 2) {
            holder.mLlFirst.setVisibility(View.VISIBLE);
            holder.mLlSecond.setVisibility(View.GONE);

            String date = weekModel.getOn_date();

            holder.mTxtDaysName.setText(DateUtil.getDaysOnly(date).substring(0, 2));
            holder.mTxtDate.setText(DateUtil.getDateOnlyForVacancy(date));

            holder.mTxtBuName.setText(weekModel.getBuisines_unit_name());
            holder.mTxtJobType.setText(weekModel.getJob_name());

            if (!StringUtil.isNullOrEmpty(weekModel.getStart_time()) || !StringUtil.isNullOrEmpty(weekModel.getEnd_time())) {

                String startTime = null;
                String endTime = null;

                if (weekModel.getTime_format().equals("12")) {
                    startTime = DateUtil.funcTime(weekModel.getStart_time());
                    endTime = DateUtil.funcTime(weekModel.getEnd_time());
                } else {
                    startTime = DateUtil.funcTime24HourFormat_UI(weekModel.getStart_time());
                    endTime = DateUtil.funcTime24HourFormat_UI(weekModel.getEnd_time());
                }

                holder.mTxtTime.setText(startTime + " - " + endTime);
            }

            if (!StringUtil.isNullOrEmpty(weekModel.getHourly_rate()) && !weekModel.getHourly_rate().equals("null")) {
                holder.mTxtRating.setText("£" + weekModel.getHourly_rate());
            } else {
                holder.mTxtRating.setText("£0.0");
            }
        }
        // Set on every bind on the compact block only; with type 1 that block is hidden, so the
        // tap cannot reach it.
        holder.mLlFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // weekModel is the local captured at bind time, so the listener serializes the
                // model of the row it was bound for, even after later binds.
                String json = new Gson().toJson(weekModel);
                IntentUtil.openHistoryWeekDetailsScreen(mContext, json);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    public class HistoryWeekViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView mTxtDaysName;
        AppCompatTextView mTxtDate;
        AppCompatTextView mTxtBuName;
        AppCompatTextView mTxtJobType;
        AppCompatTextView mTxtTime;
        AppCompatTextView mTxtRating;
        LinearLayout mLlSecond, mLlFirst;

        private AppCompatTextView mTxtJobName;
        private AppCompatTextView mTxtDateYesterday;
        private AppCompatTextView mTxtTimeYesterday;
        private AppCompatTextView mTxtBreakTime;
        private AppCompatTextView mTxtHourlyRate;
        private AppCompatTextView mTxtBusinessUnitName;
        private AppCompatTextView mTxtAddressLine;
        private AppCompatTextView mTxtShiftType;
        private AppCompatTextView mTxtName;
        AppCompatTextView mTxtHR;
        private AppCompatTextView mTxtNotes;

        public HistoryWeekViewHolder(@NonNull View itemView) {
            super(itemView);

            mTxtDaysName = itemView.findViewById(R.id.txtDaysName);
            mTxtDate = itemView.findViewById(R.id.txtDate);
            mTxtBuName = itemView.findViewById(R.id.txtHistoryBU);
            mTxtJobType = itemView.findViewById(R.id.txtHistoryJobType);
            mTxtTime = itemView.findViewById(R.id.txtHistoryTime);
            mTxtRating = itemView.findViewById(R.id.txtRating);
            mLlSecond = itemView.findViewById(R.id.llSecond);
            mLlFirst = itemView.findViewById(R.id.llFirst);

            mTxtJobName = itemView.findViewById(R.id.txtJobName);
            mTxtDateYesterday = itemView.findViewById(R.id.txtDateYesterday);
            // Bound to the txtTime view, which is the time field filled in the type 1 (detailed)
            // block.
            mTxtTimeYesterday = itemView.findViewById(R.id.txtTime);
            mTxtBreakTime = itemView.findViewById(R.id.txtBreakTime);
            mTxtHourlyRate = itemView.findViewById(R.id.txtHourlyRate);
            mTxtBusinessUnitName = itemView.findViewById(R.id.txtBusinessUnitName);
            mTxtAddressLine = itemView.findViewById(R.id.txtAdressLine);
            mTxtShiftType = itemView.findViewById(R.id.txtShiftType);
            mTxtName = itemView.findViewById(R.id.txtName);
            mTxtHR = itemView.findViewById(R.id.mTxtHR);
            mTxtNotes = itemView.findViewById(R.id.txtNotes);
        }
    }
}
