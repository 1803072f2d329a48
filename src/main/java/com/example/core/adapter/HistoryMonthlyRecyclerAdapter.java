/*
 * Binds past shift entries to cards showing the date, job, notes, shift time, break, shift type,
 * hourly rate and business unit. Each bind reformats the raw model strings through DateUtil and
 * fills placeholders for missing values. Whether the rate is shown comes from a flag on the
 * application object, which is read again on every bind.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.ChildVacancyModel;
import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.constant.StringConstant;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;

public class HistoryMonthlyRecyclerAdapter extends RecyclerView.Adapter<HistoryMonthlyRecyclerAdapter.HistoryMonthViewHolder> {
    private Context mContext;
    private ArrayList<ChildVacancyModel> monthlyDates;

    /**
     * Keeps the caller's list object; the adapter only reads it and never changes its contents.
     */
    public HistoryMonthlyRecyclerAdapter(Context mContext, ArrayList<ChildVacancyModel> monthlyDates) {
        this.mContext = mContext;
        this.monthlyDates = monthlyDates;
    }

    @NonNull
    @Override
    public HistoryMonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.history_monthly_list_layout,parent,false);
        return new HistoryMonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryMonthViewHolder holder, int position) {
        ChildVacancyModel childVacancyModel = monthlyDates.get(position);
        holder.mTxtDate.setText(childVacancyModel.getOn_date());
        // Notes that are empty, or that hold the literal text "null", show the placeholder "_ _ _"
        // instead.
        if (childVacancyModel.getNotes().isEmpty() || childVacancyModel.getNotes().equals("null")) {
            holder.mTxtNotes.setText("_ _ _");
        } else {
            holder.mTxtNotes.setText(childVacancyModel.getNotes());
        }
        holder.mTxtJobName.setText(childVacancyModel.getJob_name());
        // Only the first ten characters of on_date are formatted, so on_date must be at least ten
        // characters long or substring throws. For a value holding a date followed by a time, only
        // the leading ten-character date part is passed.
        String mStrDate = DateUtil.returnDateFormat_ddEEEEyyyy(childVacancyModel.getOn_date().substring(0,10));

        // Replaces the raw on_date text set a few steps earlier, so the formatted date is what
        // stays visible.
        holder.mTxtDate.setText(mStrDate);
        // The break value and the StringConstant._MINUTES suffix are joined by plain
        // concatenation, with nothing added between them.
        holder.mTxtBreakTime.setText(childVacancyModel.getBreak_time() + StringConstant._MINUTES);
        holder.mTxtShiftType.setText(childVacancyModel.getShift_type());
        String mStrStartTime = "",mStrEndTime = "";
        // The time line is built when at least one of the two times is non-empty, so the other one
        // may reach the formatter empty.
        if (!StringUtil.isNullOrEmpty(childVacancyModel.getStart_time()) || !StringUtil.isNullOrEmpty(childVacancyModel.getEnd_time())) {
            // Only a time_format of exactly "12" picks the 12-hour formatter; every other value
            // uses the 24-hour one.
            if (childVacancyModel.getTime_format().equals("12")) {
                mStrStartTime = DateUtil.funcTime(childVacancyModel.getStart_time());
                mStrEndTime = DateUtil.funcTime(childVacancyModel.getEnd_time());
            } else {
                mStrStartTime = DateUtil.funcTime24HourFormat_UI(childVacancyModel.getStart_time());
                mStrEndTime = DateUtil.funcTime24HourFormat_UI(childVacancyModel.getEnd_time());
            }
            // When both times are empty the time view is cleared instead.
            holder.mTxtTime.setText(mStrStartTime + " - " + mStrEndTime);
        } else {
            holder.mTxtTime.setText("");
        }

        // Requires the application context to be a CoreApplication, or the cast throws. The rate
        // value and its label are always shown or hidden together.
        if (((CoreApplication) mContext.getApplicationContext()).assemblerInterface.isHourlyRateShow()){
            holder.mTxtHourlyRate.setVisibility(View.VISIBLE);
            holder.mTxtHR.setVisibility(View.VISIBLE);
        } else {
            holder.mTxtHourlyRate.setVisibility(View.GONE);
            holder.mTxtHR.setVisibility(View.GONE);
        }

        // A missing rate, or the literal text "null", shows £0.0. Otherwise a pound sign is put
        // before the raw value, so 12.5 shows as £12.5.
        if (StringUtil.isNullOrEmpty(childVacancyModel.getHourly_rate()) || childVacancyModel.getHourly_rate().equals("null")) {
            holder.mTxtHourlyRate.setText("£0.0");
        } else {
            holder.mTxtHourlyRate.setText("£"+ childVacancyModel.getHourly_rate());
        }
        holder.mTxtBusinessUnitName.setText(childVacancyModel.getBuisines_unit_name());
        holder.mTxtAddressLine.setText(childVacancyModel.getAddress_line());
        // The initials badge uses the first two characters of the unit name, or all of a shorter
        // one.
        holder.mTxtName.setText(childVacancyModel.getBuisines_unit_name().substring(0,Math.min(2, childVacancyModel.getBuisines_unit_name().length())));
    }

    @Override
    public int getItemCount() {
        return monthlyDates.size();
    }

    public class HistoryMonthViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mTxtJobName,mTxtDate,mTxtTime,mTxtBreakTime,mTxtHourlyRate,mTxtBusinessUnitName,mTxtAddressLine,mTxtShiftType,mTxtName,mTxtHR,mTxtNotes;

        public HistoryMonthViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxtJobName = itemView.findViewById(R.id.txtJobName);
            mTxtDate = itemView.findViewById(R.id.txtDate);
            mTxtTime = itemView.findViewById(R.id.txtTime);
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
