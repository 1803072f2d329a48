package com.example.core;

import android.app.Activity;

import com.example.core.walkthroughRecruitment.CreateSigninActivity;
import com.example.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void loggedOutStartLandsOnSignIn() {
        Activity screen = StartApp.launch();
        assertEquals(CreateSigninActivity.class, screen.getClass());
    }
}
