/*
 * Shows one month of days as a list in which the candidate marks early, late, night or unavailable
 * shifts, loads the saved choices from the server and posts changes back. onResume calls
 * getCurrentMonthDays, and the month picker calls getSelectedMonthDays; both build a DataBean for
 * each day, set start_date and end_date, and call getAvailability, whose response becomes new
 * beans with server flags handed to the adapter. The adapter reports edits through
 * setAvailability, which writes the request body into jsonObjectFInal and toggles the host
 * activity's update button. getAvailabilityAction then sends that body with the candidate, date
 * range and subdomain, and on success emits a socket alert and reloads the same range.
 */
package com.example.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.AddAvailability;
import com.example.backend.model.DataBean;
import com.example.backend.model.ShiftModel;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.backend.util.StringConstant;
import com.example.core.R;
import com.example.core.adapter.AvailabilityAdapter;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.homeScreenRecruitment.DrawerTabActivity;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Acts as the adapter's selectShiftListener, so each shift edit calls setAvailability, and as the
 * swipe-refresh listener that reloads the loaded range.
 */
public class AvailabilityFragment extends BaseFragment implements AvailabilityAdapter.selectShiftListener, SwipeRefreshLayout.OnRefreshListener {


    private AppCompatTextView mTxtCurrentMonth;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private AvailabilityAdapter mAdapter;
    /**
     * Year and zero-based month, as Calendar returns them, set only by getCurrentMonthDays; the
     * month picker opens on these values.
     */
    private int mMonth;
    private int mYear;
    /**
     * Copies of mMonth and mYear passed to the picker as its starting year and month.
     */
    private int mMonthPicker;
    private int mYearPicker;
    /**
     * First and last dates of the loaded month as DateUtil.returnDateFormat_yyyymmdd formats them;
     * they bound every load and save request.
     */
    private String start_date = "";
    private String end_date = "";
    private SwipeRefreshLayout mSwipeOnRefresh;
    /**
     * Day beans for the loaded month in date order; setAvailability replaces it with the adapter's
     * list.
     */
    private ArrayList<DataBean> dataBeanList = new ArrayList<>();
    /**
     * Request body for saving; setAvailability fills its availability array and addAvailability
     * adds the candidate, range and subdomain before sending it.
     */
    private JSONObject jsonObjectFInal = new JSONObject();

    /**
     * List position that getAvailability scrolls to after a load; it holds today's position when
     * the loaded month contains today, otherwise 0.
     */
    private int index = 0;

    /**
     * Running day counter for getSelectedMonthDays; it must start at 0 for index to match the list
     * position.
     */
    int i = 0;
    /**
     * One entry per day with an added or deleted shift, as last reported by setAvailability; empty
     * means no change is pending.
     */
    ArrayList<String> added_deleted_forUI = new ArrayList<>();

    /**
     * Creates the fragment and attaches the given arguments bundle.
     */
    public static AvailabilityFragment getInstance(Bundle args) {
        AvailabilityFragment fragment = new AvailabilityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_availability;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeUIs(view);


    }

