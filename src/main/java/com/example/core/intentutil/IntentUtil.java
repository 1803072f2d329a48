package com.example.core.intentutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.example.backend.model.ChildVacancyModel;
import com.example.core.activity.AssignedActivity;
import com.example.core.activity.AvailabilityActivity;
import com.example.core.activity.BookingDetailsActivity;
import com.example.core.activity.ChatMessageActivity;
import com.example.core.activity.DailyTimesheetActivity;
import com.example.core.activity.DashboardClockInDetailsActivity;
import com.example.core.activity.DetailsSignedTimeSheetActivity;
import com.example.core.activity.DocumentsActivity;
import com.example.core.activity.JobDirectionActivity;
import com.example.core.activity.MainActivity;
import com.example.core.activity.NotificationActivity;
import com.example.core.activity.ProfileActivity;
import com.example.core.activity.ReferFriendActivity;
import com.example.core.activity.SelfBookingActivity;
import com.example.core.activity.VacancyActivity;
import com.example.core.activity.WebViewActivity;
import com.example.core.activity.WeeklyTimesheetActivity;
import com.example.core.candidateFormRecruitment.CandidateFormRecruitmentActivity;
import com.example.core.candidateFormRecruitment.CandidateFormSectionModel;
import com.example.core.candidateFormRecruitment.FormDocumentUploadFragment;
import com.example.core.fragment.DocumentDialogueFragment;
import com.example.core.fragment.HistoryMonthlyDetailsDialogue;
import com.example.core.fragment.SelectDialoguePositionFragment;
import com.example.core.fragment.StartEndTimeCustomDialogue;
import com.example.core.homeScreenRecruitment.DrawerTabActivity;
import com.example.core.homeScreenRecruitment.HomeJobModel;
import com.example.core.homeScreenRecruitment.JobHomeDetailsActivity;
import com.example.core.homeScreenRecruitment.TabRecruitmentActivity;
import com.example.core.model.DocumentChildModel;
import com.example.core.walkthroughRecruitment.CreateSigninActivity;
import com.example.core.walkthroughRecruitment.SignupActivity;

import java.util.ArrayList;

/**
 * Every screen change of the app. The extra keys are the ones the target screens read.
 * A null context (a fragment no longer attached) opens nothing.
 */
public class IntentUtil {

    /*
    Signed-out start screen. Used after sign-out and on an expired session, so it starts a fresh
    task and nothing behind it can be reached with Back.
     */
    public static void openWalkThroughScreen(Context context) {
        Intent intent = new Intent();
        // CLEAR_TASK only takes effect together with NEW_TASK. It removes every activity of the
        // task before the new screen starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(context, CreateSigninActivity.class, intent);
    }

    // After sign-out: fresh task, like openWalkThroughScreen.
    public static void openCreateSigninScreen(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(context, CreateSigninActivity.class, intent);
    }

    public static void openLoginScreen(Context context) {
        // No flags are added, so the calling screen stays behind this one.
        start(context, MainActivity.class, new Intent());
    }

    public static void openSignupScreen(Context context) {
        start(context, SignupActivity.class, new Intent());
    }

    /*
    Recruitment home, a root screen reached after login or a profile refresh: fresh task.
     */
    public static void openTabRecruitmentScreen(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(context, TabRecruitmentActivity.class, intent);
    }

    /*
    The recruitment screen on its job-list tab (position 1). It is asked from that screen's own
    home tab, so the open instance is reused (it switches tabs in onNewIntent).
     */
    public static void openJobListScreen(Context context) {
        Intent intent = new Intent();
        intent.putExtra("tab_position", 1);
        // SINGLE_TOP reuses the screen only when it is on top of the task. Otherwise a new
        // instance reads tab_position in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, TabRecruitmentActivity.class, intent);
    }

    /*
    Home tabs. The side menus of other screens come back to the existing instance, which gets the
    chat flag through onNewIntent.
     */
    public static void openDrawerTabScreen(Context context, boolean isSelectedChatTab) {
        Intent intent = new Intent();
        intent.putExtra("isSelectedChatTab", isSelectedChatTab);
        // CLEAR_TOP finishes the screens above an existing instance. SINGLE_TOP makes that
        // instance receive onNewIntent instead of being finished and created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, DrawerTabActivity.class, intent);
    }

    public static void openVacancyActivity(Context context, boolean isSideBarShow) {
        start(context, VacancyActivity.class, new Intent().putExtra("isSideBarShow", isSideBarShow));
    }

    public static void openAvailabilityActivity(Context context, boolean isSideBarShow) {
        start(context, AvailabilityActivity.class, new Intent().putExtra("isSideBarShow", isSideBarShow));
    }

    public static void openReferFriendScreen(Context context, boolean isSideBarShow) {
        start(context, ReferFriendActivity.class, new Intent().putExtra("isSideBarShow", isSideBarShow));
    }

    public static void openDocumentScreen(Context context, boolean isSideBarShow) {
        start(context, DocumentsActivity.class, new Intent().putExtra("isSideBarShow", isSideBarShow));
    }

    // CLEAR_TOP: the timesheet screen routes back here, so an instance already open is reused.
    public static void openNotificationScreen(Context context, boolean isSideBarShow) {
        Intent intent = new Intent();
        intent.putExtra("isSideBarShow", isSideBarShow);
        // Screens above an existing instance in the task are finished when this starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, NotificationActivity.class, intent);
    }

    public static void openDetailsTimesheetScreen(Context context, String startDate, String endDate, int type, boolean isSideBarShow) {
        Intent intent = new Intent();
        intent.putExtra("start_date", startDate);
        intent.putExtra("end_date", endDate);
        // This is read as an int. The key "type" is also used by openWebView, for a different
        // screen.
        intent.putExtra("type", type);
        intent.putExtra("isSideBarShow", isSideBarShow);
        start(context, DetailsSignedTimeSheetActivity.class, intent);
    }

