/*
 * Pages timesheet weeks as DetailsTimesheetFragment instances, each built for a week offset from
 * the current week together with the stored date range and type. A position maps to an offset by
 * subtracting previousWeeks, so position 258 gives -2 and position 260 gives 0.
 * getCurrentWeeksPosition returns that zero-offset page, which the caller can use as the starting
 * page.
 */
package com.example.core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.core.fragment.DetailsTimesheetFragment;

public class TimesheetFragmentPagerAdpater extends FragmentPagerAdapter {

    /**
     * Both spans are fixed at 260 weeks. totalWeeksCount is derived from them in the constructor.
     */
    private int previousWeeks = 260, nextWeeks = 260, totalWeeksCount;

    private String start_date = "";
    private String end_date = "";

    private DetailsTimesheetFragment.clickListener eventListener;
private boolean isCurrentTime;
    private int mType;

    public TimesheetFragmentPagerAdpater(FragmentManager supportFragmentManager, String start_date, String end_date, int mType,DetailsTimesheetFragment.clickListener clickListener,boolean isCurrentTime) {
        // Only the visible fragment moves to the resumed state. Neighbouring pages stay started.
        super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.start_date = start_date;
        this.end_date = end_date;
        this.eventListener = clickListener;
        this.mType = mType;
        this.isCurrentTime = isCurrentTime;
        // With isCurrentTime the pager ends at the current week: 261 pages cover offsets -260 to
        // 0. Otherwise 520 pages cover offsets -260 to 259.
        if (isCurrentTime){
            totalWeeksCount = previousWeeks+1;
        }else{
            totalWeeksCount = previousWeeks+nextWeeks;
        }

    }

    public int getCurrentWeeksPosition() {
        return previousWeeks;
    }

    @Override
    public int getCount() {
        return totalWeeksCount;
    }

    @Override
    public Fragment getItem(int position) {
        DetailsTimesheetFragment timesheetFragment = DetailsTimesheetFragment.getInstance(getWeekForPosition(position), start_date, end_date, mType);
        // The listener is set on the fragment object itself, not passed through getInstance's
        // arguments.
        timesheetFragment.clickListener = eventListener;
        return timesheetFragment;
    }

    private int getWeekForPosition(int position) {
        return position - previousWeeks;
    }
}
