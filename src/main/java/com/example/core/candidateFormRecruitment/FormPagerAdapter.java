/*
 * Feeds a ViewPager with one page per CandidateFormModel, each page a CandidateFormFragment built
 * from that form's section list and titled with the form's title.
 */
package com.example.core.candidateFormRecruitment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FormPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CandidateFormModel> mFormList;

    public FormPagerAdapter(final FragmentManager fragmentManager,
                            ArrayList<CandidateFormModel> list) {
        // Only the page on screen reaches the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFormList = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return CandidateFormFragment.getInstance(mFormList.get(i).getFormSectionList());
    }

    @Override
    public int getCount() {
        return mFormList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFormList.get(position).getTitle();
    }

    /**
     * Swaps in the new list reference and asks the pager to redraw.
     */
    public void update(ArrayList<CandidateFormModel> list) {
        mFormList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every page rebuild after update, so no page keeps sections from the
        // old list.
        return POSITION_NONE;
    }
}
