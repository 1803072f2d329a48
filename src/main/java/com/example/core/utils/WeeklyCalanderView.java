/*
 * Shows one week of days in a seven-column grid, with a month label and previous and next buttons.
 * The view does not compute dates itself. The caller passes each week through setDateList, which
 * refreshes the label and the adapter. Button presses and day taps are only forwarded to
 * EventListener, which is expected to supply the next list.
 */
package com.example.core.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.adapter.CustomDateRecyclerAdapter;
import com.example.core.model.WeeklyVacancyDateModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeeklyCalanderView extends LinearLayout implements CustomDateRecyclerAdapter.setSelectedDatePosition {
    public ArrayList<WeeklyVacancyDateModel> dateArrayList = new ArrayList<>();
    /**
     * This field has no null check, so it must be set before any button or day is clicked.
     */
    public EventListener listener;
    private AppCompatImageButton mImgPrevious, mImgNext;
    private RecyclerView mRecyclerViewDays;
    private AppCompatTextView mTxtMonthName;
    private CustomDateRecyclerAdapter mDateAdapter;
    private Context mContext;

    public WeeklyCalanderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        initializeUIs();
    }

    public void initializeUIs() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.weekly_timesheet_calander, this);
        mRecyclerViewDays = mView.findViewById(R.id.recyclerViewDate);
        mTxtMonthName = mView.findViewById(R.id.txtMonthName);
        mImgPrevious = mView.findViewById(R.id.imgPrev);
        mImgNext = mView.findViewById(R.id.imgNext);
        // Seven columns, so one week fills one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
        mRecyclerViewDays.setLayoutManager(layoutManager);
        // The adapter starts empty and shows nothing until setDateList is called.
        mDateAdapter = new CustomDateRecyclerAdapter(mContext, new ArrayList<>());
        mRecyclerViewDays.setAdapter(mDateAdapter);
        mDateAdapter.notifyDataSetChanged();
        // The adapter reports taps through onClick below.
        mDateAdapter.setClickListener(this);
        mImgPrevious.setOnClickListener(view -> previousImgOnclick());
        mImgNext.setOnClickListener(view -> nextImgOnclick());
    }

    private void previousImgOnclick() {
        listener.onClickPrevious();
    }

    private void nextImgOnclick() {
        listener.onClickNext();
    }

    public void setCurrentDateMonth(ArrayList<WeeklyVacancyDateModel> date) {
        // An empty list throws here. The month names follow the default locale.
        String sDate = new SimpleDateFormat("MMMM yyyy").format(date.get(0).getDate());
        String eDate = new SimpleDateFormat("MMMM yyyy").format(date.get(date.size() - 1).getDate());
        // A week that runs from one month into the next shows the later month.
        if (sDate.equals(eDate)) {
            mTxtMonthName.setText(" " + sDate);
        } else {
            mTxtMonthName.setText(" " + eDate);
        }
    }

    /**
     * The passed list is copied, so clearing the old list first never empties a list the caller
     * handed in, nor this one when it is the same list again.
     */
    public void setDateList(ArrayList<WeeklyVacancyDateModel> dateArrayList) {
        dateArrayList = new ArrayList<>(dateArrayList);
        this.dateArrayList.clear();
        this.dateArrayList = dateArrayList;
        setCurrentDateMonth(dateArrayList);
        mDateAdapter.updateDate(dateArrayList);
    }

    @Override
    public void onClick(int position, Date date) {
        // Passes the adapter's position and date through unchanged.
        listener.onClickDate(position, date);
    }

    public interface EventListener {
        void onClickPrevious();

        void onClickMonth();

        void onClickNext();

        void onClickDate(int position, Date date);
    }
}
