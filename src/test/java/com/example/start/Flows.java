package com.example.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The steps a person takes through the app, from its launcher, against the stand-in servers. */
public final class Flows {

    public static final String CANDIDATE = "anna.carer@example.com";
    public static final String CANDIDATE_PASSWORD = "Secret123";
    public static final String APPLICANT = "ben.applicant@example.com";
    public static final String APPLICANT_PASSWORD = "Apply123";

    private Flows() {
    }

    /** From the launcher, logged out: Sign in, pick the first branch, log in; returns the screen it lands on. */
    public static Activity signIn(String email, String password) {
        Activity login = openLogin();
        pickBranch(login);
        return submitLogin(login, email, password);
    }

    /** Opens the login screen's branch list and picks its first branch. */
    public static void pickBranch(Activity login) {
        login.findViewById(R.id.txtBranchList).performClick();
        RecyclerView branches = popupList();
        Stubs.waitFor(() -> branches.getChildCount() > 0);
        branches.getChildAt(0).findViewById(R.id.llTitle).performClick();
    }

    /** Taps the text view under {@code root} that shows exactly {@code text}. */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** From the launcher, logged out: the login screen that "Sign in" opens. */
    public static Activity openLogin() {
        Stubs.start();
        Activity start = StartApp.launch();
        start.findViewById(R.id.btnSignin).performClick();
        return StartApp.next(start);
    }

    /** Types the email and password, taps Log in and returns the screen the reply opens. */
    public static Activity submitLogin(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(email);
        ((EditText) login.findViewById(R.id.etUserPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        Intent[] opened = new Intent[1];
        Stubs.waitFor(() -> (opened[0] = shadowOf(login).peekNextStartedActivity()) != null);
        return StartApp.next(login);
    }

    /** The list in the drop-down that the app showed last. */
    public static RecyclerView popupList() {
        Stubs.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        View content = latestPopup().getContentView();
        return content instanceof RecyclerView ? (RecyclerView) content : (RecyclerView) content.findViewById(R.id.recyclerViewGender);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static void assertScreen(Class<? extends Activity> expected, Activity actual) {
        assertEquals(expected, actual.getClass());
    }
}
