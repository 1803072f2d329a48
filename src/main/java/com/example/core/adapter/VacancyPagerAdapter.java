/*
 * Pages vacancy weeks as ChildVacancyFragment instances, each keyed by a week offset from the
 * current week, across 520 pages. A position minus previousWeeks gives the offset, so 0 maps to
 * -260, 260 to 0 and 519 to 259. getCurrentWeeksPosition returns 260 for the zero-offset page.
 */
package com.example.core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.core.fragment.ChildVacancyFragment;

public class VacancyPagerAdapter extends FragmentStatePagerAdapter {

    private int previousWeeks = 260, nextWeeks = 260, totalWeeksCount;
    private ChildVacancyFragment.EventListenerChildVacancy eventListenerChildVacancy;
    private int mType;

    public VacancyPagerAdapter(FragmentManager supportFragmentManager, ChildVacancyFragment.EventListenerChildVacancy eventListenerChildVacancy, int mType, int behavior) {
        // The caller chooses the lifecycle behaviour. FragmentStatePagerAdapter may destroy
        // off-screen fragments and keep only their saved state.
        super(supportFragmentManager, behavior);
        this.eventListenerChildVacancy = eventListenerChildVacancy;
        this.mType = mType;
        totalWeeksCount = previousWeeks+nextWeeks;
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
        ChildVacancyFragment fragment = ChildVacancyFragment.getInstance(getWeekForPosition(position), mType);
        // The listener is assigned after getInstance, so each newly created page gets it.
        fragment.listenerChildVacancy = eventListenerChildVacancy;
        return fragment;
    }

    private int getWeekForPosition(int position) {
        return position - previousWeeks;
    }
}
