package com.example.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.example.core.candidateFormRecruitment.CandidateFormRecruitmentActivity;
import com.example.core.homeScreenRecruitment.DrawerTabActivity;
import com.example.core.homeScreenRecruitment.JobHomeDetailsActivity;
import com.example.core.homeScreenRecruitment.TabRecruitmentActivity;
import com.example.start.Flows;
import com.example.start.StartApp;
import com.example.start.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecruitmentJobsTest {

    /** J27: the agency and its top jobs, "See all" to the job list, a job's details, Apply to the form. */
    @Test
    public void recruitmentHomeListsJobsAndOpensDetailsAndForm() {
        Activity home = Flows.signIn(Flows.APPLICANT, Flows.APPLICANT_PASSWORD);
        Flows.assertScreen(TabRecruitmentActivity.class, home);
        TextView about = home.findViewById(R.id.txtName);
        TextView firstJob = home.findViewById(R.id.txtJobTitle1);
        Stubs.waitFor(() -> about.getText().toString().startsWith("About ") && firstJob.getText().length() > 0);
        assertEquals("About Med Solve", about.getText().toString());
        assertEquals("Care Assistant - Day Shifts", firstJob.getText().toString());
        assertEquals("Care Assistant - Nights", ((TextView) home.findViewById(R.id.txtJobTitle2)).getText().toString());

        home.findViewById(R.id.txtSeeAll).performClick();
        Intent jobList = shadowOf(home).getNextStartedActivity();
        assertEquals(TabRecruitmentActivity.class.getName(), jobList.getComponent().getClassName());
        assertTrue((jobList.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, jobList);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPagerRecruitment)).getCurrentItem());
        RecyclerView jobs = home.findViewById(R.id.recyclerViewFilter);
        Stubs.waitFor(() -> jobs.getChildCount() == 2);

        jobs.getChildAt(1).findViewById(R.id.llMain).performClick();
        Activity details = StartApp.next(home);
        Flows.assertScreen(JobHomeDetailsActivity.class, details);
        assertEquals("Care Assistant - Nights", ((TextView) details.findViewById(R.id.txtJobName)).getText().toString());
        assertEquals("Night care in a 40-bed residential home.",
                ((TextView) details.findViewById(R.id.txtDescription)).getText().toString().trim());

        details.findViewById(R.id.btnApply).performClick();
        Flows.assertScreen(CandidateFormRecruitmentActivity.class, StartApp.next(details));
    }
}
