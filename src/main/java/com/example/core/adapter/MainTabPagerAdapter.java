package com.example.core.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the home tabs, in the order they are added. behavior is passed to
 * FragmentPagerAdapter (1 = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT).
 */
public class MainTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Filled in pairs by addFragment, so index i of both lists belongs to the same page.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private final ArrayList<String> mFragmentTitleList = new ArrayList<>();

    public MainTabPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * icon is the tab's drawable; the caller sets it on the TabLayout itself, so it is not kept.
     * Call notifyDataSetChanged after adding pages.
     */
    public void addFragment(Fragment fragment, String title, int icon) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so the
        // stored instance is handed out as is.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
