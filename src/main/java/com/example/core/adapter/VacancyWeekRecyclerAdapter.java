/*
 * Shows one row per day of vacancies, each with a date header and a nested list of that day's
 * shift vacancies driven by its own VacancyShiftRecyclerAdapter. The row whose date equals today's
 * date is highlighted with a different background and white text, and the others get the plain
 * background and grey text. A day with no child vacancies gets a placeholder child, marked not
 * available and carrying that day's date, so the nested list still shows one item. Clicks in any
 * nested list come back through onClickWeek and are passed on to the listener given to
 * setOnWeekClickListener, if one is set.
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

public class VacancyWeekRecyclerAdapter extends RecyclerView.Adapter<VacancyWeekRecyclerAdapter.VacancyWeekViewHolder> implements VacancyShiftRecyclerAdapter.selectWeekPosition {

    private Context mContext;
    private ArrayList<VacancyModel> mVacancyList;
    /**
     * Overwritten on every bind, so it only refers to the nested adapter of the most recently
     * bound row.
     */
    VacancyShiftRecyclerAdapter shiftRecyclerAdapter;
    public selectWeekPosition listener;

    public VacancyWeekRecyclerAdapter(Context mContext, ArrayList<VacancyModel> mVacancyList) {
        this.mContext = mContext;
        this.mVacancyList = mVacancyList;
    }

    @NonNull
    @Override
    public VacancyWeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vacancy_list_layout, parent, false);
        return new VacancyWeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VacancyWeekViewHolder holder, int position) {

        VacancyModel modelWeek = mVacancyList.get(position);

        ArrayList<ChildVacancyModel> childVacancyModels = modelWeek.getChildVacancyList();

        String date = modelWeek.getOn_date();

        // A plain string comparison, so the row is highlighted only when on_date is in exactly the
        // same text form that funCurrentDateOnly returns; on_date must not be null.
        if (date.equals(DateUtil.funCurrentDateOnly())) {
            holder.mLlDate.setBackgroundResource(R.drawable.user_deselected_shift);
            holder.mTxtDaysName.setTextColor(ContextCompat.getColor(mContext, R.color.white_color));
            holder.mTxtDate.setTextColor(ContextCompat.getColor(mContext, R.color.white_color));
        } else {
            holder.mLlDate.setBackgroundResource(R.drawable.date_unselelcted_bg_shape);
            holder.mTxtDaysName.setTextColor(ContextCompat.getColor(mContext, R.color._4F4F4F));
            holder.mTxtDate.setTextColor(ContextCompat.getColor(mContext, R.color._4F4F4F));
        }

        // A new layout manager is set on each bind, replacing whatever a recycled holder had.
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        if (childVacancyModels.size() != 0) {
            shiftRecyclerAdapter = new VacancyShiftRecyclerAdapter(mContext, childVacancyModels);
            holder.mRecyclerView.setAdapter(shiftRecyclerAdapter);
        } else {
            // The placeholder is added to the model's own child list, so it persists; when the
            // same row is bound again the list has one item and the first branch runs, so no
            // second placeholder is added.
            ChildVacancyModel model = new ChildVacancyModel();
            model.setVacancyAvailable(false);
            model.setOn_date(date);
            childVacancyModels.add(model);
            shiftRecyclerAdapter = new VacancyShiftRecyclerAdapter(mContext, childVacancyModels);
            holder.mRecyclerView.setAdapter(shiftRecyclerAdapter);
        }

        // Keeps the first two characters of the day text from getDaysOnly, which must be at least
        // two characters long or substring throws.
        holder.mTxtDaysName.setText("" + DateUtil.getDaysOnly(date).substring(0, 2));
        holder.mTxtDate.setText(" " + DateUtil.getDateOnlyForVacancy(date));


        shiftRecyclerAdapter.notifyDataSetChanged();
        // Registers this adapter on the nested one so its clicks reach onClickWeek below.
        shiftRecyclerAdapter.setClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mVacancyList.size();
    }

    public void setOnWeekClickListener(selectWeekPosition listener) {
        this.listener = listener;
    }

    /**
     * Nested-list clicks arrive here; with no listener set they are silently dropped.
     */
    @Override
    public void onClickWeek(int position, String date, boolean dateStatus) {
        if (this.listener != null) {
            listener.onClickWeekDate(position, date, dateStatus);
        }
    }

    public class VacancyWeekViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTxtDaysName;
        AppCompatTextView mTxtDate;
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

    /**
     * The passed items are copied into the existing list rather than replacing the reference, so
     * whoever built this adapter with that list sees the change too; they are copied out first, so
     * passing that same list keeps its items. With a null list nothing happens and no refresh is
     * sent.
     */
    public void updateData(ArrayList<VacancyModel> arrayList) {
        if (mVacancyList != null) {
            arrayList = new ArrayList<>(arrayList);
            mVacancyList.clear();
            mVacancyList.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    public interface selectWeekPosition {
        void onClickWeekDate(int position, String date, boolean dateStatus);
    }
}
