/*
 * Shows the app logo through Glide, then after a fixed delay sends the user to the next screen and
 * closes itself. onCreate picks the delay from the application's assembler flag and posts
 * finishSplash on a Handler. finishSplash reads the saved login state and user from UserPreference
 * to choose the recruitment tab, the drawer tab or the walkthrough screen.
 */
package com.example.core.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.core.R;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.StatusBarUtil;

public class SplashActivity extends AppCompatActivity {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Initializing UIs
        AppCompatImageView mImgAppLogo = (AppCompatImageView) findViewById(R.id.imgAppLogo);

        //Loading Gif and image
        long timeToExit;
        // With the gif flag on, the logo loads with no disk caching and the splash waits 10000 ms;
        // otherwise Glide may use its memory cache and the splash waits 1600 ms.
        if (((CoreApplication) getApplication()).assemblerInterface.isGifScreenShow()) {
            Glide.with(this).load(R.drawable.app_icon).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mImgAppLogo);
            timeToExit = 10000;
        } else {
            Glide.with(this).load(R.drawable.app_icon).skipMemoryCache(false).into(mImgAppLogo);
            timeToExit = 1600;
        }


        // The callback runs on this activity's main looper. onDestroy cancels it, so leaving the
        // splash early (Back) opens no screen after that.
        handler = new Handler();

        StatusBarUtil.statusBarSetup(SplashActivity.this);

        //Check User's login.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishSplash();
            }
        }, timeToExit);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only logged-in users whose stored candidate status id is 6 reach the recruitment tab, and
     * only when the assembler enables that feature. Other logged-in users get the drawer tab
     * screen with false, and logged-out users get the walkthrough. Every branch calls finish, so
     * Back from the next screen does not return to the splash.
     */
    public void finishSplash() {

        CoreApplication application = (CoreApplication) getApplication();
        //Check User's login.
        if (UserPreference.getInstance(SplashActivity.this).getUserIsLoggedIn()) {
            if (UserPreference.getInstance(this).getUser().getCandidate_status_id() == 6 && application.assemblerInterface.isNeedToShowRecruitmentFeature()) {
                IntentUtil.openTabRecruitmentScreen(SplashActivity.this);
                finish();
            } else {
                IntentUtil.openDrawerTabScreen(SplashActivity.this, false);
                finish();
            }
        } else {
            IntentUtil.openWalkThroughScreen(SplashActivity.this);
            finish();
        }

    }
}
