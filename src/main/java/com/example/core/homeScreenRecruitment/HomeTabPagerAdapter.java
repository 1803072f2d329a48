/*
 * Provides the two pages of the home tab pager: page 0 holds JobHomeFragment and page 1 holds
 * FilterHomeFragment. getCount returns 2 to match the two position constants, and both pages have
 * blank titles. Each new page gets its own empty Bundle as arguments.
 */
package com.example.core.homeScreenRecruitment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {

    private final int FRAGMENT_1 = 0;
    private final int FRAGMENT_2 = 1;

    /**
     * The behaviour flag is passed straight to FragmentStatePagerAdapter and controls how the
     * pager handles the lifecycle of off-screen pages.
     */
    public HomeTabPagerAdapter(FragmentManager fm, int mBehavior) {
        super(fm, mBehavior);

    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        switch (position) {
            case FRAGMENT_1:
                return JobHomeFragment.getInstance(bundle);
            case FRAGMENT_2:
                return FilterHomeFragment.getInstance(bundle);

            // This is reached only for positions other than 0 and 1, which the pager does not
            // request while getCount returns 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case FRAGMENT_1:
                return "";

            case FRAGMENT_2:
                return "";

            default:
                return null;

        }
    }
}
