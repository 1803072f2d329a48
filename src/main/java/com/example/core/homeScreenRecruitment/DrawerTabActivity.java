/*
 * Hosts the recruitment home screen: a left drawer menu plus a tab bar bound to a non-swipeable
 * pager holding Dashboard, Schedule, Availability and, unless the application's assemblerInterface
 * disables chat, a Chat page. onCreate runs initialize, which sends the Firebase messaging token
 * to the push server, asks for camera and storage permissions, builds pages and tabs, and installs
 * a tab listener. That listener recolors icons, toggles header widgets, records the current
 * position in viewpagerIndex and keeps a visit stack for back navigation. The unread count
 * arriving through onUnreadNotificationCount and viewpagerIndex together drive
 * updateNotificationUI. Drawer picks arrive as titles in setTitle and either switch pages or open
 * other screens, and an update callback shows a store-update dialog.
 */
package com.example.core.homeScreenRecruitment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.adapter.MainTabPagerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.AvailabilityFragment;
import com.example.core.fragment.ChatAdminFragment;
import com.example.core.fragment.DashboardFragment;
import com.example.core.fragment.ScheduleFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StatusBarUtil;
import com.example.core.view.NonSwipeableViewPager;
import com.example.core.view.SimpleLeftMenuView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;
import java.util.Objects;
import java.util.Stack;

/**
 * Acts as the listener for the dashboard's unread count, the drawer adapter and the side menu
 * view, so those components call back into this activity for counts, titles and drawer close
 * requests.
 */
