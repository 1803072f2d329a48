/*
 * Binds one row per ChildVacancyModel for a week of vacancies. Available entries fill a coloured
 * card with the address, rate, time range, job and business unit names and a status badge.
 * Unavailable entries hide the card and show a no-shift message instead. The hourly-rate block is
 * shown or hidden on every row from the application's assemblerInterface setting. Tapping a row
 * serialises its model to JSON with Gson and passes it to the selectWeekPosition listener.
 */
package com.example.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class VacancyShiftRecyclerAdapter extends RecyclerView.Adapter<VacancyShiftRecyclerAdapter.ShiftViewHolder> {

    private Context mContext;
    private ArrayList<ChildVacancyModel> mVacancyList;
    /**
     * Optional. Without a listener, a tap only builds the JSON string and discards it.
     */
    public selectWeekPosition listener;

    public VacancyShiftRecyclerAdapter(Context mContext, ArrayList<ChildVacancyModel> mVacancyList) {
        this.mContext = mContext;
        this.mVacancyList = mVacancyList;
    }

    @Override
    public ShiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vacancy_week_list_layout, parent, false);
        return new ShiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShiftViewHolder holder, int position) {

        ChildVacancyModel childVacancyModel = mVacancyList.get(position);

        // Read once and tested against several literal values below to pick the badge text and
        // background.
        String assigned_shift_status = childVacancyModel.getAssigned_shift_status();

        // Read on every bind from the CoreApplication instance, so mContext must belong to that
        // application. Both branches set visibility because holders are recycled.
        if (((CoreApplication) mContext.getApplicationContext()).assemblerInterface.isHourlyRateShow()) {
            holder.mLlHourlyRate.setVisibility(View.VISIBLE);
        }else {
            holder.mLlHourlyRate.setVisibility(View.GONE);
        }

        // Card and unavailable-block visibility are both set on each branch, so a recycled row
        // shows just one of them.
        if (childVacancyModel.isVacancyAvailable()) {
            holder.mLlShiftUnAvailable.setVisibility(View.GONE);

            holder.mTxtAddress.setText(childVacancyModel.getAddress_line());

            // A missing rate, or the literal text null, shows as 0.0 after the currency sign.
            // Otherwise the sign is prefixed to the raw value, so 12.50 displays as the sign
            // followed by 12.50.
            if (StringUtil.isNullOrEmpty(childVacancyModel.getHourly_rate())||childVacancyModel.getHourly_rate().equals("null")) {
                holder.mTxtHourlyRate.setText("\u00A30.0");
            }else {
                holder.mTxtHourlyRate.setText("\u00A3"+childVacancyModel.getHourly_rate());
            }
            holder.mCardView.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException when job_color is not a colour
            // string it accepts, such as #RRGGBB.
            holder.mCardView.setCardBackgroundColor(Color.parseColor(childVacancyModel.getJob_color()));

            // The range is built when either time is present, so both values go to the formatter
            // even if one of them is empty.
            if (!StringUtil.isNullOrEmpty(childVacancyModel.getStart_time()) || !StringUtil.isNullOrEmpty(childVacancyModel.getEnd_time())) {
                String mVacancyStartTime,mVacancyEndTime;
                    // A time_format of 12 selects the 12-hour formatter. Any other value uses the
                    // 24-hour UI formatter.
                    if (childVacancyModel.getTime_format().equals("12")) {
                        mVacancyStartTime = DateUtil.funcTime(childVacancyModel.getStart_time());
                        mVacancyEndTime = DateUtil.funcTime(childVacancyModel.getEnd_time());
                    } else {
                        mVacancyStartTime = DateUtil.funcTime24HourFormat_UI(childVacancyModel.getStart_time());
                        mVacancyEndTime = DateUtil.funcTime24HourFormat_UI(childVacancyModel.getEnd_time());
                    }

                    // Joined as start, spaced dash, end, for example 09:00 - 17:00 in 24-hour
                    // mode.
                    holder.mTxtStartEndTime.setText(mVacancyStartTime + " - " + mVacancyEndTime);
            } else {
                // Cleared so that a recycled row does not keep an earlier range.
                holder.mTxtStartEndTime.setText("");
            }
            holder.mTxtJobType.setText(childVacancyModel.getJob_name());
            holder.mTxtBusinessUnit.setText(childVacancyModel.getBuisines_unit_name());

            // A null, empty or literal null status means nothing is assigned, shown as the
            // AVAILABLE label on its own background.
            if (StringUtil.isNullOrEmpty(assigned_shift_status) || assigned_shift_status.equals("null")) {
                holder.mTxtVacancyApplied.setText(StringConstant.AVAILABLE);
                holder.mTxtVacancyApplied.setBackground(ContextCompat.getDrawable(mContext, R.drawable.applied_job_status_bg));
            }

            if (!StringUtil.isNullOrEmpty(assigned_shift_status) && assigned_shift_status.equals("applied")) {
                // Capitalises the first letter, so applied displays as Applied.
                holder.mTxtVacancyApplied.setText(childVacancyModel.getAssigned_shift_status().substring(0, 1).toUpperCase() + childVacancyModel.getAssigned_shift_status().substring(1));
                holder.mTxtVacancyApplied.setBackground(ContextCompat.getDrawable(mContext, R.drawable.applied_shift_bg));
            }
            // These statuses are shown as received, lower case included, on the same background as
            // applied.
            if (!StringUtil.isNullOrEmpty(assigned_shift_status) && (assigned_shift_status.equals("invoiced") || assigned_shift_status.equals("approved") || assigned_shift_status.equals("pending"))) {
                holder.mTxtVacancyApplied.setText(assigned_shift_status);
                holder.mTxtVacancyApplied.setBackground(ContextCompat.getDrawable(mContext, R.drawable.applied_shift_bg));
            }
        } else {
            // Unavailable rows skip all card fields and show only the no-shift text.
            holder.mCardView.setVisibility(View.GONE);
            holder.mLlShiftUnAvailable.setVisibility(View.VISIBLE);
            holder.mTxtShiftNotAvailable.setText(StringConstant.NO_SHIFT_AVAILABLE);
        }

        holder.mLlWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole model travels as a JSON string. Position 1 and false are passed as
                // fixed values rather than taken from this row.
                Gson gson = new Gson();
                String vacancyJson = gson.toJson(childVacancyModel);
                if (listener != null) {
                    listener.onClickWeek(1,vacancyJson, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVacancyList.size();
    }

    /**
     * Looks up every view once per inflated row, so binding only sets values and visibility.
     */
    public class ShiftViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtBusinessUnit;
        private AppCompatTextView mTxtStartEndTime;
        private LinearLayout mLlWeek;
        private ConstraintLayout mLlShiftUnAvailable;
        private AppCompatTextView mTxtShiftNotAvailable;
        private AppCompatTextView mTxtVacancyApplied;
        private AppCompatTextView  mTxtAddress;
        private AppCompatTextView mTxtHourlyRate;
        private AppCompatTextView mTxtJobType;
        private LinearLayout mLlHourlyRate;
        private CardView mCardView;

        public ShiftViewHolder(View itemView) {
            super(itemView);

            mTxtBusinessUnit = itemView.findViewById(R.id.txtBusinessUnitName);
            mTxtStartEndTime = itemView.findViewById(R.id.txtStartEndTime);
            mLlWeek = itemView.findViewById(R.id.llWeek);
            mLlShiftUnAvailable = itemView.findViewById(R.id.llShiftUnAvailable);
            mTxtShiftNotAvailable = itemView.findViewById(R.id.txtShiftNotAvailable);
            mTxtVacancyApplied = itemView.findViewById(R.id.txtVacancyApplied);
            mTxtAddress = itemView.findViewById(R.id.txtAddress);
            mTxtHourlyRate = itemView.findViewById(R.id.txtHourlyRate);
            mTxtJobType = itemView.findViewById(R.id.txtJobType);
            mLlHourlyRate = itemView.findViewById(R.id.llHourlyRate);
            mCardView = itemView.findViewById(R.id.cardView);

        }
    }

    public void setClickListener(selectWeekPosition listener) {
        this.listener = listener;
    }

    /**
     * Row-tap callback. The adapter supplies the tapped model as JSON together with the two fixed
     * arguments.
     */
    public interface selectWeekPosition {
        void onClickWeek(int position, String vacancyJson, boolean isAvailable);
    }
}
