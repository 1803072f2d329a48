/*
 * Runs the home dashboard: a grid of tiles, a list of bookings waiting for confirmation, and a
 * banner for the earliest confirmed shift. On resume and on pull-to-refresh it takes today's date
 * and requests that day's bookings, which also carry the tile counts and the unread notification
 * count. It also fetches the web-alert flags into UserPreference. On resume it fetches the latest
 * app version as well. The host activity must implement OnNotificationUnreadCountListener, which
 * receives the unread count and any update prompt. Confirming a booking posts it to the server,
 * then may emit a socket event and reload the bookings, which rebuilds the grid and the banner.
 */
package com.example.core.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.ChildVacancyModel;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.adapter.ConfirmBookingAdapter;
import com.example.core.adapter.DashboardColumnAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.StringUtil;
import com.example.core.utils.VacancyManagerUtil;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Serves as the listener for three sources: tile taps from DashboardColumnAdapter, confirm taps
 * from ConfirmBookingAdapter, and swipe gestures from the SwipeRefreshLayout. All three are
 * registered in initializeUIs or showDashboardComponent.
 */
public class DashboardFragment extends BaseFragment implements DashboardColumnAdapter.getDashboardListener, ConfirmBookingAdapter.getConfirmBookingListener, SwipeRefreshLayout.OnRefreshListener {

    private ProgressBar mProgressBar;
    private LinearLayout mLLTime;
    private RecyclerView mRvConfirmBooking, mRecyclerviewColumn;
    private AppCompatTextView mTxtYourNextTime, mTxtStartEndTimeDashboard, mTxtPleaseConfirm, mTxtShiftNotConfirm;
    private LinearLayout mllSnackBar;
    /**
     * funSetCurrentDate sets both to the same current day. start_date is the date sent with the
     * bookings request, and end_date is only used in the text of the socket message.
     */
    private String start_date = "", end_date = "";
    private ConfirmBookingAdapter mConfirmBookingAdapter;
    private SwipeRefreshLayout mSwipeOnRefresh;
    /**
     * Replaced by each bookings response whose data array is non-empty. The time row and the
     * redirect button open the bookings screen only while it holds at least one item.
     */
    private ArrayList<ChildVacancyModel> mAssignedVacancyList = new ArrayList<>();
    /**
     * The two vacancy counts are passed to the tile adapter whenever the grid is rebuilt.
     * force_update is overwritten by each version response. Every value defaults to 0 when the
     * server leaves it out, because it is read with optInt.
     */
    private int mVacancyCount = 0, mAssignedVacancyCount = 0, unread_notifications_count = 0, force_update = 0;
    private OnNotificationUnreadCountListener mCallback;
    /**
     * Display-formatted times of the next confirmed shift. They are only reassigned when that
     * shift has a start or an end time, so otherwise they keep the values from the previous
     * response.
     */
    private String start_time = "", end_time = "";
    /**
     * The shared connection taken from SocketManager. It is used only to emit the confirmation
     * event.
     */
    private Socket mSocket;


    /**
     * onAttach casts the host activity to this type, so any activity that shows the fragment has
     * to implement both methods.
     */
    public interface OnNotificationUnreadCountListener {
        void onUnreadNotificationCount(int mUnreadNotificationCount);

        /**
         * Receives the server's force_update flag unchanged, for both forced and optional update
         * prompts.
         */
        void onForceUpdate(double version, String feature, int force_update);
    }

    /**
     * Returns a new fragment with the bundle attached as its arguments, so they survive
     * re-creation by the framework.
     */
    public static DashboardFragment getInstance(Bundle args) {
        DashboardFragment dashboardFragment = new DashboardFragment();
        dashboardFragment.setArguments(args);
        return dashboardFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeUIs(view);
    }

