/*
 * Shows week pages from AssignedPagerAdapter in a pager that cannot be swiped, opening at the
 * position the adapter reports for the current week. Because swiping is off, the child pages move
 * the pager one step at a time through the two callbacks.
 */
package com.example.core.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.core.R;
import com.example.core.adapter.AssignedPagerAdapter;
import com.example.core.view.NonSwipeableViewPager;

public class AssignedFragment extends BaseFragment implements ChildAssignedFragment.EventListenerChildAssigned {

    private NonSwipeableViewPager mViewPager;

    public static AssignedFragment getInstance(Bundle bundle) {
        AssignedFragment assignedFragment = new AssignedFragment();
        assignedFragment.setArguments(bundle);
        return assignedFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_assigned;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUIs(view);
    }

    public void initializeUIs(View layoutView) {
        mViewPager = layoutView.findViewById(R.id.viewPagerAssigned);

        // The child fragment manager ties the pages to this fragment's lifecycle. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
        AssignedPagerAdapter assignedPagerAdapter = new AssignedPagerAdapter(getChildFragmentManager(), this, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(assignedPagerAdapter);
        mViewPager.setCurrentItem(assignedPagerAdapter.getCurrentWeeksPosition());
    }

    @Override
    public void onClickNextChildFragment() {
        // ViewPager clamps an index that is out of range, so "next" on the last page or "previous"
        // on the first page leaves the pager where it is.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public void onClickPreviousChildFragment() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }
}
