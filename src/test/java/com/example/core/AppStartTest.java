/*
 * Robolectric tests of app start: a logged-out launch must end on the sign-in screen, and Back on
 * the splash must keep it from starting any later screen.
 */
package com.example.core;

import android.app.Activity;
import android.os.Looper;

import com.example.core.walkthroughRecruitment.CreateSigninActivity;
import com.example.medsolve.SplashActivity;
import com.example.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void loggedOutStartLandsOnSignIn() {
        // StartApp.launch hands back the Activity on screen after startup, and only its class is
        // compared.
        Activity screen = StartApp.launch();
        assertEquals(CreateSigninActivity.class, screen.getClass());
    }

    @Test
    public void backOnTheSplashOpensNothingAfterIt() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // The splash goes through pause, stop and destroy before any time passes, as when Back
        // closes it.
        splash.pause().stop().destroy();
        // Advancing the paused main looper by 11 seconds runs any work the splash posted with a
        // delay up to that long, so a late start would show up in the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
