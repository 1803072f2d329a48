/*
 * Runs a self-booking form for the signed-in candidate. It starts from a date passed in the intent
 * and loads the candidate's positions from their profile. The user then picks a position, a
 * business unit for that position and a shift for that unit, in that order, through one reusable
 * selection dialog, and sets break, start and end times and dates. Whenever start, end, break and
 * the first date are all set, the server is asked for total hours, and that answer enables or
 * disables Save and Publish. Submitting posts every field, may emit a socket event, and shows a
 * result dialog that finishes the activity.
 */
package com.example.core.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.example.backend.interfaces.Repository;
import com.example.backend.model.JobDetails;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.BUPositionRecyclerAdapter;
import com.example.core.adapter.BreakTimeRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.StartEndTimeCustomDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.AssignVacancyModel;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.StringUtil;
import com.example.core.utils.UserManagerUtil;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Acts as the click handler for every form row. It also serves as the break list's selectListener
 * (setTitle) and as the time dialogue's positionListener (setPreferredPositionData), so both
 * pickers report back into this activity's fields.
 */
public class SelfBookingActivity extends AppCompatActivity implements View.OnClickListener, BreakTimeRecyclerAdapter.selectListener, StartEndTimeCustomDialogue.positionListener {

    private FrameLayout mframeBack;
    private AppCompatImageView mImgBtnBack;
    private AppCompatTextView mTxtTitle, mTxtShiftValue, mTxtStartTimeValue, mTxtEndTimeValue, mTxtBreakTime,
            mTxtTotalHoursValue, mTxtDateValue, mTxtBUPositionShiftShow, mTxtBreakTimeValue, mTxtBusinessUnitValue, mTxtPositionValue;
    private AppCompatImageButton mImgBtnClose;
    private SearchView mSearchView;
    private RecyclerView mRecyclerViewBU;
    private AppCompatButton mBtnSubmit, mBtnSavePublish;
    /**
     * Comma-joined list of the chosen dates, sent as-is in the booking request and in the socket
     * message. It starts as the raw intent date and is rebuilt only by dateListener.
     */
    private String dates = "";
    /**
     * Zero means nothing is chosen yet. Save and Publish refuses to post until job_id,
     * business_unit_id and shift_id are all non-zero. is_publish is set to 1 on the first Save tap
     * and never reset.
     */
    private int job_id = 0, shift_id = 0, is_publish = 0;
    /**
     * break_time starts at "0", so the total-hours guard counts the break as filled from the
     * start. start_time and end_time stay empty until a shift or the time dialogue fills them.
     * total_hours keeps the last server answer and is posted with the booking.
     */
    private String notes = "", start_time = "", end_time = "", break_time = "0", total_hours = "";
    private AppCompatEditText mEtNotes;
    private ProgressBar mProgressBar, mProgressBarDialogue;
    /**
     * Holds the same dates as the dates string, one per entry. Only entry 0 is used, as the day
     * for the total-hours request. It never becomes empty, because the picker replaces it only
     * with a non-empty selection.
     */
    private ArrayList<String> dates_array= new ArrayList<>();
    private BUPositionRecyclerAdapter buPositionAdapter;
    /**
     * The break list popup. It is null or not showing whenever a tap on the break row may open a
     * new one.
     */
    private PopupWindow popupWindow;
    /**
     * Zero means no unit is chosen. The shift row opens its dialog only when this is non-zero, and
     * getShiftList sends it to load that unit's shifts.
     */
    private int business_unit_id;
    private String selectedText = "";
    /**
     * Shared by the unit and shift dialogs. Each load replaces it with a new list, so it holds
     * whichever kind was fetched last, and showFullData restores from it when the search text is
     * cleared.
     */
    private ArrayList<AssignVacancyModel> mBUPositionShiftList = new ArrayList<>();
    private LinearLayout mLlPositionVal, mLlBUval, mLlShiftVal, mLlBreakVal, mLlDateVal, mLlStartVal, mLlEndVal;
    /**
     * Filled once from the profile response. The position dialog shows whatever this holds when it
     * opens, so it shows an empty list until that response has arrived.
     */
    private ArrayList<AssignVacancyModel> mPositionList = new ArrayList<>();
    /**
     * Seeded from preferences here. getShiftList overwrites it with the server's value and saves
     * that back.
     */
    private String time_format = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_booking);

        //TODO initialize all the views
        initializeUIs();
    }

    /**
     * Reads the "date" extra, binds the views and listeners, seeds the date state from the extra,
     * and starts the profile request that fills the position list.
     */
    private void initializeUIs() {

        //TODO Get all the data from intent
        String date = getIntent().getStringExtra("date");

        // Keeps the soft keyboard hidden when the screen opens, even though the form contains an
        // editable notes field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //TODO Initialize all the views
        mframeBack = findViewById(R.id.frameBack);
        mImgBtnBack = findViewById(R.id.imgBack);
        mTxtBusinessUnitValue = findViewById(R.id.txtBusinessUnitValue);
        mTxtPositionValue = findViewById(R.id.txtPositionValue);
        mTxtDateValue = findViewById(R.id.txtDateValue);
        mTxtShiftValue = findViewById(R.id.txtShiftValue);
        mTxtStartTimeValue = findViewById(R.id.txtStartTimeValue);
        mTxtBreakTime = findViewById(R.id.txtBreakTime);
        mTxtBreakTimeValue = findViewById(R.id.txtBreakTimeValue);
        mTxtEndTimeValue = findViewById(R.id.txtEndTimeValue);
        mEtNotes = findViewById(R.id.etNotes);
        mTxtTotalHoursValue = findViewById(R.id.txtTotalHoursValue);
        mProgressBar = findViewById(R.id.progressBar);
        mBtnSavePublish = findViewById(R.id.btnSavePublish);
        mLlPositionVal = findViewById(R.id.llPositionVal);
        mLlBUval = findViewById(R.id.llBUval);
        mLlShiftVal = findViewById(R.id.llShiftVal);
        mLlBreakVal = findViewById(R.id.llBreakVal);
        mLlDateVal = findViewById(R.id.llDateVal);
        mLlStartVal = findViewById(R.id.llStartVal);
        mLlEndVal = findViewById(R.id.llEndVal);

        // Shows the default break as "0 Minutes" before any choice is made.
        mTxtBreakTimeValue.setText(break_time + " Minutes");
        mProgressBar.setVisibility(View.GONE);

        //TODO Initialize all the listeners
        mLlBUval.setOnClickListener(this);
        mLlPositionVal.setOnClickListener(this);
        mLlDateVal.setOnClickListener(this);
        mLlShiftVal.setOnClickListener(this);
        mLlStartVal.setOnClickListener(this);
        mLlBreakVal.setOnClickListener(this);
        mLlEndVal.setOnClickListener(this);
        mImgBtnBack.setOnClickListener(this);
        mBtnSavePublish.setOnClickListener(this);

        // Copies the notes field into the notes field variable on every change, so the booking
        // request always sends the current text without reading the view at submit time.
        mEtNotes.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //TODO keep the notes in sync with the text field
                notes = mEtNotes.getText().toString();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The raw intent value becomes both the booking string and the single list entry. Only the
        // label is reformatted through DateUtil.funDDMMYYYY.
        dates = date;
        dates_array.add(date);
        mTxtDateValue.setVisibility(View.VISIBLE);
        mTxtDateValue.setText(DateUtil.funDDMMYYYY(date));
        // Runs asynchronously. A position tap made before the response arrives sees an empty list.
        getCandidateProfileDetails();

        time_format = UserPreference.getInstance(this).getTimeFormat();

    }

    /**
     * Fetches the candidate profile with the bearer token, candidate id and subdomain. It takes
     * success.candidate_data.jobs and turns it into AssignVacancyModel entries through
     * UserManagerUtil.funcSelfBookingJobs.
     */
    private void getCandidateProfileDetails() {

        //TODO Get user ID
        int candidate_id = UserPreference.getInstance(SelfBookingActivity.this).getUser().getCandidate_id();
        //TODO get access token
        String token = StringConstant.BEARER + UserPreference.getInstance(SelfBookingActivity.this).getToken();

        HttpImpl.getInstance().getCandidateProfile(new Repository<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                // Error handling repeated in each request. A 500 shows a generic alert. Any other
                // HTTP error has its body parsed, and ErrorMessageManager.funMessageType picks the
                // account-deleted alert (1), the session-timeout alert (2) or the server's
                // error.message. A non-HTTP failure shows the generic alert.
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String json = null;
                            json = ((HttpException) e).response().errorBody().string();
                            JSONObject errorResponse = new JSONObject(json);
                            String message = errorResponse.getJSONObject("error").optString("message");

                            //TODO Check if account is deleted or the session timed out
                            int message_type = ErrorMessageManager.funMessageType(errorResponse);
                            if (message_type == 1) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                            } else if (message_type == 2) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);

                            } else {
                                AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", message);
                            }

                        } catch (JSONException e1) {
                            // If the error body is not JSON or has no "error" object,
                            // getJSONObject throws here and no alert is shown at all.
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(JsonObject getProfileJsonObject) {
                // The Gson object is turned back into a string and reparsed with org.json, so the
                // nested optJSONObject and optJSONArray lookups can be used.
                JsonObject jsonObject_success = getProfileJsonObject.getAsJsonObject("success");

                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(jsonObject_success));
                    JSONObject jsonObject_candidate_data = jsonObject.optJSONObject("candidate_data");
                    JSONArray jsonArray_jobs = jsonObject_candidate_data.optJSONArray("jobs");

                    mPositionList.clear();
                    // Assigns a new list reference rather than filling the old one. The position
                    // dialog and showFullData read the field itself at use time, so they see the
                    // new list.
                    mPositionList = UserManagerUtil.funcSelfBookingJobs(jsonArray_jobs);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, token,candidate_id, UserPreference.getInstance(SelfBookingActivity.this).getSubdoamin());
    }

    /**
     * Opens the calendar picker set to today. Its selection arrives in dateListener.
     */
    private void showDatePicker() {

        DatePickerBuilder build = new DatePickerBuilder(this, dateListener).pickerType(2);
        Calendar calendar = Calendar.getInstance();
        build.date(calendar);
        DatePicker datePicker = build.build();
        datePicker.show();

    }

    /**
     * Rebuilds both date holders from the picked calendars, each formatted by
     * DateUtil.returnDateFormat_yyyymmdd. An empty selection is ignored, so the previous dates
     * stay in effect.
     */
    private OnSelectDateListener dateListener = new OnSelectDateListener() {
        @Override
        public void onSelect(List<Calendar> calendars) {

            if (calendars.size() != 0) {
                //TODO Get the selected list of dates

                StringBuilder stringBuilder = new StringBuilder();

                // Cleared first so a new pick replaces the earlier dates instead of adding to
                // them.
                dates_array.clear();

                for (int i = 0; i < calendars.size(); i++) {

                    Calendar calendar = calendars.get(i);
                    dates_array.add(DateUtil.returnDateFormat_yyyymmdd(calendar.getTime()));

                    stringBuilder.append(DateUtil.returnDateFormat_yyyymmdd(calendar.getTime()));
                    stringBuilder.append(",");

                }

                // Every date is followed by a comma, so the last character is always a trailing
                // comma. The size check above guarantees there is at least one. For example, picks
                // A and B build "A,B,", and the substring trims it to "A,B".
                dates = stringBuilder.toString();
                dates = dates.substring(0,dates.length()-1);

                //TODO Show the selected dates at a text veiw
                mTxtDateValue.setVisibility(View.VISIBLE);
                // Shows the joined string directly, without the DateUtil.funDDMMYYYY reformatting
                // that the intent date got.
                mTxtDateValue.setText(dates);
                // The first date may have changed, so total hours are requested again once all
                // inputs are set.
                funValidateTotalHours();
            }
        }
    };

    /**
     * Returns RESULT_OK with an empty intent. Both the back control and the result dialog use this
     * exit, so the caller gets OK whether or not a booking was made.
     */
    public void finishActivity() {

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * Shows a dropdown of break lengths under the break label. The chosen value comes back through
     * setTitle.
     */
    private void showBreakTime() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.break_time_layout, null);

        RecyclerView recyclerViewBreakTime = customView.findViewById(R.id.recyclerViewBreakTime);

        ArrayList<String> break_time_array = new ArrayList<>();

        // Keeps the multiples of 5 from 0 to 180 inclusive: "0", "5", …, "180", which is 37
        // entries.
        for (int j = 0; j < 181; j++) {

            if (j % 5 == 0) {
                break_time_array.add("" + j);
            }

        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerViewBreakTime.setLayoutManager(layoutManager);

        // Uses the break label's measured width, so the popup lines up with the row it drops from.
        popupWindow = new PopupWindow(customView, mTxtBreakTime.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        BreakTimeRecyclerAdapter adapter = new BreakTimeRecyclerAdapter(this, break_time_array);

        recyclerViewBreakTime.setAdapter(adapter);

        // Routes the adapter's selection to this activity's setTitle, which closes the popup and
        // applies the value.
        adapter.setListener(this);

        popupWindow.showAsDropDown(mTxtBreakTime, 0, 0, Gravity.BOTTOM);
        // Closes the popup window when touch outside.
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Receives the chosen minutes as a string, stores it as break_time, and recomputes total hours
     * through the full guard.
     */
    @Override
    public void setTitle(String value) {
        // Setting popupWindow to null is what lets the next tap on the break row open a fresh
        // list, because onClick opens one only when it is null or no longer showing.
        popupWindow.dismiss();
        popupWindow = null;
        mTxtBreakTimeValue.setText(value + " Minutes");
        mTxtBreakTimeValue.setVisibility(View.VISIBLE);
        break_time = value;
        funValidateTotalHours();
    }

    /**
     * Callback from the time dialogue. The code 1 sent for the start row updates start_time, and
     * any other code updates end_time. Once both are non-empty it calls getTotalHours directly,
     * without the connectivity check that funValidateTotalHours adds.
     */
    @Override
    public void setPreferredPositionData(JobDetails jobDetails, int position) {

        if (position == 1) {
            start_time = jobDetails.getName();
            mTxtStartTimeValue.setText(jobDetails.getName());
        } else {
            end_time = jobDetails.getName();
            mTxtEndTimeValue.setText(jobDetails.getName());
        }

        if (start_time.length() != 0 && end_time.length() !=0) {
            getTotalHours();
        }

    }

    /**
     * Builds one dialog layout for three kinds, chosen by screen_value: 3 is shift, 4 is business
     * unit and 6 is position. The dialog fields and a fresh adapter are rebound on each call, so
     * network callbacks update whichever dialog was opened last. A pick is held in mShift, mBUnit
     * or mPosition and is applied only when Submit is pressed.
     */
    public void showDialog(Activity activity, int screen_value) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_business_unit_dialogue);
        // Taps outside do not close it. It closes only through the close button or a Submit that
        // has a pick to apply.
        dialog.setCanceledOnTouchOutside(false);

        mTxtTitle = dialog.findViewById(R.id.txtTitle);
        mImgBtnClose = dialog.findViewById(R.id.imgBtnClose);
        mSearchView = dialog.findViewById(R.id.searchView);
        mRecyclerViewBU = dialog.findViewById(R.id.recyclerViewBU);
        mBtnSubmit = dialog.findViewById(R.id.btnSubmit);
        mProgressBarDialogue = dialog.findViewById(R.id.progressBar);
        mTxtBUPositionShiftShow = dialog.findViewById(R.id.txtBUPositionShiftShow);

        // Starts empty. Units and shifts are filled by their network responses, and positions are
        // filled from mPositionList below.
        buPositionAdapter = new BUPositionRecyclerAdapter(this, new ArrayList<AssignVacancyModel>(), screen_value);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerViewBU.setLayoutManager(layoutManager);
        mRecyclerViewBU.setAdapter(buPositionAdapter);
        // Selecting a row only records it. The form fields stay unchanged until Submit, so closing
        // the dialog discards nothing already applied.
        buPositionAdapter.setListener(new BUPositionRecyclerAdapter.selectListener() {

            @Override
            public void setTitle(AssignVacancyModel value, int screen) {

                if (screen == 3) {
                    mShift = value;
                }

                if (screen == 4) {
                    mBUnit = value;
                }

                if (screen == 6) {
                    mPosition = value;
                }

            }
        });

        if (screen_value == 3) {
            mTxtTitle.setText(StringConstant.SELECT_SHIFT);
            // The shift dialog hides search, but its query listener is still attached below.
            mSearchView.setVisibility(View.GONE);

            if (NetUtils.isConnected(this)) {
                getShiftList();
            } else {
                AlertDialogue.showInternetAlertDialogue(this);
            }

        }

        if (screen_value == 4) {
            mTxtTitle.setText(StringConstant.SELECT_Business_Unit);
            if (NetUtils.isConnected(this)) {
                getBUByJob();
            } else {
                AlertDialogue.showInternetAlertDialogue(this);
            }
        }

        if (screen_value == 6) {
            mTxtTitle.setText(StringConstant.SELECT_Position);

            // Positions are already in memory, so no request is made and the dialog spinner is
            // hidden at once.
            mProgressBarDialogue.setVisibility(View.GONE);
            buPositionAdapter.updateData(mPositionList, screen_value);
            buPositionAdapter.notifyDataSetChanged();
        }

        mImgBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Non-empty text is passed to the adapter's filter. Clearing the text rebuilds the full
        // list through showFullData instead of filtering with an empty string.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                selectedText = query;

                if (!selectedText.isEmpty()) {
                    buPositionAdapter.filter(query);
                } else {
                    showFullData(screen_value);
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                selectedText = newText;

                if (!selectedText.isEmpty()) {
                    buPositionAdapter.filter(newText);
                } else {
                    showFullData(screen_value);
                }
                return true;
            }
        });

        mSearchView.setFocusable(false);

        // Each kind applies its stored pick only when one exists. Otherwise the tap does nothing
        // and the dialog stays open. Because picks persist across openings, pressing Submit
        // without a new tap re-applies the earlier choice.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (screen_value == 3) {
                    if (mShift != null) {
                        updateShiftsType(mShift);
                        dialog.dismiss();
                    }
                }

                if (screen_value == 4) {
                    if (mBUnit != null) {
                        updateBUClientUI(mBUnit);
                        dialog.dismiss();
                    }
                }

                if (screen_value == 6) {
                    if (mPosition != null) {
                        updatePositionUI(mPosition);
                        dialog.dismiss();
                    }
                }

            }
        });

        dialog.show();
    }


    /**
     * The last choice made in the dialog for each kind. The values persist across dialog openings
     * until a new choice replaces them, or another position or unit clears the unit and shift.
     */
    AssignVacancyModel mBUnit = null;
    AssignVacancyModel mPosition = null;
    AssignVacancyModel mShift = null;
    /**
     * Loads the shifts for business_unit_id into the open dialog. It also saves the server's
     * time_format, which is used to format the shift entries.
     */
    private void getShiftList() {

        //TODO get access token
        String token = StringConstant.BEARER + UserPreference.getInstance(SelfBookingActivity.this).getToken();

        String subdomain  = UserPreference.getInstance(SelfBookingActivity.this).getSubdoamin();
        // The dialog spinner is hidden again on complete, on error and on next, so it clears
        // whichever path the request ends on.
        mProgressBarDialogue.setVisibility(View.VISIBLE);

        HttpImpl.getInstance().getShifts(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBarDialogue.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBarDialogue.setVisibility(View.GONE);
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String json = null;
                            json = ((HttpException) e).response().errorBody().string();
                            JSONObject errorResponse = new JSONObject(json);
                            String message = errorResponse.getJSONObject("error").optString("message");

                            //TODO Check if account is deleted or the session timed out
                            int message_type = ErrorMessageManager.funMessageType(errorResponse);
                            if (message_type == 1) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                            } else if (message_type == 2) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);

                            } else {
                                AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", message);
                            }

                        } catch (JSONException e1) {
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject shiftsJsonObject) {
                mProgressBarDialogue.setVisibility(View.GONE);
                JsonObject jsonObject_success = shiftsJsonObject.getAsJsonObject("success");
                try {
                    JSONObject jsonObject = new JSONObject(jsonObject_success.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Saved to preferences as well, so a later opening of this screen starts from
                    // the same format.
                    time_format = jsonObject.optString("time_format");
                    UserPreference.getInstance(SelfBookingActivity.this).saveTimeFormat(time_format);

                    // The old list is cleared and then replaced, so an empty response leaves
                    // mBUPositionShiftList empty and a later search cannot bring back the stale
                    // units or shifts.
                    mBUPositionShiftList.clear();
                    if (jsonArray.length() != 0) {

                        mBUPositionShiftList = UserManagerUtil.funcShiftList(jsonArray, time_format);

                        buPositionAdapter.updateData(mBUPositionShiftList, 3);

                    } else {
                        // An empty result shows a notice and hides Submit. A new dialog is built
                        // on each opening, so Submit is visible again next time.
                        mTxtBUPositionShiftShow.setText(StringConstant.NO_SHIFT_AVAILABLE);
                        mTxtBUPositionShiftShow.setVisibility(View.VISIBLE);
                        mBtnSubmit.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, token,business_unit_id, subdomain);
    }


    /**
     * Stores the chosen unit's id. The shift dialog needs this id before it will open. Another
     * unit clears the shift chosen for the old one.
     */
    private void updateBUClientUI(AssignVacancyModel model) {
        // Only a real change clears the shift. For example, going from unit 7 to unit 9 resets
        // shift_id to 0, but picking unit 7 again keeps the shift.
        if (business_unit_id != model.getId()) {
            shift_id = 0;
            mShift = null;
            mTxtShiftValue.setText("");
        }
        business_unit_id = model.getId();

        // The label is shown even when the name is empty, but it then keeps its previous text.
        mTxtBusinessUnitValue.setVisibility(View.VISIBLE);
        if (!StringUtil.isNullOrEmpty(model.getName())) {
            mTxtBusinessUnitValue.setText(model.getName());
        }
    }

    private void updatePositionUI(AssignVacancyModel model) {
        // Another position clears the unit and shift chosen for the old one.
        if (job_id != model.getId()) {
            business_unit_id = 0;
            shift_id = 0;
            mBUnit = null;
            mShift = null;
            mTxtBusinessUnitValue.setText("");
            mTxtShiftValue.setText("");
        }
        // Stored even when unchanged. getBUByJob sends it to load the units for this position.
        job_id = model.getId();

        mTxtPositionValue.setVisibility(View.VISIBLE);
        if (!StringUtil.isNullOrEmpty(model.getName())) {
            mTxtPositionValue.setText(model.getName());
        }
    }


    /**
     * shift_id is always set, but the shift's name and its start and end times are copied only
     * when the name is non-empty. A nameless shift leaves the earlier times in place.
     */
    private void updateShiftsType(AssignVacancyModel model) {

        mTxtShiftValue.setVisibility(View.VISIBLE);
        shift_id = model.getId();
        if (!StringUtil.isNullOrEmpty(model.getName())) {
            mTxtShiftValue.setText(model.getName());

            funStartEndTimeShiftDay(model);
        }
    }

    /**
     * A shift's own times overwrite any times picked in the time dialogue. Total hours are then
     * recomputed through the full guard.
     */
    private void funStartEndTimeShiftDay(AssignVacancyModel model) {

        mTxtStartTimeValue.setVisibility(View.VISIBLE);
        mTxtEndTimeValue.setVisibility(View.VISIBLE);

        start_time = model.getStart_time();
        end_time = model.getEnd_time();

        mTxtStartTimeValue.setText(model.getStart_time());
        mTxtEndTimeValue.setText(model.getEnd_time());

        funValidateTotalHours();
    }


    /**
     * Rebuilds the adapter from mPositionList for the position dialog (6), otherwise from
     * mBUPositionShiftList, which holds the last units or shifts that were loaded.
     */
    private void showFullData(int screen_value) {
        buPositionAdapter.clearPreviousData();
        buPositionAdapter.updateData(screen_value == 6 ? mPositionList : mBUPositionShiftList, screen_value);
    }

    /**
     * Requests total hours only when start, end and break are non-empty and the first date is
     * non-empty. Otherwise it does nothing, and the total label and Save button keep their
     * previous state.
     */
    private void funValidateTotalHours() {

        if (start_time.length() == 0 ||
                end_time.length() == 0||
                break_time.length() == 0||
                dates_array.size() == 0 ||
                dates_array.get(0).length() == 0) {

            //TODO if any of the value is not filled so dont call the API


        } else {
            // Offline, it alerts instead of requesting.
            if (NetUtils.isConnected(this)) {
                getTotalHours();
            } else {
                AlertDialogue.showInternetAlertDialogue(this);
            }
        }
        
    }

    /**
     * Sends the first date, start, end and break, and reads success.data as a string. That string
     * sets the total label and decides whether Save and Publish is enabled.
     */
    private void getTotalHours() {

        //TODO get access token
        String token = StringConstant.BEARER + UserPreference.getInstance(SelfBookingActivity.this).getToken();

        String subdomain = UserPreference.getInstance(SelfBookingActivity.this).getSubdoamin();

        HttpImpl.getInstance().getTotalHours(new Repository<JsonObject>() {

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String json = null;
                            json = ((HttpException) e).response().errorBody().string();
                            JSONObject errorResponse = new JSONObject(json);
                            String message = errorResponse.getJSONObject("error").optString("message");

                            //TODO Check if account is deleted or the session timed out
                            int message_type = ErrorMessageManager.funMessageType(errorResponse);
                            if (message_type == 1) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                            } else if (message_type == 2) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);

                            } else {
                                AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", message);
                            }

                        } catch (JSONException e1) {
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(JsonObject totalHoursJsonObject) {

                JsonObject jsonObject_success = totalHoursJsonObject.getAsJsonObject("success");
                try {

                    JSONObject jsonObject = new JSONObject(jsonObject_success.toString());

                    // optString gives "" when "data" is missing. The length check below then skips
                    // every update, leaving the old total and button state.
                    total_hours = jsonObject.optString("data");

                    if (total_hours.length() != 0) {
                        mTxtTotalHoursValue.setVisibility(View.VISIBLE);

                        if (!StringUtil.isNullOrEmpty(total_hours)) {
                            mTxtTotalHoursValue.setText(total_hours + " hrs");
                        }

                        // A value containing "-" is treated as negative hours. It is shown in the
                        // alert colour and the Save and Publish button is disabled.
                        if (total_hours.contains("-")) {
                            mTxtTotalHoursValue.setTextColor(ContextCompat.getColor(SelfBookingActivity.this, R.color.FF5F58));
                            mBtnSavePublish.setEnabled(false);
                            mBtnSavePublish.setBackgroundResource(R.drawable.disable_submit_btn_bg);
                        } else if (total_hours.equals("00.0")) {
                            mTxtTotalHoursValue.setTextColor(ContextCompat.getColor(SelfBookingActivity.this, R.color.FF5F58));
                            mBtnSavePublish.setEnabled(false);
                            mBtnSavePublish.setBackgroundResource(R.drawable.disable_submit_btn_bg);
                        } else {
                            // Any other value restores the normal colour and background and
                            // re-enables the button that an earlier negative or zero answer
                            // disabled.
                            mTxtTotalHoursValue.setTextColor(ContextCompat.getColor(SelfBookingActivity.this, R.color._828282));
                            mBtnSavePublish.setEnabled(true);
                            mBtnSavePublish.setBackgroundResource(R.drawable.btn_login_shape);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, token,dates_array.get(0), start_time, end_time, break_time, subdomain);
    }

    /**
     * Loads the business units available to this candidate for job_id into the open dialog. An
     * empty list hides Submit, as in getShiftList.
     */
    private void getBUByJob() {
        mProgressBarDialogue.setVisibility(View.VISIBLE);

        String token = StringConstant.BEARER + UserPreference.getInstance(SelfBookingActivity.this).getToken();

        String subdomain = UserPreference.getInstance(SelfBookingActivity.this).getSubdoamin();
        int candidateId = UserPreference.getInstance(SelfBookingActivity.this).getUser().getCandidate_id();

        HttpImpl.getInstance().getBUByJob(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBarDialogue.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBarDialogue.setVisibility(View.GONE);
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String json = null;
                            json = ((HttpException) e).response().errorBody().string();
                            JSONObject errorResponse = new JSONObject(json);
                            String message = errorResponse.getJSONObject("error").optString("message");

                            //TODO Check if account is deleted or the session timed out
                            int message_type = ErrorMessageManager.funMessageType(errorResponse);
                            if (message_type == 1) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                            } else if (message_type == 2) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);

                            } else {
                                AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", message);
                            }

                        } catch (JSONException e1) {
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject businessUnitsJsonObject) {
                mProgressBarDialogue.setVisibility(View.GONE);
                JsonObject jsonObject_success = businessUnitsJsonObject.getAsJsonObject("success");

                try {
                    JSONObject jsonObject = new JSONObject(jsonObject_success.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Cleared and then replaced, like the shift list, so units never mix with
                    // shifts loaded earlier.
                    mBUPositionShiftList.clear();
                    if (jsonArray.length() != 0) {

                        mBUPositionShiftList = UserManagerUtil.funcBusinessUnitList(jsonArray);

                        buPositionAdapter.updateData(mBUPositionShiftList, 4);

                    } else {
                        mTxtBUPositionShiftShow.setText(StringConstant.NO_BUISNESSUNIT_AVAILABLE);
                        mTxtBUPositionShiftShow.setVisibility(View.VISIBLE);
                        mBtnSubmit.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, token, String.valueOf(candidateId), job_id, subdomain);
    }

    /**
     * Dispatches taps on the form rows, the Save button and the back image. Each row that needs an
     * earlier choice checks it first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.llBUval) {

            // Units depend on the chosen position, so the unit dialog needs job_id first.
            if (job_id != 0) {
                showDialog(this, 4);
            }else {
                Toasty.error(this, StringConstant.CHECK_SELECT_Position,Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.llBreakVal) {

            // Ignores a tap while a break popup is already showing; one closed by a tap outside
            // opens again.
            if (popupWindow == null || !popupWindow.isShowing()) {
                showBreakTime();
            }

        } else if (id == R.id.llStartVal) {
            // The current value and the row code (1 for start, 2 for end) are passed on. The
            // choice returns through setPreferredPositionData.
            IntentUtil.showSelectStartEndTimeDialog(getSupportFragmentManager(), start_time, 1);
        } else if (id == R.id.llEndVal) {
            IntentUtil.showSelectStartEndTimeDialog(getSupportFragmentManager(), end_time, 2);

        } else if (id == R.id.llDateVal) {
            showDatePicker();

        } else if (id == R.id.btnSavePublish) {
            // Flag sent in the request. It is set before validation, so it is 1 even when the
            // checks below fail.
            is_publish = 1;
            if (NetUtils.isConnected(this)) {
                // Start, end and break are not checked here. Only the ids and the dates string are
                // required.
                if (job_id != 0  &&
                        business_unit_id != 0  &&
                        dates.length() != 0  &&
                        shift_id != 0) {
                    postAssignMultipleDates();
                }else  {
                    Toasty.error(this, "Please add all the required details",Toast.LENGTH_SHORT).show();
                }
            } else {
                AlertDialogue.showInternetAlertDialogue(this);
            }

        } else if (id == R.id.llPositionVal) {
            // Positions have no prerequisite. They may be empty if the profile request has not
            // finished.
            showDialog(this, 6);

        } else if (id == R.id.llShiftVal) {
            // Shifts are loaded per unit, so a unit must be chosen first.
            if (business_unit_id != 0) {
                showDialog(this, 3);
            } else {
                Toasty.error(this,"Please select buisiness unit").show();
            }

        } else if (id == R.id.imgBack) {
            finishActivity();
        } else if (id == R.id.framBack) {
            finishActivity();
        }
    }

    /**
     * Posts the booking with every collected field, then shows a dialog listing the server's
     * success and error messages. That dialog leads to finishActivity.
     */
    private void postAssignMultipleDates() {

        mProgressBar.setVisibility(View.VISIBLE);

        //TODO get access token
        String token = StringConstant.BEARER + UserPreference.getInstance(SelfBookingActivity.this).getToken();

        //TODO get Subdomain
        String subdomain = UserPreference.getInstance(SelfBookingActivity.this).getSubdoamin();

        //TODO get Candidate Id
        int candidate_id = UserPreference.getInstance(SelfBookingActivity.this).getUser().getCandidate_id();

        HttpImpl.getInstance().assignMultipleDates(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);

                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String json = null;
                            json = ((HttpException) e).response().errorBody().string();
                            JSONObject errorResponse = new JSONObject(json);
                            String message = errorResponse.getJSONObject("error").optString("message");

                            //TODO Check if account is deleted or the session timed out
                            int message_type = ErrorMessageManager.funMessageType(errorResponse);
                            if (message_type == 1) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                            } else if (message_type == 2) {
                                AlertDialogue.showAlertTimeOut(SelfBookingActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);

                            } else {
                                AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", message);
                            }

                        } catch (JSONException e1) {
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(SelfBookingActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }


            }

            @Override
            public void onNext(JsonObject bookingJsonObject) {

                mProgressBar.setVisibility(View.GONE);

                // The response carries both a success and an error object, each with a message
                // array, so one submit can succeed for some dates and fail for others.
                JsonObject jsonObject_success = bookingJsonObject.getAsJsonObject("success");
                JsonObject jsonObject_error = bookingJsonObject.getAsJsonObject("error");

                try {

                    //Success message

                    JSONObject jsonObject = new JSONObject(jsonObject_success.toString());

                    JSONArray jsonArray_success_message = jsonObject.optJSONArray("message");
                    String[] success_sub_message = null;
                    // A non-empty success array becomes the dialog's success text and triggers the
                    // socket event. An empty one leaves success_sub_message null, so that section
                    // stays hidden.
                    if (jsonArray_success_message.length() != 0) {
                        success_sub_message = new String[jsonArray_success_message.length()];

                        for (int k = 0; k < jsonArray_success_message.length(); k++) {
                            success_sub_message[k] = jsonArray_success_message.optString(k);
                        }

                        // Emitted once per submit with the whole dates string, not once per booked
                        // date.
                        addSelfBookingEmitter(dates);
                    }


                    //Error message
                    JSONObject errorObject = new JSONObject(jsonObject_error.toString());

                    JSONArray jsonArray_error_message = errorObject.optJSONArray("message");
                    String[] error_sub_message = null;
                    // Same conversion as above. A null result hides the error section of the
                    // dialog.
                    if (jsonArray_error_message.length() != 0) {
                        error_sub_message = new String[jsonArray_error_message.length()];

                        for (int k = 0; k < jsonArray_error_message.length(); k++) {
                            error_sub_message[k] = jsonArray_error_message.optString(k);
                        }
                    }

                    // Shown whenever both message arrays parse, even if both are empty. The dialog
                    // then shows neither section.
                    showMultipleMessageDialog(SelfBookingActivity.this, success_sub_message, error_sub_message);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token,business_unit_id, job_id, shift_id, dates, total_hours, start_time, end_time, break_time, notes,
                candidate_id, is_publish, subdomain);
    }

    /**
     * Sends a "selfBooked" socket event carrying the subdomain and a JSON object whose message
     * names the candidate and the dates.
     */
    private void addSelfBookingEmitter( String dates) {

        String sub_domain = UserPreference.getInstance(this).getSubdoamin();

        String candidate_name = UserPreference.getInstance(this).getUser().getName();

        //TODO build the message and emit it over the socket connection
        JSONObject data = new JSONObject();
        // If put fails, the exception is only logged and the event is still emitted, with an empty
        // object.
        try {
            data.put("message", candidate_name + " has done self booking on " + dates);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reuses the shared socket when one exists and opens a connection only when SocketManager
        // has none.
        Socket mSocket = SocketManager.getmSocket();
        if (mSocket == null) {
            mSocket = SocketManager.initSocketConnection(this);
        }

        mSocket.emit("selfBooked", sub_domain, data);

    }

    /**
     * Shows success and error messages in one dialog. Each section appears only when its array is
     * non-null, and tapping the dialog ends the screen.
     */
    private void showMultipleMessageDialog(Activity activity, String[] success_message, String[] error_message) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.success_error_message_layout);
        dialog.setCanceledOnTouchOutside(false);

        //TODO Initialize the view
        CircleImageView imgSuccess = dialog.findViewById(R.id.imgSuccess);
        CircleImageView imgError = dialog.findViewById(R.id.imgError);
        AppCompatTextView txtSuccessMessage = dialog.findViewById(R.id.txtSuccessMessage);
        AppCompatTextView txtErrorMessage = dialog.findViewById(R.id.txtErrorMessage);
        LinearLayout llMain = dialog.findViewById(R.id.llMain);

        if (success_message != null) {
            imgSuccess.setVisibility(View.VISIBLE);
            txtSuccessMessage.setVisibility(View.VISIBLE);
            // Arrays.toString gives "[a, b]", and removing the brackets leaves "a, b". Any
            // brackets inside the messages are removed too.
            txtSuccessMessage.setText(Arrays.toString(success_message).replace("[", "").replace("]", ""));
        }

        if (error_message != null) {
            imgError.setVisibility(View.VISIBLE);
            txtErrorMessage.setVisibility(View.VISIBLE);
            txtErrorMessage.setText(Arrays.toString(error_message).replace("[", "").replace("]", ""));

        }

        // The dialog cannot be closed by an outside tap. Tapping its main layout is the way out.
        dialog.show();

        //TODO when the user taps the dialogue anywhere it closes and the activity finishes
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Finishes with RESULT_OK no matter which messages were shown.
                finishActivity();

            }
        });

    }
}
