/*
 * Hosts three schedule tabs, titled vacancy, assigned and history, in a view pager that cannot be
 * swiped. The adapter and the tab wiring are rebuilt in every onResume. The page open at onPause
 * is stored in index so the rebuilt pager reopens it. Any tab change asks the fragment at the
 * third position to close its popup window.
 */
package com.example.core.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.core.R;
import com.example.core.adapter.SchedulePagerAdapter;
import com.example.core.view.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;

public class ScheduleFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private NonSwipeableViewPager mViewPager;
    private SchedulePagerAdapter mTabAdapter;
    /**
     * The page to open when the tabs are rebuilt; it starts at 0 and is updated in onPause.
     */
    private int index;

    public static ScheduleFragment getInstance(Bundle args) {
        ScheduleFragment scheduleFragment = new ScheduleFragment();
        scheduleFragment.setArguments(args);
        return scheduleFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_schedule;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayoutSchedule);
        mViewPager = (NonSwipeableViewPager) view.findViewById(R.id.viewPagerSchedule);

    }

    //setting up the tab layout with the view pager
    private void setupTab() {

        // Only three titles exist, so the loop below needs the adapter to provide at most three
        // tabs.
        int[] titles = {R.string.vacancy, R.string.assigned, R.string.history};
        mTabAdapter = new SchedulePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);//tab and vp
        mViewPager.setCurrentItem(index);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setText(titles[i]);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                dismissPopupWindowInHistory();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                dismissPopupWindowInHistory();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                dismissPopupWindowInHistory();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setupTab();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here because onResume installs a new adapter, and the pager would otherwise not
        // return to the page the user left.
        index = mViewPager.getCurrentItem();
    }

    /**
     * Calling method dismissPopupWindow of HistoryFragment when changing tabs
     */
    public void dismissPopupWindowInHistory() {
        // The null checks cover calls made before setupTab has created the adapter and bound the
        // pager.
        if(mTabAdapter!=null && mViewPager!=null){
            // instantiateItem returns the fragment the adapter already holds for position 2 or
            // creates it; the instanceof check limits the call to a HistoryFragment.
            Fragment fragment = (Fragment) mTabAdapter.instantiateItem(mViewPager, 2);
            if (fragment instanceof HistoryFragment) {
                HistoryFragment historyFragment = (HistoryFragment) fragment;
                historyFragment.dismisPopupWindow();
            }
        }
        
    }
}