    /**
     * Looks up every view, wires the click, refresh and adapter listeners, builds the tile grid
     * and makes sure a socket exists. It does not load any data; that happens in onResume.
     */
    public void initializeUIs(final View view) {
        mProgressBar = view.findViewById(R.id.progressBarDashboard);
        mLLTime = view.findViewById(R.id.llTime);
        mTxtYourNextTime = view.findViewById(R.id.txtYourNextTime);
        mTxtStartEndTimeDashboard = view.findViewById(R.id.txtStartEndTimeDashboard);
        mRecyclerviewColumn = view.findViewById(R.id.recyclerViewColumn);
        mRvConfirmBooking = view.findViewById(R.id.rvConfirmBooking);
        mTxtPleaseConfirm = view.findViewById(R.id.txtPleaseConfirm);
        mSwipeOnRefresh = view.findViewById(R.id.swipeOnRefresh);
        AppCompatTextView txtName = view.findViewById(R.id.txtName);
        mTxtShiftNotConfirm = view.findViewById(R.id.txtShiftNotConfirm);
        mllSnackBar = view.findViewById(R.id.llSnackBar);
        AppCompatImageButton imgBtnRedirectAssigned = view.findViewById(R.id.imgBtnRedirectAssigned);

        mSwipeOnRefresh.setOnRefreshListener(this);

        mRvConfirmBooking.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty. Only the bookings response fills it, through updateData.
        mConfirmBookingAdapter = new ConfirmBookingAdapter(getActivity(), new ArrayList<ChildVacancyModel>());
        mRvConfirmBooking.setAdapter(mConfirmBookingAdapter);
        mConfirmBookingAdapter.notifyDataSetChanged();
        mConfirmBookingAdapter.setAssignedVacancyListListener(this);

        mLLTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until a bookings response has filled mAssignedVacancyList, so
                // tapping the row before data arrives does nothing.
                if (mAssignedVacancyList.size() != 0)
                    IntentUtil.openAssignedActivity(getActivity());
            }
        });

        imgBtnRedirectAssigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAssignedVacancyList.size() != 0)
                    IntentUtil.openAssignedActivity(getActivity());
            }
        });

        // The stored user name is shown only when it is non-empty; otherwise the layout's own text
        // stays.
        if (!StringUtil.isNullOrEmpty(UserPreference.getInstance(getActivity()).getUser().getName())) {
            txtName.setText(UserPreference.getInstance(getActivity()).getUser().getName());
        }

        // The first build uses counts of 0. getAssignedVacancy rebuilds the grid with the server
        // counts after each successful response.
        showDashboardComponent();

        // Reuses an existing connection and opens a new one only when SocketManager has none yet.
        mSocket = SocketManager.getmSocket();
        if (null == mSocket) {
            mSocket = SocketManager.initSocketConnection(getActivity());
        }
    }

    /**
     * Decides whether to ask the activity to show an update prompt. Both versions are parsed as
     * doubles. For example, installed "1.5" and server "1.6" gives 1.6 > 1.5. A forced update is
     * reported at once. An optional one is reported at once when no time is saved. When a time is
     * saved, it is reported only after 48 or more whole hours.
     */
    private void funShowAppUpdateDialogue(String feature, String version, int force_update) {
        try {
            double currentVersion = 0.0, latestVersion = 0.0;

            String versionName = Objects.requireNonNull(getActivity()).getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            boolean isDateSaved = UserPreference.getInstance(getActivity()).getSavedCurrentTime();
            boolean isDateisEmpty = UserPreference.getInstance(getActivity()).getCurrentDateTimeForUpdate().isEmpty();

            Date savedDate = null;
            // The stored timestamp is parsed only when present. If parsing fails, savedDate stays
            // null, so the elapsed time below counts as 0 hours.
            if (!isDateisEmpty) {
                String dateInString = UserPreference.getInstance(getActivity()).getCurrentDateTimeForUpdate();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    savedDate = formatter.parse(dateInString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            String currentDateStr = DateUtil.returnCurrentDate();
            SimpleDateFormat formatterCurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = null;
            try {
                currentDate = formatterCurrentDate.parse(currentDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // With no saved date, diff stays 0 and hour becomes 0. That blocks the throttled
            // branch whenever isDateSaved is true.
            long diff = 0, minutes = 0, hour;
            if (null != savedDate)
                diff = Objects.requireNonNull(currentDate).getTime() - savedDate.getTime();

            // Whole hours are truncated. For example, 2999 minutes gives 49 hours, which passes
            // the 48-hour check, while 2879 minutes gives 47, which does not.
            minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            hour = minutes / 60;


            try {
                // Double's parsing accepts only a plain number. "1.5" becomes 1.5, but a dotted
                // version such as "1.2.3" throws and leaves 0.0.
                currentVersion = new Double(versionName);
            } catch (final NumberFormatException e) {
                // not a plain number, treated as 0
            }

            try {
                latestVersion = new Double(version);
            } catch (final NumberFormatException e) {
                // not a plain number, treated as 0
            }

            Log.i("ver", "" + (latestVersion) + (currentVersion));


            // Only a strictly newer server version leads to a callback. An equal or older version,
            // or a server version that cannot be parsed (0.0), does nothing.
            if (latestVersion > currentVersion) {
                if (force_update == 1) {
                    if (mCallback != null)
                        mCallback.onForceUpdate(latestVersion, feature, force_update);
                } else if (isDateSaved) {
                    // When a time is saved, optional prompts wait at least 48 hours from it. For
                    // example, a time saved 50 hours ago gives 50 and the prompt is sent.
                    if (hour >= 48) {
                        if (mCallback != null)
                            mCallback.onForceUpdate(latestVersion, feature, force_update);
                    }
                } else {
                    if (mCallback != null)
                        mCallback.onForceUpdate(latestVersion, feature, force_update);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the latest version using the bearer token, the platform constant and the stored
     * subdomain. On success it passes data.version, data.feature and data.force_update to
     * funShowAppUpdateDialogue.
     */
    private void getAppUpdatedVersion() {
        String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();

        HttpImpl.getInstance().getAppVersion(new Repository<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                // This error handling repeats in all three request callbacks. HTTP 500 shows a
                // generic message. Other HTTP errors that have a body are parsed for error.message
                // and classified. A non-HTTP failure also shows the generic message. An HTTP error
                // without a body shows nothing.
                if (e instanceof HttpException) {
                    HttpException exception = (HttpException) e;
                    if (exception.response().errorBody() != null) {

                        if (exception.code() == 500) {
                            AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                        } else {
                            try {
                                String jsonStr = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                String message = jsonObject.getJSONObject("error").optString("message");

                                // The code returned by ErrorMessageManager chooses the alert. 1
                                // shows the account-deleted message, 2 shows the session time-out
                                // with a prompt to sign in again, and any other value shows the
                                // server's own message.
                                int responseCode = ErrorMessageManager.funMessageType(jsonObject);
                                if (responseCode == 1) {
                                    AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                                } else if (responseCode == 2) {
                                    AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                                } else {
                                    AlertDialogue.showAlertDialogue(getActivity(), "", message);
                                }

                            } catch (JSONException e1) {
                                e1.getMessage();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                // The Gson object under "success" is re-parsed as org.json so the opt* readers can
                // supply defaults. For example, a missing version becomes "", which parses to 0.0
                // and so never triggers a prompt.
                JsonObject successMessage = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject jsonObjectResponse = new JSONObject(successMessage.toString());
                    JSONObject jsonObject1 = jsonObjectResponse.optJSONObject("data");
                    if (null != jsonObject1) {
                        String version = jsonObject1.optString("version");
                        String feature = jsonObject1.optString("feature");
                        // Stored in the field as well as passed on, so the fragment keeps the last
                        // flag it received.
                        force_update = jsonObject1.optInt("force_update");

                        funShowAppUpdateDialogue(feature, version, force_update);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onComplete() {

            }
        }, token, StringConstant.PLATFORM, UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    /**
     * Pull-to-refresh reloads today's bookings and the alert flags. The spinner is cleared from
     * the bookings callbacks, in onNext or onError, or at once when no bookings request is made.
     */
    @Override
    public void onRefresh() {
        // funSetCurrentDate has already either sent the bookings request or shown the no-internet
        // alert. The spinner stays on only when both conditions hold under which
        // getAssignedVacancy actually sends a request, so its callbacks are what turn it off. The
        // alert flags are requested whether or not there is a connection.
        funSetCurrentDate();
        mSwipeOnRefresh.setRefreshing(NetUtils.isConnected(Objects.requireNonNull(getActivity())) && UserPreference.getInstance(getActivity()).isUserLoggedIn());
        getWebAlerts();
    }

    /**
     * Errors are ignored. On success, the four alert flags are saved as strings, and any key
     * missing from data is saved as "" because of optString.
     */
    private void getWebAlerts() {
        HttpImpl.getInstance().getWebAlertStatus(new Repository<JsonObject>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {

                JsonObject successMessage = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject successJson = new JSONObject(String.valueOf(successMessage));
                    JSONObject data = successJson.optJSONObject("data");
                    String candidate_availability_web_alerts = Objects.requireNonNull(data).optString("candidate_availability_web_alerts");
                    String candidate_apply_job_web_alerts = data.optString("candidate_apply_job_web_alerts");
                    String candidate_confirm_shift_web_alerts = data.optString("candidate_confirm_shift_web_alerts");

                    String candidate_signing_timesheet_web_alerts = data.optString("candidate_signing_timesheet_web_alerts");

                    // These flags are read from UserPreference elsewhere. For example,
                    // addConfirmApprovedVacancyEmitter emits only when the confirm-shift flag
                    // equals "1".
                    UserPreference.getInstance(getActivity()).saveCandidate_availability_web_alerts(candidate_availability_web_alerts);
                    UserPreference.getInstance(getActivity()).saveCandidate_apply_job_web_alerts(candidate_apply_job_web_alerts);
                    UserPreference.getInstance(getActivity()).saveCandidate_confirm_shift_web_alerts(candidate_confirm_shift_web_alerts);
                    UserPreference.getInstance(getActivity()).saveCandidate_signing_timesheet_web_alerts(candidate_signing_timesheet_web_alerts);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }


        }, UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement the listener, the fragment fails here, when
            // it is attached, rather than later in a network callback.
            mCallback = (OnNotificationUnreadCountListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and whose OK button opens the system location
     * settings before dismissing.
     */
    public void showAlertDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setMessage("GPS Network is not enabled");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Objects.requireNonNull(getActivity()).startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.dismiss();
            }
        });
        builder.create().setCanceledOnTouchOutside(false);
        // The builder is non-cancelable, so the back key does not close the shown dialog; only OK
        // does.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Builds the dashboard tiles in a fixed order. The news or training tile appears only when
     * enabled, and Timesheet is dropped when disabled. onTileSelected routes taps by these exact
     * label strings, so a renamed label here must be renamed there too.
     */
    private void showDashboardComponent() {
        // Reads the tile switches from the application's assemblerInterface. With every option on,
        // the grid has seven tiles in three rows of 3, 3 and 1. With news off, Timesheet disabled
        // and documents off, it has four tiles: Vacancies, Bookings, Availability and Refer a
        // Friend.
        CoreApplication coreApplication = (CoreApplication) Objects.requireNonNull(getActivity()).getApplicationContext();
        boolean showDocumentShow = coreApplication.assemblerInterface.isDocumentShow();
        boolean showNews = coreApplication.assemblerInterface.showNewsInDashboard();
        String blockname = coreApplication.assemblerInterface.traininBlockName();
        boolean disableTimesheet = coreApplication.assemblerInterface.isNeedToDisableTimesheet();

        ArrayList<String> list_column = new ArrayList<>();
        list_column.add("Vacancies");
        list_column.add("Bookings");
        list_column.add("Availability");
        if (showNews)
            list_column.add(blockname);
        if (!disableTimesheet)
            list_column.add("Timesheet");
        list_column.add("Refer a Friend");
        if (showDocumentShow) list_column.add("Documents");

        // Three columns, so tiles fill left to right in the order they were added above.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerviewColumn.setLayoutManager(gridLayoutManager);

        // A new adapter is built on every call, taking a snapshot of the current counts. That is
        // why the bookings response calls this method again after updating them.
        DashboardColumnAdapter mAdapter = new DashboardColumnAdapter(getActivity(), list_column, mVacancyCount, mAssignedVacancyCount);
        mRecyclerviewColumn.setAdapter(mAdapter);
        mAdapter.setDashboardListener(this);
    }

    @Override
    public void onResume() {
        // The bookings load always starts through funSetCurrentDate, which checks connectivity
        // itself. The alert and version requests are sent only when connected.
        super.onResume();
        funSetCurrentDate();
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            getWebAlerts();
            getAppUpdatedVersion();
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
    }

    /**
     * The date is recomputed on every resume and refresh, so a dashboard left open past midnight
     * asks for the new day.
     */
    private void funSetCurrentDate() {
        start_date = DateUtil.getCurrentDay();
        end_date = DateUtil.getCurrentDay();
        loadData();
    }

    private void loadData() {
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity())))
            getAssignedVacancy(start_date);
        else
            AlertDialogue.showInternetAlertDialogue(getActivity());
    }

    /**
     * The parameter shadows the field of the same name. Nothing is sent, and the progress bar is
     * not shown, unless the user is logged in. The progress bar is hidden again by onNext, onError
     * or onComplete.
     */
    private void getAssignedVacancy(String start_date) {
        if (UserPreference.getInstance(getActivity()).isUserLoggedIn()) {
            final int candidateId = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();
            String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();
            mProgressBar.setVisibility(View.VISIBLE);

            HttpImpl.getInstance().confirmBooking(new Repository<JsonObject>() {
                @Override
                public void onComplete() {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {
                    mProgressBar.setVisibility(View.GONE);
                    mSwipeOnRefresh.setRefreshing(false);

                    if (e instanceof HttpException) {
                        HttpException exception = (HttpException) e;
                        if (exception.response().errorBody() != null) {

                            if (exception.code() == 500) {
                                AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                            } else {
                                try {
                                    String jsonStr = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    String message = jsonObject.getJSONObject("error").optString("message");

                                    int responseCode = ErrorMessageManager.funMessageType(jsonObject);
                                    if (responseCode == 1) {
                                        AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                                    } else if (responseCode == 2) {
                                        AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                                    } else {
                                        AlertDialogue.showAlertDialogue(getActivity(), "", message);
                                    }

                                } catch (JSONException e1) {
                                    e1.getMessage();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } else {
                        AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                    }
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    mProgressBar.setVisibility(View.GONE);
                    mSwipeOnRefresh.setRefreshing(false);

                    JsonObject successMessage = jsonObject.getAsJsonObject("success");
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(successMessage.toString());
                        // The response-wide time_format is saved and passed to both list builders.
                        // Later, the value "12" selects 12-hour display and any other value
                        // selects 24-hour display.
                        String time_format = jsonObjectResponse.optString("time_format");
                        UserPreference.getInstance(getActivity()).saveTimeFormat(time_format);

                        JSONArray jsonArray = jsonObjectResponse.getJSONArray("data");
                        CoreApplication coreApplication = (CoreApplication) getActivity().getApplicationContext();
                        boolean confirmShiftEnabled = coreApplication.assemblerInterface.isConfirmShift();
                        // The confirm list and its header change only when the confirm-shift
                        // feature is on and the data array is non-empty. Otherwise they keep their
                        // previous contents and visibility.
                        if (confirmShiftEnabled && jsonArray.length() != 0) {
                            ArrayList<ChildVacancyModel> list = VacancyManagerUtil.funAssignedConfirmBooking(jsonArray, time_format);
                            // Passing a new ChildVacancyModel as the comparator means that class's
                            // compare method defines the order. Index 0 after sorting is what the
                            // banner uses below.
                            Collections.sort(list, new ChildVacancyModel());
                            mConfirmBookingAdapter.updateData(list);
                            if (list.size() != 0) {
                                mTxtPleaseConfirm.setVisibility(View.VISIBLE);
                                mRvConfirmBooking.setVisibility(View.VISIBLE);
                            } else {
                                mTxtPleaseConfirm.setVisibility(View.GONE);
                                mRvConfirmBooking.setVisibility(View.GONE);
                            }
                        }

                        mVacancyCount = jsonObjectResponse.optInt("vacancy_count");
                        mAssignedVacancyCount = jsonObjectResponse.optInt("assigned_vacancy_count");
                        unread_notifications_count = jsonObjectResponse.optInt("unread_notifications_count");


                        // The unread count is saved and forwarded to the activity before the grid
                        // is rebuilt with the new counts.
                        UserPreference.getInstance(getActivity()).saveUnread_notifications_count(unread_notifications_count);
                        //Time Logic
                        String currentDate = DateUtil.funCurrentDateIntoString();
                        if (null != mCallback) {
                            mCallback.onUnreadNotificationCount(unread_notifications_count);
                        }
                        showDashboardComponent();

                        if (jsonArray.length() != 0) {
                            // Built with a different helper from the confirm list. This list feeds
                            // both the click guards and the banner.
                            mAssignedVacancyList = VacancyManagerUtil.funAssignedVacancyListForHistory(jsonArray, time_format);
                            Collections.sort(mAssignedVacancyList, new ChildVacancyModel());

                            ArrayList<ChildVacancyModel> confirmShiftlist = new ArrayList<>();
                            // Only bookings with is_confirm equal to 1 qualify for the banner. If
                            // none qualify, the not-confirmed text is shown instead.
                            for (ChildVacancyModel vacancyModel : mAssignedVacancyList) {
                                if (vacancyModel.getIs_confirm() == 1) {
                                    confirmShiftlist.add(vacancyModel);
                                }
                            }

                            if (confirmShiftlist.size() != 0) {
                                String days = DateUtil.getDaysOnly(confirmShiftlist.get(0).getOn_date());
                                // Keeps the first three characters of the day name, for example
                                // "Monday" becomes "Mon". The string must therefore have at least
                                // three characters.
                                String daysOnly = days.substring(0, 3);
                                if (!StringUtil.isNullOrEmpty(confirmShiftlist.get(0).getStart_time()) || !StringUtil.isNullOrEmpty(confirmShiftlist.get(0).getEnd_time())) {
                                    if (confirmShiftlist.get(0).getTime_format().equals("12")) {
                                        start_time = DateUtil.funcTime(confirmShiftlist.get(0).getStart_time());
                                        end_time = DateUtil.funcTime(confirmShiftlist.get(0).getEnd_time());
                                    } else {
                                        start_time = DateUtil.funcTime24HourFormat_UI(confirmShiftlist.get(0).getStart_time());
                                        end_time = DateUtil.funcTime24HourFormat_UI(confirmShiftlist.get(0).getEnd_time());
                                    }
                                }
                                Date shiftStartTime = null, currentTime = null;
                                if (StringUtil.isNullOrEmpty(confirmShiftlist.get(0).getStart_time())) {
                                    // Without a start time there is nothing to compare; the shift
                                    // shows as the next shift below.
                                } else if (confirmShiftlist.get(0).getTime_format().equals("12")) {
                                    // The already-formatted start_time is parsed back so that it
                                    // is compared with the current clock read in the same 12-hour
                                    // or 24-hour form.
                                    shiftStartTime = DateUtil.parseTimeOfDay(start_time, false);//its for 12hours
                                    currentTime = DateUtil.funcCurrentTime12HourFormat();//for 12hour format
                                } else {
                                    shiftStartTime = DateUtil.parseTimeOfDay(start_time, true);//its for 24hours
                                    currentTime = DateUtil.funcCurrentTime24HourFormat();//for 24hour format
                                }

                                String startDateTime = confirmShiftlist.get(0).getStart_time();
                                // An empty start time gives startDate "". As long as the
                                // current-date string is non-empty, the branch for today, which
                                // compares the null times, is then skipped.
                                String startDate = StringUtil.isNullOrEmpty(startDateTime) ? "" : startDateTime.substring(0, 10);

                                // Finally, show shift time to the user
                                if (currentDate.equals(startDate)) {
                                    // Only the start time is compared. For example, a shift
                                    // starting at 09:00 today shows as in progress with the
                                    // "Todays" label at 09:30, but shows as the next shift with
                                    // the day abbreviation at 08:00.
                                    if (currentTime.equals(shiftStartTime) || currentTime.after(shiftStartTime)) {
                                        mTxtYourNextTime.setText("" + StringConstant.SHIFT_IS_IN_PROGRESS);
                                        mTxtStartEndTimeDashboard.setText("Todays  \u25CF " + start_time + " - " + end_time);
                                    } else {
                                        mTxtYourNextTime.setText("" + StringConstant.NEXT_SHIFT);
                                        mTxtStartEndTimeDashboard.setText(daysOnly + "  \u25CF " + start_time + " - " + end_time);
                                    }
                                } else {
                                    mTxtYourNextTime.setText("" + StringConstant.NEXT_SHIFT);
                                    mTxtStartEndTimeDashboard.setText(daysOnly + "  \u25CF " + start_time + " - " + end_time);
                                }
                                // A qualifying shift shows the banner and hides the not-confirmed
                                // text. The two else branches below do the reverse.
                                mTxtYourNextTime.setVisibility(View.VISIBLE);
                                mLLTime.setVisibility(View.VISIBLE);
                                mTxtShiftNotConfirm.setVisibility(View.GONE);
                            } else {
                                mTxtYourNextTime.setVisibility(View.GONE);
                                mLLTime.setVisibility(View.GONE);
                                mTxtShiftNotConfirm.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mTxtYourNextTime.setVisibility(View.GONE);
                            mLLTime.setVisibility(View.GONE);
                            mTxtShiftNotConfirm.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, token, start_date, candidateId, UserPreference.getInstance(getActivity()).getSubdoamin());
        }
    }

    @Override
    public void onTileSelected(String title) {
        CoreApplication coreApplication = (CoreApplication) Objects.requireNonNull(getActivity()).getApplicationContext();

        if (title.equals("Vacancies")) {
            IntentUtil.openVacancyActivity(getActivity(), false);
        }
        if (title.equals("Bookings")) {
            IntentUtil.openAssignedActivity(getActivity());
        }
        if (title.equals("Availability")) {
            IntentUtil.openAvailabilityActivity(getActivity(), false);
        }
        if (title.equals("Timesheet")) {
            String openTimesheetdate = DateUtil.funCurrentDateOnly();
            // Opens the timesheet for today's date, using it as both the start and the end date.
            IntentUtil.openDetailsTimesheetScreen(getActivity(), openTimesheetdate, openTimesheetdate, 1, false);
        }
        if (title.equals("Refer a Friend")) {
            IntentUtil.openReferFriendScreen(getActivity(), false);
        }
        if (title.equals("Documents")) {
            IntentUtil.openDocumentScreen(getActivity(), false);
        }
        if (title.equals(coreApplication.assemblerInterface.traininBlockName())) {
            IntentUtil.openWebView(getActivity(), coreApplication.assemblerInterface.trainingUrl(), 1, coreApplication.assemblerInterface.traininBlockName());
        }
    }

    @Override
    public void setAssignedVacancyId(int vacancyId) {
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            getWebAlerts();
            confirmAssignedBooking(vacancyId);
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
    }

    private void confirmAssignedBooking(int vacancyId) {
        // The candidate id is sent as a string, along with the vacancy id, token and subdomain.
        String candidateId = String.valueOf(UserPreference.getInstance(getActivity()).getUser().getCandidate_id());
        String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();

        HttpImpl.getInstance().confirmAssignedBooking(new Repository<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    HttpException exception = (HttpException) e;
                    if (exception.response().errorBody() != null) {

                        if (exception.code() == 500) {
                            AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                        } else {
                            try {
                                String jsonStr = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                String message = jsonObject.getJSONObject("error").optString("message");

                                int responseCode = ErrorMessageManager.funMessageType(jsonObject);
                                if (responseCode == 1) {
                                    AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                                } else if (responseCode == 2) {
                                    AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                                } else {
                                    AlertDialogue.showAlertDialogue(getActivity(), "", message);
                                }

                            } catch (JSONException e1) {
                                e1.getMessage();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                JsonObject successMessage = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject successJson = new JSONObject(String.valueOf(successMessage));
                    // Shows the server's message in a green snackbar, anchored to mllSnackBar.
                    Snackbar.make(mllSnackBar, successJson.optString("message"), Snackbar.LENGTH_LONG)
                            .setBackgroundTint(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color._2AC995))
                            .show();
                    CoreApplication coreApplication = (CoreApplication) getActivity().getApplicationContext();
                    boolean confirmShiftEnabled = coreApplication.assemblerInterface.isConfirmShift();
                    // Only with the confirm-shift feature on and a live connection does the
                    // fragment notify over the socket and reload today's bookings. The reload
                    // refreshes the confirm list, the banner and the counts.
                    if (confirmShiftEnabled && NetUtils.isConnected(getActivity())) {
                        addConfirmApprovedVacancyEmitter(end_date);
                        getAssignedVacancy(start_date);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        }, token, candidateId, String.valueOf(vacancyId), UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    /**
     * Builds a payload whose message names the user and the given date, and emits it on
     * "confirmApprovedVacancy" with the subdomain as the first argument. It is sent only when the
     * stored confirm-shift flag is exactly "1".
     */
    private void addConfirmApprovedVacancyEmitter(String endDate) {
        String subDomain = UserPreference.getInstance(getActivity()).getSubdoamin();
        final String empName = UserPreference.getInstance(getActivity()).getUser().getName();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", empName + " has confirmed for a vacancy on "+endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (UserPreference.getInstance(getActivity()).getCandidate_confirm_shift_web_alerts().equals("1")) {
            //send this event if 1
            mSocket.emit("confirmApprovedVacancy", subDomain, jsonObject);
        }

    }
}
