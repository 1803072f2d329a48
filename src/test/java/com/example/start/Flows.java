package com.example.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.core.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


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
        // The branches come from a reply, so the popup's rows appear later.
        Stubs.waitFor(() -> branches.getChildCount() > 0);
        branches.getChildAt(0).findViewById(R.id.llTitle).performClick();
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
        // Only waits for a start; StartApp.next then takes the intent.
        Stubs.waitFor(() -> (opened[0] = shadowOf(login).peekNextStartedActivity()) != null);
        return StartApp.next(login);
    }

    /** Taps an item of the home screens' side menu, scrolled to, and returns the screen it opens. */
    public static Activity sideMenu(Activity activity, String item) {
        RecyclerView menu = activity.findViewById(R.id.simpleSideMenuView).findViewById(R.id.recyclerView);
        // Items off screen have no view holder, so each position is scrolled to and waited for
        // before its title is read.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            int position = i;
            menu.scrollToPosition(position);
            Stubs.waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
            TextView title = menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtTitleSideBar);
            // Matched ignoring case, so "Sign Out" finds the item whatever its case on screen.
            if (title.getText().toString().equalsIgnoreCase(item)) {
                title.performClick();
                return StartApp.next(activity);
            }
        }
        // Fails the test when no item matches.
        throw new AssertionError("no side menu item " + item);
    }

    /** The message of the dialog the app showed last, or "" when it shows none. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, giving "".
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The page a pager shows, once its view exists. */
    public static View currentPage(Activity activity, int pagerId) {
        View[] page = new View[1];
        Stubs.waitFor(() -> {
            ViewPager pager = activity.findViewById(pagerId);
            if (pager == null || pager.getAdapter() == null) return false;
            // For a position already shown, instantiateItem hands back the existing fragment, not
            // a new one.
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            return (page[0] = fragment.getView()) != null;
        });
        return page[0];
    }

    /** The list in the drop-down that the app showed last. */
    public static RecyclerView popupList() {
        Stubs.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        View content = latestPopup().getContentView();
        // The drop-down's content is either the list itself or a layout holding
        // recyclerViewGender.
        return content instanceof RecyclerView ? (RecyclerView) content : (RecyclerView) content.findViewById(R.id.recyclerViewGender);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static void assertScreen(Class<? extends Activity> expected, Activity actual) {
        // The class must match exactly; a subclass fails.
        assertEquals(expected, actual.getClass());
    }
}
