/*
 * Robolectric end-to-end tests for a candidate's availability calendar, the chat with admins, and
 * chat screens opened side by side or with no network. Each test signs in through Flows, drives
 * real views by click, then polls with Stubs.waitFor until asynchronous loading settles before it
 * asserts. Results are checked both on screen and in the JSON state that Stubs.agency returns for
 * "stub/state", so a UI action is tied to what was recorded. One chat test also opens its own
 * socket.io connection as admin 901 to see the typing and message events the candidate side emits.
 */
package com.example.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.core.activity.ChatMessageActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.start.Flows;
import com.example.start.StartApp;
import com.example.start.Stubs;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityChatJobsTest {

    @Test
    public void availabilityTabSavesMarksOfAnotherMonth() throws Exception {
        // Flows.signIn returns the home activity; tab 2 of tabLayoutMain holds the availability
        // calendar, opened by clicking the tab's view as a tap would.
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(2).view.performClick();
        RecyclerView days = home.findViewById(R.id.availRecyclerView);
        // The day rows fill asynchronously, so they are awaited before any child is read.
        Stubs.waitFor(() -> days.getChildCount() > 0);

        // Day 1 of next month, so next, next+1 and next+2 match the first three rows once the
        // calendar shows that month; from any day in month M this gives day 1 of M+1.
        LocalDate next = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        home.findViewById(R.id.txtCurrentMonth).performClick();
        // The month picker is zero-based while getMonthValue runs 1 to 12, hence the minus one;
        // the click above opened the picker dialog that pickMonth reads.
        pickMonth(next.getMonthValue() - 1, next.getYear());
        // Waiting for the progress bar to hide as well as for rows means the rows read next belong
        // to the new month, not the one still shown before the switch.
        Stubs.waitFor(() -> days.getChildCount() > 0 && home.findViewById(R.id.progressBarAvailability).getVisibility() == View.GONE);

        // Row i is day i+1 of the chosen month, and one row can carry more than one mark, as row 1
        // gets both Late and Night.
        days.getChildAt(0).findViewById(R.id.txtScheduleEarly).performClick();
        days.getChildAt(1).findViewById(R.id.txtScheduleLate).performClick();
        days.getChildAt(1).findViewById(R.id.txtScheduleNight).performClick();
        days.getChildAt(2).findViewById(R.id.txtScheduleUnavailable).performClick();
        View update = home.findViewById(R.id.imgUpdate);
        // Any unsaved mark makes the update button appear.
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        Stubs.waitFor(() -> Flows.dialogMessage().equals("Your availability has been updated."));

        // The expected codes match the Early, Late, Night and Unavailable cells clicked; the
        // strings are compared whole, so day 2 must be stored as N before L, the reverse of the
        // click order.
        assertEquals("[\"E\"]", marks(next));
        assertEquals("[\"N\",\"L\"]", marks(next.plusDays(1)));
        assertEquals("[\"U\"]", marks(next.plusDays(2)));
        // The candidateUpdatedAvailability entry can show up in the state after the dialog, hence
        // its own wait.
        Stubs.waitFor(() -> Stubs.agency("stub/state", "").contains("candidateUpdatedAvailability"));

        // The progress bar is awaited again so the background checks see the rows as shown after
        // the save.
        Stubs.waitFor(() -> home.findViewById(R.id.progressBarAvailability).getVisibility() == View.GONE);
        assertTrue(shows(days.getChildAt(0).findViewById(R.id.txtScheduleEarly), R.drawable.circular_bg_shape));
        assertTrue(shows(days.getChildAt(1).findViewById(R.id.txtScheduleNight), R.drawable.circular_bg_shape));
        assertTrue(shows(days.getChildAt(2).findViewById(R.id.txtScheduleUnavailable), R.drawable.circular_bg_shape));

        // a mark left unsaved there is dropped when the tab comes back on the current month: no update offered
        days.getChildAt(0).findViewById(R.id.txtScheduleLate).performClick();
        assertEquals(View.VISIBLE, update.getVisibility());
        TabLayout tabs = home.findViewById(R.id.tabLayoutMain);
        // Leaving for tab 1 and coming back is what brings the tab back on the current month,
        // dropping the pending Late mark.
        tabs.getTabAt(1).view.performClick();
        tabs.getTabAt(2).view.performClick();
        Stubs.waitFor(() -> home.findViewById(R.id.progressBarAvailability).getVisibility() == View.GONE);
        assertEquals(View.GONE, update.getVisibility());
    }

    @Test
    public void availabilityScreenFromSideMenuSavesADay() throws Exception {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        // Flows.sideMenu opens the menu entry by its label and returns the screen that entry
        // started.
        Activity screen = Flows.sideMenu(home, "Availability");
        // as on a screen that Android brought back after it ended the process: no socket made before the save
        StartApp.endProcess();
        RecyclerView days = screen.findViewById(R.id.availRecyclerView);
        Stubs.waitFor(() -> screen.findViewById(R.id.progressBarAvailability).getVisibility() == View.GONE && days.getChildCount() > 0);

        LocalDate today = LocalDate.now();
        // Rows are zero-based by day of month, so today's row is at dayOfMonth - 1;
        // findViewByPosition is used because that row need not be among the first children.
        View row = days.getLayoutManager().findViewByPosition(today.getDayOfMonth() - 1);
        row.findViewById(R.id.txtScheduleNight).performClick();
        // This screen's save button is imgBtnUpdate, not the tab's imgUpdate.
        screen.findViewById(R.id.imgBtnUpdate).performClick();
        Stubs.waitFor(() -> Flows.dialogMessage().equals("Your availability has been updated."));
        Stubs.waitFor(() -> Stubs.agency("stub/state", "").contains("candidateUpdatedAvailability"));

        // Only one code is stored for today: the Night mark just clicked.
        assertEquals("[\"N\"]", marks(today));
    }

    @Test
    public void chatTabListsAdminsAndExchangesMessages() throws Exception {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        // Two admins in SocketManager mean the admin list has arrived before the chat tab is
        // opened.
        Stubs.waitFor(() -> SocketManager.getAdminList().size() == 2);
        // Socket callbacks run on other threads, so the list that collects the admin's events is
        // synchronized.
        List<String> adminGot = Collections.synchronizedList(new ArrayList<>());
        Socket admin = adminSocket(adminGot);
        // The finally block closes the extra admin connection even when an assertion fails, so it
        // does not outlive the test.
        try {
            ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(3).view.performClick();
            RecyclerView admins = home.findViewById(R.id.recyclerViewChat);
            Stubs.waitFor(() -> admins.getChildCount() == 2);
            // The rows' texts serve as the failure message, so a miss shows what the list held.
            assertTrue(StartApp.texts(admins), StartApp.texts(admins).contains("Office Admin"));
            // Row 0 is shown online and row 1 offline through the imgOnline marker.
            assertEquals(View.VISIBLE, admins.getChildAt(0).findViewById(R.id.imgOnline).getVisibility());
            assertEquals(View.GONE, admins.getChildAt(1).findViewById(R.id.imgOnline).getVisibility());

            admins.getChildAt(0).findViewById(R.id.llAdminList).performClick();
            // StartApp.next returns the activity that the tap on the home screen started.
            Activity chat = StartApp.next(home);
            RecyclerView messages = chat.findViewById(R.id.recyclerViewMessage);
            // Two history messages load first, and the progress bar must be hidden once they are
            // in.
            Stubs.waitFor(() -> messages.getAdapter().getItemCount() == 2);
            assertEquals(View.GONE, chat.findViewById(R.id.progressBar).getVisibility());

            EditText text = chat.findViewById(R.id.etTypeMessage);
            // Focusing the input alone must emit typing, which the admin socket collects.
            text.requestFocus();
            Stubs.waitFor(() -> adminGot.toString().contains("typing..."));
            text.setText("Thursday works for me.");
            chat.findViewById(R.id.imgBtnSendMessage).performClick();
            Stubs.waitFor(() -> adminGot.toString().contains("Thursday works for me."));
            // Besides reaching the admin's socket, the sent text must be in the state too.
            assertTrue(Stubs.agency("stub/state", "").contains("Thursday works for me."));

            // The admin's reply is posted as form fields, where + decodes to a space, so the
            // screen is expected to show "Thanks Anna".
            Stubs.agency("stub/admin_message", "admin_id=901&to_role_user_id=242&message=Thanks+Anna");
            // Four items: the two loaded, the candidate's message and the admin's reply.
            Stubs.waitFor(() -> messages.getAdapter().getItemCount() == 4);
            Stubs.waitFor(() -> StartApp.texts(messages).contains("Thanks Anna"));
        } finally {
            admin.disconnect();
        }
    }

    @Test
    public void twoChatScreensKeepTheirAdminsAndOneOpenedOfflineKeepsTheText() throws Exception {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        Stubs.waitFor(() -> SocketManager.getAdminList().size() == 2);
        ((TabLayout) home.findViewById(R.id.tabLayoutMain)).getTabAt(3).view.performClick();
        RecyclerView admins = home.findViewById(R.id.recyclerViewChat);
        Stubs.waitFor(() -> admins.getChildCount() == 2);
        // two quick taps: the Office Admin's chat (901), then the Rota Manager's (902) over it, closed again with Back
        admins.getChildAt(0).findViewById(R.id.llAdminList).performClick();
        admins.getChildAt(1).findViewById(R.id.llAdminList).performClick();
        // Both taps started an Intent; they are taken off the home shadow in start order, then
        // picked by admin_id so the test does not depend on which came first.
        Intent[] taps = {shadowOf(home).getNextStartedActivity(), shadowOf(home).getNextStartedActivity()};
        Intent office = taps[0].getIntExtra("admin_id", 0) == 901 ? taps[0] : taps[1];
        // Each Intent is built into its own ChatMessageActivity, so two chat screens exist at
        // once.
        Activity first = Robolectric.buildActivity(ChatMessageActivity.class, office).setup().get();
        ActivityController<ChatMessageActivity> second = Robolectric.buildActivity(ChatMessageActivity.class, office == taps[0] ? taps[1] : taps[0]).setup();
        RecyclerView messages = first.findViewById(R.id.recyclerViewMessage);
        Stubs.waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // The 902 screen is closed through its lifecycle before any message arrives.
        second.pause().stop().destroy();

        ((EditText) first.findViewById(R.id.etTypeMessage)).setText("Thursday works for me.");
        first.findViewById(R.id.imgBtnSendMessage).performClick();
        // 902's message is sent before 901's, so the first screen must show 901's reply alone
        // while the closed screen's list stays empty.
        Stubs.agency("stub/admin_message", "admin_id=902&to_role_user_id=242&message=Are+you+free");
        Stubs.agency("stub/admin_message", "admin_id=901&to_role_user_id=242&message=Thanks+Anna");
        Stubs.waitFor(() -> StartApp.texts(messages).contains("Thanks Anna"));
        assertEquals(0, ((RecyclerView) second.get().findViewById(R.id.recyclerViewMessage)).getAdapter().getItemCount());
        // The text typed on the first screen must be stored as sent to 901, that screen's admin,
        // and not to 902 whose screen opened last.
        Stubs.waitFor(() -> sentTo("Thursday works for me.") != 0);
        assertEquals(901, sentTo("Thursday works for me."));

        // With the active network cleared, the app sees no connection when the next chat screen
        // opens.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        admins.getChildAt(0).findViewById(R.id.llAdminList).performClick();
        Activity offline = StartApp.next(home);
        EditText text = offline.findViewById(R.id.etTypeMessage);
        text.requestFocus();
        text.setText("Running late");
        offline.findViewById(R.id.imgBtnSendMessage).performClick();
        // With no connection, sending must leave the typed text in the field instead of clearing
        // it.
        assertEquals("Running late", text.getText().toString());
    }

    /** The role_user_id that the stand-in holds the message as sent to, or 0 when it holds none. */
    private static int sentTo(String text) {
        // Messages are scanned in stored order and the first exact text match decides; later
        // duplicates are ignored.
        for (JsonElement message : Stubs.state().getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("message").getAsString().equals(text)) return message.getAsJsonObject().get("to_role_user_id").getAsInt();
        }
        return 0;
    }

    /** The admin 901's own connection to the socket stand-in; the events it gets are added to {@code got}. */
    private static Socket adminSocket(List<String> got) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own connection rather than reusing a cached one for the
        // same URL.
        options.forceNew = true;
        // The server address comes from the socket.url system property.
        Socket socket = IO.socket(System.getProperty("socket.url"), options);
        socket.on(Socket.EVENT_CONNECT, args -> {
            try {
                // On connect it asks for the 901 to 242 conversation; the response only serves as
                // a marker that the connection is live.
                socket.emit("getMessages", new JSONObject().put("from_role_user_id", 901).put("to_role_user_id", 242));
            } catch (org.json.JSONException e) {
                // JSONException is checked, so it is rethrown unchecked from the listener lambda.
                throw new IllegalStateException(e);
            }
        });
        socket.on("getMessagesResponse", args -> got.add("connected"));
        // typing and addMessageResponse payloads are kept as strings so waits can search the
        // list's text with contains.
        socket.on("typing", args -> got.add(String.valueOf(args[0])));
        socket.on("addMessageResponse", args -> got.add(String.valueOf(args[0])));
        socket.connect();
        // Returning only after getMessagesResponse arrives means the socket is connected and
        // listening before the test types or sends.
        Stubs.waitFor(() -> got.contains("connected"));
        return socket;
    }

    private static void pickMonth(int month, int year) {
        // The month picker is the latest dialog shown; its view holds two NumberPickers, month
        // first, then year.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        android.view.ViewGroup pickers = (android.view.ViewGroup) org.robolectric.Shadows.shadowOf(picker).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(month);
        ((NumberPicker) pickers.getChildAt(1)).setValue(year);
        // The positive button applies the chosen month and year.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean shows(View view, int drawable) {
        // Drawables loaded from the same resource share a ConstantState, so an identity comparison
        // tells whether the background comes from that resource.
        return view.getBackground().getConstantState() == androidx.core.content.ContextCompat.getDrawable(view.getContext(), drawable).getConstantState();
    }

    private static String marks(LocalDate day) throws Exception {
        // Availability rows sit under success.availability in the state JSON.
        JSONArray stored = new JSONObject(Stubs.agency("stub/state", "")).getJSONObject("success").getJSONArray("availability");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject row = stored.getJSONObject(i);
            // Only rows for candidate_id 42 count, and the date is matched as the ISO text that
            // LocalDate.toString gives.
            if (row.getInt("candidate_id") == 42 && row.getString("date").equals(day.toString())) {
                return row.getJSONArray("availabilities").toString();
            }
        }
        // null when no row exists for that day, which makes an assertEquals against a code list
        // fail.
        return null;
    }
}