    /**
     * Binds the views and wires listeners; the list itself is filled later, when onResume calls
     * getCurrentMonthDays.
     */
    public void initializeUIs(View v) {
        mRecyclerView = v.findViewById(R.id.availRecyclerView);
        mTxtCurrentMonth = v.findViewById(R.id.txtCurrentMonth);
        mProgressBar = v.findViewById(R.id.progressBarAvailability);
        mSwipeOnRefresh = v.findViewById(R.id.swipeOnRefresh);
        AppCompatImageView img_downArrow = v.findViewById(R.id.imgDownArrow);

        // A swipe calls onRefresh, which reloads start_date to end_date.
        mSwipeOnRefresh.setOnRefreshListener(this);

        mTxtCurrentMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialogue();
            }
        });
        img_downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialogue();
            }
        });


    }

    /**
     * Each resume rebuilds the current month and reloads it from the server, replacing any other
     * month picked earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCurrentMonthDays();

        // getCurrentMonthDays shows the current month as saved and drops the pending changes, so
        // the update button is hidden after resume.
        if (added_deleted_forUI.size() == 0) {
            if (getActivity() instanceof DrawerTabActivity) {
                ((DrawerTabActivity) getActivity()).showUpdateAvailability(false);
            }
        } else {
            if (getActivity() instanceof DrawerTabActivity) {
                ((DrawerTabActivity) getActivity()).showUpdateAvailability(true);
            }
        }
    }

    /**
     * Fetches the web alert switches and stores each one in UserPreference; addAvailabilityEmitter
     * reads the availability switch later, and failures are ignored.
     */
    private void getWebAlerts() {

        HttpImpl.getInstance().getWebAlertStatus(new Repository<JsonObject>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(JsonObject response) {

                // The values sit under success.data in the response.
                JsonObject jsonObject = response.getAsJsonObject("success");

                try {
                    JSONObject successJson = new JSONObject(String.valueOf(jsonObject));
                    JSONObject dataJson = successJson.optJSONObject("data");

                    String candidate_availability_web_alerts = dataJson.optString("candidate_availability_web_alerts");
                    String candidate_apply_job_web_alerts = dataJson.optString("candidate_apply_job_web_alerts");
                    String candidate_confirm_shift_web_alerts = dataJson.optString("candidate_confirm_shift_web_alerts");
                    String candidate_signing_timesheet_web_alerts = dataJson.optString("candidate_signing_timesheet_web_alerts");


                    // The strings are stored as received; the emitter compares the availability
                    // one with "1".
                    UserPreference.getInstance(getActivity()).saveCandidate_availability_web_alerts(candidate_availability_web_alerts);
                    UserPreference.getInstance(getActivity()).saveCandidate_apply_job_web_alerts(candidate_apply_job_web_alerts);
                    UserPreference.getInstance(getActivity()).saveCandidate_confirm_shift_web_alerts(candidate_confirm_shift_web_alerts);
                    UserPreference.getInstance(getActivity()).saveCandidate_signing_timesheet_web_alerts(candidate_signing_timesheet_web_alerts);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, UserPreference.getInstance(getActivity()).getSubdoamin());

    }

    /**
     * Tells other socket clients that this candidate changed availability, using the connection
     * kept by SocketManager.
     */
    private void addAvailabilityEmitter() {

        // Reuses the shared socket when one exists, otherwise opens one for this activity.
        Socket mSocket = SocketManager.getmSocket();
        if (mSocket == null) {
            mSocket = SocketManager.initSocketConnection(getActivity());
        }
        String subdomain = UserPreference.getInstance(getActivity()).getSubdoamin();
        String candidate_name = UserPreference.getInstance(getActivity()).getUser().getName();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", candidate_name + " has updated his availability.");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Emits only when the stored switch is exactly "1"; the value is the one getWebAlerts
        // saved most recently.
        String candidate_availability_web_alerts = UserPreference.getInstance(getActivity()).getCandidate_availability_web_alerts();
        if (candidate_availability_web_alerts.equals("1")) {
            mSocket.emit("candidateUpdatedAvailability", subdomain, jsonObject);
        }


    }

    /**
     * Builds beans for every day of the current month, finds today's position and starts the
     * server load for that range.
     */
    public void getCurrentMonthDays() {


        // Today's date from DateUtil, formatted as yyyy-MM-dd below so it can be matched against
        // each day in the loop.
        Date d = DateUtil.funCurrentDate();


        SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = currentDateFormat.format(d);

        Calendar calendar = Calendar.getInstance();

        // Year and month come from the device clock; the month is zero-based, so January is 0.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.MONTH, mMonth);
        int firstDay = 1;
        calendar.set(Calendar.DAY_OF_MONTH, firstDay);
        // Length of the month from day 1, for example 29 for February 2024 and 31 for March.
        int numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The heading is formatted from the system time, such as "March 2024" in an English
        // locale.
        SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMMM yyyy");
        Date date = new Date(System.currentTimeMillis());
        String strMonthName = monthNameFormat.format(date);
        mTxtCurrentMonth.setText("" + strMonthName);

        // Clears the list before refilling it, so a repeated resume never holds more than one
        // month of beans.
        dataBeanList.clear();
        // The month is shown again as the server has it, so no change is pending any more.
        added_deleted_forUI.clear();
        UserPreference.getInstance(getActivity()).isSavedAvailability(false);

        // j runs from 0 to numDays - 1 and stands for day j + 1; each bean starts with the four
        // shift labels and no flags set.
        for (int j = 0; j < numDays; j++) {
            calendar.set(Calendar.DAY_OF_MONTH, j + 1);
            DataBean dataBean = new DataBean();
            dataBean.setDate(DateUtil.returnDateFormat_yyyymmdd(calendar.getTime()));
            dataBean.setDay(DateUtil.returnDayOnly(calendar.getTime()));
            dataBean.setEarly(StringConstant.EARLY);
            dataBean.setLate(StringConstant.LATE);
            dataBean.setNight(StringConstant.NIGHT);
            dataBean.setUnavailable(StringConstant.UNAVAILABLE);
            dataBeanList.add(dataBean);

            SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currDate = dayDateFormat.format(calendar.getTime());

            // Marks today's position; on the 15th of a month index becomes 14, which
            // getAvailability later scrolls to.
            if (currentDate.equals(currDate)) {
                index = j;
            }
        }

        // The first and last beans give the request range, for example the 1st and the 31st of a
        // 31-day month.
        start_date = dataBeanList.get(0).getDate();

        end_date = dataBeanList.get(dataBeanList.size() - 1).getDate();

        // Without a connection the list stays empty because the load never starts; only the
        // connection alert is shown.
        if (NetUtils.isConnected(getActivity())) {
            getAvailability(dataBeanList, start_date, end_date);
        } else {
            AlertDialogue.showInternetAlertDialogue(getContext());
        }

        // The adapter starts empty; getAvailability's onNext fills it through updateDate and sets
        // it on the list again.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AvailabilityAdapter(getActivity(), new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setShiftListener(this);


    }

    /**
     * Sends jsonObjectFInal as the save request; it carries the availability array that
     * setAvailability last wrote into it.
     */
    private void addAvailability() {


        mProgressBar.setVisibility(View.VISIBLE);

        // The bearer prefix and stored token form the authorization value; the same is done in
        // getAvailability.
        String authToken = com.example.core.constant.StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();

        JsonElement parameter = null;
        try {
            // Range and candidate are written on every save and overwrite any earlier values, so
            // the body always matches the loaded month.
            jsonObjectFInal.put("candidate_id", UserPreference.getInstance(getActivity()).getUser().getCandidate_id());
            jsonObjectFInal.put("date_from", start_date);
            jsonObjectFInal.put("date_to", end_date);
            jsonObjectFInal.put("subdomain", UserPreference.getInstance(getActivity()).getSubdoamin());

            Gson gson = new Gson();
            // Converts the org.json body to a Gson tree, which HttpImpl takes as the request
            // parameter; if a put fails, parameter remains null.
            parameter = gson.fromJson(jsonObjectFInal.toString(), JsonElement.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // On success the spinner is hidden, an alert is sent and the month is reloaded; on failure
        // an error dialog is shown.
        HttpImpl.getInstance().addAvailability(new Repository<AddAvailability>() {

            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable exception) {

                mProgressBar.setVisibility(View.GONE);

                // A status 500 gets the fixed generic message; any other HTTP status is read as a
                // JSON error body with an error.message field.
                if (exception instanceof HttpException) {
                    if (((HttpException) exception).code() == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "", com.example.core.constant.StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            // Reading the body can fail with IOException, which is only printed; a
                            // body that is not JSON ends in the JSONException branch without a
                            // dialog.
                            String error = ((HttpException) exception).response().errorBody().string();
                            JSONObject jsonObject = new JSONObject(error);
                            JSONObject error_jsonObject = jsonObject.getJSONObject("error");
                            String message = error_jsonObject.optString("message");

                            // ErrorMessageManager classifies the body: 1 shows the account-deleted
                            // alert, 2 the session time-out alert, anything else the server's
                            // message.
                            int message_type = ErrorMessageManager.funMessageType(jsonObject);

                            if (message_type == 1) {
                                AlertDialogue.showAlertTimeOut(getActivity(), "", com.example.core.constant.StringConstant.ACCOUNT_DELETED_MESSAGE);


                            } else if (message_type == 2) {
                                AlertDialogue.showAlertTimeOut(getActivity(), com.example.core.constant.StringConstant.SESSION_TIME_OUT, com.example.core.constant.StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(getActivity(), "", message);
                            }

                        } catch (JSONException e) {
                            // The parse failure message is kept only in a local variable, so no
                            // dialog appears in this case.
                            String message = e.getMessage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    // Errors other than HTTP errors, such as network failures, show the
                    // exception's own message.
                    AlertDialogue.showAlertDialogue(getActivity(), "", exception.getMessage());


                }

            }

            @Override
            public void onNext(AddAvailability response) {
                // The socket alert is sent and the pending-changes flag in UserPreference is
                // cleared only when the device is still online.
                mProgressBar.setVisibility(View.GONE);
                if (NetUtils.isConnected(getActivity())) {
                    addAvailabilityEmitter();

                    UserPreference.getInstance(getActivity()).isSavedAvailability(false);

                }

                // The success dialog's OK button is what hides the update button.
                showAlertOnSuccess("", response.getSuccess().getMessage());

                // Reloads the same range so the adapter rebuilds its beans from the saved state on
                // the server.
                getAvailability(dataBeanList, start_date, end_date);

            }
        }, authToken, parameter);


    }

    /**
     * Shows the server's success message; pressing OK hides the update button when the host is
     * DrawerTabActivity.
     */
    private void showAlertOnSuccess(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Other host activities get no button change.
                if (getActivity() instanceof DrawerTabActivity) {
                    ((DrawerTabActivity) getActivity()).showUpdateAvailability(false);
                }
            }
        });
        builder.create().setCanceledOnTouchOutside(false);
        builder.show();

    }

    /**
     * Opens a month and year picker and rebuilds the list for the chosen month.
     */
    private void showDateDialogue() {


        // mMonth and mYear change only in getCurrentMonthDays, so the picker opens on the current
        // month even after another month was chosen.
        mMonthPicker = mMonth;
        mYearPicker = mYear;

        Calendar cal = Calendar.getInstance();
        // Pinning the day to 1 keeps later month changes from rolling over, as setting February on
        // a calendar at day 31 would move into March.
        cal.set(mYear, mMonth, 1);


        new MonthPickerDialog.Builder(getActivity(), new MonthPickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {

                // The picker reports a zero-based month, matching Calendar.MONTH, so it is set
                // without conversion.
                cal.set(Calendar.YEAR, selectedYear);
                cal.set(Calendar.MONTH, selectedMonth);

                SimpleDateFormat fmt = new SimpleDateFormat("MMMM yyyy");
                String selectedMonthName = fmt.format(cal.getTime());

                mTxtCurrentMonth.setText(selectedMonthName);

                // Day count of the chosen month, for example 30 for April; getSelectedMonthDays
                // builds exactly that many beans.
                int numDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                getSelectedMonthDays(cal, numDays, selectedMonth);

                // i is the running day counter used by getSelectedMonthDays. Here it is reset after
                // that call returns, so the count is zero again before the next month is built.
                i = 0;
                mMonthPicker = selectedMonth;
                mYearPicker = selectedYear;

                if (getActivity() instanceof DrawerTabActivity) {
                    ((DrawerTabActivity) getActivity()).showUpdateAvailability(false);
                }

            }
        }, mYearPicker, mMonthPicker)
                .setActivatedMonth(mMonth)
                .setMinYear(1990)
                .setActivatedYear(mYear)
                .setMaxYear(5030)
                .setMonthRange(0, 11)
                .setYearRange(1990, 5030)
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                    }
                })
                .build()
                .show();

    }

    /**
     * Fills dataBeanList with one bean per day of the month in cal, sets start_date and end_date,
     * and loads that range; cal must arrive on day 1, as showDateDialogue sets it.
     */
    private void getSelectedMonthDays(Calendar cal, int numDays, int selectedMonth) {
        ArrayList<Date> selectedDays = new ArrayList<>();

        // step back to the last day of the previous month, so the loop starts on day 1
        cal.add(Calendar.DATE, -(cal.get(Calendar.DATE)));

        selectedDays.clear();
        // The list is emptied before rebuilding, so it never mixes two months.
        dataBeanList.clear();
        // build one entry for each day of the selected month
        while (selectedDays.size() < numDays) {


            // The date is recorded before the step forward, so selectedDays only counts loop turns
            // while each bean uses the day after the add.
            selectedDays.add(cal.getTime());

            // Moves from the last day of the previous month to day 1 on the first turn, and one
            // day further on each later turn.
            cal.add(Calendar.DATE, 1);

            DataBean dataBean = new DataBean();
            dataBean.setDate(DateUtil.returnDateFormat_yyyymmdd(cal.getTime()));
            dataBean.setDay(DateUtil.returnDayOnly(cal.getTime()));
            dataBean.setEarly(StringConstant.EARLY);
            dataBean.setLate(StringConstant.LATE);
            dataBean.setNight(StringConstant.NIGHT);
            dataBean.setUnavailable(StringConstant.UNAVAILABLE);
            dataBeanList.add(dataBean);

            // After the add i equals the 1-based day number, so the matching list position is i -
            // 1.
            i = i + 1;

            // A month number other than the current one puts the scroll position at the top; the
            // month is compared without the year.
            if (selectedMonth != Calendar.getInstance().get(Calendar.MONTH)) {
                index = 0;
            } else {

                Date d = DateUtil.funCurrentDate();
                SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd");
                String currentDate = dfdate.format(d);
                // When the built day equals today, index gets its position, for example 9 on the
                // 10th.
                if (DateUtil.returnDateFormat_yyyymmdd(cal.getTime()).equals(currentDate)) {
                    index = i - 1;
                }
            }
        }

        // Range is the first and last built day, such as the 1st and the 30th for April.
        start_date = dataBeanList.get(0).getDate();

        end_date = dataBeanList.get(dataBeanList.size() - 1).getDate();

        if (NetUtils.isConnected(getActivity())) {
            getAvailability(dataBeanList, start_date, end_date);
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }

    }

    /**
     * Loads the saved shifts for from_date to to_date and rebuilds the adapter's beans from the
     * given day list, setting flags from the response.
     */
    private void getAvailability(ArrayList<DataBean> dataBeanList, String from_date, String to_date) {

        String authToken = com.example.core.constant.StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();
        int candidateId = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();

        mProgressBar.setVisibility(View.VISIBLE);
        // Both callbacks hide the spinner; onError and onNext also stop the swipe-refresh spinner.
        HttpImpl.getInstance().getAvailability(new Repository<JsonObject>() {
            @Override

            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable exception) {

                // Error handling matches addAvailability except for the final branch.
                mSwipeOnRefresh.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                if (exception instanceof HttpException) {
                    if (((HttpException) exception).code() == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "", com.example.core.constant.StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String error = ((HttpException) exception).response().errorBody().string();
                            JSONObject jsonObject = new JSONObject(error);
                            JSONObject error_jsonObject = jsonObject.getJSONObject("error");
                            String message = error_jsonObject.optString("message");

                            int message_type = ErrorMessageManager.funMessageType(jsonObject);

                            if (message_type == 1) {
                                AlertDialogue.showAlertTimeOut(getActivity(), "", com.example.core.constant.StringConstant.ACCOUNT_DELETED_MESSAGE);


                            } else if (message_type == 2) {
                                AlertDialogue.showAlertTimeOut(getActivity(), com.example.core.constant.StringConstant.SESSION_TIME_OUT, com.example.core.constant.StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(getActivity(), "", message);
                            }

                        } catch (JSONException e) {
                            String message = e.getMessage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    // Errors that are not HTTP errors show the fixed generic message here rather
                    // than the exception text.
                    AlertDialogue.showAlertDialogue(getActivity(), "", com.example.core.constant.StringConstant.SOMETHING_WENT_WRONG);
                }

            }

            @Override
            public void onNext(JsonObject response) {
                mProgressBar.setVisibility(View.GONE);
                mSwipeOnRefresh.setRefreshing(false);
                // Saved days are read from the success.data array, one entry per date with an
                // availabilities array of shift strings.
                JsonObject jsonObject = response.getAsJsonObject("success");
                try {
                    JSONObject successJson = new JSONObject(String.valueOf(jsonObject));
                    JSONArray jsonArrayData = successJson.getJSONArray("data");

                    ArrayList<DataBean> availabilityArrayList = new ArrayList<>();

                    // An empty array means nothing is saved, so every day is rebuilt with all four
                    // flags cleared.
                    if (jsonArrayData.length() == 0) {

                        ArrayList<DataBean> clearedAvailabilityList = new ArrayList<>();


                        // New beans are created rather than the old ones being reset, so the
                        // adapter gets a fresh list of the same length and dates.
                        for (int j = 0; j < dataBeanList.size(); j++) {
                            DataBean dataBean = new DataBean();

                            dataBean.setEarlySelectedFromServer(false);
                            dataBean.setEarlySelected(false);
                            dataBean.setLateSelectedFromServer(false);
                            dataBean.setLateSelected(false);
                            dataBean.setNightSelectedFromServer(false);
                            dataBean.setNightSelected(false);
                            dataBean.setUnavailableSelectedFromServer(false);
                            dataBean.setUnavailableSelected(false);

                            dataBean.setDay(dataBeanList.get(j).getDay());
                            dataBean.setDate(dataBeanList.get(j).getDate());

                            dataBean.setEarly(StringConstant.EARLY);
                            dataBean.setLate(StringConstant.LATE);
                            dataBean.setNight(StringConstant.NIGHT);
                            dataBean.setUnavailable(StringConstant.UNAVAILABLE);

                            clearedAvailabilityList.add(dataBean);
                        }

                        mAdapter.updateDate(clearedAvailabilityList);

                    } else {


                        // For each day every response entry is scanned, so the cost grows with
                        // days times entries, for example 31 × 31 comparisons for a full month.
                        for (int j = 0; j < dataBeanList.size(); j++) {

                            DataBean dataBean = new DataBean();

                            // This loop's i is local and shadows the day-counter field, which it
                            // leaves unchanged.
                            for (int i = 0; i < jsonArrayData.length(); i++) {

                                JSONObject object = jsonArrayData.getJSONObject(i);
                                // The availabilities array is read before the date check, so an
                                // entry without it throws and ends the whole parse in the catch
                                // block.
                                JSONArray shiftArray = object.getJSONArray("availabilities");
                                if (object.optString("date").equals(dataBeanList.get(j).getDate())) {
                                    List<String> stringList = new ArrayList<>();
                                    for (int k = 0; k < shiftArray.length(); k++) {

                                        String shift = shiftArray.getString(k);


                                        // Matching uses contains, so one shift string holding
                                        // several labels sets each matching flag; each flag is set
                                        // both as selected and as coming from the server.
                                        if (shift.contains(StringConstant.EARLY)) {
                                            dataBean.setEarlySelectedFromServer(true);
                                            dataBean.setEarlySelected(true);
                                        }

                                        if (shift.contains(StringConstant.LATE)) {
                                            dataBean.setLateSelectedFromServer(true);
                                            dataBean.setLateSelected(true);
                                        }

                                        if (shift.contains(StringConstant.NIGHT)) {
                                            dataBean.setNightSelectedFromServer(true);
                                            dataBean.setNightSelected(true);
                                        }

                                        if (shift.contains(StringConstant.UNAVAILABLE)) {
                                            dataBean.setUnavailableSelectedFromServer(true);
                                            dataBean.setUnavailableSelected(true);
                                        }


                                        stringList.add(shift);
                                    }
                                }
                            }

                            // Days with no matching entry keep all flags false but still get their
                            // date, day and labels.
                            dataBean.setDay(dataBeanList.get(j).getDay());
                            dataBean.setDate(dataBeanList.get(j).getDate());

                            dataBean.setEarly(StringConstant.EARLY);
                            dataBean.setLate(StringConstant.LATE);
                            dataBean.setNight(StringConstant.NIGHT);
                            dataBean.setUnavailable(StringConstant.UNAVAILABLE);

                            availabilityArrayList.add(dataBean);


                        }


                        // The adapter receives the rebuilt list; its beans have only the flags set
                        // above.
                        mAdapter.updateDate(availabilityArrayList);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }

                // The adapter is set again so the list shows the rebuilt data, then scrolls to
                // index as set by the last month build or refresh.
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.scrollToPosition(index);
                mAdapter.notifyDataSetChanged();
            }
        }, authToken, candidateId, from_date, to_date, UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    /**
     * Called by the adapter after an edit with its full day list; rebuilds the availability array
     * of jsonObjectFInal and sets the update button and pending flag.
     */
    @Override
    public void setAvailability(ArrayList<DataBean> arrayList) {
        ArrayList<String> addDelete = new ArrayList<>();
        // From here on dataBeanList is the adapter's list, which onRefresh and a later save reload
        // use.
        this.dataBeanList = arrayList;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < arrayList.size(); i++) {

            DataBean dataBean = arrayList.get(i);

            // A day counts as changed when any of its four shift states is ADDED or DELETED; each
            // changed day adds one entry.
            if (dataBean.state_E == ShiftModel.ADDED || dataBean.state_L == ShiftModel.ADDED || dataBean.state_N == ShiftModel.ADDED || dataBean.state_U == ShiftModel.ADDED || dataBean.state_E == ShiftModel.DELETED || dataBean.state_L == ShiftModel.DELETED || dataBean.state_N == ShiftModel.DELETED || dataBean.state_U == ShiftModel.DELETED) {
                addDelete.add("AD");
            }


            JSONObject jsonObject = new JSONObject();

            JSONArray availabilitiesArray = new JSONArray();

            // Unavailable overrides the other shifts: only its label is sent; otherwise early,
            // night and late are added in that order.
            if (dataBean.isUnavailableSelected()) {
                availabilitiesArray.put(dataBean.getUnavailable());
            } else {
                if (dataBean.isEarlySelected()) {
                    availabilitiesArray.put(dataBean.getEarly());
                }
                if (dataBean.isNightSelected()) {
                    availabilitiesArray.put(dataBean.getNight());
                }
                if (dataBean.isLateSelected()) {
                    availabilitiesArray.put(dataBean.getLate());
                }


            }

            // Only days with at least one selected shift enter the array; a month with none still
            // stores an empty array, so the save sends no days.
            if (dataBean.isEarlySelected() || dataBean.isLateSelected() || dataBean.isNightSelected() || dataBean.isUnavailableSelected()) {

                try {


                    jsonObject.put("date", dataBean.getDate());
                    jsonObject.put("availabilities", availabilitiesArray);

                    jsonArray.put(jsonObject);


                    // The same growing array is stored again on each selected day; the final
                    // stored array holds every selected day of the list.
                    jsonObjectFInal.put("availability", jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } else {
                // Unselected days also store the array, so the availability key is written even
                // when it is empty.
                try {

                    jsonObjectFInal.put("availability", jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();


                }
            }


        }

        // onResume reads this list to decide whether to show the update button after the fragment
        // comes back; getCurrentMonthDays has emptied it by then.
        added_deleted_forUI = addDelete;
        // No changed days hides the update button and clears the pending flag; any changed day
        // shows the button and sets the flag.
        if (addDelete.size() == 0) {

            if (getActivity() instanceof DrawerTabActivity) {
                ((DrawerTabActivity)getActivity()).showUpdateAvailability(false);
            }

            UserPreference.getInstance(getActivity()).isSavedAvailability(false);
        } else {
            UserPreference.getInstance(getActivity()).isSavedAvailability(true);
            if (getActivity() instanceof DrawerTabActivity) {
                ((DrawerTabActivity)getActivity()).showUpdateAvailability(true);
            }
        }


    }



    /**
     * Starts a save: refreshes the web alert switches and sends the availability, both only when
     * online.
     */
    public void getAvailabilityAction() {


        if (NetUtils.isConnected(getActivity())) {

            // The two requests start back to back with no ordering between their responses.
            getWebAlerts();

            addAvailability();

        } else {

            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
    }

    /**
     * Reloads the loaded range from the server when online; otherwise stops the spinner at once
     * and shows the connection alert.
     */
    @Override
    public void onRefresh() {
        if (NetUtils.isConnected(getActivity())) {

            getAvailability(dataBeanList, start_date, end_date);
            // The spinner is stopped in getAvailability's onNext or onError.
            mSwipeOnRefresh.setRefreshing(true);
            // Resetting to 0 makes a refresh scroll the list to the first day.
            index = 0;

        } else {

            mSwipeOnRefresh.setRefreshing(false);
            AlertDialogue.showInternetAlertDialogue(getContext());
        }
    }
}
