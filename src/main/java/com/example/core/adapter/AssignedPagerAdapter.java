/*
 * Pages through weeks with one `ChildAssignedFragment` per page, using 520 pages centred on page
 * 260, which is week offset 0. `getItem` turns the page index into an offset from the current
 * week, creates the fragment for that offset, and sets the shared event listener on it. The caller
 * chooses the fragment lifecycle behaviour in the constructor.
 */
package com.example.core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.core.fragment.ChildAssignedFragment;

public class AssignedPagerAdapter extends FragmentStatePagerAdapter {

    private int previousWeeks = 260; // 260 weeks, about 5 years
    private int nextWeeks = 260;
    /**
     * Total page count: 260 + 260 = 520.
     */
    private int totalWeeksCount = previousWeeks + nextWeeks;

    private ChildAssignedFragment.EventListenerChildAssigned eventListenerChildAssigned;

    public AssignedPagerAdapter(FragmentManager manager, ChildAssignedFragment.EventListenerChildAssigned eventListener, int behavior) {
        // The behavior value goes straight to `FragmentStatePagerAdapter`. It decides whether
        // pages that are not visible are still resumed.
        super(manager, behavior);
        this.eventListenerChildAssigned = eventListener;
    }

    public int getCurrentWeeksPosition() {
        // Returns 260, the index of the page for the current week, which the pager can use as its
        // starting page.
        return previousWeeks;
    }

    @Override
    public int getCount() {
        return totalWeeksCount;
    }

    @Override
    public Fragment getItem(int position) {
        // get fragment for each week

        ChildAssignedFragment fragment = ChildAssignedFragment.getInstance(getWeekForPosition(position));
        // Sets the listener on the fragment's public field each time a page is created.
        fragment.listenerChildAssigned = eventListenerChildAssigned;
        return fragment;

    }

    private int getWeekForPosition(int position) {
        // Turns a page index into a week offset. For example, position 100 gives -160, and
        // position 300 gives 40.
        return position - previousWeeks;
    }

}
