/*
 * Shows one month of days as a list in which a candidate marks early, late, night or unavailable
 * shifts, loads the saved marks for that month from the server and sends changes back. Startup and
 * the month picker both rebuild dataBeanList for the chosen month, set start_date and end_date to
 * its first and last day, and call getAvailability. That call's response replaces the adapter's
 * rows with new beans carrying the server's selections. When the adapter reports edits through
 * setAvailability, the selected shifts go into the shared jsonObjectFInal and the update button
 * appears. Pressing that button refreshes the web-alert preferences and posts jsonObjectFInal
 * through addAvailability, which on success may emit a socket event and reloads the month.
 */
package com.example.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.view.SimpleLeftMenuView;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Acts as the adapter's shift listener, the swipe-to-refresh listener and the side menu's
 * listener, so all three report back into this screen.
 */
public class AvailabilityActivity extends AppCompatActivity implements AvailabilityAdapter.selectShiftListener, SwipeRefreshLayout.OnRefreshListener, SimpleLeftMenuView.drawerListener {

     /**
      * Request body for the update call: setAvailability writes its availability array, and
      * addAvailability adds candidate_id, date_from, date_to and subdomain. The object lives as
      * long as the screen, so each write replaces the same keys rather than starting a new body.
      */
     JSONObject jsonObjectFInal         = new JSONObject();
     /**
      * Days of the loaded month, one bean per day in calendar order. The month builders clear and
      * refill it, and setAvailability replaces it with the list the adapter passes in.
      */
     ArrayList<DataBean> dataBeanList = new ArrayList<DataBean>();
    private AppCompatTextView      mTxtCurrentMonth;
    private ProgressBar            mProgressBar;
    private RecyclerView           mRecyclerView;
    private AvailabilityAdapter    mAdapter;
    private SwipeRefreshLayout     mSwipeOnRefresh;
    private AppCompatImageButton   mImgBtnUpdate;
    /**
     * First and last dates of dataBeanList, read from its first and last beans after each rebuild;
     * they bound both the fetch and the update request.
     */
    private String                 start_date = "";
    private String                 end_date = "";
    /**
     * Row position handed to scrollToPosition after each load. The month builders set it to
     * today's row when they build that day, and onRefresh clears it to 0.
     */
    int                            index=0;
    /**
     * Running count of beans built by getSelectedMonthDays, used to turn that count into today's
     * row position; the picker callback sets it back to 0 after each build.
     */
    int                            i = 0;
    /**
     * Year and zero-based Calendar month, read only in getCurrentMonthDays; later picks do not
     * change them.
     */
    private int                    mYear;
    private int                    mMonth;
    private DrawerLayout           mDrawerLayout;
    /**
     * Month and year handed to the month picker as its starting selection.
     */
    int                            mMonthPicker;
    int                            mYearPicker;
    int                            no_of_days_in_month;
    Activity                       activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability);
        // Builds the views and, inside initializeUIs, immediately loads the current month.
        initializeUIs();
    }

    /**
     * This method initializes UI's
     */
    public void initializeUIs() {
        // Tells whether the screen was opened from the side menu; it defaults to false, which
        // gives the back-button layout set below.
        boolean fromDrawer = getIntent().getBooleanExtra("isSideBarShow", false);
        mRecyclerView              = findViewById(R.id.availRecyclerView);
        mTxtCurrentMonth    = findViewById(R.id.txtCurrentMonth);
        AppCompatImageView    imgDownArrow = findViewById(R.id.imgDownArrow);
        FrameLayout frameBack = findViewById(R.id.framBack);
        AppCompatImageButton  imgBtnBack           = findViewById(R.id.imgBtnBack);
        mProgressBar               = findViewById(R.id.progressBarAvailability);
        mImgBtnUpdate              = findViewById(R.id.imgBtnUpdate);
        mSwipeOnRefresh            = findViewById(R.id.swipeOnRefresh);
        AppCompatImageButton imgBtnSideBar         =findViewById(R.id.imgBtnSidebar);
        SimpleLeftMenuView           simpleLeftMenuView       = findViewById(R.id.simpleSideMenuView);
        simpleLeftMenuView.setListener(this);
        mDrawerLayout   = findViewById(R.id.drawerLayoutAvailability);
        mSwipeOnRefresh.setOnRefreshListener(this);
        // Loads the current month right away, before the click listeners below are attached.
        getCurrentMonthDays();

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        mTxtCurrentMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialogue();
            }
        });

        imgDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialogue();
            }
        });

        mImgBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the alert-settings fetch and the update together, and neither waits for
                // the other. The socket emit after a successful update therefore reads whichever
                // alert flag is stored in preferences at that moment.
                if (NetUtils.isConnected(AvailabilityActivity.this)) {
                    getWebAlerts();
                    addAvailability();
                } else {
                    AlertDialogue.showInternetAlertDialogue(AvailabilityActivity.this);
                }
            }
        });

        // When opened directly, the drawer is locked closed and only the back control shows; when
        // opened from the drawer, the sidebar button replaces the back control.
        if (!fromDrawer) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            imgBtnSideBar.setVisibility(View.GONE);
            frameBack.setVisibility(View.VISIBLE);
        } else {
            imgBtnSideBar.setVisibility(View.VISIBLE);
            frameBack.setVisibility(View.GONE);
        }
        imgBtnSideBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }


    /**
     * This method fetches the web alert settings from the Api and saves them in the preferences.
     */
    private void getWebAlerts() {
        // Reads success.data from the response and stores its four alert flags in UserPreference.
        // Completion and errors are ignored, so a failed fetch leaves the previously stored flags
        // in place.
        HttpImpl.getInstance().getWebAlertStatus(new Repository<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                JsonObject success = jsonObject.getAsJsonObject("success");
                JSONObject successJson = null;
                try {
                    // The Gson object is turned into an org.json object through its string form so
                    // that the opt readers below can be used.
                    successJson = new JSONObject(String.valueOf(success));
                    JSONObject data =successJson.optJSONObject("data");
                    String availability_alerts= Objects.requireNonNull(data).optString("candidate_availability_web_alerts");
                    String applyJob_alerts= data.optString("candidate_apply_job_web_alerts");
                    String confirmJob_alerts= data.optString("candidate_confirm_shift_web_alerts");
                    String signTimesheet_alerts= data.optString("candidate_signing_timesheet_web_alerts");
                    UserPreference.getInstance(AvailabilityActivity.this).saveCandidate_availability_web_alerts(availability_alerts);
                    UserPreference.getInstance(AvailabilityActivity.this).saveCandidate_apply_job_web_alerts(applyJob_alerts);
                    UserPreference.getInstance(AvailabilityActivity.this).saveCandidate_confirm_shift_web_alerts(confirmJob_alerts);
                    UserPreference.getInstance(AvailabilityActivity.this).saveCandidate_signing_timesheet_web_alerts(signTimesheet_alerts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        }, UserPreference.getInstance(this).getSubdoamin());
    }

/**
 * This method finish the activity
 */
    public void finishActivity() {
        // Returns RESULT_OK with an empty intent to the caller, then closes.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * This method builds the days of the current month and loads their availability
     */
    private void getCurrentMonthDays() {

        // Today's date, formatted as yyyy-MM-dd, is compared with each built day to find today's
        // row.
        Date c = DateUtil.funCurrentDate();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = df.format(c);
        // The calendar starts at the current date. It is moved to day 1 before getActualMaximum,
        // which gives the length of this month, such as 30 or 31.
        Calendar calendar     = Calendar.getInstance();
        mYear                     = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);

        // Get first day of the month
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        no_of_days_in_month = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf        = new SimpleDateFormat("MMMM yyyy");
        long             millis     = System.currentTimeMillis();
        java.util.Date date         = new java.util.Date(millis);
        // The title comes from the system clock, formatted as full month name and year.
        mTxtCurrentMonth.setText("" + sdf.format(date));

        /*
         * Create model class object with dates */
        DataBean          displayModel;
        dataBeanList.clear();

        // Builds one bean per day by setting DATE to i + 1, so a 30-day month yields days 1 to 30
        // at positions 0 to 29. Today's position is kept in index. This loop's i shadows the field
        // i.
        for (int i = 0; i < no_of_days_in_month; i++) {
            /*
             * It will add one entry per day to the list */
            calendar.set(Calendar.DATE, i + 1);
            displayModel = new DataBean();
            displayModel.setDate(DateUtil.returnDateFormat_yyyymmdd(calendar.getTime()));
            displayModel.setDay(DateUtil.returnDayOnly(calendar.getTime()));
            displayModel.setEarly(StringConstant.EARLY);
            displayModel.setLate(StringConstant.LATE);
            displayModel.setNight(StringConstant.NIGHT);
            displayModel.setUnavailable(StringConstant.UNAVAILABLE);


            dataBeanList.add(displayModel);
            SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateForFile = dayDateFormat.format(calendar.getTime());
            if (currentDate.equals(dateForFile)) {
                index = i;
            }
        }
        // The first and last beans bound the request; the list has at least 28 entries here, so
        // both reads are in range.
        start_date=dataBeanList.get(0).getDate();
        end_date=dataBeanList.get(dataBeanList.size()-1).getDate();
        // When offline, no request is sent, and the list stays empty until a refresh or another
        // month is picked.
        if(NetUtils.isConnected(this)){
            getAvailability(dataBeanList,start_date,end_date);
        }else {
            AlertDialogue.showInternetAlertDialogue(AvailabilityActivity.this);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows. The getAvailability response fills it through
        // updateDate, so the beans built above only serve as templates for that response.
        mAdapter = new AvailabilityAdapter(this, new ArrayList<DataBean>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setShiftListener(this);
    }

    /**
     * This method update Availability over the Api
     */
    private void addAvailability() {
        // Completes jsonObjectFInal, whose availability key is written by setAvailability, with
        // the candidate, the date range and the subdomain. The body is then converted to a Gson
        // JsonElement, the type the HTTP call takes.
        mProgressBar.setVisibility(View.VISIBLE);
        String token             = com.example.core.constant.StringConstant.BEARER+UserPreference.getInstance(this).getToken();
        JsonElement jsonElement = null;
        try {
            jsonObjectFInal.put("candidate_id", UserPreference.getInstance(this).getUser().getCandidate_id());
            jsonObjectFInal.put("date_from",start_date);
            jsonObjectFInal.put("date_to",end_date);
            jsonObjectFInal.put("subdomain",UserPreference.getInstance(AvailabilityActivity.this).getSubdoamin());

            Gson   gson = new Gson();
            jsonElement = gson.fromJson(jsonObjectFInal.toString(), JsonElement.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpImpl.getInstance().addAvailability(new Repository<AddAvailability>() {
            // On success, the update button hides until the adapter reports a new change, and the
            // socket event goes out only when online. The server's message is then shown, and the
            // same range is fetched again so the server-side selections replace the local ones.
            @Override
            public void onNext(AddAvailability addAvailability) {
                mProgressBar.setVisibility(View.GONE);
                mImgBtnUpdate.setVisibility(View.GONE);
                if (NetUtils.isConnected(AvailabilityActivity.this)) {
                    addAvailabilityEmitter();
                }
                showAlertOnSuccess(addAvailability.getSuccess().getMessage());
                getAvailability(dataBeanList,start_date,end_date);
            }

            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            // HTTP 500 and non-HTTP failures get the generic message. Other HTTP codes read the
            // JSON error body: ErrorMessageManager type 1 shows the account-deleted timeout alert,
            // type 2 shows the session timeout alert, and any other type shows the body's
            // error.message. A body that cannot be read or parsed shows nothing.
            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(AvailabilityActivity.this, "", com.example.core.constant.StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String   errorBody = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject jsonObject   = new JSONObject(errorBody);
                            /*get error*/
                            JSONObject error = jsonObject.getJSONObject("error");
                            String     msg   = error.optString("message");
                            int        msg_type = ErrorMessageManager.funMessageType(jsonObject);
                            if(msg_type == 1){
                                AlertDialogue.showAlertTimeOut(AvailabilityActivity.this, "", com.example.core.constant.StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if(msg_type == 2){
                                AlertDialogue.showAlertTimeOut(AvailabilityActivity.this, com.example.core.constant.StringConstant.SESSION_TIME_OUT, com.example.core.constant.StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(AvailabilityActivity.this, "", msg);
                            }
                        } catch (JSONException e1) {
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else{
                    AlertDialogue.showAlertDialogue(AvailabilityActivity.this, "", com.example.core.constant.StringConstant.SOMETHING_WENT_WRONG);
                }
            }
        }, token,jsonElement);
    }


    /**
     * This method update Availability over the Socket
     */
    private void addAvailabilityEmitter() {
        // Reuses the shared socket from SocketManager, or opens one if none exists yet.
        Socket socket    = SocketManager.getmSocket();
        if (socket == null) {
            socket = SocketManager.initSocketConnection(this);
        }
        String domainName = UserPreference.getInstance(this).getSubdoamin();
        String user_name = UserPreference.getInstance(this).getUser().getName();
        JSONObject jsonAlert= new JSONObject();

        /* Populate the JSON data */
        try
        {
            // The alert text is built from the stored user's name.
            jsonAlert.put("message", user_name + " has updated his availability.");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Emits only when the stored availability alert flag equals "1", the flag getWebAlerts
        // saves from the server. The event carries the subdomain and the message object.
        if(UserPreference.getInstance(this).getCandidate_availability_web_alerts().equals("1")){
            socket.emit("candidateUpdatedAvailability", domainName,jsonAlert);
        }
    }

    /**
     * This method shows success alert after updating the Availability.
     * @param message message to show
     */
    private void showAlertOnSuccess(String message) {
        // Untitled dialog with one OK button that only dismisses it; touches outside the dialog do
        // not close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        /*Setting message manually and performing action on button click*/
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, which) -> {
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        /*Show alert*/
        alert.show();
    }

    /**
     * This method shows the month picker dialogue.
     */
    public void showDateDialogue() {

        // mMonth and mYear are set only in getCurrentMonthDays, so the picker opens on the month
        // loaded at startup even after another month was picked.
        mMonthPicker  = mMonth;
        mYearPicker =mYear;
        Calendar date = Calendar.getInstance();
        // The calendar is pinned to day 1, and the callback changes only the year and month, so
        // getSelectedMonthDays receives the first day of the chosen month.
        date.set(mYear, mMonth, 1);
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this,
                (selectedMonth, selectedYear) -> {
                    date.set(Calendar.YEAR, selectedYear);
                    date.set(Calendar.MONTH, selectedMonth);

                    /*get the full month name and year from the given date */
                    String month         = new SimpleDateFormat("MMMM yyyy").format(date.getTime());
                    mTxtCurrentMonth.setText(month);
                    // Length of the chosen month, which sets how many beans getSelectedMonthDays
                    // builds.
                    int last_date = date.getActualMaximum(Calendar.DAY_OF_MONTH);
                    getSelectedMonthDays(date, last_date, selectedMonth);
                    // The day counter is reset here, after getSelectedMonthDays has used it, so the
                    // next selected month counts from zero.
                    i = 0;
                    mMonthPicker = selectedMonth;
                    mYearPicker = selectedYear;
                    // A freshly picked month has no local edits yet, so the update button is
                    // hidden.
                    mImgBtnUpdate.setVisibility(View.GONE);
                }, mYearPicker, mMonthPicker);

        // Allows any of the twelve months from 1990 to 5030. The month and year change listeners
        // are empty, so only the confirm callback above acts.
        builder.setActivatedMonth(mMonth)
                .setMinYear(1990)
                .setActivatedYear(mYear)
                .setMaxYear(5030)
                .setMonthRange(Calendar.JANUARY, Calendar.DECEMBER)
                .setYearRange(1990, 5030)
                .setOnMonthChangedListener(selectedMonth -> {

                })
                .setOnYearChangedListener(selectedYear -> {

                })
                .build()
                .show();

    }

    /**
     * This method builds the days of the selected month and loads their availability.
     * @param calendar a date in the selected month
     * @param numDays number of days in the selected month
     * @param selectedMonth selected month
     */
    public void getSelectedMonthDays(Calendar calendar, int numDays,int selectedMonth) {
        ArrayList<Date> dates         = new ArrayList<Date>();
        // Subtracting the current day of the month steps back to the last day of the previous
        // month; for day 1, that is one day back. The loop then advances one day before building
        // each bean, so the first bean is day 1, and after numDays passes the last bean is the
        // month's final day.
        calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DATE));
        dates.clear();
        dataBeanList.clear();
        // dates only counts the passes: each pass stores the time before advancing and builds its
        // bean from the time after.
        while (dates.size() < numDays) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
            DataBean displayModel = new DataBean();
            displayModel.setDate(DateUtil.returnDateFormat_yyyymmdd(calendar.getTime()));
            displayModel.setDay(DateUtil.returnDayOnly(calendar.getTime()));
            displayModel.setEarly(StringConstant.EARLY);
            displayModel.setLate(StringConstant.LATE);
            displayModel.setNight(StringConstant.NIGHT);
            displayModel.setUnavailable(StringConstant.UNAVAILABLE);
            dataBeanList.add(displayModel);

            // After the increment, i equals the number of beans built in this call, so the bean
            // just built sits at position i - 1. For example, if today is the 12th, i is 12 when
            // that bean is built and index becomes 11.
            i++;
            // Only the month number is compared with the current month; the date comparison below
            // decides which row is today. Any other month number sets index to 0.
            if (selectedMonth == Calendar.getInstance().get(Calendar.MONTH)) {
                Date c = DateUtil.funCurrentDate();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String currentDate = df.format(c);
                String dateForFile                              = DateUtil.returnDateFormat_yyyymmdd(calendar.getTime());
                if (dateForFile.equals(currentDate)) {
                    index = i - 1;
                }
            }else{
                index=0;
            }
        }

        // The first and last beans again bound the fetch range for the chosen month.
        start_date=dataBeanList.get(0).getDate();
        end_date=dataBeanList.get(dataBeanList.size()-1).getDate();
        // When offline, the previous rows stay in the adapter while the title already shows the
        // new month.
        if(NetUtils.isConnected(this)){
            getAvailability(dataBeanList,start_date,end_date);
        }else {
            AlertDialogue.showInternetAlertDialogue(AvailabilityActivity.this);
        }
    }



    /**
     * This method returns availability from the Api.
     * @param dataBeanList days to show
     * @param start_date first day of the range
     * @param end_date last day of the range
     */
    private void getAvailability(ArrayList<DataBean> dataBeanList,String start_date,String end_date) {
        // Fetches the stored selections for the date range and rebuilds the adapter's rows from
        // the passed list. The parameters shadow the fields of the same names.
        String token             =        com.example.core.constant.StringConstant.BEARER+UserPreference.getInstance(this).getToken();
        int candidate_id     = UserPreference.getInstance(this).getUser().getCandidate_id();
        mProgressBar.setVisibility(View.VISIBLE);
        HttpImpl.getInstance().getAvailability(new Repository<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                mSwipeOnRefresh.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                // The success.data array holds one entry per date, each with an availabilities
                // array of shift strings.
                JsonObject success = jsonObject.getAsJsonObject("success");
                JSONArray availability_object=null;
                try {

                    JSONObject successJson = new JSONObject(String.valueOf(success));
                     availability_object = successJson.getJSONArray("data");
                    ArrayList<DataBean> dataBeans=new ArrayList<DataBean>();
                    // For each displayed day, every returned entry is scanned. An entry whose date
                    // equals the bean's date sets both the server flag and the selected flag of
                    // each shift whose text contains the matching constant. The work is days times
                    // entries, for example 31 × n.
                    if(availability_object.length()!=0){
                        for (int j=0;j<dataBeanList.size();j++) {
                            DataBean dataBeanInside=new DataBean();
                            for (int i=0;i<availability_object.length();i++) {
                                JSONObject availability_val=availability_object.getJSONObject(i);
                                 // The availabilities array is read for every entry before the
                                 // date check. An entry without it throws JSONException, and the
                                 // catch then skips the adapter update for the whole response.
                                 JSONArray      shiftArray=availability_val.getJSONArray("availabilities");
                              if(availability_val.optString("date").equals(dataBeanList.get(j).getDate())) {
                            List       list   =new ArrayList();
                         for(int k=0;k<shiftArray.length();k++){
                             String shift=shiftArray.getString(k);

                             if(shift.contains(StringConstant.EARLY)){
                                 dataBeanInside.setEarlySelectedFromServer(true);
                                 dataBeanInside.setEarlySelected(true);
                             }
                             if(shift.contains(StringConstant.LATE)){
                                 dataBeanInside.setLateSelectedFromServer(true);
                                 dataBeanInside.setLateSelected(true);
                             }
                             if(shift.contains(StringConstant.NIGHT)){
                                 dataBeanInside.setNightSelectedFromServer(true);
                                 dataBeanInside.setNightSelected(true);
                             }
                             if(shift.contains(StringConstant.UNAVAILABLE)){
                                 dataBeanInside.setUnavailableSelectedFromServer(true);
                                 dataBeanInside.setUnavailableSelected(true);
                             }
                             list.add(shift);


                         }
                              }

                            }

                            // Day, date and the four shift labels are copied from the template
                            // bean. Days with no matching entry keep the flags a new DataBean
                            // starts with.
                            dataBeanInside.setDay(dataBeanList.get(j).getDay());
                            dataBeanInside.setDate(dataBeanList.get(j).getDate());
                            dataBeanInside.setEarly(StringConstant.EARLY);
                            dataBeanInside.setLate(StringConstant.LATE);
                            dataBeanInside.setNight(StringConstant.NIGHT);
                            dataBeanInside.setUnavailable(StringConstant.UNAVAILABLE);
                            dataBeans.add(dataBeanInside);
                        }
                        // The adapter receives new bean objects, not the ones held in
                        // dataBeanList.
                        mAdapter.updateDate(dataBeans);

                    }else{

                        // An empty data array means nothing is stored for the range, so every day
                        // is rebuilt with all eight flags explicitly set to false.
                        ArrayList<DataBean> clearedDataBeans=new ArrayList<DataBean>();
                        for (int j=0;j<dataBeanList.size();j++) {
                            DataBean dataBeanInside=new DataBean();
                            dataBeanInside.setEarlySelectedFromServer(false);
                            dataBeanInside.setEarlySelected(false);
                            dataBeanInside.setLateSelectedFromServer(false);
                            dataBeanInside.setLateSelected(false);
                            dataBeanInside.setNightSelectedFromServer(false);
                            dataBeanInside.setNightSelected(false);
                            dataBeanInside.setUnavailableSelectedFromServer(false);
                            dataBeanInside.setUnavailableSelected(false);
                            dataBeanInside.setDay(dataBeanList.get(j).getDay());
                            dataBeanInside.setDate(dataBeanList.get(j).getDate());
                            dataBeanInside.setEarly(StringConstant.EARLY);
                            dataBeanInside.setLate(StringConstant.LATE);
                            dataBeanInside.setNight(StringConstant.NIGHT);
                            dataBeanInside.setUnavailable(StringConstant.UNAVAILABLE);
                            clearedDataBeans.add(dataBeanInside);
                        }
                        mAdapter.updateDate(clearedDataBeans);
                    }

                    } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure: the adapter is reattached, the list scrolls to
                // index and is redrawn.
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.scrollToPosition(index);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // Follows the update call's error handling and also stops the swipe-refresh
                // spinner.
                mProgressBar.setVisibility(View.GONE);
                mSwipeOnRefresh.setRefreshing(false);
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(AvailabilityActivity.this, "", com.example.core.constant.StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String   errorBody = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject jsonObject   = new JSONObject(errorBody);
                            /*get error*/
                            JSONObject error = jsonObject.getJSONObject("error");
                            String     msg   = error.optString("message");
                            int        msg_type = ErrorMessageManager.funMessageType(jsonObject);
                            if(msg_type == 1){
                                AlertDialogue.showAlertTimeOut(AvailabilityActivity.this, "", com.example.core.constant.StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if(msg_type == 2){
                                AlertDialogue.showAlertTimeOut(AvailabilityActivity.this, com.example.core.constant.StringConstant.SESSION_TIME_OUT, com.example.core.constant.StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(AvailabilityActivity.this, "", msg);
                            }
                        } catch (JSONException e1) {
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else{
                    AlertDialogue.showAlertDialogue(AvailabilityActivity.this, "", com.example.core.constant.StringConstant.SOMETHING_WENT_WRONG);
                }
            }
        }, token,candidate_id,start_date,end_date,UserPreference.getInstance(this).getSubdoamin());
    }


    /**
     * This method builds the availability request data from the selected shifts
     * and shows the update button when something changed.
     * @param dataBeanList days with their selected shifts
     */
    @Override
    public void setAvailability(ArrayList<DataBean> dataBeanList) {
        // Takes the adapter's list as the new dataBeanList, so later reloads and requests use the
        // beans the user edited.
        this.dataBeanList=dataBeanList;
        JSONArray jsonArray = new JSONArray();

        ArrayList<String>  addDelete= new ArrayList<String>();
        for (int i = 0; i < dataBeanList.size(); i++) {
            DataBean  dataBean = dataBeanList.get(i);
            // A day counts as changed when any of its four shift states is ShiftModel.ADDED or
            // ShiftModel.DELETED. addDelete collects one marker per changed day, and only its size
            // is used.
            if ((dataBean.state_E == ShiftModel.ADDED || dataBean.state_L == ShiftModel.ADDED || dataBean.state_N == ShiftModel.ADDED || dataBean.state_U == ShiftModel.ADDED) || (dataBean.state_E == ShiftModel.DELETED || dataBean.state_L == ShiftModel.DELETED || dataBean.state_N == ShiftModel.DELETED || dataBean.state_U == ShiftModel.DELETED)) {
                addDelete.add("AD");
            }
            JSONObject jsonObject = new JSONObject();
            JSONArray availabities=new JSONArray();
            // Unavailable excludes the other shifts: when it is selected only its label is sent;
            // otherwise early, night and late are appended in that order.
            if(dataBean.isUnavailableSelected()){
                availabities.put(dataBean.getUnavailable());
            }else {
                if(dataBean.isEarlySelected()){
                    availabities.put(dataBean.getEarly());
                }
                if(dataBean.isNightSelected()){
                    availabities.put(dataBean.getNight());
                }
                if(dataBean.isLateSelected()){
                    availabities.put(dataBean.getLate());
                }
            }

           // Only days with at least one selection are added to jsonArray. The same array is
           // stored under availability on every pass, so after the loop it holds all selected
           // days, and it is empty when no day is selected.
           if(dataBean.isEarlySelected()||dataBean.isLateSelected()||dataBean.isNightSelected()||dataBean.isUnavailableSelected()){
               try {
               jsonObject.put("date",dataBean.getDate());
               jsonObject.put("availabilities",availabities);
               jsonArray.put(jsonObject);
                   jsonObjectFInal.put("availability", jsonArray);
               } catch (JSONException e) {
               e.printStackTrace();
               }
          }else{
             try {
                 jsonObjectFInal.put("availability",jsonArray);
             } catch (JSONException e) {
                 e.printStackTrace();
             }
           }

        }
        // The update button is hidden when no day changed and shown when at least one did.
        if(addDelete.size()==0){
            mImgBtnUpdate.setVisibility(View.GONE);

        }else {

            mImgBtnUpdate.setVisibility(View.VISIBLE);


        }



    }

    /*
     * Refresh the list
     */
    @Override
    public void onRefresh() {
        // Reloads the range already loaded. Clearing index makes the response handler scroll to
        // the first row, provided the response is handled after this line.
        if (NetUtils.isConnected(this)) {
            getAvailability(dataBeanList,start_date,end_date);
            mSwipeOnRefresh.setRefreshing(true);
            index=0;
        } else {
            // When offline, the spinner started by the swipe is stopped and the connection alert
            // is shown.
            mSwipeOnRefresh.setRefreshing(false);
            AlertDialogue.showInternetAlertDialogue(AvailabilityActivity.this);
        }
    }

    @Override
    public void setTitle(String title) {
        // Routes side-menu selections by their label text. Each known label closes the drawer and
        // opens its screen through IntentUtil, except Availability, which only closes the drawer,
        // and Sign Out, which shows the sign-out alert and leaves the drawer open. Unknown labels
        // do nothing.
        switch (title) {
            case "Home":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openDrawerTabScreen(this, false);
                break;
            case "Vacancies":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openVacancyActivity(this, true);

                break;
            case "Availability":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;
            case "Timesheet":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // The timesheet screen is opened with today's date as both the start and the end
                // of its range.
                final String date = DateUtil.funCurrentDateOnly();
                IntentUtil.openDetailsTimesheetScreen(this, date, date, 1, true);
                break;
            case "Refer a friend":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openReferFriendScreen(this, true);
                break;
            case "Documents":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openDocumentScreen(this, true);

                break;
            case "Chat":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openDrawerTabScreen(this, true);

                break;
            case "Notification":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openNotificationScreen(this, true);
                break;
            case "Profile":
                mDrawerLayout.closeDrawer(GravityCompat.START);
                IntentUtil.openProfileScreen(this);
                break;
            case "Sign Out":
                AlertDialogue.showAlert(this, this);

                break;
        }
    }

    @Override
    public void onClickBack() {
        // The menu's back action only closes the drawer; the screen stays open.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }
}
