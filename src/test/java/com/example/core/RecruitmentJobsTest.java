/*
 * Drives the applicant's recruitment screens from sign-in onward under Robolectric: the
 * recruitment home and job list, a job's details, the socket event that activates the candidate,
 * the candidate form's fields and signature, a compliance document upload, and the form's
 * refusals. Results are checked in two places: in the views, and in the stub server's state from
 * Stubs.state(), under candidate_form_data for candidate 43 and under candidate_documents.
 * Anything that appears later is polled with Stubs.waitFor until its condition holds. The helpers
 * find form rows by adapter position, scrolling them into view first. They also bind one new view
 * holder to several positions in turn, to show that a reused row keeps no earlier row's values.
 * Others fetch the signature and upload dialog fragments by their tags.
 */
package com.example.core;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.example.core.activity.CountryActivity;
import com.example.core.candidateFormRecruitment.CandidateFormFragment;
import com.example.core.candidateFormRecruitment.CandidateFormRecruitmentActivity;
import com.example.core.homeScreenRecruitment.DrawerTabActivity;
import com.example.core.homeScreenRecruitment.JobHomeDetailsActivity;
import com.example.core.homeScreenRecruitment.TabRecruitmentActivity;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.start.Flows;
import com.example.start.StartApp;
import com.example.start.Stubs;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        // The wait ends only once the about line has its "About " prefix and the first job title
        // is non-empty, so the asserts below read loaded data and not the layout's starting text.
        Stubs.waitFor(() -> about.getText().toString().startsWith("About ") && firstJob.getText().length() > 0);
        assertEquals("About Med Solve", about.getText().toString());
        assertEquals("Care Assistant - Day Shifts", firstJob.getText().toString());
        assertEquals("Care Assistant - Nights", ((TextView) home.findViewById(R.id.txtJobTitle2)).getText().toString());

        home.findViewById(R.id.txtSeeAll).performClick();
        Intent jobList = shadowOf(home).getNextStartedActivity();
        assertEquals(TabRecruitmentActivity.class.getName(), jobList.getComponent().getClassName());
        // "See all" restarts TabRecruitmentActivity with SINGLE_TOP, so it reuses the running
        // screen and does not open a second one. The next line hands the intent to the existing
        // activity as a new intent, and that must switch the pager to page 1.
        assertTrue((jobList.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, jobList);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPagerRecruitment)).getCurrentItem());
        RecyclerView jobs = home.findViewById(R.id.recyclerViewFilter);
        // The stub job list has two jobs, so two rows means both have been bound.
        Stubs.waitFor(() -> jobs.getChildCount() == 2);
        // a row reused for the job with no rate shows no rate of the other job
        assertEquals("", text(rebound(jobs, 0, 1), R.id.txtShiftRate));

        // The second row is "Care Assistant - Nights", the title that the details screen must then
        // show.
        jobs.getChildAt(1).findViewById(R.id.llMain).performClick();
        Activity details = StartApp.next(home);
        Flows.assertScreen(JobHomeDetailsActivity.class, details);
        assertEquals("Care Assistant - Nights", ((TextView) details.findViewById(R.id.txtJobName)).getText().toString());
        assertEquals("Night care in a 40-bed residential home.",
                ((TextView) details.findViewById(R.id.txtDescription)).getText().toString().trim());

        details.findViewById(R.id.btnApply).performClick();
        Flows.assertScreen(CandidateFormRecruitmentActivity.class, StartApp.next(details));
    }

    /** J27: the agency activates the applicant; its socket event reloads the profile and the candidate goes home. */
    @Test
    public void activatedApplicantGoesToCandidateHome() {
        Activity home = Flows.signIn(Flows.APPLICANT, Flows.APPLICANT_PASSWORD);
        // the home tab, left for the jobs tab and back, listens once; left for good, not at all
        int listeners = SocketManager.getmSocket().listeners("activatedCandidateAppFullAccess").size();
        TabLayout tabs = home.findViewById(R.id.tabLayoutRecruitment);
        for (int i = 0; i < 2; i++) {
            tabs.getTabAt(1).select();
            tabs.getTabAt(0).select();
            Stubs.waitFor(() -> true);
        }
        assertEquals(listeners, SocketManager.getmSocket().listeners("activatedCandidateAppFullAccess").size());
        // the app's socket has told the server who it is once an admin's message reaches it
        boolean[] known = new boolean[1];
        // The one-element array lets the lambda set a flag that the waiting condition below can
        // read.
        SocketManager.getmSocket().on("addMessageResponse", args -> known[0] = true);
        Stubs.waitFor(() -> {
            // The admin message is sent again on each pass until the response event arrives,
            // because it only comes back once the socket has identified itself.
            if (!known[0]) Stubs.agency("stub/admin_message", "admin_id=901&to_role_user_id=243&message=Hello");
            return known[0];
        });
        // Activation is for candidate 43, the signed-in applicant whose form data and documents
        // the other tests read.
        Stubs.agency("stub/activate", "candidate_id=43");
        // peek leaves the started intent in the queue, so StartApp.next can still take it on the
        // next line.
        Stubs.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Flows.assertScreen(DrawerTabActivity.class, StartApp.next(home));
        assertTrue(home.isFinishing());
        // finish() on its own does not destroy the activity here, so onDestroy is called directly
        // to check that the home screen removes its listener.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        // Exactly one listener goes away, the one the home tab held.
        assertEquals(listeners - 1, SocketManager.getmSocket().listeners("activatedCandidateAppFullAccess").size());
    }

    /** J28: saved answers show; text, number, name, address, country, option, select, date, time, switch and signature save and show again. */
    @Test
    public void formFieldsSaveAndShowAgainAfterReload() {
        Activity home = Flows.signIn(Flows.APPLICANT, Flows.APPLICANT_PASSWORD);
        Activity form = openForm(home);
        // Rows on the form's first page are addressed by adapter position: 1 holds the names, 2
        // the date, 3 the radio group, 4 and 5 single-line fields, 6 the address block and 8 a
        // select list.
        assertEquals("Ben", text(row(form, 1), R.id.etFirstname));
        // Dates are shown as dd-MM-yyyy; in storage the same date has the form checked at the date
        // step below.
        assertEquals("30-09-1996", text(row(form, 2), R.id.txtDate));
        assertTrue(((CompoundButton) ((ViewGroup) row(form, 3).findViewById(R.id.llRadio)).getChildAt(0)).isChecked());
        assertEquals("York", text(row(form, 6), R.id.etCityValue));
        assertEquals("United Kingdom", text(row(form, 6), R.id.txtCountry));
        assertEquals("1-3", text(row(form, 8), R.id.txtSelectTitle));

        type(row(form, 5), R.id.etSingleLine, "QQ123456C");
        saved("ni_number", "QQ123456C");
        // its row, reused for the empty phone number, shows no number
        Stubs.waitFor(() -> text(rebound(form, 5), R.id.etSingleLine).equals("QQ123456C"));
        // A fresh holder is bound first to position 5, which has "QQ123456C", and then to position
        // 4, which has no answer, so any text left over from 5 would show here.
        assertEquals("", text(rebound(form, 5, 4), R.id.etSingleLine));
        assertEquals("Phone number", text(row(form, 4), R.id.txtSingleLineLabel));
        // The phone row's field must accept digits only, which its input type shows.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) row(form, 4).findViewById(R.id.etSingleLine)).getInputType());
        type(row(form, 4), R.id.etSingleLine, "07700900123");
        saved("phone_number", "07700900123");
        type(row(form, 1), R.id.etLastname, "Applicant-Smith");
        saved("last_name", "Applicant-Smith");
        type(row(form, 6), R.id.etAddress, "1 High Street");
        saved("address", "1 High Street");
        row(form, 6).findViewById(R.id.txtCountry).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(CountryActivity.class.getName(), pick.getComponent().getClassName());
        // The result is fed back as if the user had picked "Ireland" in CountryActivity; the form
        // reads it from the "result" extra and saves it as the country.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", "Ireland"));
        saved("country", "Ireland");
        ((ViewGroup) row(form, 3).findViewById(R.id.llRadio)).getChildAt(1).performClick();
        // The second radio option saves as "female", and after the reload that option is the
        // checked one.
        saved("gender", "female");

        row(form, 8).findViewById(R.id.llSelectJob).performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        RecyclerView options = select.findViewById(R.id.recyclerviewJob);
        // The select dialog lists three options; the third one saves as "3+", replacing the "1-3"
        // shown earlier.
        Stubs.waitFor(() -> options.getChildCount() == 3);
        options.getChildAt(2).findViewById(R.id.imgBtn).performClick();
        select.findViewById(R.id.txtOk).performClick();
        saved("years_experience", "3+");
        // another select list's dialog, closed with OK and nothing tapped, saves none of the first's options
        row(form, 13).findViewById(R.id.llSelectJob).performClick();
        // The dialog for row 13 is closed without a tap. The check after the reload shows that row
        // 13 stays empty and does not take row 8's "3+".
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        // the date picker opens on the saved date; OK keeps it
        row(form, 2).findViewById(R.id.txtDate).performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(1996, picker.getYear());
        // DatePicker months start at 0, so 8 is September and matches the stored 30-09-1996.
        assertEquals(8, picker.getMonth());
        assertEquals(30, picker.getDayOfMonth());
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1996, 8, 29);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's (1996, 8, 29) is stored as "1996-9-29": the month is one-based and not
        // zero-padded, while the form shows "29-09-1996".
        saved("date_of_birth", "1996-9-29");
        row(form, 12).findViewById(R.id.cardviewTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A time of 7:30 is stored on a 12-hour clock with AM or PM.
        saved("earliest_start_time", "07:30 AM");
        ((CompoundButton) row(form, 11).findViewById(R.id.switchCompat)).setChecked(true);
        saved("has_driving_licence", "1");
        // No step above touched notice_period, so saving one field must not store empty answers
        // for the others.
        assertFalse(formData().has("notice_period"));

        ((TabLayout) form.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Row 12 on the second tab is the signature field, opened through its "tap here" text.
        row(form, 12).findViewById(R.id.txtAuthorizedTapHere).performClick();
        Dialog sign = signatureDialog(form);
        // A stroke is drawn first; without one, the save is refused, as the refusal test shows.
        draw(sign.findViewById(R.id.signaturePad));
        sign.findViewById(R.id.btnSaveSignature).performClick();
        Stubs.waitFor(() -> formData().has("signature"));

        form.finish();
        // Opening the form again reloads every answer from the stub server, so each value below
        // has made the full round trip.
        Activity again = openForm(home);
        assertEquals("QQ123456C", text(row(again, 5), R.id.etSingleLine));
        assertEquals("07700900123", text(row(again, 4), R.id.etSingleLine));
        assertEquals("Applicant-Smith", text(row(again, 1), R.id.etLastname));
        assertEquals("1 High Street", text(row(again, 6), R.id.etAddress));
        assertEquals("Ireland", text(row(again, 6), R.id.txtCountry));
        assertTrue(((CompoundButton) ((ViewGroup) row(again, 3).findViewById(R.id.llRadio)).getChildAt(1)).isChecked());
        assertEquals("3+", text(row(again, 8), R.id.txtSelectTitle));
        assertEquals("29-09-1996", text(row(again, 2), R.id.txtDate));
        assertEquals("07:30 AM", text(row(again, 12), R.id.txtTime));
        assertTrue(((CompoundButton) row(again, 11).findViewById(R.id.switchCompat)).isChecked());
        // a row reused for another switch or select list changes no answer and shows only its own
        assertTrue(((CompoundButton) rebound(again, 11, 14, 11).findViewById(R.id.switchCompat)).isChecked());
        assertEquals("", text(rebound(again, 8, 13), R.id.txtSelectTitle));
        ((TabLayout) again.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The signature image becomes visible only because a signature was saved before the
        // reload.
        assertEquals(View.VISIBLE, row(again, 12).findViewById(R.id.imgAuthorizedSign).getVisibility());
    }

    /** J28: a compliance document uploads through FormDocumentUploadFragment with a picked file and its dates. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as a device does: a PDF gives no bitmap
    public void complianceDocumentUploadsFromForm() throws IOException, InterruptedException {
        Activity home = Flows.signIn(Flows.APPLICANT, Flows.APPLICANT_PASSWORD);
        Activity form = openForm(home);
        ((TabLayout) form.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Row 3 on the second tab is the Passport document, which passport() finds as document 11
        // for candidate 43.
        assertEquals("Passport", text(row(form, 3), R.id.txtDocumentTitle));
        row(form, 3).findViewById(R.id.btnUpload).performClick();
        Dialog upload = uploadDialog(form);
        // Months start at 0: (2024, 2, 10) is 10 March 2024, stored as "2024-03-10", and (2030, 0,
        // 1) is shown as "01-01-2030" and stored as "2030-01-01".
        pickDate(upload, R.id.txtIssueDate, 2024, 2, 10);
        pickDate(upload, R.id.txtExpiryDate, 2030, 0, 1);
        assertEquals("01-01-2030", text(upload.getWindow().getDecorView(), R.id.txtExpiryDate));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "passport.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file has only a PDF header, so decoding it as an image gives no bitmap, as the
            // annotation says.
            out.write("%PDF-1.4 passport".getBytes());
        }
        // The permissions are granted up front so the app's permission checks pass and the source
        // picker opens straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload.findViewById(R.id.consDocumentUpload).performClick();
        // Choosing the third item of the source dialog starts an activity, and the test answers it
        // with the file's Uri on the next lines.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent chooser = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        upload.findViewById(R.id.btnUpdateDocument).performClick();

        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The success dialog appears only after the server has replied to the upload.
        assertEquals("The document has been uploaded.", text(done.getWindow().getDecorView(), android.R.id.message));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.waitFor(() -> !upload.isShowing());
        JsonObject stored = passport();
        assertEquals("2024-03-10", stored.get("issue_date").getAsString());
        assertEquals("2030-01-01", stored.get("expiry_date").getAsString());
        // When the document exists, its row's "View" text turns this colour, so the wait below
        // ends only once the form has reloaded the document list.
        int viewColour = form.getColor(R.color.login_bg_color);
        Stubs.waitFor(() -> ((TextView) row(form, 3).findViewById(R.id.txtDocumentView)).getCurrentTextColor() == viewColour);

        // sent again with no file picked, once the stored PDF has downloaded, that PDF goes back as it is
        List<Runnable> downloads = new ArrayList<>();
        // From here on, AsyncTasks are collected in a list and not run, so the test decides when
        // the stored PDF's download runs.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        row(form, 3).findViewById(R.id.btnUpload).performClick();
        // The wait needs a new dialog instance, not the closed one from before, and at least one
        // queued download.
        Stubs.waitFor(() -> uploadDialog(form) != upload && !downloads.isEmpty());
        Thread download = new Thread(() -> downloads.forEach(Runnable::run));
        download.start();
        // The queued tasks run on a separate thread, as background work would, and join waits
        // until they are done.
        download.join();
        // Idling the main looper delivers the results that the download tasks posted back to the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
        uploadDialog(form).findViewById(R.id.btnUpdateDocument).performClick();
        // A changed file URL shows that a new upload was stored.
        Stubs.waitFor(() -> !passport().get("file").equals(stored.get("file")));
        try (Scanner in = new Scanner(new URL(passport().get("file").getAsString()).openStream(), "UTF-8")) {
            // The "\A" delimiter makes the whole stream one token, so this compares the uploaded
            // file's full contents with the original bytes.
            assertEquals("%PDF-1.4 passport", in.useDelimiter("\\A").next());
        }
    }

    /** The applicant's stored passport. */
    private static JsonObject passport() {
        // When several rows match, the last one wins; when none match, null is returned.
        JsonObject stored = null;
        for (JsonElement document : Stubs.state().getAsJsonArray("candidate_documents")) {
            JsonObject row = document.getAsJsonObject();
            if (row.get("candidate_id").getAsInt() == 43 && row.get("document_id").getAsInt() == 11) stored = row;
        }
        return stored;
    }

    /** J28 refusals: an empty signature, an expiry date before the issue date, an upload with no file. */
    @Test
    public void formRefusesEmptySignatureEarlyExpiryAndMissingFile() {
        Activity home = Flows.signIn(Flows.APPLICANT, Flows.APPLICANT_PASSWORD);
        Activity form = openForm(home);
        ((TabLayout) form.findViewById(R.id.tabLayout)).getTabAt(1).select();
        row(form, 12).findViewById(R.id.txtAuthorizedTapHere).performClick();
        Dialog sign = signatureDialog(form);
        // No stroke was drawn, so saving is refused with a toast and the dialog stays open.
        sign.findViewById(R.id.btnSaveSignature).performClick();
        assertEquals("Signature is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isShowing());
        sign.findViewById(R.id.btnCancelSignature).performClick();

        row(form, 3).findViewById(R.id.btnUpload).performClick();
        Dialog upload = uploadDialog(form);
        pickDate(upload, R.id.txtIssueDate, 2024, 2, 10);
        pickDate(upload, R.id.txtExpiryDate, 2024, 2, 1);
        // An expiry of 1 March 2024 falls before the issue date of 10 March 2024, so it is refused
        // and the expiry field is cleared.
        assertEquals("Expiry date must be greater than Issue date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(upload.getWindow().getDecorView(), R.id.txtExpiryDate));

        // No file has been picked, so the reply is a "required" error and the upload dialog stays
        // open.
        upload.findViewById(R.id.btnUpdateDocument).performClick();
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("The document field is required.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertTrue(upload.isShowing());
        // Gson's get returns null for a missing member, so this checks that no signature was
        // stored.
        assertNull(formData().get("signature"));
    }

    /** From the recruitment home, the profile card opens the form; returns it once its first page shows. */
    private static Activity openForm(Activity home) {
        home.findViewById(R.id.llProfile).performClick();
        Activity form = StartApp.next(home);
        Flows.assertScreen(CandidateFormRecruitmentActivity.class, form);
        // The row is fetched only for its wait: the form's first page has a bound row before the
        // form is returned.
        row(form, 0);
        return form;
    }

    /** The row at the position of the form page on screen, scrolled into view. */
    private static View row(Activity form, int position) {
        View[] found = new View[1];
        Stubs.waitFor(() -> {
            RecyclerView list = null;
            // Of the form fragments, only a resumed one with a view is the page on screen. If more
            // than one qualifies, the last one found is used.
            for (Fragment fragment : ((FragmentActivity) form).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CandidateFormFragment && fragment.isResumed() && fragment.getView() != null) {
                    list = fragment.getView().findViewById(R.id.recyclerViewForm);
                }
            }
            // Returning false makes Stubs.waitFor try again while the list, its adapter or the
            // wanted position is not there yet.
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return false;
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                // A position that has not been laid out has no holder, so the list is scrolled to
                // it and a later pass picks it up.
                list.scrollToPosition(position);
                return false;
            }
            found[0] = holder.itemView;
            return true;
        });
        return found[0];
    }

    /** A row of the form page on screen as its list reuses it: made once and bound to each position in turn. */
    private static View rebound(Activity form, int... positions) {
        // Row 0's parent is the form page's RecyclerView.
        return rebound((RecyclerView) row(form, 0).getParent(), positions);
    }

    @SuppressWarnings("unchecked")
    private static View rebound(RecyclerView list, int... positions) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The new holder is not attached to the list, so binding it leaves the rows on screen
        // unchanged.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        // Positions are bound in the order given, so the returned view shows the last one, with
        // whatever earlier binds left behind.
        for (int position : positions) adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        // EditText extends TextView, so this reads both labels and input fields.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into the field and leaves it, as moving on to the next field does. */
    private static void type(View row, int id, String value) {
        EditText field = row.findViewById(id);
        // Focus is taken first so that clearFocus below is a real loss of focus.
        field.requestFocus();
        field.setText(value);
        field.clearFocus();
    }

    private static JsonObject formData() {
        // The answers of candidate 43 are keyed by field slug.
        return Stubs.state().getAsJsonObject("candidate_form_data").getAsJsonObject("43");
    }

    private static void saved(String slug, String value) {
        // The wait ends only when the stored value equals the expected string exactly.
        Stubs.waitFor(() -> formData().has(slug) && formData().get(slug).getAsString().equals(value));
    }

    private static Dialog signatureDialog(Activity form) {
        // The signature dialog fragment is added under the tag "A".
        Stubs.waitFor(() -> ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("A") != null);
        return ((DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("A")).getDialog();
    }

    private static Dialog uploadDialog(Activity form) {
        Stubs.waitFor(() -> ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("FormDocumentUploadFragment") != null);
        return ((DialogFragment) ((FragmentActivity) form).getSupportFragmentManager()
                .findFragmentByTag("FormDocumentUploadFragment")).getDialog();
    }

    private static void pickDate(Dialog dialog, int id, int year, int month, int day) {
        dialog.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lasts until the picker has closed, so the next step sees the date already
        // applied.
        Stubs.waitFor(() -> !picker.isShowing());
    }

    /** A stroke across the signature pad. */
    private static void draw(View pad) {
        // Every event shares this down time, and its event time is measured from it.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // The ten moves step 15 across and 8 down every 20 ms, from (10,10) to (160,90) at 200
            // ms.
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
        }
        // The lift comes at 240 ms at the last move's point, (160,90), which ends the stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 240, MotionEvent.ACTION_UP, 160, 90, 0));
    }
}
