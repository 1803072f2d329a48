/*
 * Pages through weeks with one `ChildAssignedNewFragment` per page, using 520 pages that run from
 * 260 weeks back to 259 weeks ahead. `getCurrentWeeksPosition` returns 260, the page whose week
 * offset is 0. Each page is built with its offset, and the adapter's event listener is set on it.
 * Only the visible fragment is moved to the resumed state.
 */
package com.example.core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class AssignePagerAdapterNew extends FragmentStatePagerAdapter {

    private int previousWeeks = 260; // 260 weeks, about 5 years
    private int nextWeeks = 260;
    /**
     * Total page count: 260 + 260 = 520.
     */
    private int totalWeeksCount = previousWeeks + nextWeeks;

    private ChildAssignedNewFragment.EventListenerChildAssigned eventListenerChildAssigned;

    public AssignePagerAdapterNew(FragmentManager manager, ChildAssignedNewFragment.EventListenerChildAssigned eventListener) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.eventListenerChildAssigned = eventListener;
    }

    public int getCurrentWeeksPosition() {
        // This is the page index where `getWeekForPosition` gives 0, so the pager can open on the
        // current week.
        return previousWeeks;
    }

    @Override
    public int getCount() {
        return totalWeeksCount;
    }

    @Override
    public Fragment getItem(int position) {
        // get fragment for each week

        ChildAssignedNewFragment fragment = ChildAssignedNewFragment.getInstance(getWeekForPosition(position));
        // Sets the listener directly on the new fragment's public field instead of passing it
        // through fragment arguments.
        fragment.listenerChildAssigned = eventListenerChildAssigned;
        return fragment;

    }

    private int getWeekForPosition(int position) {
        // Turns a page index into a week offset. For example, position 0 gives -260, position 260
        // gives 0, and position 519 gives 259.
        return position - previousWeeks;
    }

}
