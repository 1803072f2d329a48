/*
 * Supplies the three schedule pages of a view pager: vacancies at index 0, assigned shifts at 1
 * and history at 2. Each new page fragment receives its own index in a Bundle under the key
 * "position", and every page title is an empty string.
 */
package com.example.core.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.core.fragment.AssignedFragment;
import com.example.core.fragment.HistoryFragment;
import com.example.core.fragment.VacancyFragment;

public class SchedulePagerAdapter extends FragmentStatePagerAdapter {
    private final int FRAGMENT_1 = 0;
    private final int FRAGMENT_2 = 1;
    private final int FRAGMENT_3 = 2;


    /**
     * behavior is passed straight to FragmentStatePagerAdapter, which uses it to decide whether
     * only the visible fragment reaches the resumed state.
     */
    public SchedulePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        switch (position) {
            case FRAGMENT_1:
                return VacancyFragment.getInstance(bundle);
            case FRAGMENT_2:
                return AssignedFragment.getInstance(bundle);
            case FRAGMENT_3:
                return HistoryFragment.getInstance(bundle);
            // Never reached by the pager, since getCount limits positions to 0 through 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case FRAGMENT_1:
                return "";
            case FRAGMENT_2:
                return "";
            case FRAGMENT_3:
                return "";
            default:
                return null;
        }
    }
}