    public static void openProfileScreen(Context context) {
        start(context, ProfileActivity.class, new Intent());
    }

    // CLEAR_TOP: the timesheet screen routes back here, so an instance already open is reused.
    public static void openAssignedActivity(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, AssignedActivity.class, intent);
    }

    /*
    vacancyModel is the booking as JSON, or only its assigned vacancy id when isNotification is
    true. position is not passed on: the screen does not read it.
     */
    public static void openBookingDetailsScreen(Context context, int position, String vacancyModel, boolean isNotification, int screenOpenType) {
        start(context, BookingDetailsActivity.class, vacancyExtras(vacancyModel, isNotification, screenOpenType));
    }

    // Vacancy details and apply; same extras as openBookingDetailsScreen (vacancy id when isNotification).
    public static void openJobDirectionScreen(Context context, int position, String vacancyModel, boolean isNotification, int screenOpenType) {
        start(context, JobDirectionActivity.class, vacancyExtras(vacancyModel, isNotification, screenOpenType));
    }

    /**
     * Both vacancy screens read these three keys. Changing a key here changes it for both.
     */
    private static Intent vacancyExtras(String vacancyModel, boolean isNotification, int screenOpenType) {
        return new Intent().putExtra("vacancy_model", vacancyModel).putExtra("isNotification", isNotification)
                .putExtra("screen_open_type", screenOpenType);
    }

    public static void openDailyTimesheetScreen(Context context, String signedTimesheetId, String assignedVacancyId, int screenOpenType, String shiftType) {
        Intent intent = new Intent();
        intent.putExtra("signed_timesheet_id", signedTimesheetId);
        intent.putExtra("assigned_vacancy_id", assignedVacancyId);
        intent.putExtra("screen_open_type", screenOpenType);
        intent.putExtra("shift_type", shiftType);
        start(context, DailyTimesheetActivity.class, intent);
    }

    public static void openSelfBookingScreen(Context context, String date) {
        Intent intent = new Intent();
        intent.putExtra("date", date);
        start(context, SelfBookingActivity.class, intent);
    }

    public static void openChatMessageScreen(Context context, String name, int adminId, String socketId, int unreadMessageCount) {
        Intent intent = new Intent();
        // admin_id and unread_message_count are ints, so the receiving screen must read them with
        // getIntExtra.
        intent.putExtra("name", name);
        intent.putExtra("admin_id", adminId);
        intent.putExtra("socket_id", socketId);
        intent.putExtra("unread_message_count", unreadMessageCount);
        start(context, ChatMessageActivity.class, intent);
    }

    public static void openWebView(Context context, String url, int type, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        start(context, WebViewActivity.class, intent);
    }

    public static void openWeeklyTimesheetScreen(Context context, String gsonData) {
        Intent intent = new Intent();
        intent.putExtra("gsonData", gsonData);
        start(context, WeeklyTimesheetActivity.class, intent);
    }

    public static void openHistoryWeekDetailsScreen(Context context, String assignedShiftDetails) {
        Intent intent = new Intent();
        intent.putExtra("assigned_shift_details", assignedShiftDetails);
        start(context, DashboardClockInDetailsActivity.class, intent);
    }

    public static void openCandidateFormScreen(Context context) {
        start(context, CandidateFormRecruitmentActivity.class, new Intent());
    }

    public static void openJobDetails(Context context, HomeJobModel homeJobModel) {
        Intent intent = new Intent();
        // HomeJobModel is Parcelable, so this stores a parcelled copy. The receiving screen gets a
        // separate object, not homeJobModel itself.
        intent.putExtra("homejobdetails", homeJobModel);
        start(context, JobHomeDetailsActivity.class, intent);
    }

    public static void finishActivity(Activity activity) {
        // The result has to be set before finish() to reach a caller that used
        // startActivityForResult.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public static void showDocumentDialog(FragmentManager fragmentManager, DocumentChildModel model, DocumentDialogueFragment.upDateDocumentListener listener) {
        // show() commits a fragment transaction. Calling it after the activity has saved its state
        // throws IllegalStateException. The tag lets findFragmentByTag locate the dialog.
        DocumentDialogueFragment.getInstance(model, listener).show(fragmentManager, "DocumentDialogueFragment");
    }

    public static void showFormDocumentDialog(FragmentManager fragmentManager, CandidateFormSectionModel model, FormDocumentUploadFragment.upDateDocumentListener listener) {
        FormDocumentUploadFragment.getInstance(model, listener).show(fragmentManager, "FormDocumentUploadFragment");
    }

    public static void showHistoryDateDialog(FragmentManager fragmentManager, ArrayList<ChildVacancyModel> model) {
        HistoryMonthlyDetailsDialogue.getInstance(model).show(fragmentManager, "HistoryMonthlyDetailsDialogue");
    }

    public static void showSelectPositionDialog(FragmentManager fragmentManager) {
        SelectDialoguePositionFragment.getInstance().show(fragmentManager, "SelectDialoguePositionFragment");
    }

    // type 1 picks the start time, 2 the end time; time is the value shown as selected.
    public static void showSelectStartEndTimeDialog(FragmentManager fragmentManager, String time, int type) {
        StartEndTimeCustomDialogue.getInstance(time, type).show(fragmentManager, "StartEndTimeCustomDialogue");
    }

    /*
    A context that is not an activity (e.g. the application) needs NEW_TASK to start an activity.
     */
    private static void start(Context context, Class<?> screen, Intent intent) {
        if (context == null) {
            return;
        }
        // setClass keeps the extras and flags the caller already added.
        intent.setClass(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
