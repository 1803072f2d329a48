package com.example.core;

import android.app.Activity;
import android.widget.TextView;

import com.example.core.homeScreenRecruitment.DrawerTabActivity;
import com.example.core.homeScreenRecruitment.TabRecruitmentActivity;
import com.example.start.Flows;
import com.example.start.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Test
    public void candidateLogsInToHomeWithSeededShifts() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        Flows.assertScreen(DrawerTabActivity.class, home);
        TextView nextShift = home.findViewById(R.id.txtStartEndTimeDashboard);
        Stubs.waitFor(() -> nextShift.getText().toString().contains(" - "));
        assertTrue(nextShift.getText().toString(), nextShift.getText().toString().contains("08:00"));
    }

    @Test
    public void applicantLogsInToRecruitmentHome() {
        Activity home = Flows.signIn(Flows.APPLICANT, Flows.APPLICANT_PASSWORD);
        Flows.assertScreen(TabRecruitmentActivity.class, home);
    }
}
