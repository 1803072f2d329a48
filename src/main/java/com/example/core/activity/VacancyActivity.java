/*
 * Hosts a paged vacancy view with a left side menu, a notification badge and a back control.
 * initializeUIs binds the views and sets the badge from UserPreference. It uses the isSideBarShow
 * extra to choose between an open drawer with its menu button and a locked drawer with a back
 * frame. Child fragments move the pager through the EventListenerChildVacancy callbacks. The side
 * menu reports a selection by its label through setTitle, which closes the drawer and opens the
 * matching screen.
 */
package com.example.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.core.R;
import com.example.core.adapter.VacancyPagerAdapter;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.ChildVacancyFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.view.NonSwipeableViewPager;
import com.example.core.view.SimpleLeftMenuView;

public class VacancyActivity extends AppCompatActivity implements ChildVacancyFragment.EventListenerChildVacancy,
        SimpleLeftMenuView.drawerListener {

    /**
     * View Pagers and drawer lists views
     */
    private NonSwipeableViewPager mViewPager;
    /**
     * Kept as a field because the menu callbacks close the drawer and the sidebar button opens it
     * after initializeUIs has returned.
     */
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy);
        initializeUIs();
    }


    /**
     * Initialize All the UIs
     */
    public void initializeUIs() {

        //Initializing UIs
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.viewPagerVacancy);
        FrameLayout framBack = (FrameLayout) findViewById(R.id.framBack);
        AppCompatImageButton imgBtnBack = (AppCompatImageButton) findViewById(R.id.imgBtnBack);
        AppCompatImageButton imgBtnSidebar = (AppCompatImageButton) findViewById(R.id.imgBtnSidebar);
        AppCompatTextView textViewNotification = (AppCompatTextView) findViewById(R.id.txtNotification);
        AppCompatImageView imageViewNotification = (AppCompatImageView) findViewById(R.id.imgNotification);
        SimpleLeftMenuView simpleLeftMenuView = (SimpleLeftMenuView) findViewById(R.id.simpleSideMenuView);
        simpleLeftMenuView.setListener(VacancyActivity.this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        //Show Hide Notification Flag
        if (UserPreference.getInstance(this).getUnread_notifications_count() != 0) {

            textViewNotification.setVisibility(View.VISIBLE);
            // The count is joined to a string because TextView.setText(int) would treat the number
            // as a resource id; a count of 3 shows as "3".
            textViewNotification.setText("" + UserPreference.getInstance(this).getUnread_notifications_count());
        } else {
            textViewNotification.setVisibility(View.GONE);
        }

        //Notification Open
        imageViewNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openNotificationScreen(VacancyActivity.this, false);
            }
        });

        //Get if it is from sidebar or not.
        Intent intent = getIntent();
        // The extra defaults to false, so a caller that leaves it out gets the locked drawer and
        // the back frame.
        boolean isSideBarShow = intent.getBooleanExtra("isSideBarShow", false);

        //Initializing an Vacancy Pager Adapter
        VacancyPagerAdapter vacancyPagerAdapter = new VacancyPagerAdapter(getSupportFragmentManager(), this, 1, 1);
        mViewPager.setAdapter(vacancyPagerAdapter);
        // The pager opens on the adapter's current-week position rather than on page 0.
        mViewPager.setCurrentItem(vacancyPagerAdapter.getCurrentWeeksPosition());
        // Keeps one neighbouring page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);

        // Both the back frame and the back button end through finishActivity, so either one
        // returns RESULT_OK to the caller.
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // Without the sidebar, the drawer is locked closed so a swipe cannot open it, and the back
        // frame takes the place of the menu button.
        if (!isSideBarShow) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            imgBtnSidebar.setVisibility(View.GONE);
            framBack.setVisibility(View.VISIBLE);
        } else {
            imgBtnSidebar.setVisibility(View.VISIBLE);
            framBack.setVisibility(View.GONE);
        }

        imgBtnSidebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.open();
            }
        });
    }


    /**
     * Finish this activity with an OK result.
     */
    public void finishActivity() {
        // The caller that started this screen for a result receives RESULT_OK with an intent that
        // carries no extras.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Callback for Next Child Fragment
     */
    @Override
    public void onClickNextChildFragment() {
        // Moves the pager one page forward when a child fragment asks for the next page.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    /**
     * Callback for Previous Child Fragment
     */
    @Override
    public void onClickPreviousChildFragment() {
        // Moves the pager one page back when a child fragment asks for the previous page.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    ///////////////////////////SideBar Click////////////////////////////
    @Override
    public void setTitle(String title) {
        // Labels must match exactly and are case-sensitive; any other label does nothing.
        // "Vacancies" only closes the drawer because this screen is already shown. "Sign Out"
        // leaves the drawer open and shows the alert, passing this activity as both arguments.
        switch (title) {

            case "Home":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(this, false);
                break;

            case "Notification":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openNotificationScreen(this, true);
                break;

            case "Profile":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openProfileScreen(this);
                break;

            case "Availability":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openAvailabilityActivity(this, true);
                break;

            case "Timesheet":
                mDrawerLayout.closeDrawer(Gravity.START);
                // Today's date is passed as both the start and the end, so the timesheet screen
                // opens on a one-day range.
                String date = DateUtil.funCurrentDateOnly();
                IntentUtil.openDetailsTimesheetScreen(this, date, date, 1,true);
                break;

            case "Documents":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDocumentScreen(this, true);
                break;

            case "Refer a friend":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openReferFriendScreen(this, true);
                break;

            case "Chat":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(this, true);
                break;

            case "Vacancies":
                mDrawerLayout.closeDrawer(Gravity.START);
                break;

            case "Sign Out":
                AlertDialogue.showAlert(this, this);
                break;
        }
    }

    @Override
    public void onClickBack() {
        // Closes the drawer and stays on this screen.
        mDrawerLayout.closeDrawer(Gravity.START);
    }
}
