/*
 * Shows a week-by-week timesheet pager for the dates passed in the launching intent, inside a
 * screen that also hosts the navigation drawer. onCreate inflates the layout and calls initialize.
 * initialize reads the extras, sets up the notification badge and either the drawer button or a
 * back frame, then builds the pager adapter with callbacks that step the pager one page back or
 * forward. When the type extra is 2 the pager is put into a fake drag so real swipes are ignored;
 * otherwise the start date is checked against the current week before the adapter is built. Drawer
 * menu selections arrive through setTitle and route to other screens.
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
import androidx.viewpager.widget.ViewPager;

import com.example.core.R;
import com.example.core.adapter.TimesheetFragmentPagerAdpater;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.DetailsTimesheetFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.CalanderUtil;
import com.example.core.view.SimpleLeftMenuView;

/**
 * ViewPager Adapter..and passing start date and end
 * date...to show the fragment...
 */

public class DetailsSignedTimeSheetActivity extends AppCompatActivity implements SimpleLeftMenuView.drawerListener {
    /**
     * Overwritten in initialize by the intent extras; getStringExtra returns null when an extra is
     * absent, so these can end up null rather than empty.
     */
    String start_date = "";
    String end_date = "";
    /**
     * Mode supplied by the caller and forwarded to the adapter: 2 puts the pager into a fake drag,
     * and any other value runs the current-week check.
     */
    int type;
    private ViewPager mViewPager;
    private DrawerLayout mDrawerLayout;
    /**
     * Stays false unless the start date falls in the current week. It must be settled before the
     * adapter is constructed, because the adapter receives this primitive by value at creation.
     */
    private boolean isCurrentWeek;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_signed_time_sheet);
        initialize();
    }
    /**
     * initializing all the UI items
     */

    public void initialize() {

        Intent intent = getIntent();
        start_date = intent.getStringExtra("start_date");
        end_date = intent.getStringExtra("end_date");
        // A missing type extra defaults to 0, which takes the current-week branch below.
        type = intent.getIntExtra("type", 0);

        // Without this extra the drawer is locked closed and only the back frame is offered.
        boolean isSideBarShow = getIntent().getBooleanExtra("isSideBarShow", false);
        mViewPager = findViewById(R.id.viewPagerTimesheet);
        FrameLayout mFrameBack = findViewById(R.id.frameBack);
        AppCompatImageButton mbtnBack = findViewById(R.id.imgBtnBack);
        AppCompatImageButton mImgBtnSideMenu = findViewById(R.id.imgBtnSidebar);
        SimpleLeftMenuView simpleLeftMenuView = findViewById(R.id.simpleSideMenuView);
        AppCompatTextView mTxtNotification = findViewById(R.id.txtNotification);
        AppCompatImageView mImgNotification = findViewById(R.id.imgNotification);


        simpleLeftMenuView.setListener(this);
        mDrawerLayout = findViewById(R.id.drawerLayout);

        // The badge count is read only when initialize runs, so later changes in preferences are
        // not reflected; a count of zero hides the badge entirely.
        if (UserPreference.getInstance(this).getUnread_notifications_count() != 0) {
            mTxtNotification.setVisibility(View.VISIBLE);
            mTxtNotification.setText(UserPreference.getInstance(this).getUnread_notifications_count() + "");
        } else {
            mTxtNotification.setVisibility(View.GONE);
        }
        mImgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.openNotificationScreen(DetailsSignedTimeSheetActivity.this, false);
            }
        });


        if (!isSideBarShow) {
            // LOCK_MODE_LOCKED_CLOSED also blocks the edge-swipe gesture, so the drawer cannot be
            // reached at all in this mode.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mImgBtnSideMenu.setVisibility(View.GONE);
            mFrameBack.setVisibility(View.VISIBLE);
        } else {
            mImgBtnSideMenu.setVisibility(View.VISIBLE);
            mFrameBack.setVisibility(View.GONE);
        }


        mImgBtnSideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mDrawerLayout.open();
            }
        });


        // While a fake drag is in progress, ViewPager consumes real touch drags without moving.
        // For type 2, pages therefore change only through the prev/next callbacks given to the
        // adapter.
        if (type == 2) {
            if (!mViewPager.isFakeDragging())
                mViewPager.beginFakeDrag();

        } else {
            // If both CalanderUtil calls return the same week number, the screen is flagged as
            // showing the current week; any other pair leaves isCurrentWeek false.
            int selectedWeek = CalanderUtil.getCurrentWeekWithSelectedDate(start_date);
            if (CalanderUtil.getCurrentWeek() == selectedWeek) {
                isCurrentWeek = true;
            }
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private static final float thresholdOffset = 0.5f;
            private boolean scrollStarted, checkDirection;

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // scrollStarted is raised only on a DRAGGING state that arrives while it is false;
                // the next state change of any kind, including a second DRAGGING, clears it again.
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


        });


        // The prev/next callbacks move relative to the current page. ViewPager clamps out-of-range
        // indexes, so prev on the first page or next on the last page leaves the page unchanged.
        TimesheetFragmentPagerAdpater timesheetFragmentPagerAdapter = new TimesheetFragmentPagerAdpater(getSupportFragmentManager(),
                start_date, end_date, type, new DetailsTimesheetFragment.clickListener() {

            @Override
            public void onClickPrev() {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }

            @Override
            public void onClickNext() {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        }, isCurrentWeek);
        mViewPager.setAdapter(timesheetFragmentPagerAdapter);
        // Must follow setAdapter because the index is resolved against the adapter's pages; the
        // pager opens on the adapter's current-week page instead of page 0.
        mViewPager.setCurrentItem(timesheetFragmentPagerAdapter.getCurrentWeeksPosition());
        timesheetFragmentPagerAdapter.notifyDataSetChanged();
        // Keeps one page alive on each side of the visible one, which is the smallest limit
        // ViewPager accepts.
        mViewPager.setOffscreenPageLimit(1);
        mFrameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        mbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

    }

    public void finishActivity() {

        // Returns RESULT_OK with an empty intent, so a caller waiting for a result gets a success
        // code but no data.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Side-menu callback carrying the tapped label. Labels must match exactly, and unknown labels
     * are ignored; a null label would throw NullPointerException in the string switch.
     */
    @Override
    public void setTitle(String title) {
        switch (title) {
            case "Home":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(this, false);
                break;

            case "Vacancies":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openVacancyActivity(this, true);
                break;

            case "Availability":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openAvailabilityActivity(this, true);
                break;

            // Already on the timesheet screen, so only the drawer closes.
            case "Timesheet":
                mDrawerLayout.closeDrawer(Gravity.START);
                break;


            case "Refer a friend":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openReferFriendScreen(this, true);
                break;

            case "Documents":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDocumentScreen(this, true);
                break;

            case "Chat":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(this, true);
                break;

            case "Notification":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openNotificationScreen(this, true);
                break;

            case "Profile":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openProfileScreen(this);
                break;

            // Unlike the other entries, this leaves the drawer open and passes this activity to
            // the sign-out confirmation.
            case "Sign Out":
                AlertDialogue.showAlert(this, this);
                break;
            default:
                break;
        }
    }

    /**
     * The menu's own back action only closes the drawer and leaves this screen in place.
     */
    @Override
    public void onClickBack() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }
}
