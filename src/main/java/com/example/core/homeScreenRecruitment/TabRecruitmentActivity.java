package com.example.core.homeScreenRecruitment;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.core.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Recruitment home for applicants: tab 0 is JobHomeFragment ("Home"), tab 1 FilterHomeFragment
 * ("Jobs"). The int extra "tab_position" picks the tab to show.
 */
public class TabRecruitmentActivity extends AppCompatActivity {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_recruitment);
        mViewPager = findViewById(R.id.viewPagerRecruitment);
        TabLayout tabLayout = findViewById(R.id.tabLayoutRecruitment);
        // Only the page on screen is resumed. The other tab's fragment stays at STARTED until it
        // is selected.
        mViewPager.setAdapter(new HomeTabPagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        tabLayout.setupWithViewPager(mViewPager);
        // The adapter's page titles are blank, so the tab texts are set here.
        tabLayout.getTabAt(0).setText("Home");
        // These texts are set after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter and would replace texts set earlier.
        tabLayout.getTabAt(1).setText("Jobs");
        // If the extra is missing, 0 selects Home. ViewPager clamps out-of-range positions, so 5
        // would show tab 1.
        mViewPager.setCurrentItem(getIntent().getIntExtra("tab_position", 0));
    }

    /**
     * Reached when the screen is reused (e.g. "See all" on the home tab), so the requested tab is
     * shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the intent that created the screen, because setIntent is not
        // called here. A missing extra switches back to Home.
        mViewPager.setCurrentItem(intent.getIntExtra("tab_position", 0));
    }
}
