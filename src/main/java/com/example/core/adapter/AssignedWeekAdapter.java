/*
 * Shows one row per day, with the day name, the date, and a nested list of that day's shifts.
 * Today's row is drawn highlighted. For each bound day, a new `AssignedShiftRecyclerAdapter` is
 * created with the day's index and set on the row's inner `RecyclerView`. A day with no shifts
 * first gets a placeholder model marked unavailable. The adapter registers itself as each inner
 * list's listener. It passes shift taps on to `onClickWeekDate`, and it turns add taps from a day
 * index into that day's date for `onClickSelfBooking`.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.ChildVacancyModel;
import com.example.backend.model.VacancyModel;
import com.example.core.R;
import com.example.core.utils.DateUtil;

import java.util.ArrayList;

public class AssignedWeekAdapter extends RecyclerView.Adapter<AssignedWeekAdapter.VacancyWeekViewHolder> implements AssignedShiftRecyclerAdapter.selectWeekPosition {
    private Context mContext;
    private ArrayList<VacancyModel> list;

    /**
     * Holds only the inner adapter that was created last, because every bind replaces it.
     */
    private AssignedShiftRecyclerAdapter shiftRecyclerAdapter;

    /**
     * This field is null until `setOnWeekClickListener` is called, and both relay methods do
     * nothing while it is null.
     */
    public selectWeekPosition listener;
    /**
     * Overwritten on every bind, so it keeps the date of whichever day was bound most recently.
     */
    private String date = "";

    public AssignedWeekAdapter(Context mContext, ArrayList<VacancyModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public VacancyWeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vacancy_list_layout, parent, false);
        return new VacancyWeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VacancyWeekViewHolder holder, int position) {

        VacancyModel vacancyModel = list.get(position);
        ArrayList<ChildVacancyModel> childVacancyList = vacancyModel.getChildVacancyList();
        date = vacancyModel.getOn_date();
        String current_date = DateUtil.funCurrentDateOnly();
        // A day counts as today only when its date string exactly matches the string from
        // `funCurrentDateOnly`. Both branches set the background and text colours, because
        // recycled rows may still carry the other style.
        if (date.equals(current_date)) {
            holder.mLlDate.setBackgroundResource(R.drawable.user_deselected_shift);
            holder.mTxtDaysName.setTextColor(ContextCompat.getColor(mContext, R.color.white_color));
            holder.mTxtDate.setTextColor(ContextCompat.getColor(mContext, R.color.white_color));
        } else {
            holder.mLlDate.setBackgroundResource(R.drawable.date_unselelcted_bg_shape);
            holder.mTxtDaysName.setTextColor(ContextCompat.getColor(mContext, R.color._4F4F4F));
            holder.mTxtDate.setTextColor(ContextCompat.getColor(mContext, R.color._4F4F4F));
        }
        // A new layout manager is attached on every bind, even when the row is being reused.
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Keeps the first two characters of the day name, so a value of "Monday" would show as
        // "Mo". The string needs at least two characters, or `substring` throws.
        holder.mTxtDaysName.setText(DateUtil.getDaysOnly(date).substring(0, 2));

        holder.mTxtDate.setText(DateUtil.getDateOnlyForVacancy(date));

        // When a day has no shifts, a placeholder with `vacancyAvailable` set to false and the
        // day's date is added to that day's list. The inner list then shows a single "no shift
        // scheduled" row instead of nothing.
        if (childVacancyList.size() != 0) {
            // Passing the row position lets add taps in the inner list point back to this day in
            // `list`.
            shiftRecyclerAdapter = new AssignedShiftRecyclerAdapter(mContext, childVacancyList, position);
            holder.mRecyclerView.setAdapter(shiftRecyclerAdapter);
        } else {
            ChildVacancyModel childVacancyModel = new ChildVacancyModel();
            childVacancyModel.setVacancyAvailable(false);
            childVacancyModel.setOn_date(date);
            childVacancyList.add(childVacancyModel);
            shiftRecyclerAdapter = new AssignedShiftRecyclerAdapter(mContext, childVacancyList, position);
            holder.mRecyclerView.setAdapter(shiftRecyclerAdapter);
        }
        shiftRecyclerAdapter.notifyDataSetChanged();
        // Registers this adapter as the inner list's listener. That listener is read when a tap
        // happens, so setting it after the notify call still catches every tap.
        shiftRecyclerAdapter.setClickListener(this);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents of the existing list object and redraws every row. It does nothing if
     * `list` is null.
     */
    public void updateData(ArrayList<VacancyModel> vacancy) {
        if (list != null) {
            list.clear();
            list.addAll(vacancy);
            notifyDataSetChanged();
        }
    }

    public class VacancyWeekViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTxtDaysName, mTxtDate;
        RecyclerView mRecyclerView;
        LinearLayout mLlDate;

        public VacancyWeekViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxtDaysName = itemView.findViewById(R.id.txtDaysName);
            mTxtDate = itemView.findViewById(R.id.txtDate);
            mRecyclerView = itemView.findViewById(R.id.recyclerViewList);
            mLlDate = itemView.findViewById(R.id.llDate);
        }
    }

    public void setOnWeekClickListener(selectWeekPosition listener) {
        this.listener = listener;
    }

    public interface selectWeekPosition {
        public void onClickWeekDate(int pos, String vacancyData, boolean isOpenTapVacancy);

        public void onClickSelfBooking(String date);
    }

    /**
     * Passes a shift row tap up to this adapter's own listener without changing the arguments.
     */
    @Override
    public void onClickWeek(int pos, String vacancyData, boolean isOpenTapVacancy) {
        if (listener != null) {
            listener.onClickWeekDate(pos, vacancyData, isOpenTapVacancy);
        }
    }

    /**
     * `mPosition` is the index of the day row whose add button was tapped. For example, a tap in
     * the third day row gives index 2, and that row's `on_date` is what gets sent. The index has
     * to still be valid in `list` when the tap happens.
     */
    @Override
    public void onClickAdd(int pos, int mPosition) {
        if (listener != null) {
            String selectedDate = list.get(mPosition).getOn_date();
            listener.onClickSelfBooking(selectedDate);
        }
    }

}
