package com.example.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.activity.MainActivity;
import com.example.core.fragment.ForgotPasswordDialogueFragment;
import com.example.core.homeScreenRecruitment.DrawerTabActivity;
import com.example.core.homeScreenRecruitment.TabRecruitmentActivity;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.walkthroughRecruitment.CreateSigninActivity;
import com.example.core.walkthroughRecruitment.SelectJobRecuitmentActivity;
import com.example.core.walkthroughRecruitment.SignupActivity;
import com.example.start.Flows;
import com.example.start.StartApp;
import com.example.start.Stubs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Test
    public void signInOnTheStartScreenOpensLogin() {
        Flows.assertScreen(MainActivity.class, Flows.openLogin());
    }

    @Test
    public void candidateLogsInToHomeWithSeededShifts() {
        // Flows.signIn picks the first branch, so this lands wherever the first branch's login
        // leads.
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        Flows.assertScreen(DrawerTabActivity.class, home);
        assertEquals(42, UserPreference.getInstance(home).getUser().getCandidate_id());
        // The socket must connect after login on its own, before the dashboard's next shift is
        // checked.
        Stubs.waitFor(() -> SocketManager.getmSocket() != null && SocketManager.getmSocket().connected());
        TextView nextShift = home.findViewById(R.id.txtStartEndTimeDashboard);
        // The text holds " - " only once a start–end range is shown; before that it may still be a
        // placeholder.
        Stubs.waitFor(() -> nextShift.getText().toString().contains(" - "));
        assertTrue(nextShift.getText().toString(), nextShift.getText().toString().contains("08:00"));
        assertFalse(queriesSent(), queriesSent().contains("password"));
    }

    @Test
    public void loginScreenLeftWhileTheBranchListLoads() {
        Stubs.start();
        Activity start = StartApp.launch();
        start.findViewById(R.id.btnSignin).performClick();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        MainActivity login = screen.get();
        login.findViewById(R.id.txtBranchList).performClick();
        screen.pause(); // left (Home) before the branches arrive
        // A hidden progress bar means the branch reply has been handled while the screen was
        // paused.
        Stubs.waitFor(() -> login.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // A screen paused by Home must not pop up a dialog from that late reply.
        assertEquals("", Flows.dialogMessage());

        // After returning, the branch list must open again and login must still go through.
        screen.resume();
        Flows.pickBranch(login);
        Flows.assertScreen(DrawerTabActivity.class, Flows.submitLogin(login, Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD));
    }

    @Test
    public void applicantLogsInToRecruitmentHome() {
        Activity home = Flows.signIn(Flows.APPLICANT, Flows.APPLICANT_PASSWORD);
        Flows.assertScreen(TabRecruitmentActivity.class, home);
    }

    @Test
    public void loginRefusals() {
        Activity login = Flows.openLogin();
        Flows.pickBranch(login);
        ((EditText) login.findViewById(R.id.etUsername)).setText(Flows.CANDIDATE);
        // With the password empty, only a toast is expected and no request waits.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter all the fields", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etUserPassword)).setText("wrong-password");
        login.findViewById(R.id.btnLogin).performClick();
        Stubs.waitFor(() -> !Flows.dialogMessage().isEmpty());
        assertEquals("Invalid email or password.", Flows.dialogMessage());
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(Flows.dialogMessage(), Flows.dialogMessage().toLowerCase().contains("internet"));
    }

    @Test
    public void forgotPasswordResetsThePasswordThroughAnOtp() throws Exception {
        AppCompatActivity login = (AppCompatActivity) Flows.openLogin();
        login.findViewById(R.id.txtForgotPassword).performClick();
        // The dialog fragment is tagged with its class's simple name.
        Stubs.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag(ForgotPasswordDialogueFragment.class.getSimpleName()) != null);
        Dialog dialog = ((DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag(ForgotPasswordDialogueFragment.class.getSimpleName())).getDialog();
        ((EditText) dialog.findViewById(R.id.etEmail)).setText(Flows.CANDIDATE);
        // The first Continue sends the email; the OTP field shows only after the reply.
        dialog.findViewById(R.id.btnContinue).performClick();
        Stubs.waitFor(() -> dialog.findViewById(R.id.txtOTPLayout).getVisibility() == View.VISIBLE);

        ((EditText) dialog.findViewById(R.id.etOtp)).setText("000000");
        dialog.findViewById(R.id.btnContinue).performClick();
        Stubs.waitFor(() -> !Flows.dialogMessage().isEmpty());
        assertEquals("The one-time password is invalid.", Flows.dialogMessage());

        String otp = new JSONObject(Stubs.agency("stub/state", "")).getJSONObject("success")
                .getJSONArray("password_resets").getJSONObject(0).getString("otp");
        ((EditText) dialog.findViewById(R.id.etOtp)).setText(otp);
        dialog.findViewById(R.id.btnContinue).performClick();
        Stubs.waitFor(() -> dialog.findViewById(R.id.txtPasswordLayout).getVisibility() == View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.etPassword)).setText("NewSecret9");
        ((EditText) dialog.findViewById(R.id.etConfirmPassword)).setText("NewSecret9");
        dialog.findViewById(R.id.btnContinue).performClick();
        // Success is a newer dialog, not the reset one, whose message is not the invalid-code
        // text.
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && !Flows.dialogMessage().isEmpty() && !Flows.dialogMessage().contains("invalid"));

        Flows.pickBranch(login);
        // Logging in with the new password proves that the reset was stored.
        Flows.assertScreen(DrawerTabActivity.class, Flows.submitLogin(login, Flows.CANDIDATE, "NewSecret9"));
        assertFalse(queriesSent(), queriesSent().contains("password") || queriesSent().contains("otp"));
    }

    @Test
    public void createAccountRegistersAnApplicantAndSignsIn() {
        Stubs.start();
        Activity start = StartApp.launch();
        start.findViewById(R.id.txtCreateAccount).performClick();
        Activity signup = StartApp.next(start);
        Flows.assertScreen(SignupActivity.class, signup);

        signup.findViewById(R.id.txtJob).performClick();
        // Peeked, not taken, because receiveResult needs this request intent after StartApp.next
        // has consumed it.
        Intent pickJob = shadowOf(signup).peekNextStartedActivityForResult().intent;
        Activity jobs = StartApp.next(signup);
        Flows.assertScreen(SelectJobRecuitmentActivity.class, jobs);
        RecyclerView list = jobs.findViewById(R.id.recyclerViewJob);
        // More than one row means the full list loaded before filtering, so the count of 1 below
        // comes from the search.
        Stubs.waitFor(() -> list.getAdapter().getItemCount() > 1);
        ((SearchView) jobs.findViewById(R.id.searchView)).setQuery("Nurse", false);
        assertEquals(1, list.getAdapter().getItemCount());
        // The adapter count changes before layout; wait until the one row is a laid-out child.
        Stubs.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.consLayout).performClick();
        assertTrue(jobs.isFinishing());
        // Separately built activities don't pass results, so the job screen's result is handed
        // back by hand.
        shadowOf(signup).receiveResult(pickJob, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        assertEquals("Nurse", ((TextView) signup.findViewById(R.id.txtJob)).getText().toString());

        String[][] fields = {{"etFirstName", "Cara"}, {"etLastName", "New"}, {"etEmail", "cara.new@example.com"},
                {"etMobilePrefix", "44"}, {"etMobileNumber", "7700900123"}, {"etAddress", "1 High Street"},
                {"etPlace", "Leeds"}, {"etPostcode", "LS1 1AA"}, {"etPassword", "Join12345"}, {"etConfirmPassword", "Join12345"}};
        // Fields are found by id name; renaming one in the layout breaks only this lookup.
        for (String[] field : fields) {
            ((EditText) signup.findViewById(signup.getResources().getIdentifier(field[0], "id", signup.getPackageName()))).setText(field[1]);
        }
        signup.findViewById(R.id.btnSignup).performClick();
        Stubs.waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        Flows.assertScreen(TabRecruitmentActivity.class, StartApp.next(signup));
        // The stored user must carry the status id from the sign-up reply.
        assertEquals(6, UserPreference.getInstance(signup).getUser().getCandidate_status_id());
        assertFalse(queriesSent(), queriesSent().contains("password"));
    }

    @Test
    public void signOutFromTheSideMenuReturnsToTheStartScreen() {
        Activity home = Flows.signIn(Flows.CANDIDATE, Flows.CANDIDATE_PASSWORD);
        Flows.sideMenu(home, "Sign Out");
        // The latest dialog is the sign-out confirmation that the menu item opened.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stubs.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Flows.assertScreen(CreateSigninActivity.class, StartApp.next(home));
        assertFalse(UserPreference.getInstance(home).isUserLoggedIn());
        // A fresh launch after sign-out must land on the start screen again, not on home.
        Flows.assertScreen(CreateSigninActivity.class, StartApp.launch());
    }

    /** The query strings of the requests the stand-in got: no password nor one-time code belongs there. */
    private static String queriesSent() {
        // String.valueOf turns a missing entry into "null", so the contains checks still run.
        return String.valueOf(Stubs.state().get("request_queries"));
    }
}
