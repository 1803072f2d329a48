package com.example.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.core.activity.DailyTimesheetActivity;
import com.example.core.activity.DashboardClockInDetailsActivity;
import com.example.core.activity.WeeklyTimesheetActivity;
import com.example.start.Flows;
import com.example.start.StartApp;
import com.example.start.Stubs;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimesheetJobsTest {

    @Test
    public void signsTodaysShiftFromItsBookingDetails() throws Exception {
        // camera and storage allowed before, so that neither the home nor the signature pad asks for them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Signs in and goes to today's booked shift.
        Activity details = todaysBooking(Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD));
        details.findViewById(R.id.btnSignature).performClick();
        // the timesheet comes back after Android ended the process: it sends its alert without a socket made before
        StartApp.endProcess();
        // The timesheet screen is rebuilt from the intent that the booking details started.
        AppCompatActivity sheet = (AppCompatActivity) StartApp.next(details);
        Flows.assertScreen(DailyTimesheetActivity.class, sheet);
        TextView total = sheet.findViewById(R.id.txtTotalHourValue);
        // The seeded shift shows 11.0 hours before any edit.
        Stubs.waitFor(() -> total.getText().toString().equals("11.0 hrs"));

        pickTime(sheet, R.id.txtStartTimeValue, "09:00");
        Stubs.waitFor(() -> total.getText().toString().equals("10.0 hrs"));
        // The expected totals are one hour below the span: 09:00 to 10:00 shows 00.0 and 09:00 to
        // 20:00 shows 10.0.
        pickTime(sheet, R.id.txtEndTimeValue, "10:00");
        Stubs.waitFor(() -> total.getText().toString().equals("00.0 hrs"));
        assertFalse(sheet.findViewById(R.id.btnSubmit).isEnabled());
        pickTime(sheet, R.id.txtEndTimeValue, "20:00");
        Stubs.waitFor(() -> total.getText().toString().equals("10.0 hrs"));
        assertTrue(sheet.findViewById(R.id.btnSubmit).isEnabled());

        // Tapping Submit before either signature only shows a dialog.
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please sign signature", Flows.dialogMessage());
        sign(sheet, R.id.llCandidateSign);
        sign(sheet, R.id.llAuthorizedTapHere);
        // With both signatures drawn, the next check is the name, and it fails as an error on that
        // field, not as a dialog.
        sheet.findViewById(R.id.btnSubmit).performClick();
        EditText name = sheet.findViewById(R.id.etAuthorizedName);
        assertEquals("Please enter authorized name", String.valueOf(name.getError()));

        name.setText("Maria Patel");
        sheet.findViewById(R.id.btnSubmit).performClick();
        Stubs.waitFor(() -> Flows.dialogMessage().equals("Your timesheet has been signed."));
        JSONObject signed = signedFor(608);
        // The stored start time is today's ISO date and the picked time, for example 2024-03-05
        // 09:00.
        assertEquals(LocalDate.now() + " 09:00", signed.getString("start_time"));
        assertEquals("10.0", signed.getString("total_hours"));
        assertEquals("Maria Patel", signed.getString("authorised_name"));
        assertTrue(signed.getString("candidate_signature").startsWith("http"));
        // This alert is the one the timesheet sends after the process restart.
        Stubs.waitFor(() -> Stubs.agency("stub/state", "").contains("candidateTimesheetSigned"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the success dialog starts a new screen; StartApp.next needs that intent to
        // exist.
        Stubs.waitFor(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        Activity again = todaysBooking(StartApp.next(sheet));
        assertEquals("Edit Signature", ((TextView) again.findViewById(R.id.btnSignature)).getText().toString());
    }

    @Test
    public void signedTimesheetsByWeekOpenAUnitsWeek() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        Activity weeks = Flows.sideMenu(home, "Timesheet");
        View thisWeek = Flows.currentPage(weeks, R.id.viewPagerTimesheet);
        assertEquals(View.GONE, thisWeek.findViewById(R.id.txtNext).getVisibility());

        // the seed's signed shifts: 12, 9, 6 and 4 days ago; last week always holds one of them
        thisWeek.findViewById(R.id.txtPrev).performClick();
        View lastWeek = Flows.currentPage(weeks, R.id.viewPagerTimesheet);
        assertEquals(View.VISIBLE, lastWeek.findViewById(R.id.txtNext).getVisibility());
        // Monday of last week, for example on a Wednesday (value 3) this is 3 - 1 + 7 = 9 days
        // ago.
        LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1 + 7);
        // Each row holds the days ago, the unit and the hours, as in the seed.
        String[][] seeded = {{"12", "Oak House Care Home", "11.0"}, {"9", "Willow Court Nursing Home", "11.0"},
                {"6", "St Anne's Hospital Ward 4", "11.5"}, {"4", "Oak House Care Home", "11.0"}};
        List<String> units = new ArrayList<>();
        double hours = 0;
        // On a Wednesday last week covers 9 to 3 days ago, so the shifts from 9, 6 and 4 days ago
        // count and units holds three names. Hours then sums only the first unit: 11.0.
        for (String[] shift : seeded) {
            LocalDate on = LocalDate.now().minusDays(Integer.parseInt(shift[0]));
            if (on.isBefore(monday) || on.isAfter(monday.plusDays(6))) continue;
            if (!units.contains(shift[1])) units.add(shift[1]);
            // Only the first unit's hours are summed, since the first group opens that unit's
            // week.
            if (shift[1].equals(units.get(0))) hours += Double.parseDouble(shift[2]);
        }
        RecyclerView groups = lastWeek.findViewById(R.id.recyclerViewDetailsTimesheet);
        // One group row is expected for each distinct unit of last week.
        Stubs.waitFor(() -> groups.getChildCount() == units.size());
        String shown = StartApp.texts(groups);
        for (String unit : units) assertTrue(unit + " in " + shown, shown.contains(unit));

        groups.getChildAt(0).findViewById(R.id.consHeader).performClick();
        Activity week = StartApp.next(weeks);
        Flows.assertScreen(WeeklyTimesheetActivity.class, week);
        assertEquals(units.get(0), ((TextView) week.findViewById(R.id.tv_business_name)).getText().toString());
        // The expected text comes from Double.toString, so 11.0 gives "11.0 hrs".
        assertEquals(hours + " hrs", ((TextView) week.findViewById(R.id.tv_total_payable)).getText().toString());
    }

    @Test
    public void historyWeekShiftOpensItsClockInDetails() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(1).view.performClick();
        ((TabLayout) home.findViewById(R.id.tabLayoutSchedule)).getTabAt(2).view.performClick();
        // A one-element array lets the lambda store the view it finds.
        View[] choice = new View[1];
        Stubs.waitFor(() -> (choice[0] = home.findViewById(R.id.llShiftTypeList)) != null);
        choice[0].performClick();
        RecyclerView kinds = Flows.popupList();
        // The drop-down lists three shift types; the second one is picked.
        Stubs.waitFor(() -> kinds.getChildCount() == 3);
        kinds.getChildAt(1).findViewById(R.id.llTitle).performClick();

        RecyclerView shifts = home.findViewById(R.id.recyclerViewWeekHistory);
        // Waits until the first row exists and its tappable part is shown.
        Stubs.waitFor(() -> shifts.getChildCount() > 0 && shifts.getChildAt(0).findViewById(R.id.llFirst).getVisibility() == View.VISIBLE);
        View row = shifts.getChildAt(0);
        // Unit and time are read before the tap so the details screen can be compared with the
        // row.
        String unit = ((TextView) row.findViewById(R.id.txtHistoryBU)).getText().toString();
        String time = ((TextView) row.findViewById(R.id.txtHistoryTime)).getText().toString();
        row.findViewById(R.id.llFirst).performClick();
        Activity shown = StartApp.next(home);
        Flows.assertScreen(DashboardClockInDetailsActivity.class, shown);
        assertEquals(unit, ((TextView) shown.findViewById(R.id.txtBusinessUnitName)).getText().toString());
        assertEquals(time, ((TextView) shown.findViewById(R.id.txtTime)).getText().toString());
        // The details screen greets the signed-in candidate by name.
        assertEquals("Hi Anna Carer", ((TextView) shown.findViewById(R.id.txtCandidate)).getText().toString());
    }

    /** From a home screen: Schedule, Booked, today's shift; returns its booking details. */
    private static Activity todaysBooking(Activity home) {
        ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(1).select();
        // The inner schedule tabs exist only after the Schedule tab's page is built.
        Stubs.waitFor(() -> home.findViewById(R.id.tabLayoutSchedule) != null);
        ((TabLayout) home.findViewById(R.id.tabLayoutSchedule)).getTabAt(1).select();
        RecyclerView days = Flows.currentPage(home, R.id.viewPagerAssigned).findViewById(R.id.recyclerViewWeekVacancy);
        // Day of month padded to two digits, for example 5 gives "05", matched against each row's
        // trimmed date.
        String date = String.format("%02d", LocalDate.now().getDayOfMonth());
        View[] row = new View[1];
        Stubs.waitFor(() -> {
            // Waits for the whole week of seven days to load.
            if (days.getAdapter().getItemCount() != 7) return false;
            // Monday is position 0 and Sunday 6; scrolling makes today's row laid out so it is
            // among the children.
            days.scrollToPosition(LocalDate.now().getDayOfWeek().getValue() - 1);
            for (int i = 0; i < days.getChildCount(); i++) {
                TextView shown = days.getChildAt(i).findViewById(R.id.txtDate);
                if (shown.getText().toString().trim().equals(date)) row[0] = days.getChildAt(i);
            }
            // Waits until today's row also shows at least one shift.
            return row[0] != null && ((RecyclerView) row[0].findViewById(R.id.recyclerViewList)).getChildCount() > 0;
        });
        ((RecyclerView) row[0].findViewById(R.id.recyclerViewList)).getChildAt(0).findViewById(R.id.llWeek).performClick();
        // The tapped shift opens its booking details, which is returned.
        return StartApp.next(home);
    }

    /** Opens the start or end time sheet, taps the time and Done. */
    private static void pickTime(AppCompatActivity activity, int field, String time) {
        // The tapped field shows the time sheet, found below by its fragment tag.
        activity.findViewById(field).performClick();
        View[] sheet = new View[1];
        TextView[] entry = new TextView[1];
        Stubs.waitFor(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("StartEndTimeCustomDialogue");
            if (fragment == null || (sheet[0] = fragment.getView()) == null) return false;
            RecyclerView times = sheet[0].findViewById(R.id.recyclerView);
            // The list index assumes one slot per quarter hour from 00:00: 09:00 gives 9 * 4 + 0 =
            // 36, and 20:00 gives 80.
            int at = Integer.parseInt(time.substring(0, 2)) * 4 + Integer.parseInt(time.substring(3)) / 15;
            // Waits until the list has at least that many items before scrolling to one.
            if (times.getAdapter().getItemCount() <= at) return false;
            // Scrolling binds the wanted row so its text can be matched exactly.
            times.scrollToPosition(at);
            for (int i = 0; i < times.getChildCount(); i++) {
                TextView shown = times.getChildAt(i).findViewById(R.id.txtClientName);
                if (shown.getText().toString().equals(time)) entry[0] = shown;
            }
            return entry[0] != null;
        });
        entry[0].performClick();
        // Done confirms the picked time and closes the sheet.
        sheet[0].findViewById(R.id.txtDone).performClick();
    }

    /** Opens a signature box, draws a stroke on the pad and saves it. */
    private static void sign(AppCompatActivity activity, int box) {
        activity.findViewById(box).performClick();
        Dialog[] dialog = new Dialog[1];
        Stubs.waitFor(() -> {
            // The signature pad is the dialog of a fragment tagged "A".
            DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("A");
            dialog[0] = fragment == null ? null : fragment.getDialog();
            // Also waits for the pad to have a width, so the stroke's coordinates, up to x 200,
            // fall on a laid-out view.
            return dialog[0] != null && dialog[0].isShowing() && dialog[0].findViewById(R.id.signaturePad).getWidth() > 0;
        });
        View pad = dialog[0].findViewById(R.id.signaturePad);
        long at = SystemClock.uptimeMillis();
        float[][] stroke = {{20, 30}, {60, 80}, {110, 40}, {160, 90}, {200, 50}};
        for (int i = 0; i < stroke.length; i++) {
            // The first point presses down, the last lifts up and the middle three move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one down time and are 40 ms apart.
            pad.dispatchTouchEvent(MotionEvent.obtain(at, at + 40L * i, action, stroke[i][0], stroke[i][1], 0));
        }
        // Saving closes the pad with the drawn stroke.
        dialog[0].findViewById(R.id.btnSaveSignature).performClick();
    }

    private static JSONObject signedFor(int assignedVacancyId) throws Exception {
        // Reads the signed_timesheets array under the state's success object.
        JSONArray signed = new JSONObject(Stubs.agency("stub/state", "")).getJSONObject("success").getJSONArray("signed_timesheets");
        for (int i = 0; i < signed.length(); i++) {
            if (signed.getJSONObject(i).getInt("assigned_vacancy_id") == assignedVacancyId) return signed.getJSONObject(i);
        }
        // Fails the test when no entry has that assigned vacancy id.
        throw new AssertionError("no signed timesheet for " + assignedVacancyId);
    }
}
