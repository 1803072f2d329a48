/*
 * Robolectric tests that drive the signed-in candidate through profile editing, the notification
 * list, document upload and viewing, and refer-a-friend. Each test signs in with Flows.signIn and
 * moves between screens by clicking views and passing started intents to StartApp.next or
 * receiveResult. Wherever the app works asynchronously, the test waits with Stubs.waitFor.
 * Outcomes are checked on screen and in the agency records read through Stubs.state and
 * Stubs.agency. The private helpers find list rows by their visible text, scroll lists while
 * waiting, pick dates in the platform date dialog, and pull notification ids and document uploads
 * out of those records.
 */
package com.example.core;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.core.activity.CountryActivity;
import com.example.core.activity.DocumentsActivity;
import com.example.core.activity.JobDirectionActivity;
import com.example.core.activity.ProfileActivity;
import com.example.core.activity.WebViewActivity;
import com.example.core.adapter.NotificationRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.model.NotificationModel;
import com.example.start.Flows;
import com.example.start.StartApp;
import com.example.start.Stubs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric's simulated Android, so activities, dialogs and the main looper run on the
 * JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Edits station, birth date, gender, nationality and picture in one edit session, saves once,
     * then checks each value on screen. The upload is confirmed by the agency state naming
     * profile-42.jpg, 42 being the candidate id that candidateDocument also matches.
     */
    @Test
    public void profileEditSavesAndShowsAfterReload() throws Exception {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        ProfileActivity profile = (ProfileActivity) Flows.sideMenu(home, "Profile");
        TextView name = profile.findViewById(R.id.txtCandidateName);
        // The profile loads asynchronously, so the test waits for the name before reading any
        // field.
        Stubs.waitFor(() -> name.getText().toString().equals("Anna Carer"));
        // the seed has no gender for her
        assertEquals("Not Available", ((TextView) profile.findViewById(R.id.txtGender)).getText().toString());

        profile.findViewById(R.id.imgBtnEditProfile).performClick();
        ((EditText) profile.findViewById(R.id.txtStation)).setText("York");
        // Month 4 is May because the picker counts months from 0, which is why the field later
        // reads 1991-5-3, unpadded.
        pickDate(profile.findViewById(R.id.llDateOfBirth), 1991, 4, 3);
        profile.findViewById(R.id.llGender).performClick();
        // The gender choices open as a popup list, which Flows.popupList returns.
        clickRowWithText(Flows.popupList(), "Other");

        profile.findViewById(R.id.llNationality).performClick();
        // Robolectric records the started intent without launching anything. The test therefore
        // builds CountryActivity from that intent itself and later feeds its result back to the
        // profile by hand.
        Intent countryIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, countryIntent).setup().get();
        ((SearchView) country.findViewById(R.id.searchView)).setQuery("Irel", false);
        // The query typed just before filters the list so the Ireland row is on screen to click.
        clickRowWithText(country.findViewById(R.id.recyclerViewCountryList), "Ireland");
        shadowOf(profile).receiveResult(countryIntent, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());

        // Granted before the camera button, so the permission check passes and the next dialog
        // shown is the picture source list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.imgBtnCamera).performClick();
        AlertDialog pictureDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the source whose started intent is then answered with a file Uri pointing to
        // the PNG from picture().
        shadowOf(pictureDialog.getListView()).performItemClick(1);
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        profile.findViewById(R.id.imgUpdateProfile).performClick();
        // Waits for the upload to reach the agency state before checking the screen.
        Stubs.waitFor(() -> Stubs.agency("stub/state", "").contains("profile-42.jpg"));
        // The save button is hidden again once saving ends; only then are the fields read.
        Stubs.waitFor(() -> profile.findViewById(R.id.imgUpdateProfile).getVisibility() == View.GONE);
        assertEquals("York", ((TextView) profile.findViewById(R.id.txtStation)).getText().toString());
        assertEquals("Ireland", ((TextView) profile.findViewById(R.id.txtNationality)).getText().toString());
        assertEquals("1991-5-3", ((TextView) profile.findViewById(R.id.txtDateOfBirth)).getText().toString());
        assertEquals("Other", ((TextView) profile.findViewById(R.id.txtGender)).getText().toString());
    }

    @Test
    public void notificationsPageOpenDeleteAndDeleteAll() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        home.findViewById(R.id.imgNotification).performClick();
        Activity screen = StartApp.next(home);
        RecyclerView list = screen.findViewById(R.id.recyclerviewNotification);
        NotificationRecyclerAdapter adapter = (NotificationRecyclerAdapter) list.getAdapter();
        // The first page holds 30 notifications.
        Stubs.waitFor(() -> adapter.getItemCount() == 30);
        // scrolledOn always returns false but scrolls half a screen on each poll. This wait
        // therefore keeps scrolling until the list has loaded more than 30 rows.
        Stubs.waitFor(() -> adapter.getItemCount() > 30 || scrolledOn(list));
        // After the second load the list holds 32 ids, including 832 and 833.
        Stubs.waitFor(() -> ids(adapter).size() == 32 && ids(adapter).contains(832) && ids(adapter).contains(833));
        // Waits for layout to settle so the first visible position reflects the scrolling.
        Stubs.waitFor(() -> !list.isLayoutRequested());
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        list.scrollToPosition(31);
        Stubs.waitFor(() -> list.findViewHolderForAdapterPosition(31) != null);
        // Deletes the last row, position 31, which the asserts below show was 833.
        list.findViewHolderForAdapterPosition(31).itemView.findViewById(R.id.imgBtnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.waitFor(() -> "Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(31, ids(adapter).size());
        assertFalse(ids(adapter).contains(833));

        list.scrollToPosition(0);
        Stubs.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first row opens the vacancy it refers to and marks the notification read in
        // the agency records.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llCell).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(JobDirectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("501", opened.getStringExtra("vacancy_model"));
        Stubs.waitFor(() -> notification(801).has("read_at"));

        // Clear all, once confirmed, empties both the list and the agency records and shows the
        // empty-list message.
        screen.findViewById(R.id.txtClearAll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.waitFor(() -> screen.findViewById(R.id.txtNotificationMessage).getVisibility() == View.VISIBLE);
        assertEquals(0, adapter.getItemCount());
        assertEquals(null, notification(801));

        // pulled down while offline: the spinner stops behind the internet alert
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeOnRefresh);
        // Set by hand because onRefresh is called directly, not through a pull gesture.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        // The offline branch must stop the spinner itself, or it would keep spinning behind the
        // alert.
        assertFalse(swipe.isRefreshing());
        assertTrue(Flows.dialogMessage(), Flows.dialogMessage().toLowerCase().contains("internet"));
    }

    /**
     * Opens a second notification screen on top of the first, then deletes from the first,
     * still-alive screen. Only its row 0 (801) goes, and 29 remain.
     */
    @Test
    public void notificationDeletedOnAScreenLeftOpenRemovesOnlyThatOne() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        Activity first = Flows.sideMenu(home, "Notification");
        RecyclerView list = first.findViewById(R.id.recyclerviewNotification);
        NotificationRecyclerAdapter adapter = (NotificationRecyclerAdapter) list.getAdapter();
        // Children present means view holders exist, so position 0 can be read below.
        Stubs.waitFor(() -> adapter.getItemCount() == 30 && list.getChildCount() > 0);
        // on to the vacancies, and their bell opens the notifications once more
        Activity vacancies = Flows.sideMenu(first, "Vacancies");
        vacancies.findViewById(R.id.imgNotification).performClick();
        Activity again = StartApp.next(vacancies);
        Stubs.waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerviewNotification)).getAdapter().getItemCount() == 30);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBtnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.waitFor(() -> "Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(29, ids(adapter).size());
        assertFalse(ids(adapter).contains(801));
    }

    /**
     * Three uploads of Proof of Address. The first is a fresh PDF. The second is a newer PDF
     * picked while the dialog's download of the stored file is held back. The third is a resend
     * with nothing picked, after that download has run.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as a device does: a PDF gives no bitmap
    public void documentUploadFromExpiryNotificationShowsDone() throws Exception {
        DocumentsActivity documents = openDocumentsFromExpiryNotification();
        RecyclerView list = documents.findViewById(R.id.recyclerViewDocument);
        Stubs.waitFor(() -> findText(list, "Proof of Address") != null);
        // Before any upload the row shows Document Required in its status text.
        assertEquals("Document Required", rowText(list, "Proof of Address", R.id.txtDone));
        row(list, "Proof of Address").findViewById(R.id.imgUploadBtn).performClick();
        Dialog dialog = documentDialog(documents);
        // January 15 2025, with the month counted from 0, which the upload later records as
        // 2025-01-15.
        pickDate(dialog.findViewById(R.id.txtIssueDate), 2025, 0, 15);
        ((EditText) dialog.findViewById(R.id.etDocumentDescription)).setText("Council tax bill");
        dialog.findViewById(R.id.consDocumentUpload).performClick();
        android.app.AlertDialog sources = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the source list starts the chooser whose result is the PDF below.
        shadowOf(sources.getListView()).performItemClick(2);
        Intent chooser = shadowOf(documents).getNextStartedActivityForResult().intent;
        File bill = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bill.pdf");
        // The content is just a PDF header and a word; the later checks compare the uploaded bytes
        // with it.
        Files.write(bill.toPath(), "%PDF-1.4 bill".getBytes());
        shadowOf(documents).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));
        dialog.findViewById(R.id.btnUpdateDocument).performClick();

        // Waits for the confirmation alert that follows the upload and accepts it.
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.waitFor(() -> "Done".equals(rowText(list, "Proof of Address", R.id.txtDone)));
        JsonObject upload = candidateDocument(12);
        assertEquals("2025-01-15", upload.get("issue_date").getAsString());
        assertEquals("Council tax bill", upload.get("description").getAsString());
        // The stored upload names a URL under /files/, which the later reads open.
        assertTrue(upload.get("file").getAsString().contains("/files/"));

        // a newer bill, picked before the dialog's download of the stored one ends, is the one sent
        List<Runnable> downloads = new ArrayList<>();
        // From here on, AsyncTasks are queued in downloads instead of run, so the dialog's
        // download of the stored file waits until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        row(list, "Proof of Address").findViewById(R.id.imgUploadBtn).performClick();
        // A new dialog instance plus a queued download show that the dialog has opened and started
        // fetching.
        Stubs.waitFor(() -> documentDialog(documents) != dialog && !downloads.isEmpty());
        Dialog again = documentDialog(documents);
        again.findViewById(R.id.consDocumentUpload).performClick();
        shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        chooser = shadowOf(documents).getNextStartedActivityForResult().intent;
        // Rewrites the same path, so only the content tells the newer pick apart from the first.
        Files.write(bill.toPath(), "%PDF-1.4 newer bill".getBytes());
        shadowOf(documents).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));
        // Runs the held downloads off the main thread, as an AsyncTask would, and waits for them;
        // idling the main looper then delivers their results.
        Thread download = new Thread(() -> downloads.forEach(Runnable::run));
        download.start();
        download.join();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.btnUpdateDocument).performClick();
        // A changed file URL shows that a new upload was recorded.
        Stubs.waitFor(() -> !candidateDocument(12).get("file").equals(upload.get("file")));
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(candidateDocument(12).get("file").getAsString()).openStream(), "UTF-8")) {
            // The \\A delimiter makes the whole stream one token, so the entire file body is
            // compared.
            assertEquals("%PDF-1.4 newer bill", in.useDelimiter("\\A").next());
        }

        // sent again with no file picked, once the stored PDF has downloaded, that PDF goes back as it is
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress bar being gone means the previous upload has fully finished before the
        // dialog reopens.
        Stubs.waitFor(() -> documents.findViewById(R.id.progresBarDocument).getVisibility() == View.GONE);
        String newer = candidateDocument(12).get("file").getAsString();
        // Counts the tasks already queued so that only the download started by the new dialog is
        // run next.
        int earlier = downloads.size();
        row(list, "Proof of Address").findViewById(R.id.imgUploadBtn).performClick();
        Stubs.waitFor(() -> documentDialog(documents) != again && downloads.size() > earlier);
        Thread stored = new Thread(downloads.get(earlier));
        stored.start();
        stored.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Sent with no file picked, so the only file the dialog has is the stored one it just
        // downloaded.
        documentDialog(documents).findViewById(R.id.btnUpdateDocument).performClick();
        Stubs.waitFor(() -> !candidateDocument(12).get("file").getAsString().equals(newer));
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(candidateDocument(12).get("file").getAsString()).openStream(), "UTF-8")) {
            // The new upload still holds the newer bill's bytes, so the stored PDF was sent back
            // unchanged.
            assertEquals("%PDF-1.4 newer bill", in.useDelimiter("\\A").next());
        }
    }

    /**
     * Tapping the document row opens a WebView screen that shows the file through the docs viewer
     * URL. A link to the sign-in page then closes that screen.
     */
    @Test
    public void documentFileOpensInWebViewThroughDocsViewer() {
        DocumentsActivity documents = openDocumentsFromExpiryNotification();
        RecyclerView list = documents.findViewById(R.id.recyclerViewDocument);
        Stubs.waitFor(() -> findText(list, "Passport") != null);
        row(list, "Passport").findViewById(R.id.llDocument).performClick();
        Activity web = StartApp.next(documents);

        Flows.assertScreen(WebViewActivity.class, web);
        assertEquals("Document View", ((TextView) web.findViewById(R.id.txtTitle)).getText().toString());
        String shown = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The file URL follows url= in plain http form, not encoded, which is what this check
        // matches.
        assertTrue(shown, shown.startsWith("https://docs.google.com/gview?embedded=true&url=http://")
                && shown.endsWith("/files/anna-passport.pdf"));

        // a link to the sign-in page closes the screen
        WebView view = web.findViewById(R.id.webView);
        // Calls the page client's hook directly with a hand-built request, since no real page load
        // happens in the test.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(StringConstant.LOGIN_URL_LINK); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
        assertTrue(web.isFinishing());
    }

    /**
     * Picks two positions in the sheet, then presses send three times: with only a name, with a
     * bad email, and with a valid form once a mail app is registered.
     */
    @Test
    public void referFriendChecksFormAndMailsAgency() throws Exception {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        Activity refer = Flows.sideMenu(home, "Refer a friend");
        refer.findViewById(R.id.txtSelectPosition).performClick();
        // The position list is a dialog fragment found by its tag; the click only schedules it,
        // hence the wait.
        Stubs.waitFor(() -> ((AppCompatActivity) refer).getSupportFragmentManager().findFragmentByTag("SelectDialoguePositionFragment") != null);
        View sheet = ((DialogFragment) ((AppCompatActivity) refer).getSupportFragmentManager()
                .findFragmentByTag("SelectDialoguePositionFragment")).getView();
        clickRowWithText(sheet.findViewById(R.id.recyclerView), "Care Assistant");
        clickRowWithText(sheet.findViewById(R.id.recyclerView), "Nurse");
        sheet.findViewById(R.id.txtDone).performClick();
        // Both picks show in the field, joined with a comma and a space.
        assertEquals("Care Assistant, Nurse", ((TextView) refer.findViewById(R.id.txtSelectPosition)).getText().toString());

        while (shadowOf(refer).getNextStartedActivity() != null) ; // drops the screens opened before, as the home screen's permission screen
        ((EditText) refer.findViewById(R.id.etFullName)).setText("Cara Friend");
        refer.findViewById(R.id.btnSendEmail).performClick();
        // Only the name is filled, so the all-fields message appears first.
        assertEquals("Please enter all the fields", ShadowToast.getTextOfLatestToast());
        ((EditText) refer.findViewById(R.id.etPhoneNo)).setText("7700900456");
        ((EditText) refer.findViewById(R.id.etEmailAddress)).setText("cara.friend@");
        refer.findViewById(R.id.btnSendEmail).performClick();
        // All fields are set now, but the email lacks a domain, so the format check fails.
        assertEquals("Please enter your valid email id", ShadowToast.getTextOfLatestToast());
        ((EditText) refer.findViewById(R.id.etEmailAddress)).setText("cara.friend@example.com");
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        // Registers the mail component named above with a SEND filter for plain text, so the
        // package manager can resolve a mail app for the screen.
        shadowOf(refer.getPackageManager()).addActivityIfNotPresent(gmail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(refer.getPackageManager()).addIntentFilterForActivity(gmail, send);
        refer.findViewById(R.id.btnSendEmail).performClick();

        Intent chooser = shadowOf(refer).getNextStartedActivity();
        // The mail intent is wrapped in a chooser and carried as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped intent targets the registered mail package directly.
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"office@medsolve.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body carries the referrer's name and each form field with its label.
        assertTrue(body, body.contains("Referred by Anna Carer") && body.contains("Full Name : Cara Friend")
                && body.contains("Email : cara.friend@example.com") && body.contains("Preferred Position : Care Assistant, Nurse"));
    }

    /** From the launcher: the bell, then the unread document-expiry notification, which opens the documents. */
    private static DocumentsActivity openDocumentsFromExpiryNotification() {
        // Permissions are granted before any document screen opens, for the upload tests that pick
        // files.
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.imgNotification).performClick();
        Activity notifications = StartApp.next(home);
        RecyclerView list = notifications.findViewById(R.id.recyclerviewNotification);
        Stubs.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // 804 may lie past the visible rows, so the list is scrolled to its position and its
        // holder waited for before clicking.
        int expiry = ids((NotificationRecyclerAdapter) list.getAdapter()).indexOf(804);
        list.scrollToPosition(expiry);
        Stubs.waitFor(() -> list.findViewHolderForAdapterPosition(expiry) != null);
        list.findViewHolderForAdapterPosition(expiry).itemView.findViewById(R.id.llCell).performClick();
        return (DocumentsActivity) StartApp.next(notifications);
    }

    /**
     * Waits for the fragment tagged DocumentDialogueFragment and returns its Dialog. Callers that
     * reopen it compare with the earlier dialog to know the new one is up.
     */
    private static Dialog documentDialog(DocumentsActivity documents) {
        Stubs.waitFor(() -> documents.getSupportFragmentManager().findFragmentByTag("DocumentDialogueFragment") != null);
        return ((DialogFragment) documents.getSupportFragmentManager().findFragmentByTag("DocumentDialogueFragment")).getDialog();
    }

    /** Taps a date field and sets that date (month from 0) in the picker it opens. */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the date listener before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the innermost list that holds the text. */
    private static View row(View list, String text) {
        // Climbs from the matching text view to the ancestor whose parent is a RecyclerView, which
        // is the row item itself.
        View view = findText(list, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static String rowText(View list, String text, int id) {
        // Null when the text is not on screen, so it can be polled inside waitFor.
        return findText(list, text) == null ? null : ((TextView) row(list, text).findViewById(id)).getText().toString();
    }

    /** The candidate's upload of that document in the agency's records. */
    private static JsonObject candidateDocument(int documentId) {
        // Scans the agency's candidate_documents for candidate 42 and that document id; the first
        // match wins, and no match gives null.
        for (JsonElement element : Stubs.state().getAsJsonArray("candidate_documents")) {
            JsonObject upload = element.getAsJsonObject();
            if (upload.get("candidate_id").getAsInt() == 42 && upload.get("document_id").getAsInt() == documentId) return upload;
        }
        return null;
    }

    /**
     * A Passport expiry picked one day before the issue date is refused with a toast and leaves
     * the stored expiry shown. A later expiry is taken and shown as dd-MM-yyyy.
     */
    @Test
    public void documentExpiryBeforeIssueIsRefusedAndLaterOneTaken() {
        DocumentsActivity documents = openDocumentsFromExpiryNotification();
        RecyclerView list = documents.findViewById(R.id.recyclerViewDocument);
        Stubs.waitFor(() -> findText(list, "Passport") != null);
        row(list, "Passport").findViewById(R.id.imgUploadBtn).performClick();
        Dialog dialog = documentDialog(documents);
        TextView expiry = dialog.findViewById(R.id.txtExpiryDate);
        String stored = expiry.getText().toString();

        pickDate(dialog.findViewById(R.id.txtIssueDate), 2024, 5, 20);
        // June 19 2024 against an issue date of June 20 2024: one day earlier.
        pickDate(expiry, 2024, 5, 19);
        assertEquals("Expiry date must be greater than Issue date", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, expiry.getText().toString());
        pickDate(expiry, 2029, 5, 10);
        // Month 5 is June, shown as 06, with the day first.
        assertEquals("10-06-2029", expiry.getText().toString());
    }

    /** Clicks the row of the list whose text view shows that text. */
    private static void clickRowWithText(RecyclerView list, String text) {
        // Waits until the text is found. While the list has rows, each poll scrolls half a screen
        // so rows further down get bound.
        Stubs.waitFor(() -> findText(list, text) != null || list.getChildCount() > 0 && scrolledOn(list));
        View row = findText(list, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // Clicks the text view itself or its nearest ancestor with a click listener, which is the
        // row or a cell inside it.
        row.performClick();
    }

    private static boolean scrolledOn(RecyclerView list) {
        // Scrolls half the list's height and returns false, so a waitFor condition that ends with
        // it keeps polling and scrolling.
        list.scrollBy(0, list.getHeight() / 2);
        return false;
    }

    private static View findText(View view, String text) {
        // Depth-first search for a TextView whose text matches ignoring case; the first one in
        // child order is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<Integer> ids(NotificationRecyclerAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        // Ids in adapter order, so indexOf gives the row position.
        for (NotificationModel model : adapter.getData()) ids.add(model.getNotificationId());
        return ids;
    }

    /** The agency's record of that notification, or null when there is none. */
    private static JsonObject notification(int id) {
        // Null once the record is deleted, which the clear-all check relies on.
        for (JsonElement element : Stubs.state().getAsJsonArray("notifications")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    /** A small PNG picture in the app's cache, as a gallery would hand one over. */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40 by 40 bitmap filled with one opaque colour and written as PNG, so it decodes as a
        // real image, unlike the PDF.
        bitmap.eraseColor(0xff3161c0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
