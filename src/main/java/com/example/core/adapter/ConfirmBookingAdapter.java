/*
 * Lists unconfirmed bookings with month, day, job, business unit and time range, and puts a
 * confirm button on each row. Tapping the button hands that booking's unconfirmed assigned vacancy
 * id to the registered listener, and updateData swaps the rows in place. The 12 or 24-hour choice
 * is read from each booking rather than from the user preference used by the timesheet list.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.ChildVacancyModel;
import com.example.core.R;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;

public class ConfirmBookingAdapter extends RecyclerView.Adapter<ConfirmBookingAdapter.AdminViewHolder> {

    private Context mContext;
    private ArrayList<ChildVacancyModel> mBookingList;
    /**
     * Public and also settable through setAssignedVacancyListListener; while it is null, confirm
     * taps do nothing.
     */
    public getConfirmBookingListener listener;

    public ConfirmBookingAdapter(Context mContext, ArrayList<ChildVacancyModel> mListBooking) {

        this.mContext = mContext;
        this.mBookingList = mListBooking;
    }

    @NonNull
    @Override
    public AdminViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.confirm_booking_layout_list, parent, false);
        return new AdminViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdminViewHolder holder, int position) {

        ChildVacancyModel mBookModal = mBookingList.get(position);

        // The month name and the day number are both taken from the same on_date string.
        holder.mTxtMonth.setText(DateUtil.returnMonthNameOnly(mBookModal.getOn_date()));
        holder.mTxtDate.setText(DateUtil.getDateOnlyForVacancy(mBookModal.getOn_date()));
        holder.mTxtJobType.setText(mBookModal.getJob_name());
        holder.mTxtBU.setText(mBookModal.getBuisines_unit_name());

        // Time text is set when a time exists and cleared otherwise, so a recycled row keeps no
        // text from an earlier booking.
        if (!StringUtil.isNullOrEmpty(mBookModal.getStart_time()) || !StringUtil.isNullOrEmpty(mBookModal.getEnd_time())) {

            String start_time = "";
            String end_time = "";

            // The format is set per booking: "12" gives 12-hour output and any other value gives
            // 24-hour output; a null format would throw.
            if (mBookModal.getTime_format().equals("12")) {
                start_time = DateUtil.funcTime(mBookModal.getStart_time());
                end_time = DateUtil.funcTime(mBookModal.getEnd_time());

            } else {

                start_time = DateUtil.funcTime24HourFormat_UI(mBookModal.getStart_time());
                end_time = DateUtil.funcTime24HourFormat_UI(mBookModal.getEnd_time());
            }

            holder.mTxtStartEndTime.setText(start_time + " - " + end_time);
        } else {
            holder.mTxtStartEndTime.setText("");
        }

        // A new click listener is set on every bind and captures this row's model, so a recycled
        // button reports the booking it shows now.
        holder.mBtnConfirmAssignedVacancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports only the id; the adapter itself neither removes nor changes the row.
                    listener.setAssignedVacancyId(mBookModal.getUnConfirmedAssignedVacancy_id());
                }
            }
        });
    }

    public void setAssignedVacancyListListener(getConfirmBookingListener listener) {

        this.listener = listener;
    }

    /**
     * Replaces the contents in place, keeping the same list object that was passed in; the new
     * items are copied out first, so passing that same list keeps them. If the list is null, the
     * update is skipped, but getItemCount would still throw.
     */
    public void updateData(ArrayList<ChildVacancyModel> mList) {

        if (mBookingList != null) {
            mList = new ArrayList<>(mList);
            mBookingList.clear();
            mBookingList.addAll(mList);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mBookingList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    class AdminViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtMonth, mTxtDate, mTxtJobType, mTxtBU, mTxtStartEndTime;
        private AppCompatButton mBtnConfirmAssignedVacancy;


        private AdminViewHolder(@NonNull View itemView) {
            super(itemView);

            mTxtMonth = itemView.findViewById(R.id.txtMonth);
            mTxtDate = itemView.findViewById(R.id.txtDate);
            mTxtJobType = itemView.findViewById(R.id.txtJobType);
            mTxtBU = itemView.findViewById(R.id.txtBusinessUnit);
            mTxtStartEndTime = itemView.findViewById(R.id.txtStartEndTime);
            mBtnConfirmAssignedVacancy = itemView.findViewById(R.id.btnConfirmAssignedVacancy);
        }
    }

    public interface getConfirmBookingListener {

        /**
         * Receives the id of the booking whose confirm button was tapped.
         */
        void setAssignedVacancyId(int assignedVacancyId);
    }
}