public class DrawerTabActivity extends AppCompatActivity implements DashboardFragment.OnNotificationUnreadCountListener,
        DrawerItemCustomAdapter.drawerListener, SimpleLeftMenuView.drawerListener {
    /**
     * Header title; the tab listener hides it for tabs 0 and 1 and shows it for tabs 2 and 3.
     */
    private AppCompatTextView mTxtTitle;
    /**
     * Badge text holding the unread count; its visibility is set only in updateNotificationUI.
     */
    private AppCompatTextView mTxtNotification;
    private DrawerLayout mDrawerLayout;
    /**
     * Header container; each tab branch of the listener sets it visible.
     */
    private ConstraintLayout mConsLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private AppCompatImageView mImgNotification;
    /**
     * Availability update button; shown only on tab 2, either from the saved-availability
     * preference or through showUpdateAvailability(true).
     */
    private AppCompatImageButton mImgBtnUpdateAvailability;
    private TabLayout mTabLayout;
    private MainTabPagerAdapter mPagerAdapter;
    private NonSwipeableViewPager mViewpager;
    /**
     * Last unread count from the dashboard callback; 0 means no badge text, only the bare bell
     * icon outside tab 2.
     */
    private int unread_count = 0;
    /**
     * Position of the tab most recently reported to the tab listener, 0 until then; read by
     * updateNotificationUI and showUpdateAvailability.
     */
    private int viewpagerIndex;
    /**
     * While this equals 1, onBackPressed ignores back presses entirely.
     */
    private int appforce_update = 0;
    /**
     * Visit order of tab positions for back navigation, most recent on top; each position appears
     * at most once, and 0 is seeded at the bottom on the first selection.
     */
    private Stack<Integer> tabStack = new Stack<>();
    /**
     * Set from the isSelectedChatTab intent extra; when true, showChatUI moves the pager to the
     * chat page.
     */
    boolean isChatScreenShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_tab);
        StatusBarUtil.statusBarSetup(this);
        // The layout must be inflated first, because initialize looks up its views by id.
        initialize();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the chat extra from the newly delivered intent rather than getIntent(), then
        // jumps to the chat page if asked.
        isChatScreenShow = intent.getBooleanExtra("isSelectedChatTab", false);
        showChatUI();
    }

    /**
     * Moves to page 3 only when assemblerInterface exists, chat is enabled and isChatScreenShow is
     * set; otherwise the current page is left as is.
     */
    private void showChatUI() {
        CoreApplication coreApplication = (CoreApplication) (getApplicationContext());
        if (coreApplication.assemblerInterface != null) {
            if (coreApplication.assemblerInterface.isNeedToDisableChat() == false)
                if (isChatScreenShow) {
                    // Page 3 exists only in the four-page layout built when chat is enabled, which
                    // is why the chat check comes first.
                    mViewpager.setCurrentItem(3);
                }
        }
    }

    /**
     * Send Firebase Token to the push Notification Server to register user.
     *
     * @param token Token
     */
    private void postPushNotification(String token) {
        // Nothing is sent for a logged-out user, since the bearer token, candidate id and
        // subdomain all come from the stored session.
        if (UserPreference.getInstance(this).isUserLoggedIn()) {
            // The authorization value is the StringConstant.BEARER prefix followed by the saved
            // session token.
            String bearerToken = StringConstant.BEARER + UserPreference.getInstance(this).getToken();
            // The candidate id is sent as its decimal string, so 42 becomes "42".
            int candidateID = UserPreference.getInstance(this).getUser().getCandidate_id();
            // The callbacks are empty, so neither success nor failure of the registration is acted
            // on.
            HttpImpl.getInstance().pushNotification(new Repository<JsonObject>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(JsonObject jsonObject) {

                }
            }, bearerToken, token, String.valueOf(candidateID), UserPreference.getInstance(this).getSubdoamin());
        }
    }

    /*
    function for all the initilization like components,listeneres
     */
    public void initialize() {
        // The token lookup is skipped while offline and is attempted again only when initialize
        // runs again.
        if (NetUtils.isConnected(this)) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // getResult is read only after isSuccessful, because Task.getResult throws for
                    // a failed task; the result can still be null, hence the second check.
                    if (task.isSuccessful() && task.getResult() != null) {
                        String token = task.getResult();
                        if (token != null) {
                            postPushNotification(token);
                        }
                    }
                }
            });
        }
        // runtime permissions are only requested from Marshmallow on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
        // The initial chat request comes from the launching intent; showChatUI at the end of
        // initialize acts on it once the pager is populated.
        isChatScreenShow = getIntent().getBooleanExtra("isSelectedChatTab", false);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is registered as a drawer listener so it tracks opening and closing;
        // onPostCreate syncs its indicator.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        SimpleLeftMenuView simpleLeftMenuView = findViewById(R.id.simpleSideMenuView);
        // The side menu calls back into setTitle and onClickBack.
        simpleLeftMenuView.setListener(this);
        mTabLayout = findViewById(R.id.tabLayoutMain);
        mViewpager = findViewById(R.id.viewPagerMain);
        mTxtTitle = findViewById(R.id.txtTabTitle);
        mConsLayout = findViewById(R.id.consLayout);
        mTxtNotification = findViewById(R.id.txtNotification);
        mImgNotification = findViewById(R.id.imgNotification);
        mImgBtnUpdateAvailability = findViewById(R.id.imgUpdate);
        AppCompatImageButton imgBtnBar = findViewById(R.id.imgBtnBar);
        imgBtnBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the drawer also asks the schedule page to dismiss its popup.
                mDrawerLayout.open();
                dismissPopupWindow();
            }
        });
        mImgBtnUpdateAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAvailability();
            }
        });

        mImgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false here, while the drawer entry in setTitle passes true for the same
                // screen.
                IntentUtil.openNotificationScreen(DrawerTabActivity.this, false);
            }
        });
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; off-screen
        // pages are held at a lower lifecycle state.
        mPagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewpager.setAdapter(mPagerAdapter);
        // Linking before pages are added works because the TabLayout rebuilds its tabs when the
        // adapter reports a data change at notifyDataSetChanged below.
        mTabLayout.setupWithViewPager(mViewpager);
        CoreApplication coreApplication = (CoreApplication) getApplication();
        // Page order is fixed as 0 Dashboard, 1 Schedule, 2 Availability, 3 Chat; every position
        // check in this class relies on it.
        if (coreApplication.assemblerInterface.isNeedToDisableChat() == false) {
            mPagerAdapter.addFragment(new DashboardFragment(), "Dashboard", R.drawable.dashboard_tab_icon);
            mPagerAdapter.addFragment(new ScheduleFragment(), "Schedule", R.drawable.ic_scedule_icon);
            mPagerAdapter.addFragment(new AvailabilityFragment(), "Availability", R.drawable.ic_availability);
            mPagerAdapter.addFragment(new ChatAdminFragment(), "Chat", R.drawable.ic_chat);
        } else {
            mPagerAdapter.addFragment(new DashboardFragment(), "Dashboard", R.drawable.dashboard_tab_icon);
            mPagerAdapter.addFragment(new ScheduleFragment(), "Schedule", R.drawable.ic_scedule_icon);
            mPagerAdapter.addFragment(new AvailabilityFragment(), "Availability", R.drawable.ic_availability);
        }

        // After this call the TabLayout holds one tab per page, so getTabAt below returns tabs for
        // indices 0 to 2, or 0 to 3 with chat.
        mPagerAdapter.notifyDataSetChanged();
        // set tab icons and texts
        if (coreApplication.assemblerInterface.isNeedToDisableChat() == false) {
            // Icon and text arrays are index-aligned with the pages; their length must not exceed
            // the page count, or getTabAt returns null in the loop.
            int[] tabIcons = {
                    R.drawable.dashboard_tab_icon,
                    R.drawable.ic_scedule_icon,
                    R.drawable.ic_availability,
                    R.drawable.ic_chat,
            };
            int[] tabText = {
                    R.string.dashboard,
                    R.string.schedule,
                    R.string.availability,
                    R.string.chat
            };
            for (int i = 0; i < tabIcons.length; i++) {
                mTabLayout.getTabAt(i).setIcon(tabIcons[i]);
                mTabLayout.getTabAt(i).setText(tabText[i]);
            }
        } else {
            int[] tabIconsSec = {
                    R.drawable.dashboard_tab_icon,
                    R.drawable.ic_scedule_icon,
                    R.drawable.ic_availability,
            };
            int[] tabTextSec = {
                    R.string.dashboard,
                    R.string.schedule,
                    R.string.availability
            };
            for (int i = 0; i < tabIconsSec.length; i++) {
                mTabLayout.getTabAt(i).setIcon(tabIconsSec[i]);
                mTabLayout.getTabAt(i).setText(tabTextSec[i]);
            }
        }
        // firstTab.select() runs before the listener is attached, so this initial selection leaves
        // tabStack empty and viewpagerIndex at its default 0.
        TabLayout.Tab firstTab = mTabLayout.getTabAt(0);
        firstTab.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.white_color), PorterDuff.Mode.SRC_IN);
        firstTab.select();
        mTxtTitle.setText("" + firstTab.getText());

        // Initial coloring: the selected tab white and the rest tab_icon; tab 3 is colored only
        // when chat is enabled, since it exists only then.
        if (firstTab.getPosition() == 0) {
            mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_icon), ContextCompat.getColor(this, R.color.white_color));
            int activeTabColor = ContextCompat.getColor(this, R.color.white_color);
            firstTab.getIcon().setColorFilter(activeTabColor, PorterDuff.Mode.SRC_IN);
            int inactiveTabColor = ContextCompat.getColor(this, R.color.tab_icon);
            mTabLayout.getTabAt(1).getIcon().setColorFilter(inactiveTabColor, PorterDuff.Mode.SRC_IN);
            mTabLayout.getTabAt(2).getIcon().setColorFilter(inactiveTabColor, PorterDuff.Mode.SRC_IN);

            if (coreApplication.assemblerInterface != null) {
                if (coreApplication.assemblerInterface.isNeedToDisableChat() == false)
                    mTabLayout.getTabAt(3).getIcon().setColorFilter(inactiveTabColor, PorterDuff.Mode.SRC_IN);
            }
            // The dashboard header shows no title text; updateNotificationUI then sets the bell
            // for index 0.
            mTxtTitle.setVisibility(View.GONE);
            updateNotificationUI();
        }
        // The selection handler drives the header: tabs 0 and 1 hide the title and update button,
        // tab 2 shows the title and the button per the saved preference, and tab 3 shows the title
        // and hides the button.
        mTabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // title updating over here
                        mTxtTitle.setText("" + tab.getText());
                        // SRC_IN replaces the icon's color with white while keeping the drawable's
                        // alpha shape.
                        PorterDuffColorFilter defaultIconColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(DrawerTabActivity.this, R.color.white_color), PorterDuff.Mode.SRC_IN);
                        Objects.requireNonNull(tab.getIcon()).setColorFilter(defaultIconColorFilter);
                        if (tab.getPosition() == 0) {
                            mConsLayout.setVisibility(View.VISIBLE);
                            mTxtTitle.setVisibility(View.GONE);
                            mImgBtnUpdateAvailability.setVisibility(View.GONE);
                        }
                        if (tab.getPosition() == 1) {
                            mConsLayout.setVisibility(View.VISIBLE);
                            mTxtTitle.setVisibility(View.GONE);
                            mImgBtnUpdateAvailability.setVisibility(View.GONE);
                            // Selecting the schedule tab also dismisses any popup it had shown.
                            dismissPopupWindow();
                        }
                        if (tab.getPosition() == 2) {
                            mConsLayout.setVisibility(View.VISIBLE);
                            mTxtTitle.setVisibility(View.VISIBLE);
                            // The button follows the stored availability flag, to which initialize
                            // passes false through isSavedAvailability.
                            if (UserPreference.getInstance(DrawerTabActivity.this).getSavedAvailability())
                                mImgBtnUpdateAvailability.setVisibility(View.VISIBLE);
                            else
                                mImgBtnUpdateAvailability.setVisibility(View.GONE);
                        }
                        if (coreApplication.assemblerInterface != null) {
                            if (coreApplication.assemblerInterface.isNeedToDisableChat() == false) {
                                if (tab.getPosition() == 3) {
                                    mConsLayout.setVisibility(View.VISIBLE);
                                    mImgBtnUpdateAvailability.setVisibility(View.GONE);
                                    sendUnreadMessageCount();
                                    mTxtTitle.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The position is recorded before updateNotificationUI, which reads
                        // viewpagerIndex to decide the bell.
                        viewpagerIndex = tab.getPosition();
                        updateNotificationUI();
                        mTabLayout.setTabTextColors(ContextCompat.getColor(DrawerTabActivity.this, R.color.tab_icon), ContextCompat.getColor(DrawerTabActivity.this, R.color.white_color));

                        // keep the visited tabs in order for back navigation
                        if (tabStack.empty()) {
                            tabStack.push(0);
                        }
                        if (tabStack.contains(viewpagerIndex)) {
                            tabStack.remove(Integer.valueOf(viewpagerIndex));
                            tabStack.push(viewpagerIndex);
                        } else {
                            tabStack.push(viewpagerIndex);
                        }
                    }

                    // TabLayout reports the old tab here before reporting the new one to
                    // onTabSelected, so the title, header widgets and viewpagerIndex written here
                    // are overwritten right after; what lasts is the tab_icon tint on the old icon
                    // and, when leaving tab 1, the popup dismissal.
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        mTxtTitle.setText("" + tab.getText());
                        PorterDuffColorFilter defaultIconColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(DrawerTabActivity.this, R.color.tab_icon), PorterDuff.Mode.SRC_IN);
                        Objects.requireNonNull(tab.getIcon()).setColorFilter(defaultIconColorFilter);
                        if (tab.getPosition() == 0) {
                            mConsLayout.setVisibility(View.VISIBLE);
                            mTxtTitle.setVisibility(View.GONE);
                            mImgBtnUpdateAvailability.setVisibility(View.GONE);
                        }
                        if (tab.getPosition() == 1) {
                            mConsLayout.setVisibility(View.VISIBLE);
                            mTxtTitle.setVisibility(View.GONE);
                            mImgBtnUpdateAvailability.setVisibility(View.GONE);
                            dismissPopupWindow();
                        }
                        if (tab.getPosition() == 2) {
                            mConsLayout.setVisibility(View.VISIBLE);
                            mTxtTitle.setVisibility(View.VISIBLE);
                            if (UserPreference.getInstance(DrawerTabActivity.this).getSavedAvailability())
                                mImgBtnUpdateAvailability.setVisibility(View.VISIBLE);
                            else
                                mImgBtnUpdateAvailability.setVisibility(View.GONE);
                        }
                        if (coreApplication.assemblerInterface != null) {
                            if (coreApplication.assemblerInterface.isNeedToDisableChat() == false) {
                                if (tab.getPosition() == 3) {
                                    mConsLayout.setVisibility(View.VISIBLE);
                                    mImgBtnUpdateAvailability.setVisibility(View.GONE);
                                    sendUnreadMessageCount();
                                    mTxtTitle.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        viewpagerIndex = tab.getPosition();
                        updateNotificationUI();
                        mTabLayout.setTabTextColors(ContextCompat.getColor(DrawerTabActivity.this, R.color.tab_icon), ContextCompat.getColor(DrawerTabActivity.this, R.color.white_color));
                    }

                    // Fires when the current tab is tapped again; it reapplies the selected-state
                    // header without touching tabStack, so repeated taps add no back steps.
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        mTxtTitle.setText("" + tab.getText());
                        PorterDuffColorFilter defaultIconColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(DrawerTabActivity.this, R.color.white_color), PorterDuff.Mode.SRC_IN);
                        Objects.requireNonNull(tab.getIcon()).setColorFilter(defaultIconColorFilter);
                        if (tab.getPosition() == 0) {
                            mConsLayout.setVisibility(View.VISIBLE);
                            mTxtTitle.setVisibility(View.GONE);
                            mImgBtnUpdateAvailability.setVisibility(View.GONE);
                        }
                        if (tab.getPosition() == 1) {
                            mConsLayout.setVisibility(View.VISIBLE);
                            mTxtTitle.setVisibility(View.GONE);
                            mImgBtnUpdateAvailability.setVisibility(View.GONE);
                            dismissPopupWindow();
                        }
                        if (tab.getPosition() == 2) {
                            mConsLayout.setVisibility(View.VISIBLE);
                            mTxtTitle.setVisibility(View.VISIBLE);
                            if (UserPreference.getInstance(DrawerTabActivity.this).getSavedAvailability())
                                mImgBtnUpdateAvailability.setVisibility(View.VISIBLE);
                            else
                                mImgBtnUpdateAvailability.setVisibility(View.GONE);
                        }
                        if (coreApplication.assemblerInterface.isNeedToDisableChat() == false)
                            if (tab.getPosition() == 3) {
                                mConsLayout.setVisibility(View.VISIBLE);
                                mImgBtnUpdateAvailability.setVisibility(View.GONE);
                                sendUnreadMessageCount();
                                mTxtTitle.setVisibility(View.VISIBLE);
                            }

                        viewpagerIndex = tab.getPosition();
                        updateNotificationUI();
                        mTabLayout.setTabTextColors(ContextCompat.getColor(DrawerTabActivity.this, R.color.tab_icon), ContextCompat.getColor(DrawerTabActivity.this, R.color.white_color));
                    }
                }
        );
        UserPreference.getInstance(DrawerTabActivity.this).isSavedAvailability(false);
        // One page is kept on each side of the current one; farther pages can have their views
        // destroyed and recreated on return.
        mViewpager.setOffscreenPageLimit(1);
        // Runs last so the pager already has its pages when the chat extra asks for page 3.
        showChatUI();
    }

    @Override
    public void onBackPressed() {
        // Precedence: the update lock blocks all back handling; otherwise an open drawer is closed
        // first, then tab history is unwound, and only with one entry left does the activity
        // finish via super.
        if (appforce_update != 1) {
            if (tabStack.size() > 1) {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    // Example: stack [0,1,2] pops to [0,1] and shows page 1, whose selection moves
                    // 1 to the top again, leaving [0,1]; the next back leaves [0], and the one
                    // after reaches super.
                    tabStack.pop();
                    mViewpager.setCurrentItem(tabStack.lastElement());
                }
            } else {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    public void showUpdateAvailability(boolean show) {
        // Showing takes effect only when the availability tab is current, while hiding works from
        // any tab.
        if (show) {
            if (viewpagerIndex == 2) {
                mImgBtnUpdateAvailability.setVisibility(View.VISIBLE);
            }
        } else {
            mImgBtnUpdateAvailability.setVisibility(View.GONE);
        }
    }

    public void addAvailability() {
        // Looks up the page-2 fragment through the adapter; the instanceof check means nothing
        // happens if that slot holds another type.
        Fragment fragment = (Fragment) mPagerAdapter
                .instantiateItem(mViewpager, 2);
        if (fragment instanceof AvailabilityFragment) {
            AvailabilityFragment availibilityFragment = (AvailabilityFragment) fragment;
            availibilityFragment.getAvailabilityAction();
        }
    }

    public void dismissPopupWindow() {
        // Looks up the page-1 fragment the same way and asks a ScheduleFragment to dismiss its
        // history popup.
        Fragment fragment = (Fragment) mPagerAdapter
                .instantiateItem(mViewpager, 1);
        if (fragment instanceof ScheduleFragment) {
            ScheduleFragment schedule = (ScheduleFragment) fragment;
            schedule.dismissPopupWindowInHistory();
        }
    }

    private void checkPermission() {
        // All three permissions are requested together if any single one is missing; if all are
        // granted no prompt appears.
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestMultiplePermissions();
        }
    }

    /**
     * Requesting multiple permissions (camera and storage) at once
     * This uses multiple permission model from dexter
     */
    private void requestMultiplePermissions() {
        // onSameThread delivers the Dexter callbacks on the thread that called check, here the
        // thread running initialize.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing skips any custom rationale and lets the system permission
                        // dialog appear straight away.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .onSameThread()
                .check();
    }

    // call back interface
    @Override
    public void onUnreadNotificationCount(int count) {
        // Called with the dashboard's current count; it is stored first because
        // updateNotificationUI reads the field.
        unread_count = count;
        updateNotificationUI();
    }

    public int sendUnreadMessageCount() {
        // Returns the last count stored by onUnreadNotificationCount.
        return unread_count;
    }

    @Override
    public void onForceUpdate(double version, String description, int forceStatus) {
        // Forwards the update details to showDialog with this activity as host.
        showDialog(this, version, description, forceStatus);
    }

    public void showDialog(Activity activity, double version, String description, int forceStatus) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.fragment_app_update);
        dialog.setCanceledOnTouchOutside(false);

        AppCompatTextView txtAppUpdateDescription = (AppCompatTextView) dialog.findViewById(R.id.txtAppUpdateDescription);
        AppCompatButton btnLater = (AppCompatButton) dialog.findViewById(R.id.btnLater);
        AppCompatButton btnUpdateApp = (AppCompatButton) dialog.findViewById(R.id.btnAppUpdate);
        // Example: version 2.5 with description "chat " gives the first line, then on a new line
        // "2.5V with chat features, Updating App will help you have a great experience."
        String updationText = "Recently we have updated new version\n" + version + "V" + " with " + description + "features, Updating App will help you have a great experience.";
        txtAppUpdateDescription.setText("" + updationText);
        // forceStatus 1 hides Later, leaving only the update button; since neither branch allows
        // cancelling, a forced dialog stays until the activity ends.
        if (forceStatus == 1) {
            btnLater.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            btnLater.setVisibility(View.VISIBLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later stores the current date through funShowAppUpdateDialogue and passes true
                // to isSavedCurrentTime before closing.
                funShowAppUpdateDialogue();
                UserPreference.getInstance(DrawerTabActivity.this).isSavedCurrentTime(true);
                dialog.dismiss();
            }
        });
        btnUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update opens the store page but leaves the dialog showing.
                appStoreUrl();
            }
        });
        dialog.show();
    }

    private void appStoreUrl() {
        String appPackageName = null;
        try {
            appPackageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The store address is a fixed details path with this package name appended as the id
        // query value; ACTION_VIEW lets the system pick a handler such as the store app or a
        // browser.
        String updateAppUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateAppUrl)));
    }

    private void funShowAppUpdateDialogue() {
        // Saves DateUtil's current date string as the update timestamp in UserPreference.
        String currentDate = DateUtil.returnCurrentDate();
        UserPreference.getInstance(DrawerTabActivity.this).saveCurrentDateTimeForUpdate(currentDate);
    }

    // internal function to update the notification icon and badge
    private void updateNotificationUI() {
        // Rules: with a nonzero count the bell and badge show on tabs 0, 1 and 3, with 3 only when
        // chat is enabled, and hide on 2; with count 0 the bell shows without the badge, except on
        // tab 2, where both hide.
        CoreApplication coreApplication = (CoreApplication) (getApplicationContext());
        if (unread_count != 0) {
            // Example: count 7 on tab 1 sets the badge text to 7 and shows both views; the same
            // count on tab 2 hides both.
            mTxtNotification.setText("" + unread_count);
            if (coreApplication.assemblerInterface.isNeedToDisableChat() == false) {
                if (viewpagerIndex == 0 || viewpagerIndex == 1 || viewpagerIndex == 3) {
                    mImgNotification.setVisibility(View.VISIBLE);
                    mTxtNotification.setVisibility(View.VISIBLE);
                }
                if (viewpagerIndex == 2) {
                    mImgNotification.setVisibility(View.GONE);
                    mTxtNotification.setVisibility(View.GONE);
                }
            } else {
                // Without chat there is no page 3, so only positions 0 and 1 show the badge.
                if (viewpagerIndex == 0 || viewpagerIndex == 1) {
                    mImgNotification.setVisibility(View.VISIBLE);
                    mTxtNotification.setVisibility(View.VISIBLE);
                }
                if (viewpagerIndex == 2) {
                    mImgNotification.setVisibility(View.GONE);
                    mTxtNotification.setVisibility(View.GONE);
                }
            }
        } else {
            if (viewpagerIndex == 2) {
                mImgNotification.setVisibility(View.GONE);
                mTxtNotification.setVisibility(View.GONE);
            } else {
                mImgNotification.setVisibility(View.VISIBLE);
                mTxtNotification.setVisibility(View.GONE);
            }
        }
    }

    /*
    navigation drawer selection by item title
    */
    @Override
    public void setTitle(String title) {
        // Drawer titles must match these literals exactly; an unmatched title does nothing and
        // leaves the drawer open.
        switch (title) {
            case "Home":
                // Switching the pager fires onTabSelected, so drawer navigation also updates
                // tabStack and the header.
                mViewpager.setCurrentItem(0);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;
            case "Vacancies":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openVacancyActivity(this, true);
                break;
            case "Availability":

                mDrawerLayout.closeDrawer(GravityCompat.START);
                // This drawer entry opens a separate availability screen rather than switching to
                // page 2.
                IntentUtil.openAvailabilityActivity(this, true);
                break;
            case "Timesheet":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                String dateTime = DateUtil.funCurrentDateOnly();
                // Today's date is passed as both the start and end of the range, so the timesheet
                // opens on a single day.
                IntentUtil.openDetailsTimesheetScreen(this, dateTime, dateTime, 1, true);
                break;
            case "Refer a friend":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openReferFriendScreen(this, true);
                break;
            case "Documents":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openDocumentScreen(this, true);
                break;
            case "Chat":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                mViewpager.setCurrentItem(3);
                break;
            case "Notification":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openNotificationScreen(this, true);
                break;
            case "Profile":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openProfileScreen(this);
                break;
            case "Sign Out":
                // Sign out only shows a confirmation alert, with this activity as both context and
                // listener; the drawer stays open behind it.
                AlertDialogue.showAlert(this, this);
                break;
        }
    }

    @Override
    public void onClickBack() {
        // The side menu's back control closes the drawer without changing pages.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer's restored state once onCreate has
        // finished.
        mDrawerToggle.syncState();
    }
}
