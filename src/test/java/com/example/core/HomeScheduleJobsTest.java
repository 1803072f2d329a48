package com.example.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.core.activity.AssignedActivity;
import com.example.core.activity.AvailabilityActivity;
import com.example.core.activity.DetailsSignedTimeSheetActivity;
import com.example.core.activity.ReferFriendActivity;
import com.example.core.activity.VacancyActivity;
import com.example.core.fragment.DashboardFragment;
import com.example.core.preference.UserPreference;
import com.example.start.Flows;
import com.example.start.StartApp;
import com.example.start.Stubs;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScheduleJobsTest {

    @Test
    public void dashboardShowsNextShiftAndCountsAndTilesOpenTheirScreens() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        RecyclerView tiles = home.findViewById(R.id.recyclerViewColumn);
        // seed: ten open vacancies from today for her jobs (one more is applied for), six bookings from today
        Stubs.waitFor(() -> "10".equals(badge(tiles, "Vacancies")));
        assertEquals("6", badge(tiles, "Bookings"));
        TextView nextShift = home.findViewById(R.id.txtStartEndTimeDashboard);
        assertTrue(nextShift.getText().toString(), nextShift.getText().toString().endsWith("08:00 - 20:00"));

        Object[][] routes = {{"Vacancies", VacancyActivity.class}, {"Bookings", AssignedActivity.class},
                {"Availability", AvailabilityActivity.class}, {"Timesheet", DetailsSignedTimeSheetActivity.class},
                {"Refer a Friend", ReferFriendActivity.class}};
        for (Object[] route : routes) {
            tile(tiles, (String) route[0]).findViewById(R.id.llVacancies).performClick();
            assertEquals(route[0].toString(), ((Class<?>) route[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeOnRefresh);
        fragment(home, DashboardFragment.class).onRefresh();
        assertTrue(swipe.isRefreshing());
        Stubs.waitFor(() -> !swipe.isRefreshing());
        assertEquals("6", badge(tiles, "Bookings"));
    }

    @Test
    public void confirmingABookingShowsTheMessageAndTheShiftLeavesTheList() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        RecyclerView toConfirm = home.findViewById(R.id.rvConfirmBooking);
        // seed: BK-601 (tomorrow) and BK-610 are not confirmed yet
        Stubs.waitFor(() -> toConfirm.getChildCount() == 2);
        toConfirm.getChildAt(0).findViewById(R.id.btnConfirmAssignedVacancy).performClick();

        Stubs.waitFor(() -> find(home.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("is confirmed.")) != null);
        Stubs.waitFor(() -> toConfirm.getChildCount() == 1);
        assertEquals(1, assigned("601").get("is_confirm").getAsInt());
    }

    @Test
    public void updateDialogShowsOnlyWhenTheAgencyPublishesANewerVersion() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        UserPreference preference = UserPreference.getInstance(home);
        Stubs.waitFor(() -> preference.getCandidate_confirm_shift_web_alerts().equals("1"));
        assertEquals("1", preference.getCandidate_signing_timesheet_web_alerts());
        assertNull("the stand-in reports the installed 1.0", updateDialog());

        Stubs.agency("stub/app_version", "platform=android&version=2.5&force_update=1&feature=rotas%20");
        TabLayout tabs = home.findViewById(R.id.tabLayoutMain);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        Stubs.waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        TextView description = dialog.findViewById(R.id.txtAppUpdateDescription);
        assertTrue(description.getText().toString(), description.getText().toString().contains("2.5V with rotas features"));
        assertEquals("forced: no Later", View.GONE, dialog.findViewById(R.id.btnLater).getVisibility());
    }

    @Test
    public void pushTokenIsPostedForTheCandidate() {
        Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Stubs.waitFor(() -> token.equals(candidate().get("firebase_uin").getAsString()));
    }

    // --- helpers ---

    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txtAppUpdateDescription) != null ? dialog : null;
    }

    private static View tile(RecyclerView tiles, String title) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View child = tiles.getChildAt(i);
            if (((TextView) child.findViewById(R.id.txtTitle)).getText().toString().equals(title)) return child;
        }
        return null;
    }

    private static String badge(RecyclerView tiles, String title) {
        View tile = tile(tiles, title);
        if (tile == null) return null;
        TextView count = tile.findViewById(R.id.txtVacancyCount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static <T> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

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

    private static JsonObject state() {
        return JsonParser.parseString(Stubs.agency("stub/state", "")).getAsJsonObject().getAsJsonObject("success");
    }

    private static JsonObject candidate() {
        return byId(state(), "candidates", "42");
    }

    private static JsonObject assigned(String id) {
        return byId(state(), "assigned", id);
    }

    private static JsonObject byId(JsonObject state, String collection, String id) {
        for (JsonElement element : state.getAsJsonArray(collection)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }
}
