/*
 * Screen for assigned work that shows a pager of pages and opens it on the page for the current
 * week. Child fragments move the pager one page forward or back through the listener callbacks.
 * The header shows a badge with the unread notification count, and the notification icon opens the
 * notification screen. Both back controls close the screen with RESULT_OK.
 */
package com.example.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.core.R;
import com.example.core.adapter.AssignePagerAdapterNew;
import com.example.core.adapter.ChildAssignedNewFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.view.NonSwipeableViewPager;

public class AssignedActivity extends AppCompatActivity implements ChildAssignedNewFragment.EventListenerChildAssigned {

    /**
     * Kept as a field because the child-fragment callbacks page it after initializeUIs has
     * assigned it, so those callbacks need onCreate to have run first.
     */
    private NonSwipeableViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned);
        initializeUIs();
    }

    public void initializeUIs() {
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.viewPagerAssigned);
        FrameLayout framBack = (FrameLayout) findViewById(R.id.framBack);
        AppCompatImageButton imgBtnBack = (AppCompatImageButton) findViewById(R.id.imgBtnBack);
        AppCompatTextView txtNotification = (AppCompatTextView) findViewById(R.id.txtNotification);
        AppCompatImageView imgNotification = (AppCompatImageView) findViewById(R.id.imgNotification);


        // A count of zero hides the badge and any other value shows it; the "" + turns the int
        // into text, because setText(int) would look it up as a string resource id.
        if(UserPreference.getInstance(this).getUnread_notifications_count() != 0){
            txtNotification.setVisibility(View.VISIBLE);
            txtNotification.setText(""+UserPreference.getInstance(this).getUnread_notifications_count());
        }else {
            txtNotification.setVisibility(View.GONE);
        }
        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openNotificationScreen(AssignedActivity.this, false);
            }
        });

        // Both back controls go through finishActivity, so the caller gets the same result from
        // either of them.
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

        AssignePagerAdapterNew mAdapter = new AssignePagerAdapterNew(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        // Starts on the page the adapter reports as the current week rather than page 0.
        mViewPager.setCurrentItem(mAdapter.getCurrentWeeksPosition());
    }

    public void finishActivity() {

        // The result Intent carries no extras; the caller only learns that the screen closed with
        // RESULT_OK.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClickNextChildFragment() {

        // Moves one page on from the page now shown, for example from 3 to 4; this code does no
        // bounds check of its own.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);

    }

    @Override
    public void onClickPreviousChildFragment() {

        // Moves one page back, for example from 3 to 2, with the same reliance on the pager for
        // the lower end.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }
}
