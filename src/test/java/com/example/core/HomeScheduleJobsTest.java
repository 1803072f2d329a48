/*
 * Robolectric tests that sign a candidate in and then drive the home screen: the dashboard tiles
 * and badges, booking confirmation, the update dialog, the push token, the schedule tabs for
 * vacancies, bookings and history, and the self-booking form. Each test starts from Flows.signIn
 * and gets the home activity back. Screen data arrives asynchronously, so each check that depends
 * on it is wrapped in Stubs.waitFor with a condition that must come true before the test goes on.
 * Server-side effects are read back through Stubs.state, and the private helpers below find tiles,
 * day rows, dialog entries and calendar cells in the live view tree.
 */
package com.example.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.core.activity.AssignedActivity;
import com.example.core.activity.AvailabilityActivity;
import com.example.core.activity.BookingDetailsActivity;
import com.example.core.activity.DailyTimesheetActivity;
import com.example.core.activity.DashboardClockInDetailsActivity;
import com.example.core.activity.DetailsSignedTimeSheetActivity;
import com.example.core.activity.ReferFriendActivity;
import com.example.core.activity.VacancyActivity;
import com.example.core.constant.StringConstant;
import com.example.core.fragment.DashboardFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.start.Flows;
import com.example.start.StartApp;
import com.example.start.Stubs;
import com.github.nkzawa.socketio.client.Socket;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test repeats the sign-in, so no test depends on another test's navigation. Dialogs and
 * popups are read through Robolectric's shadows, which keep the latest one shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScheduleJobsTest {

    /**
     * Checks the dashboard badges and the next shift, that each tile opens its own screen, and
     * that pull-to-refresh ends with the same counts.
     */
    @Test
    public void dashboardShowsNextShiftAndCountsAndTilesOpenTheirScreens() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        RecyclerView tiles = home.findViewById(R.id.recyclerViewColumn);
        // seed: ten open vacancies from today for her jobs (one more is applied for), six bookings from today
        Stubs.waitFor(() -> "10".equals(badge(tiles, "Vacancies")));
        assertEquals("6", badge(tiles, "Bookings"));
        TextView nextShift = home.findViewById(R.id.txtStartEndTimeDashboard);
        // Only the end of the text is compared, so any prefix before the time range is ignored.
        // The text itself is the failure message.
        assertTrue(nextShift.getText().toString(), nextShift.getText().toString().endsWith("08:00 - 20:00"));

        // Pairs each tile title with the activity class its click must start.
        Object[][] routes = {{"Vacancies", VacancyActivity.class}, {"Bookings", AssignedActivity.class},
                {"Availability", AvailabilityActivity.class}, {"Timesheet", DetailsSignedTimeSheetActivity.class},
                {"Refer a Friend", ReferFriendActivity.class}};
        for (Object[] route : routes) {
            // Robolectric queues each started intent, and getNextStartedActivity removes it from
            // the queue. Each round therefore sees only the intent from its own click.
            tile(tiles, (String) route[0]).findViewById(R.id.llVacancies).performClick();
            assertEquals(route[0].toString(), ((Class<?>) route[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeOnRefresh);
        // onRefresh is called on the fragment directly, the same way the swipe gesture triggers
        // it. The spinner must be on right after the call and off once the reload ends.
        fragment(home, DashboardFragment.class).onRefresh();
        assertTrue(swipe.isRefreshing());
        Stubs.waitFor(() -> !swipe.isRefreshing());
        // The same count after the reload shows that a refresh replaces the bookings rather than
        // adding to them.
        assertEquals("6", badge(tiles, "Bookings"));
    }

    /**
     * Confirms the first unconfirmed booking and checks the message, the list and the stored
     * record.
     */
    @Test
    public void confirmingABookingShowsTheMessageAndTheShiftLeavesTheList() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        RecyclerView toConfirm = home.findViewById(R.id.rvConfirmBooking);
        // seed: BK-601 (tomorrow) and BK-610 are not confirmed yet
        Stubs.waitFor(() -> toConfirm.getChildCount() == 2);
        toConfirm.getChildAt(0).findViewById(R.id.btnConfirmAssignedVacancy).performClick();

        // Searches the whole window, dialogs excluded, for any visible text ending in the
        // confirmation phrase.
        Stubs.waitFor(() -> find(home.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("is confirmed.")) != null);
        Stubs.waitFor(() -> toConfirm.getChildCount() == 1);
        // Reading the server record proves the confirm reached the backend, not just the UI. The
        // first row is expected to be booking 601.
        assertEquals(1, assigned("601").get("is_confirm").getAsInt());
    }

    /**
     * Checks that no update prompt appears for the installed version, and that a forced prompt
     * appears once a newer version is published.
     */
    @Test
    public void updateDialogShowsOnlyWhenTheAgencyPublishesANewerVersion() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        UserPreference preference = UserPreference.getInstance(home);
        // The web-alert preferences reach "1" only after the sign-in data is stored, so the first
        // dialog check below is not made too early.
        Stubs.waitFor(() -> preference.getCandidate_confirm_shift_web_alerts().equals("1"));
        assertEquals("1", preference.getCandidate_signing_timesheet_web_alerts());
        assertNull("the stand-in reports the installed 1.0", updateDialog());

        // Publishes a newer, forced version with a feature text. The version check only runs again
        // when the screen is revisited.
        Stubs.agency("stub/app_version", "platform=android&version=2.5&force_update=1&feature=rotas%20");
        TabLayout tabs = home.findViewById(R.id.tabLayoutMain);
        // Selecting another tab and then the first one again makes the dashboard run its version
        // check once more.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        Stubs.waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        TextView description = dialog.findViewById(R.id.txtAppUpdateDescription);
        assertTrue(description.getText().toString(), description.getText().toString().contains("2.5V with rotas features"));
        // A forced update hides the Later button, so the prompt cannot be put off.
        assertEquals("forced: no Later", View.GONE, dialog.findViewById(R.id.btnLater).getVisibility());
    }

    @Test
    public void pushTokenIsPostedForTheCandidate() {
        Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        // getResult is read at once, on the assumption that the token task is already complete in
        // this test setup.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The wait ends when the stored candidate record holds the same token, which shows the app
        // posted it.
        Stubs.waitFor(() -> token.equals(candidate().get("firebase_uin").getAsString()));
    }

    /**
     * Walks the vacancy week view: today's vacancy and its rate, paging a week on and back, an
     * empty day in the previous week, and the same rate on the full vacancies screen.
     */
    @Test
    public void scheduleShowsOpenVacanciesByWeekWithTheCandidatesRate() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(1).select();
        LocalDate today = LocalDate.now();
        // currentPage returns the ViewPager page in view. Its week lists load on their own, so
        // dayRow waits on them.
        View week = Flows.currentPage(home, R.id.viewPagerVacancy);
        // VAC-502 tonight at Willow Court pays 12.80 for her employment type 1 (14.30 for type 2)
        assertShows(dayRow(week, R.id.recyclerViewVacancy, today), "Willow Court Nursing Home", "20:00 - 08:00", "\u00A312.80", "Available");

        week.findViewById(R.id.imgNext).performClick();
        View nextWeek = Flows.currentPage(home, R.id.viewPagerVacancy);
        // VAC-508, a week on, is again a Care Assistant night at Willow Court
        assertShows(dayRow(nextWeek, R.id.recyclerViewVacancy, today.plusDays(7)), "Willow Court Nursing Home", "\u00A312.80");
        nextWeek.findViewById(R.id.imgPrev).performClick();
        // Paging back shows the same page view object that was shown before, not a new one.
        assertEquals(week, Flows.currentPage(home, R.id.viewPagerVacancy));
        week.findViewById(R.id.imgPrev).performClick();
        // Goes back one more week from the current one. today minus (weekday + 6) is that week's
        // Monday; for a Wednesday (3) it is 9 days back.
        tapEmptyDay(home, Flows.currentPage(home, R.id.viewPagerVacancy), R.id.recyclerViewVacancy, today.minusDays(today.getDayOfWeek().getValue() + 6), "No shift available");

        tile((RecyclerView) home.findViewById(R.id.recyclerViewColumn), "Vacancies").findViewById(R.id.llVacancies).performClick();
        Activity vacancies = StartApp.next(home);
        // The vacancies screen shows the same per-employment-type rate as the schedule tab.
        assertShows(dayRow(Flows.currentPage(vacancies, R.id.viewPagerVacancy), R.id.recyclerViewVacancy, today), "\u00A312.80");
    }

    /**
     * Opens today's vacancy, applies, and expects the detail screen, the dialog and the week list
     * to show it as applied.
     */
    @Test
    public void applyingForAVacancyShowsItAsApplied() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(1).select();
        View row = dayRow(Flows.currentPage(home, R.id.viewPagerVacancy), R.id.recyclerViewVacancy, LocalDate.now());
        shift(row).findViewById(R.id.llWeek).performClick();
        Activity details = StartApp.next(home);
        assertShows(details.getWindow().getDecorView(), "Care Assistant", "20:00 - 08:00", "12.80", "3 Willow Street",
                "Night entrance at the side of the building.");

        details.findViewById(R.id.btnApply).performClick();
        TextView status = details.findViewById(R.id.txtStatus);
        // The status label only becomes visible once the apply request has come back.
        Stubs.waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("applied", status.getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.btnApply).getVisibility());
        // The dialog text ends with the ISO date from LocalDate.toString, such as the form
        // yyyy-MM-dd.
        assertShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You have applied for the vacancy on " + LocalDate.now());
        // the stand-in's refreshVacancyList event reloads the week
        Stubs.waitFor(() -> StartApp.texts(shift(dayRow(Flows.currentPage(home, R.id.viewPagerVacancy), R.id.recyclerViewVacancy, LocalDate.now()))).contains("Applied"));
    }

    /**
     * Taps the newest notification and expects vacancy details loaded by the id the notification
     * carries.
     */
    @Test
    public void vacancyNotificationOpensTheVacancyById() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        home.findViewById(R.id.imgNotification).performClick();
        Activity notifications = StartApp.next(home);
        RecyclerView list = notifications.findViewById(R.id.recyclerviewNotification);
        Stubs.waitFor(() -> list.getChildCount() > 0);
        // the newest: "A new Care Assistant vacancy is open at Oak House." (VAC-501)
        list.getChildAt(0).findViewById(R.id.llCell).performClick();
        Activity details = StartApp.next(notifications);
        TextView notes = details.findViewById(R.id.txtNotes);
        // Notes arrive after the details request, so the other fields are checked only once the
        // notes show.
        Stubs.waitFor(() -> notes.getText().toString().startsWith("Residential floor"));
        assertShows(details.getWindow().getDecorView(), "Care Assistant", "08:00 - 20:00", "12.50", "14 Oak Lane");
    }

    /**
     * Walks the booked-shift week view: today's booking, an empty day, the first booking of next
     * week, and the same week on the bookings screen.
     */
    @Test
    public void scheduleAndBookingsScreenShowBookedShiftsByWeek() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(1).select();
        ((TabLayout) home.findViewById(R.id.tabLayoutSchedule)).getTabAt(1).select();
        LocalDate today = LocalDate.now();
        View week = Flows.currentPage(home, R.id.viewPagerAssigned);
        // BK-608 today at Oak House, 12.50
        assertShows(dayRow(week, R.id.recyclerViewWeekVacancy, today), "Oak House Care Home", "08:00 - 20:00", "\u00A312.50");
        // today minus (weekday - 1) is this week's Monday; on a Monday it is today itself.
        tapEmptyDay(home, week, R.id.recyclerViewWeekVacancy, today.minusDays(today.getDayOfWeek().getValue() - 1), "No Shift scheduled");

        week.findViewById(R.id.imgNext).performClick();
        // 8 minus the weekday gives the days left to next Monday: +3 from a Friday (5), +1 from a
        // Sunday (7).
        LocalDate nextMonday = today.plusDays(8 - today.getDayOfWeek().getValue());
        // the seed's later bookings: BK-609 (+4), BK-610 (+6), BK-611 (+8), BK-612 (+11); the first that falls next week
        Object[][] later = {{4, "Willow Court Nursing Home"}, {6, "St Anne's Hospital Ward 4"}, {8, "Oak House Care Home"}, {11, "Willow Court Nursing Home"}};
        // Only the first booking on or after next Monday is checked, then the loop stops. Since
        // next Monday is at most 7 days off, the +8 booking always qualifies; from a Monday, +4
        // and +6 are skipped and +8 is used.
        for (Object[] booking : later) {
            LocalDate on = today.plusDays((Integer) booking[0]);
            if (on.isBefore(nextMonday)) continue;
            // The page is fetched again after the arrow click, because the shown page has changed.
            assertShows(dayRow(Flows.currentPage(home, R.id.viewPagerAssigned), R.id.recyclerViewWeekVacancy, on), (String) booking[1]);
            break;
        }

        tile((RecyclerView) home.findViewById(R.id.recyclerViewColumn), "Bookings").findViewById(R.id.llVacancies).performClick();
        Activity bookings = StartApp.next(home);
        Flows.assertScreen(AssignedActivity.class, bookings);
        assertShows(dayRow(Flows.currentPage(bookings, R.id.viewPagerAssigned), R.id.recyclerViewWeekVacancy, today), "Oak House Care Home", "\u00A312.50");
    }

    /**
     * Opens today's booking from the week list and then booking 601 from a notification, and
     * checks the extras each passes on to the daily timesheet.
     */
    @Test
    public void bookingDetailsFromTheListAndFromANotificationOpenTheDailyTimesheet() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(1).select();
        ((TabLayout) home.findViewById(R.id.tabLayoutSchedule)).getTabAt(1).select();
        View today = dayRow(Flows.currentPage(home, R.id.viewPagerAssigned), R.id.recyclerViewWeekVacancy, LocalDate.now());
        shift(today).findViewById(R.id.llWeek).performClick();
        Activity details = StartApp.next(home);
        Flows.assertScreen(BookingDetailsActivity.class, details);
        assertShows(details.getWindow().getDecorView(), "Care Assistant", "08:00 - 20:00", "12.50", "14 Oak Lane",
                "Please report to the nurse in charge.", "Get Signature");

        details.findViewById(R.id.btnSignature).performClick();
        // The signature button starts the timesheet screen with the booking id, an empty
        // signed-timesheet id for an unsigned shift, and the shift type.
        Intent timesheet = shadowOf(details).getNextStartedActivity();
        assertEquals(DailyTimesheetActivity.class.getName(), timesheet.getComponent().getClassName());
        assertEquals("608", timesheet.getStringExtra("assigned_vacancy_id"));
        assertEquals("", timesheet.getStringExtra("signed_timesheet_id"));
        assertEquals("Day", timesheet.getStringExtra("shift_type"));

        home.findViewById(R.id.imgNotification).performClick();
        Activity notifications = StartApp.next(home);
        RecyclerView list = notifications.findViewById(R.id.recyclerviewNotification);
        // At least two notifications must be bound before the second one is tapped.
        Stubs.waitFor(() -> list.getChildCount() > 1);
        // the second: "You have been booked for a shift at Oak House." (BK-601, tomorrow)
        list.getChildAt(1).findViewById(R.id.llCell).performClick();
        Activity booked = StartApp.next(notifications);
        TextView notes = booked.findViewById(R.id.txtNotes);
        Stubs.waitFor(() -> notes.getText().toString().startsWith("Residential floor, please arrive"));
        booked.findViewById(R.id.btnSignature).performClick();
        // The timesheet intent carries the id of the booking opened from the notification, not the
        // one opened earlier.
        assertEquals("601", shadowOf(booked).getNextStartedActivity().getStringExtra("assigned_vacancy_id"));
    }

    /**
     * Walks the history tab through its three ranges (yesterday, this week, this month) and checks
     * that a reload does not duplicate calendar events.
     */
    @Test
    public void historyShowsYesterdayThisWeekAndTheMonthCalendar() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(1).select();
        ((TabLayout) home.findViewById(R.id.tabLayoutSchedule)).getTabAt(2).select();
        // yesterday: BK-607, the night at St Anne's
        Stubs.waitFor(() -> home.findViewById(R.id.recyclerViewWeekHistory) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerViewWeekHistory)).getChildCount() == 1);
        RecyclerView shifts = home.findViewById(R.id.recyclerViewWeekHistory);
        assertShows(shifts, "St Anne's Hospital Ward 4", "20:00 - 08:00", "Ward 4 night cover.");

        pickHistoryRange(home, 1);
        LocalDate today = LocalDate.now();
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        // the seed's bookings lie these days from today (BK-602 ... BK-612); this week runs Monday to Sunday
        long expected = java.util.stream.IntStream.of(-12, -9, -6, -4, -2, -1, 0, 1, 4, 6, 8, 11).mapToObj(today::plusDays)
                .filter(day -> !day.isBefore(monday) && day.isBefore(monday.plusDays(7))).count();
        // Both conditions are needed: the adapter count shows the week's data is in, and a
        // laid-out child shows the first row can be read.
        Stubs.waitFor(() -> shifts.getAdapter().getItemCount() == expected && shifts.getChildCount() > 0);
        // The first row's unit text is kept so the detail screen can be checked against it,
        // whatever order the rows come in.
        String unit = ((TextView) shifts.getChildAt(0).findViewById(R.id.txtHistoryBU)).getText().toString();
        shifts.getChildAt(0).findViewById(R.id.llFirst).performClick();
        Activity weekDetails = StartApp.next(home);
        Flows.assertScreen(DashboardClockInDetailsActivity.class, weekDetails);
        // The detail screen must greet the candidate by name and show the unit of the tapped row.
        assertShows(weekDetails.getWindow().getDecorView(), "Hi Anna Carer", unit);

        pickHistoryRange(home, 2);
        CompactCalendarView calendar = home.findViewById(R.id.compactcalendar_view);
        // The calendar gets its events asynchronously, so the tap waits until today has one.
        Stubs.waitFor(() -> !calendar.getEvents(java.sql.Date.valueOf(today)).isEmpty());
        // The dialog it opens is the day's shift, checked by its notes.
        tapDay(calendar, today);
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // today's shift, BK-608
        assertShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please report to the nurse in charge.");

        // back from the booked tab, the month is loaded again and shows each shift once
        TabLayout scheduleTabs = home.findViewById(R.id.tabLayoutSchedule);
        // Leaving for the booked tab and coming back makes the month range load again. The
        // progress bar shows at once and hides when the load is done.
        scheduleTabs.getTabAt(1).select();
        scheduleTabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressBarHistory).getVisibility());
        Stubs.waitFor(() -> home.findViewById(R.id.progressBarHistory).getVisibility() == View.GONE);
        assertShows(home.findViewById(R.id.llShiftTypeList), "This Month");
        // Exactly one event today means the reloaded month replaced the old events instead of
        // adding a second copy.
        assertEquals(1, calendar.getEvents(java.sql.Date.valueOf(today)).size());
        LocalDate yesterday = today.minusDays(1);
        // Yesterday's booking counts only when yesterday falls in the same month, because the
        // month range only loads the current month.
        assertEquals(yesterday.getMonth() == today.getMonth() ? 1 : 0, calendar.getEvents(java.sql.Date.valueOf(yesterday)).size());
    }

    /**
     * Books two dates at once, one already taken and one free, and expects one success and one
     * refusal, then the new booking in the bookings week.
     */
    @Test
    public void selfBookingBooksTheFreeDatesAndReportsTheRefusedOnes() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        LocalDate today = LocalDate.now(), free = today.plusDays(2);
        // self-booking is off in this flavour, so its "+" on the booked list stays hidden: open it as that "+" does
        IntentUtil.openSelfBookingScreen(home, free.toString());
        Activity booking = StartApp.next(home);
        choose(booking, R.id.llPositionVal, "Care Assistant");
        choose(booking, R.id.llBUval, "Oak House Care Home");
        choose(booking, R.id.llShiftVal, "Day");
        // Choosing the Day shift fills in the start time.
        assertShows(booking.findViewById(R.id.llStartVal), "08:00");
        TextView hours = booking.findViewById(R.id.txtTotalHoursValue);
        // 08:00 to 20:00 gives the expected 12.0 hours.
        Stubs.waitFor(() -> hours.getText().toString().equals("12.0 hrs"));

        // today is taken by BK-608, the day after tomorrow is free
        booking.findViewById(R.id.llDateVal).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Both dates are ticked in one picker session, and the row then shows them joined by a
        // comma in the order picked.
        pickDay(picker, today);
        pickDay(picker, free);
        picker.findViewById(R.id.positiveButton).performClick();
        assertShows(booking.findViewById(R.id.llDateVal), today + "," + free);

        booking.findViewById(R.id.btnSavePublish).performClick();
        // The result dialog carries both a success line for the free date and an error line for
        // the taken one.
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtSuccessMessage) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Your Day shift on " + free + " at Oak House Care Home is booked.",
                ((TextView) result.findViewById(R.id.txtSuccessMessage)).getText().toString());
        assertEquals("You already have a shift on " + today + ".", ((TextView) result.findViewById(R.id.txtErrorMessage)).getText().toString());
        // Tapping the result dialog closes the booking screen.
        result.findViewById(R.id.llMain).performClick();
        assertTrue(booking.isFinishing());

        tile((RecyclerView) home.findViewById(R.id.recyclerViewColumn), "Bookings").findViewById(R.id.llVacancies).performClick();
        Activity bookings = StartApp.next(home);
        // The free date is on or after next Monday only when today is a Saturday (then they are
        // equal) or a Sunday. In that case the bookings week is paged forward once before the row
        // is looked up.
        if (!free.isBefore(today.plusDays(8 - today.getDayOfWeek().getValue()))) {
            Flows.currentPage(bookings, R.id.viewPagerAssigned).findViewById(R.id.imgNext).performClick();
        }
        assertShows(dayRow(Flows.currentPage(bookings, R.id.viewPagerAssigned), R.id.recyclerViewWeekVacancy, free), "Oak House Care Home", "08:00 - 20:00");
    }

    /**
     * Sets start and end times before any choice dialog has loaded, and expects the total hours
     * without an error dialog.
     */
    @Test
    public void selfBookingTotalHoursFromChosenTimesComeWithoutAnError() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        IntentUtil.openSelfBookingScreen(home, LocalDate.now().plusDays(2).toString());
        Activity booking = StartApp.next(home);
        // a person may set the times before opening any of the choice dialogs
        chooseTime(booking, R.id.llStartVal, "08:00");
        chooseTime(booking, R.id.llEndVal, "16:00");
        TextView hours = booking.findViewById(R.id.txtTotalHoursValue);
        // 08:00 to 16:00 is 8 hours, shown zero-padded as "08.0 hrs".
        Stubs.waitFor(() -> hours.getText().toString().equals("08.0 hrs"));
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes if no dialog was shown, if it is closed, or if it shows no visible
        // generic-failure text.
        assertTrue(shown == null || !shown.isShowing() || find(shown.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals(StringConstant.SOMETHING_WENT_WRONG)) == null);
    }

    /**
     * Checks that ticking a second unit while a search filters the list leaves only that unit
     * ticked once the search is cleared.
     */
    @Test
    public void selfBookingUnitSearchLeavesOneUnitTicked() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        IntentUtil.openSelfBookingScreen(home, LocalDate.now().plusDays(2).toString());
        Activity booking = StartApp.next(home);
        choose(booking, R.id.llPositionVal, "Care Assistant");
        // Oak House ticked, then Willow Court searched for and ticked: with the search cleared, only Willow Court is
        Dialog units = tick(booking, R.id.llBUval, "Oak House Care Home");
        android.widget.SearchView search = units.findViewById(R.id.searchView);
        RecyclerView list = units.findViewById(R.id.recyclerViewBU);
        search.setQuery("Willow", false);
        Stubs.waitFor(() -> list.getChildCount() == 1);
        tick(booking, R.id.llBUval, "Willow Court Nursing Home");
        search.setQuery("", false);
        // Clearing the query must bring back both unit rows before their ticks are checked.
        Stubs.waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            String unit = ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
            // The tick state is read from the resource the checkbox image was made from; the
            // Willow row must use the ticked image and the other row the plain one.
            int box = shadowOf(((android.widget.ImageView) row.findViewById(R.id.imgBtnBUPosition)).getDrawable()).getCreatedFromResId();
            assertEquals(unit, unit.startsWith("Willow") ? R.drawable.checkbox_cheched : R.drawable.checkbox, box);
        }
    }

    /**
     * Pages the bookings week forward three times and back three times, and expects the socket to
     * hold as many refresh listeners as before.
     */
    @Test
    public void bookingsWeeksPagedOnAndBackLeaveNoSocketListenersBehind() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        tile((RecyclerView) home.findViewById(R.id.recyclerViewColumn), "Bookings").findViewById(R.id.llVacancies).performClick();
        Activity bookings = StartApp.next(home);
        // The page is fetched once before counting, so the first page's listener is already
        // registered in the baseline.
        Flows.currentPage(bookings, R.id.viewPagerAssigned);
        Socket socket = SocketManager.getmSocket();
        int listeners = socket.listeners("refreshApprovedVacancyList").size();
        for (int arrow : new int[]{R.id.imgNext, R.id.imgNext, R.id.imgNext, R.id.imgPrev, R.id.imgPrev, R.id.imgPrev}) {
            Flows.currentPage(bookings, R.id.viewPagerAssigned).findViewById(arrow).performClick();
        }
        // Fetching the page again lets the last paging settle before the final count.
        Flows.currentPage(bookings, R.id.viewPagerAssigned);
        assertEquals(listeners, socket.listeners("refreshApprovedVacancyList").size());
    }

    /**
     * Checks that a cleared position search lists all positions again, that a new position clears
     * the unit and shift, and that the break popup reopens after an outside tap.
     */
    @Test
    public void selfBookingChoicesFollowTheNewPositionAndTheBreakListOpensAgain() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        IntentUtil.openSelfBookingScreen(home, LocalDate.now().plusDays(2).toString());
        Activity booking = StartApp.next(home);
        choose(booking, R.id.llPositionVal, "Care Assistant");
        choose(booking, R.id.llBUval, "Oak House Care Home");
        choose(booking, R.id.llShiftVal, "Day");

        // a search typed and cleared in the position dialog lists the positions again
        booking.findViewById(R.id.llPositionVal).performClick();
        Dialog positions = ShadowDialog.getLatestDialog();
        SearchView search = positions.findViewById(R.id.searchView);
        search.setQuery("Nur", false);
        search.setQuery("", false);
        RecyclerView list = positions.findViewById(R.id.recyclerViewBU);
        Stubs.waitFor(() -> list.getChildCount() > 0);
        // texts joins each shown text with a newline, so this lists the two positions in order.
        assertEquals("Care Assistant\nNurse\n", StartApp.texts(list));
        positions.findViewById(R.id.imgBtnClose).performClick();

        // another position keeps no unit or shift of the old one
        choose(booking, R.id.llPositionVal, "Nurse");
        // After switching to another position, the unit and shift chosen for the old one must be
        // blank, so saving is refused with the required-details toast.
        assertEquals("", ((TextView) booking.findViewById(R.id.txtBusinessUnitValue)).getText().toString());
        assertEquals("", ((TextView) booking.findViewById(R.id.txtShiftValue)).getText().toString());
        booking.findViewById(R.id.btnSavePublish).performClick();
        assertEquals("Please add all the required details", ShadowToast.getTextOfLatestToast());

        // the break list, closed by a tap outside it, opens again
        booking.findViewById(R.id.llBreakVal).performClick();
        PopupWindow breaks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        long now = android.os.SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE touch on the popup's root is what a tap beside the popup sends, and it
        // dismisses the popup.
        breaks.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(breaks.isShowing());
        booking.findViewById(R.id.llBreakVal).performClick();
        // The newest popup is fetched again, because the second click may create a new window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    // --- helpers ---

    /** Opens the history range drop-down and picks Yesterday (0), This Week (1) or This Month (2). */
    private static void pickHistoryRange(Activity home, int range) {
        // The range list is a popup, so it is found through Flows.popupList rather than the
        // activity.
        home.findViewById(R.id.llShiftTypeList).performClick();
        RecyclerView ranges = Flows.popupList();
        // All three ranges must be bound before one is tapped by its index.
        Stubs.waitFor(() -> ranges.getChildCount() == 3);
        ranges.getChildAt(range).findViewById(R.id.llTitle).performClick();
    }

    /**
     * Taps a day of the shown month in the calendar (Monday first, a row of day names on top), as a finger would on
     * the drawn screen: the calendar works out its cells while it draws, so it is drawn first.
     */
    private static void tapDay(CompactCalendarView calendar, LocalDate day) {
        // Drawing once to an off-screen bitmap lets the calendar lay out its cells before the
        // touch. A zero width or height would make createBitmap throw.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The cell index is the day's offset plus the weekday of the 1st, counting Monday as 0. If
        // the month starts on a Wednesday (3) the offset is 2, so the 10th is cell 11: column 4,
        // week row 1.
        int cell = day.getDayOfMonth() - 1 + day.withDayOfMonth(1).getDayOfWeek().getValue() - 1;
        // The height is split into seven bands: one band for the day names and six for the weeks.
        int width = calendar.getWidth() / 7, height = calendar.getHeight() / 7;
        // The tap point is the centre of the cell. The +1 on the row skips the day-name band, so
        // cell 11 lands in band 2.
        float x = (cell % 7) * width + width / 2f, y = (cell / 7 + 1) * height + height / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens self-booking's start or end time list, taps the time and Done. */
    private static void chooseTime(Activity booking, int rowId, String time) {
        booking.findViewById(rowId).performClick();
        // One-element arrays let the wait lambda hand values out, since captured locals must be
        // effectively final.
        Fragment[] sheet = new Fragment[1];
        View[] entry = new View[1];
        Stubs.waitFor(() -> {
            sheet[0] = ((AppCompatActivity) booking).getSupportFragmentManager().findFragmentByTag("StartEndTimeCustomDialogue");
            // The sheet is added asynchronously and may not have its view yet, so the round fails
            // and is tried again.
            if (sheet[0] == null || sheet[0].getView() == null) return false;
            RecyclerView times = sheet[0].getView().findViewById(R.id.recyclerView);
            if (times.getAdapter() == null || times.getAdapter().getItemCount() == 0) return false;
            // Scrolls to the time's second of the day divided by 900, so 08:00 gives 28800/900 =
            // 32, which lets that row be laid out and found.
            times.scrollToPosition(LocalTime.parse(time).toSecondOfDay() / 900);
            entry[0] = find(times, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(time));
            return entry[0] != null;
        });
        entry[0].performClick();
        sheet[0].getView().findViewById(R.id.txtDone).performClick();
        // Done must remove the sheet before the next action, so later lookups by the same tag do
        // not find the old one.
        Stubs.waitFor(() -> ((AppCompatActivity) booking).getSupportFragmentManager().findFragmentByTag("StartEndTimeCustomDialogue") == null);
    }

    /** Opens one of self-booking's choice dialogs, ticks the named entry and submits it (reopening while it loads). */
    private static void choose(Activity booking, int rowId, String name) {
        // Submitting must close the dialog; if it stays open, the choice was not accepted.
        Dialog dialog = tick(booking, rowId, name);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Ticks the named entry of the choice dialog shown, else opens it (again while it loads) first; returns the dialog. */
    private static Dialog tick(Activity booking, int rowId, String name) {
        View[] entry = new View[1];
        // Each round either finds the entry in the shown dialog or clicks the row to open it, so
        // the dialog is opened once and reopened when needed.
        Stubs.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // With no shown dialog holding the list, clicking the row opens it, and the round
            // fails so it is checked again.
            if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.recyclerViewBU) == null) {
                booking.findViewById(rowId).performClick();
                return false;
            }
            entry[0] = find(dialog.findViewById(R.id.recyclerViewBU), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(name));
            // When the list is empty and no longer loading, the entry will not appear, so the
            // dialog is closed and the next round reopens it to load again.
            if (entry[0] == null && ((RecyclerView) dialog.findViewById(R.id.recyclerViewBU)).getAdapter().getItemCount() == 0
                    && dialog.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE) {
                dialog.findViewById(R.id.imgBtnClose).performClick();
            }
            return entry[0] != null;
        });
        ((View) entry[0].getParent()).findViewById(R.id.imgBtnBUPosition).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Ticks a day in the date picker dialog: the cell of that date on the page of its month. */
    private static void pickDay(Dialog picker, LocalDate day) {
        // java.sql.Date.valueOf turns the LocalDate into a Date at local midnight, so it can match
        // the grid items by equals.
        java.util.Date date = java.sql.Date.valueOf(day);
        Stubs.waitFor(() -> {
            ViewPager months = picker.findViewById(R.id.calendarViewPager);
            for (int page = 0; page < months.getChildCount(); page++) {
                android.widget.GridView grid = (android.widget.GridView) months.getChildAt(page);
                // Pages whose item at position 15 is in another month are skipped, so a date shown
                // as a neighbouring month's filler is not ticked there. Empty grids are skipped
                // until they are laid out.
                if (grid.getChildCount() == 0 || ((java.util.Date) grid.getItemAtPosition(15)).getMonth() != date.getMonth()) continue;
                for (int i = 0; i < grid.getCount(); i++) {
                    if (date.equals(grid.getItemAtPosition(i))) {
                        // The child index is the adapter position minus the first visible
                        // position, because the grid only holds views for its shown items.
                        grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** The row of a week list for one day (Monday first), scrolled to, once the week is loaded. */
    private static View dayRow(View week, int listId, LocalDate day) {
        // Days are matched by their two-digit day of month, so the 5th is "05".
        RecyclerView days = week.findViewById(listId);
        String date = String.format("%02d", day.getDayOfMonth());
        View[] row = new View[1];
        Stubs.waitFor(() -> {
            // The week must hold all seven days before scrolling by weekday index, Monday being 0.
            if (days.getAdapter().getItemCount() != 7) return false;
            days.scrollToPosition(day.getDayOfWeek().getValue() - 1);
            // The match is reset each round so a row from an earlier binding is not returned.
            row[0] = null;
            for (int i = 0; i < days.getChildCount(); i++) {
                TextView shown = days.getChildAt(i).findViewById(R.id.txtDate);
                if (shown.getText().toString().trim().equals(date)) row[0] = days.getChildAt(i);
            }
            // The nested list must show a child, either a shift or the empty-day text, before the
            // row is used.
            return row[0] != null && ((RecyclerView) row[0].findViewById(R.id.recyclerViewList)).getChildCount() > 0;
        });
        return row[0];
    }

    /** Taps the first day of the week from {@code monday} that shows {@code empty} instead of a shift: nothing opens. */
    private static void tapEmptyDay(Activity home, View week, int listId, LocalDate monday, String empty) {
        // The week is searched from Monday; the first day whose row shows the empty text is
        // tapped, and the test fails if no such day exists.
        for (int i = 0; i < 7; i++) {
            View day = shift(dayRow(week, listId, monday.plusDays(i)));
            if (StartApp.texts(day).contains(empty)) {
                day.performClick();
                // No intent may be queued, because an empty day opens nothing.
                assertNull(shadowOf(home).getNextStartedActivity());
                return;
            }
        }
        throw new AssertionError("no day without a shift");
    }

    /** The first shift in a day row. */
    private static View shift(View dayRow) {
        // Returns null when the nested list has no laid-out child.
        return ((RecyclerView) dayRow.findViewById(R.id.recyclerViewList)).getChildAt(0);
    }

    /**
     * Checks that all the texts appear anywhere in the view's joined text. The message carries the
     * whole text, which makes a mismatch readable.
     */
    private static void assertShows(View view, String... texts) {
        String shown = StartApp.texts(view);
        for (String text : texts) assertTrue(text + " in:\n" + shown, shown.contains(text));
    }

    /**
     * Only a shown dialog holding the update description counts; any other latest dialog gives
     * null.
     */
    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txtAppUpdateDescription) != null ? dialog : null;
    }

    /**
     * Only laid-out children are searched, so a tile scrolled out of view gives null.
     */
    private static View tile(RecyclerView tiles, String title) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View child = tiles.getChildAt(i);
            if (((TextView) child.findViewById(R.id.txtTitle)).getText().toString().equals(title)) return child;
        }
        return null;
    }

    /**
     * Gives null without the tile and an empty string while the count is hidden, so a wait for a
     * number keeps going in both cases.
     */
    private static String badge(RecyclerView tiles, String title) {
        View tile = tile(tiles, title);
        if (tile == null) return null;
        TextView count = tile.findViewById(R.id.txtVacancyCount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /**
     * Returns the first attached fragment of the type, searching only the activity's top-level
     * fragments.
     */
    private static <T> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search that returns the first match. Visibility is checked only on the matched
     * view itself, so children of a hidden group can still be found.
     */
    private static View find(View view, Predicate<View> test) {
        if (view.getVisibility() == View.VISIBLE && test.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JsonObject candidate() {
        // The signed-in candidate's record is the one with id "42" in the stored state.
        return byId(Stubs.state(), "candidates", "42");
    }

    private static JsonObject assigned(String id) {
        return byId(Stubs.state(), "assigned", id);
    }

    /**
     * Linear scan of the named array for the element whose id string matches; gives null when none
     * does.
     */
    private static JsonObject byId(JsonObject state, String collection, String id) {
        for (JsonElement element : state.getAsJsonArray(collection)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }
}
