/*
 * Lists the shifts of a single day. Each item is shown either as a coloured shift card or, when
 * `isVacancyAvailable` is false, as a "no shift scheduled" placeholder. For every bind, app-wide
 * settings from `CoreApplication.assemblerInterface` decide whether the hourly rate and the
 * self-booking add button are shown. Taps on a row go to `selectWeekPosition.onClickWeek` with the
 * model serialised to JSON by Gson. Taps on the add button go to `onClickAdd`, along with the day
 * index `mPosition` that was given at construction.
 */
package com.example.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.ChildVacancyModel;
import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.constant.StringConstant;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AssignedShiftRecyclerAdapter extends RecyclerView.Adapter<AssignedShiftRecyclerAdapter.ShiftViewHolder> {
    private Context mContext;
    private ArrayList<ChildVacancyModel> mVacancyList;
    /**
     * This field is null until `setClickListener` is called, and both click handlers check for
     * null before using it.
     */
    public selectWeekPosition listener;
    /**
     * Index of the parent day row that owns this list. It is the same for every shift in the
     * adapter, which lets the parent look up the day's date.
     */
    private int mPosition;

    public AssignedShiftRecyclerAdapter(Context mContext, ArrayList<ChildVacancyModel> vacancyList, int mPosition) {
        this.mContext = mContext;
        this.mVacancyList = vacancyList;
        this.mPosition = mPosition;
    }

    @NonNull
    @Override
    public ShiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vacancy_week_list_layout, parent, false);
        return new ShiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShiftViewHolder
                                         holder, int i) {
        final ChildVacancyModel childAssignedVacancyModel = mVacancyList.get(i);
        // The application object has to be a `CoreApplication`; otherwise this cast throws a
        // `ClassCastException`.
        CoreApplication coreApplication = (CoreApplication) mContext.getApplicationContext();
        if (coreApplication.assemblerInterface.isHourlyRateShow()) {
            holder.mLlHourlyRate.setVisibility(View.VISIBLE);
        } else {
            holder.mLlHourlyRate.setVisibility(View.GONE);
        }

        if (childAssignedVacancyModel.isVacancyAvailable()) {
            holder.mLlShiftUnAvailable.setVisibility(View.GONE);
            holder.mCardView.setVisibility(View.VISIBLE);
            // `Color.parseColor` needs a colour string it can parse, such as "#RRGGBB". Any other
            // text throws an `IllegalArgumentException` while binding.
            holder.mCardView.setCardBackgroundColor(Color.parseColor(childAssignedVacancyModel.getJob_color()));

            // The time range is shown when either the start time or the end time has text. A row
            // with neither gets an empty label instead.
            if (!(StringUtil.isNullOrEmpty(childAssignedVacancyModel.getStart_time())) || !(StringUtil.isNullOrEmpty(childAssignedVacancyModel.getEnd_time()))) {
                String strStartTime = "";
                String strEndTime = "";
                // Only the value "12" picks 12-hour formatting; any other time format value uses
                // the 24-hour formatter.
                if (childAssignedVacancyModel.getTime_format().equals("12")) {
                    strStartTime = DateUtil.funcTime(childAssignedVacancyModel.getStart_time());
                    strEndTime = DateUtil.funcTime(childAssignedVacancyModel.getEnd_time());
                } else {
                    strStartTime = DateUtil.funcTime24HourFormat_UI(childAssignedVacancyModel.getStart_time());
                    strEndTime = DateUtil.funcTime24HourFormat_UI(childAssignedVacancyModel.getEnd_time());
                }
                // The two formatted times are joined with " - ", so a start time S and end time E
                // appear as "S - E".
                holder.mTxtStartEndTime.setText(strStartTime + " - " + strEndTime);
            } else {
                holder.mTxtStartEndTime.setText("");
            }
            holder.mTxtJobType.setText(childAssignedVacancyModel.getJob_name());
            holder.mTxtAddress.setText(childAssignedVacancyModel.getAddress_line());
            // A rate that is null, empty, or the literal text "null" is shown as "£0.0". Any other
            // value is shown as stored with a pound sign in front, so "12.50" is shown as
            // "£12.50".
            if (!StringUtil.isNullOrEmpty(childAssignedVacancyModel.getHourly_rate()) && !childAssignedVacancyModel.getHourly_rate().equals("null")) {
                holder.mTxtHourlyRate.setText("£" + childAssignedVacancyModel.getHourly_rate());

            } else {
                holder.mTxtHourlyRate.setText("£" + "0.0");
            }

            holder.mTxtTxtBusinessUnit.setText(childAssignedVacancyModel.getBuisines_unit_name());

            // The "Signed" badge appears only when the signed timesheet id is non-empty. The id
            // has to be non-null, because `isEmpty` is called on it.
            if (!childAssignedVacancyModel.getSigned_timesheet_id().isEmpty()) {
                holder.mTxtVacancyApplied.setVisibility(View.VISIBLE);
                holder.mTxtVacancyApplied.setBackground(ContextCompat.getDrawable(mContext, R.drawable.applied_shift_bg));
                holder.mTxtVacancyApplied.setText("Signed");
            } else {
                holder.mTxtVacancyApplied.setVisibility(View.GONE);
            }
        } else {
            // A placeholder model has no job data, so it shows only the "no shift scheduled" text
            // and hides the card.
            holder.mCardView.setVisibility(View.GONE);
            holder.mLlShiftUnAvailable.setVisibility(View.VISIBLE);
            holder.mTxtShiftNotAvailable.setText(StringConstant.NO_SHIFT_SCHEDULED);
        }

        holder.mLlWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is serialised when the tap happens, so the JSON holds the field values
                // at that moment. The first argument is always 2 and the last is always false.
                final String mStrModelClass = new Gson().toJson(childAssignedVacancyModel);
                if (listener != null) {
                    listener.onClickWeek(2, mStrModelClass, false);
                }
            }
        });

        // The add button is shown only when self booking is enabled.
        if (coreApplication.assemblerInterface != null) {
            if (coreApplication.assemblerInterface.isEnableSelfBooking()) {
                holder.mFrameAdd.setVisibility(View.VISIBLE);

            }
        } else {
            holder.mFrameAdd.setVisibility(View.GONE);

        }
        holder.mFrameAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes `mPosition`, the owning day's index, not the shift's own index, so
                    // every add button in this list reports the same day.
                    listener.onClickAdd(2, mPosition);
                }
            }
        });
    }

    /**
     * Finds all of the row's views once, for both the card layout and the placeholder layout.
     */
    public class ShiftViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mTxtStartEndTime, mTxtJobType, mTxtTxtBusinessUnit, mTxtShiftNotAvailable, mTxtVacancyApplied,
                mTxtAddress, mTxtHourlyRate;
        private LinearLayout mLlWeek, mLlHourlyRate;
        private FrameLayout mFrameAdd;
        private ConstraintLayout mLlShiftUnAvailable;
        private CardView mCardView;

        public ShiftViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxtStartEndTime = itemView.findViewById(R.id.txtStartEndTime);
            mTxtTxtBusinessUnit = itemView.findViewById(R.id.txtBusinessUnitName);
            mLlWeek = itemView.findViewById(R.id.llWeek);
            mLlShiftUnAvailable = itemView.findViewById(R.id.llShiftUnAvailable);
            mTxtShiftNotAvailable = itemView.findViewById(R.id.txtShiftNotAvailable);
            mTxtVacancyApplied = itemView.findViewById(R.id.txtVacancyApplied);
            mTxtAddress = itemView.findViewById(R.id.txtAddress);
            mTxtHourlyRate = itemView.findViewById(R.id.txtHourlyRate);
            mFrameAdd = itemView.findViewById(R.id.frameAdd);
            mTxtJobType = itemView.findViewById(R.id.txtJobType);
            mLlHourlyRate = itemView.findViewById(R.id.llHourlyRate);
            mCardView = itemView.findViewById(R.id.cardView);
        }
    }

    @Override
    public int getItemCount() {
        return mVacancyList.size();
    }

    public void setClickListener(selectWeekPosition listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for taps on a shift row (with its JSON) and on the add button (with the day
     * index).
     */
    public interface selectWeekPosition {
        public void onClickWeek(int pos, String vacancyData, boolean isOpenTapVacancy);

        public void onClickAdd(int pos, int mPosition);
    }
}
