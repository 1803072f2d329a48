/*
 * Hosts a pager of vacancy pages that can't be swiped and opens on the adapter's current-week
 * position. Child pages move it one page forward or back through the ChildVacancyFragment
 * callbacks.
 */
package com.example.core.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.core.R;
import com.example.core.adapter.VacancyPagerAdapter;
import com.example.core.view.NonSwipeableViewPager;

public class VacancyFragment extends BaseFragment implements ChildVacancyFragment.EventListenerChildVacancy {
    private NonSwipeableViewPager mViewPager;
    public static VacancyFragment getInstance(Bundle extras) {
        VacancyFragment vacancyFragment =  new VacancyFragment();
        vacancyFragment.setArguments(extras);
        return vacancyFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_vacancy;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUIs(view);
    }

    public void initializeUIs(View view){
        mViewPager = view.findViewById(R.id.viewPagerVacancy);
        // Pages are nested under the child fragment manager, and with this behavior only the
        // visible page is resumed.
        VacancyPagerAdapter vacancyPagerAdapter = new VacancyPagerAdapter(getChildFragmentManager(), VacancyFragment.this, 0,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(vacancyPagerAdapter);
        mViewPager.setCurrentItem(vacancyPagerAdapter.getCurrentWeeksPosition());
    }

    @Override
    public void onClickNextChildFragment() {
       // ViewPager clamps the index to its page range, so on the last page "next", and on the
       // first page "previous", leaves it where it is; the true argument animates the move.
       mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1,true);
    }

    @Override
    public void onClickPreviousChildFragment() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1,true);
    }


}
