/*
 * Shows one day's timesheet for an assigned vacancy and collects signatures and answers before the
 * timesheet is sent back to the server. On start, initializeUIs binds the views, shows or hides
 * question sections according to the application's assembler flags, wires the listeners, and calls
 * postDailyTimesheet to load the record into the form and into fields. Picking a start time, end
 * time or break calls getTotalHours, which recomputes the total on the server and enables or
 * disables Submit. Submit needs both signature files and an authorised name, then calls
 * getWebAlerts and updateSignedTimesheet. A successful update emits a socket event and shows a
 * dialog that routes to the screen named by screen_open_type.
 */
package com.example.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.JobDetails;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.BreakTimeRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.SignatureDialogueFragment;
import com.example.core.fragment.StartEndTimeCustomDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.AuthorizedQuestionsTimesheetEnum;
import com.example.core.model.CandidateQuestionsTimesheetEnum;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.FileUtil;
import com.example.core.utils.StringUtil;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Acts as the listener for two pickers: BreakTimeRecyclerAdapter.selectListener delivers the
 * chosen break through setTitle, and StartEndTimeCustomDialogue.positionListener delivers a chosen
 * start or end time through setPreferredPositionData.
 */
public class DailyTimesheetActivity extends AppCompatActivity implements BreakTimeRecyclerAdapter.selectListener, StartEndTimeCustomDialogue.positionListener {

    /**
     * Read-only labels filled from the loaded record; the start, end and break labels also open
     * their pickers when tapped.
     */
    private AppCompatTextView mTxtStartTime, mTxtEndTime, mTxtBreakTime, mTxtTotalHour, mTxtShiftType, mTxtBUnit,
            mTxtLocation, mTxtDeclaration, mTxtClientName, mTxtDate, mTxtCandidateSignTapHere, mTxtAuthorizedSignTapHere,
            mTxtAuthorizedDeclaration;
    private LinearLayout mLlAuthorizedDeclation, mLlTravelExpense, mLlBreakTime;
    /**
     * Editable inputs; each has a TextWatcher that copies its text into the matching String field,
     * and those fields are what gets submitted.
     */
    private AppCompatEditText mEtAuthorizedName, mEtMileage, mEtNoWorkers, mEtbookingreference,
            mEtComment, mEtTravelExpense;
    private AppCompatButton mBtnSubmit;
    private RelativeLayout mLLCandidateSignature, mLLAuthorizedSignTapHere;
    private AppCompatImageView mImgCandidateSign, mImgAuthorizedSign;
    /**
     * Total hours as the server formats it. It is set from the loaded record and replaced by each
     * getTotalHours reply, and it is sent as-is on submit.
     */
    private String totalhours_from_server = "";
    /**
     * Start date-time sent on submit: first the raw "start_time" value, and after a pick,
     * serverStart_date plus a space plus the picked time.
     */
    private String starttime_fromserver = "";
    private String endtime_fromserver = "";
    /**
     * Start and end times formatted for display in the start and end labels.
     */
    private String startTime_forcalculation = "";
    private String endTime_forcalculation = "";
    /**
     * Day of the timesheet as received; it is sent to the total-hours call and opens the weekly
     * screen.
     */
    private String on_date = "";
    /**
     * Date part of the server start and end values; a picked time is appended to it to rebuild
     * starttime_fromserver and endtime_fromserver.
     */
    private String serverStart_date = "";
    private String serverEnd_date = "";
    /**
     * Break length in minutes. It is loaded from "break" (0 when absent) or picked from the popup
     * in steps of 5 between 0 and 180.
     */
    int break_time;
    /**
     * Submit needs this to be non-empty. It starts from "authorised_name" and then follows the
     * text field through its watcher.
     */
    private String authorized_name = "";
    /**
     * URLs of signatures already stored on the server; a non-empty value starts a download task.
     */
    private String candidate_signature = "";
    private String authorised_signature = "";
    private String comments = "";
    /**
     * Signature image files that are uploaded on submit. Submit goes ahead only when both are
     * non-null; either the signature dialog or a download task sets each one.
     */
    File authorizedSignatureFile = null;
    File candidateSignatureFile = null;
    private String agencyname = "";
    private String mileage_claim = "";
    private String no_workers = "";
    private String driver_service = "";
    private String ref_number = "";
    private String travel_expense = "";
    /**
     * Answer strings hold "yes" or "no" once a radio button is tapped. Until then they keep
     * whatever the loaded record held, possibly an empty string.
     */
    private String had_induction = "";
    private String satisfactory_timekeeping = "";
    private String dressed_appropriately = "";
    private String team_player = "";
    private String standards_of_care = "";
    /**
     * Sent on submit as 1 when the authorised-question header is enabled and as 0 otherwise;
     * updateSignedTimesheet computes it.
     */
    private int isEnableAbernessQues = 0;
    private AppCompatRadioButton mRBInductionYes, mRBInductionNo, mRBSatisfactoryTimekeepingYes, mRBSatisfactoryTimekeepingNo, mRBDressedAppropriatelyYes, mRBDressedApproprialtelyNo,
            mRBTeamPLayerYes, mRBTeamPLayerNo, mRBStandardCareYes, mRBStandardCareNo, mRBDriverServiceYes, mRBDriverServiceNo;
    private String shift_type = "";
    /**
     * Vacancy id from the intent. It is sent with every request and is part of the names of the
     * saved signature files.
     */
    private String assigned_vacancy_details_id;
    private ProgressBar mProgressBar, mProgresBarCandidate, mProgressBarAuthorize;
    /**
     * Start and end times in the format the total-hours call expects, chosen by the server's
     * time_format; they also preselect the time picker.
     */
    private String startTime_forTotalHour = "";
    private String endTime_forTotalHour = "";
    /**
     * Stays non-null while the break popup is showing; the break click handlers use it as a guard
     * so that only one popup opens.
     */
    private PopupWindow popupWindow;
    /**
     * Where the success dialog sends the user: 1 the drawer tabs, 2 the assigned screen, 3
     * notifications. Any other value, including the default 0, only closes the dialog.
     */
    int screen_open_type;
    private String signed_timesheet_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_timesheet);
        initializeUIs();
        // Keeps the soft keyboard hidden on entry, even though the form has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Binds all views and listeners, then starts loading the timesheet. Callers must run it after
     * setContentView, since every findViewById depends on that layout.
     */
    public void initializeUIs() {

        // Intent.getStringExtra returns null for an absent extra, so these ids can be null and are
        // passed on unchanged to the requests.
        shift_type = getIntent().getStringExtra("shift_type");
        assigned_vacancy_details_id = getIntent().getStringExtra("assigned_vacancy_id");
        screen_open_type = getIntent().getIntExtra("screen_open_type", 0);
        signed_timesheet_id = getIntent().getStringExtra("signed_timesheet_id");

        mTxtStartTime = findViewById(R.id.txtStartTimeValue);
        AppCompatImageView imgStartTimeDownArrow = findViewById(R.id.imgStartTimeDownArrow);

        mTxtEndTime = findViewById(R.id.txtEndTimeValue);
        AppCompatImageView imgEndTimeDownArrow = findViewById(R.id.imgEndTimeDownArrow);

        mTxtBreakTime = findViewById(R.id.txtBreakTimeValue);
        AppCompatImageView imgBreakTimeDownArrow = findViewById(R.id.imgBreakTimeDownArrow);

        mTxtTotalHour = findViewById(R.id.txtTotalHourValue);
        mTxtShiftType = findViewById(R.id.txtShift);
        mEtAuthorizedName = findViewById(R.id.etAuthorizedName);

        mBtnSubmit = findViewById(R.id.btnSubmit);
        mTxtDeclaration = findViewById(R.id.txtDeclaration);
        mEtMileage = findViewById(R.id.etMileageClaim);
        mEtNoWorkers = findViewById(R.id.etWorkers);
        mRBDriverServiceYes = findViewById(R.id.radioYes);
        mRBDriverServiceNo = findViewById(R.id.radioNo);

        LinearLayout llQuestionFirstUi = findViewById(R.id.llQuestionFirstUi);
        LinearLayout llInduction = findViewById(R.id.llinduction);
        LinearLayout llSatisfactory = findViewById(R.id.llSatisfactory);
        LinearLayout llDressedAppropriately = findViewById(R.id.llDressedAppropriately);
        LinearLayout llTeamPlayer = findViewById(R.id.llTeamPlayer);
        LinearLayout llStandardCare = findViewById(R.id.llStandardCare);
        LinearLayout llMileage = findViewById(R.id.llMileage);
        LinearLayout llWorkerCount = findViewById(R.id.llWorkerCount);
        LinearLayout llDriverService = findViewById(R.id.llDriverService);
        LinearLayout llBookingReference = findViewById(R.id.llBookingReference);
        CardView llComment = findViewById(R.id.llComment);
        mRBSatisfactoryTimekeepingYes = findViewById(R.id.timekeepingYes);
        mRBSatisfactoryTimekeepingNo = findViewById(R.id.timekeepingNo);
        mRBDressedAppropriatelyYes = findViewById(R.id.dressedYes);
        mRBDressedApproprialtelyNo = findViewById(R.id.dressedNo);
        mRBTeamPLayerYes = findViewById(R.id.teamPlayerYes);
        mRBTeamPLayerNo = findViewById(R.id.teamPlayerNo);
        mRBStandardCareYes = findViewById(R.id.standardCareYes);
        mRBStandardCareNo = findViewById(R.id.standardCareNo);
        mRBInductionYes = findViewById(R.id.inductionYes);
        mRBInductionNo = findViewById(R.id.inductionNo);
        mEtbookingreference = findViewById(R.id.etbookingreference);
        mLLCandidateSignature = findViewById(R.id.llCandidateSign);
        mImgCandidateSign = findViewById(R.id.imgCandidateSign);
        mTxtCandidateSignTapHere = findViewById(R.id.txtCandidateTapHere);
        mLLAuthorizedSignTapHere = findViewById(R.id.llAuthorizedTapHere);
        mImgAuthorizedSign = findViewById(R.id.imgAuthorizedSign);
        mTxtAuthorizedSignTapHere = findViewById(R.id.txtAuthorizedTapHere);
        mProgressBar = findViewById(R.id.progressBar);
        mEtComment = findViewById(R.id.etComment);
        mTxtBUnit = findViewById(R.id.txtBUnit);
        mTxtLocation = findViewById(R.id.txtLocation);
        FrameLayout frameBackGetSignature = findViewById(R.id.frameBackGetSignature);
        AppCompatImageButton imgBtnBack = findViewById(R.id.imgBtnBack);
        mTxtClientName = findViewById(R.id.txtClientName);
        mTxtDate = findViewById(R.id.txtDate);
        AppCompatImageButton imgBtnWeekly = findViewById(R.id.imgBtnWeekly);
        mProgressBarAuthorize = findViewById(R.id.progresBarAuthorize);
        mProgresBarCandidate = findViewById(R.id.progresBarCandidate);
        mTxtAuthorizedDeclaration = findViewById(R.id.txtAuthorizedDeclaration);
        mLlAuthorizedDeclation = findViewById(R.id.llAuthorizedDeclation);
        mLlTravelExpense = findViewById(R.id.llTravelExpense);
        mEtTravelExpense = findViewById(R.id.etTravelExpense);
        mLlBreakTime = findViewById(R.id.llBreakTime);
        LinearLayout llCandidateSignature = findViewById(R.id.llCandidateSignature);
        CardView cardViewAuthorized = findViewById(R.id.cardViewAuthorized);


        // The application object supplies the assembler flags that decide which sections this form
        // shows.
        CoreApplication appController = (CoreApplication) getApplication();
        // Both signature areas are forced visible whatever the layout default is.
        cardViewAuthorized.setVisibility(View.VISIBLE);
        llCandidateSignature.setVisibility(View.VISIBLE);

        // The authorised-signatory declaration is shown only when the assembler enables it, and in
        // that case its text is set here.
        if (appController.assemblerInterface.isAuthorizedDeclaration()) {

            mLlAuthorizedDeclation.setVisibility(View.VISIBLE);
            mTxtAuthorizedDeclaration.setText("I am the authorised signatory of the aforementioned client.  I " +
                    "am signing to authorise and approve the above hours/shift and to confirm the accuracy of " +
                    "these.  I approve of the disclosure of information from this timesheet to any " +
                    "such authorised body in dealing with cases of fraud. I also understand a " +
                    "standard introductory fee will be charged if an agency worker from Northfield Staffing Group is taken on full time or" +
                    " engaged through a different agency. Payment will be made as per the terms" +
                    " and conditions of Northfield Staffing Group available from our website www.northfield-staffing.example. By signing/authorising " +
                    "this timesheet you are agreeing to our standard terms of business.");

        } else {
            mLlAuthorizedDeclation.setVisibility(View.GONE);
        }

        // Each slot of this array enables one section when it equals that question's enum
        // indexValue. The code reads slots 0 to 4, so the array must hold at least five entries.
        // Sections are only ever made visible here and never hidden, so their default comes from
        // the layout.
        int authorizedQuestion[] = appController.assemblerInterface.authorizedQuestions();

        if (authorizedQuestion[0] == AuthorizedQuestionsTimesheetEnum.questionsHeader.indexValue) {
            llQuestionFirstUi.setVisibility(View.VISIBLE);
        }

        if (authorizedQuestion[1] == AuthorizedQuestionsTimesheetEnum.satisFactoryTimeKeeping.indexValue) {
            llSatisfactory.setVisibility(View.VISIBLE);
        }

        if (authorizedQuestion[2] == AuthorizedQuestionsTimesheetEnum.dressedProperly.indexValue) {
            llDressedAppropriately.setVisibility(View.VISIBLE);
        }
        if (authorizedQuestion[3] == AuthorizedQuestionsTimesheetEnum.teamPlayer.indexValue) {
            llTeamPlayer.setVisibility(View.VISIBLE);
        }

        if (authorizedQuestion[4] == AuthorizedQuestionsTimesheetEnum.standardsOfCare.indexValue) {
            llStandardCare.setVisibility(View.VISIBLE);
        }

        // Same scheme for the candidate questions, reading slots 0 to 5; the array needs at least
        // six entries.
        int[] candidateQuestionsArray = appController.assemblerInterface.candidateQuestions();

        if (candidateQuestionsArray[0] == CandidateQuestionsTimesheetEnum.mileageClaim.indexValue) {
            llMileage.setVisibility(View.VISIBLE);
        }

        if (candidateQuestionsArray[1] == CandidateQuestionsTimesheetEnum.workersCount.indexValue) {
            llWorkerCount.setVisibility(View.VISIBLE);
        }

        if (candidateQuestionsArray[2] == CandidateQuestionsTimesheetEnum.driverService.indexValue) {
            llDriverService.setVisibility(View.VISIBLE);
        }

        if (candidateQuestionsArray[3] == CandidateQuestionsTimesheetEnum.bookingrefence.indexValue) {
            llBookingReference.setVisibility(View.VISIBLE);

        }

        if (candidateQuestionsArray[4] == CandidateQuestionsTimesheetEnum.inductionUse.indexValue) {
            llInduction.setVisibility(View.VISIBLE);
        }
        if (candidateQuestionsArray[5] == CandidateQuestionsTimesheetEnum.travelexpense.indexValue) {
            mLlTravelExpense.setVisibility(View.VISIBLE);
        }

        // In single-app mode the agency name comes from the stored user preference; otherwise the
        // application name is used.
        if (appController.assemblerInterface.isSingleAppShow()) {
            agencyname = UserPreference.getInstance(this).getAgencyName();
        } else {
            agencyname = appController.assemblerInterface.appname();
        }

        if (appController.assemblerInterface.isCommentsShow()) {
            llComment.setVisibility(View.VISIBLE);
        }

        mTxtShiftType.setText(shift_type);

        frameBackGetSignature.setOnClickListener(view -> frameBackOnclick());
        imgBtnBack.setOnClickListener(view -> frameBackOnclick());
        imgBtnWeekly.setOnClickListener(view -> weeklyTimesheetOnclick());

        mLLAuthorizedSignTapHere.setOnClickListener(view -> openAuthorizedSignatureTapHereOnclick());
        mLLCandidateSignature.setOnClickListener(view -> openCandidateSignatureDialogue());

        // The last argument tells the dialog which time is being edited, 1 for start and 2 for
        // end. setPreferredPositionData treats 1 as start and any other value as end.
        mTxtStartTime.setOnClickListener(view -> IntentUtil.showSelectStartEndTimeDialog(getSupportFragmentManager(), startTime_forTotalHour, 1));

        imgStartTimeDownArrow.setOnClickListener(view -> IntentUtil.showSelectStartEndTimeDialog(getSupportFragmentManager(), startTime_forTotalHour, 1));

        mTxtEndTime.setOnClickListener(view -> IntentUtil.showSelectStartEndTimeDialog(getSupportFragmentManager(), endTime_forTotalHour, 2));

        imgEndTimeDownArrow.setOnClickListener(view -> IntentUtil.showSelectStartEndTimeDialog(getSupportFragmentManager(), endTime_forTotalHour, 2));

        // Taps while the popup is already open do nothing. setTitle clears popupWindow, which
        // allows it to open again.
        mTxtBreakTime.setOnClickListener(view -> {

            if (popupWindow == null)
                showBreakTime();
        });

        imgBreakTimeDownArrow.setOnClickListener(view -> {

            if (popupWindow == null)
                showBreakTime();
        });

        // A dialog instance is created only so this activity can be registered as its position
        // listener; that instance itself is never shown.
        new StartEndTimeCustomDialogue().setListener(this);

        mTxtAuthorizedSignTapHere.setVisibility(View.VISIBLE);
        mTxtCandidateSignTapHere.setVisibility(View.VISIBLE);

        // Each radio button overwrites its answer string with a fixed "yes" or "no", and that
        // string is what updateSignedTimesheet sends.
        mRBDriverServiceYes.setOnClickListener(view -> driver_service = "yes");
        mRBDriverServiceNo.setOnClickListener(view -> driver_service = "no");
        mRBInductionYes.setOnClickListener(view -> had_induction = "yes");
        mRBInductionNo.setOnClickListener(view -> had_induction = "no");
        mRBSatisfactoryTimekeepingYes.setOnClickListener(view -> satisfactory_timekeeping = "yes");
        mRBSatisfactoryTimekeepingNo.setOnClickListener(view -> satisfactory_timekeeping = "no");
        mRBDressedAppropriatelyYes.setOnClickListener(view -> dressed_appropriately = "yes");
        mRBDressedApproprialtelyNo.setOnClickListener(view -> dressed_appropriately = "no");
        mRBTeamPLayerYes.setOnClickListener(view -> team_player = "yes");
        mRBTeamPLayerNo.setOnClickListener(view -> team_player = "no");
        mRBStandardCareYes.setOnClickListener(view -> standards_of_care = "yes");
        mRBStandardCareNo.setOnClickListener(view -> standards_of_care = "no");

        // Mirrors the field into authorized_name on every change. The setText calls in
        // postDailyTimesheet also fire this watcher, so the loaded value passes through it too.
        mEtAuthorizedName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                authorized_name = mEtAuthorizedName.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirrors the mileage text. When the server sends "0.00" the field is left blank and
        // mileage_claim keeps "0.00" until the user types.
        mEtMileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mileage_claim = mEtMileage.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtNoWorkers.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                no_workers = mEtNoWorkers.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtbookingreference.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ref_number = mEtbookingreference.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtTravelExpense.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // requireNonNull throws if the EditText ever returns a null Editable; the other
                // watchers call toString without this check.
                travel_expense = Objects.requireNonNull(mEtTravelExpense.getText()).toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Submit has three outcomes. With both signature files and a name, it sends. With both
        // files but no name, it puts an error on the name field. If either file is missing, it
        // shows "Please sign signature". Example: only the candidate has signed, so the third
        // outcome applies whatever the name holds.
        mBtnSubmit.setOnClickListener(view -> {

            if (NetUtils.isConnected(DailyTimesheetActivity.this)) {

                if (authorizedSignatureFile != null && candidateSignatureFile != null && !authorized_name.isEmpty()) {

                    // The two requests run independently, and neither waits for the other to
                    // reply.
                    getWebAlerts();
                    updateSignedTimesheet();

                } else if (authorizedSignatureFile != null && candidateSignatureFile != null) {

                    // In this branch the name is always empty, because the first branch has
                    // already taken the non-empty case.
                    if (authorized_name.isEmpty()) {

                        mEtAuthorizedName.requestFocus();
                        mEtAuthorizedName.setError("Please enter authorized name");
                    }
                } else {

                    AlertDialogue.showAlertDialogue(
                            DailyTimesheetActivity.this,
                            "", "Please sign signature");
                }

            } else {

                AlertDialogue.showInternetAlertDialogue(DailyTimesheetActivity.this);
            }

        });

        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                comments = mEtComment.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The record is fetched once, here. Without a connection the form stays empty, and the
        // only way to retry is to reopen the screen.
        if (NetUtils.isConnected(this)) {

            postDailyTimesheet();

        } else {

            AlertDialogue.showInternetAlertDialogue(this);
        }

    }

    /**
     * Fetches the four web-alert switches and stores each string in UserPreference.
     * addSignedTimesheetSubmitedEmitter later reads the timesheet-signing switch from there.
     */
    private void getWebAlerts() {

        HttpImpl.getInstance().getWebAlertStatus(new Repository<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {

                // The payload sits under "success". It is re-parsed as org.json text so the
                // optional getters can be used.
                JsonObject asJsonObject = jsonObject.getAsJsonObject("success");

                try {

                    JSONObject jsonObjectsResponse = new JSONObject(String.valueOf(asJsonObject));
                    JSONObject JObjdata = jsonObjectsResponse.optJSONObject("data");

                    // The "data" object must be present: requireNonNull throws when it is absent,
                    // and only JSONException is caught below.
                    String candidate_availability_web_alerts = Objects.requireNonNull(JObjdata).optString("candidate_availability_web_alerts");
                    String candidate_apply_job_web_alerts = JObjdata.optString("candidate_apply_job_web_alerts");
                    String candidate_confirm_shift_web_alerts = JObjdata.optString("candidate_confirm_shift_web_alerts");
                    String candidate_signing_timesheet_web_alerts = JObjdata.optString("candidate_signing_timesheet_web_alerts");

                    UserPreference.getInstance(DailyTimesheetActivity.this).saveCandidate_availability_web_alerts(candidate_availability_web_alerts);
                    UserPreference.getInstance(DailyTimesheetActivity.this).saveCandidate_apply_job_web_alerts(candidate_apply_job_web_alerts);
                    UserPreference.getInstance(DailyTimesheetActivity.this).saveCandidate_confirm_shift_web_alerts(candidate_confirm_shift_web_alerts);
                    UserPreference.getInstance(DailyTimesheetActivity.this).saveCandidate_signing_timesheet_web_alerts(candidate_signing_timesheet_web_alerts);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the alert switches stored earlier stay in effect.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, UserPreference.getInstance(this).getSubdoamin());
    }

    /**
     * @purpose : update candidate signature and authorized signature
     */

    private void updateSignedTimesheet() {

        // Sends the edited times, break, answers and both signature files. On success it notifies
        // over the socket and shows the routing dialog. The progress bar is shown here and hidden
        // in each callback.
        mProgressBar.setVisibility(View.VISIBLE);
        // The Authorization value is the bearer prefix followed by the stored token, as in every
        // request in this activity.
        String beareKey = StringConstant.BEARER + UserPreference.getInstance(this).getToken();

        CoreApplication appController = (CoreApplication) getApplication();
        // Uses the same header test as the section visibility in initializeUIs, so the flag sent
        // matches what the user was shown.
        int authorizedQuestion[] = appController.assemblerInterface.authorizedQuestions();

        if (authorizedQuestion[0] == AuthorizedQuestionsTimesheetEnum.questionsHeader.indexValue) {

            isEnableAbernessQues = 1;

        } else {

            isEnableAbernessQues = 0;
        }

        // Arguments are sent in this order: full start and end date-times, break as decimal text,
        // the last total-hours string, the vacancy id, both signature files, the name, and every
        // answer string, ending with the subdomain.
        HttpImpl.getInstance().updateSignedTimesheet(new Repository<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObjectResponse) {

                mProgressBar.setVisibility(View.GONE);

                JsonObject asJsonObject = jsonObjectResponse.getAsJsonObject("success");

                try {

                    JSONObject jsonObjectsResponse = new JSONObject(asJsonObject.toString());
                    String message = jsonObjectsResponse.optString("message");

                    // The socket notice is emitted before the dialog appears, so it goes out even
                    // if the user never presses OK.
                    addSignedTimesheetSubmitedEmitter();
                    // Uses this activity's own dialog, whose OK button leaves the screen, rather
                    // than the plain AlertDialogue.
                    showAlertDialogue(DailyTimesheetActivity.this, "", message);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

                mProgressBar.setVisibility(View.GONE);

                // Error handling: a 500 gets a generic message. Any other HTTP error body is
                // parsed as {"error":{"message":...}}, and ErrorMessageManager classifies it as 1
                // (account deleted), 2 (session timed out) or anything else, which shows the
                // server's message.
                if (e instanceof HttpException) {

                    if (((HttpException) e).code() == 500) {

                        /**
                         * If server error then show alert dialogue
                         */

                        AlertDialogue.showAlertDialogue(
                                DailyTimesheetActivity.this,
                                "", StringConstant.SOMETHING_WENT_WRONG);

                    } else {

                        try {

                            String message = ((HttpException) e).response().errorBody().string();
                            JSONObject jsonObjectsResponse = new JSONObject(message);
                            JSONObject errorJsonObject = jsonObjectsResponse.getJSONObject("error");
                            String errorMessage = errorJsonObject.optString("message");

                            int types = ErrorMessageManager.funMessageType(jsonObjectsResponse);

                            switch (types) {

                                case 1:

                                    AlertDialogue.showAlertTimeOut(
                                            DailyTimesheetActivity.this,
                                            "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                                    break;

                                case 2:

                                    AlertDialogue.showAlertTimeOut(
                                            DailyTimesheetActivity.this,
                                            StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);

                                    break;
                                default:

                                    AlertDialogue.showAlertDialogue(
                                            DailyTimesheetActivity.this,
                                            "", errorMessage);

                                    break;

                            }

                        } catch (JSONException e1) {
                            // A body that does not parse, or has no "error" object, ends here, and
                            // no dialog is shown.
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {

                    // Errors that are not HTTP errors, such as a failed connection, fall through
                    // to the generic message.
                    AlertDialogue.showAlertDialogue(
                            DailyTimesheetActivity.this,
                            "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onComplete() {

                mProgressBar.setVisibility(View.GONE);
            }
        }, beareKey, starttime_fromserver, endtime_fromserver,
                Integer.toString(break_time), totalhours_from_server,
                assigned_vacancy_details_id, candidateSignatureFile, authorizedSignatureFile,
                authorized_name, comments, mileage_claim, no_workers, driver_service, isEnableAbernessQues, ref_number,
                had_induction, satisfactory_timekeeping, dressed_appropriately, team_player, standards_of_care, travel_expense, UserPreference.getInstance(this).getSubdoamin());
    }

    /**
     * Sends the "candidateTimesheetSigned" event with the subdomain and a message naming the
     * candidate. An existing socket is reused, and a new connection is opened when none exists.
     */
    private void addSignedTimesheetSubmitedEmitter() {

        Socket mSocket = SocketManager.getmSocket();
        if (mSocket == null) {
            mSocket = SocketManager.initSocketConnection(this);
        }
        String subdoamin = UserPreference.getInstance(this).getSubdoamin();
        String candidatename = UserPreference.getInstance(this).getUser().getName();

        JSONObject object = new JSONObject();

        try {
            object.put("message", candidatename + " has signed his timesheet for a vacancy.");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The event goes out only when the stored timesheet-signing switch is exactly "1". That
        // switch is the value getWebAlerts last saved.
        if (UserPreference.getInstance(this).getCandidate_signing_timesheet_web_alerts().equals("1")) {
            mSocket.emit("candidateTimesheetSigned", subdoamin, object);
        }
    }

    /**
     * Success dialog. OK routes by screen_open_type and finishes this activity; for any other type
     * it only dismisses, so the user stays on the form.
     */
    public void showAlertDialogue(final Context context, String title, String message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (screen_open_type == 1) {

                    IntentUtil.openDrawerTabScreen(DailyTimesheetActivity.this, false);
                    finish();

                } else if (screen_open_type == 2) {

                    IntentUtil.openAssignedActivity(DailyTimesheetActivity.this);
                    finish();

                } else if (screen_open_type == 3) {

                    IntentUtil.openNotificationScreen(DailyTimesheetActivity.this, false);
                    finish();

                }
                dialog.dismiss();
            }

        });

        final AlertDialog alert = builder.create();
        // Touching outside does not close the dialog, but the back key still can, and it then
        // closes without routing.
        alert.setCanceledOnTouchOutside(false);
        // Showing a dialog on an activity that is finishing would fail to attach its window, so
        // the request is skipped.
        if (!isFinishing()) {
            alert.show();
        }

    }

    /**
     * @purpose : get the timesheet details and fill the form with them
     */

    private void postDailyTimesheet() {

        // Loads the record for this signed timesheet and vacancy, copies each value into a field
        // and onto a view, and starts downloading any stored signatures.
        mProgressBar.setVisibility(View.VISIBLE);
        String beareKey = StringConstant.BEARER + UserPreference.getInstance(this).getToken();

        HttpImpl.getInstance().dailySignedTimeSheet(new Repository<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObjectResponse) {

                JsonObject asJsonObject = jsonObjectResponse.getAsJsonObject("success");

                try {

                    JSONObject jsonObjectsResponse = new JSONObject(asJsonObject.toString());
                    JSONObject JObjdata = jsonObjectsResponse.optJSONObject("data");
                    // time_format is read from the top level rather than from "data". It is saved
                    // to preferences here and read back below when the display strings are
                    // formatted.
                    String time_format = jsonObjectsResponse.optString("time_format");

                    UserPreference.getInstance(DailyTimesheetActivity.this).saveTimeFormat(time_format);

                    String client_name = Objects.requireNonNull(JObjdata).optString("client_name");
                    String business_unit_name = JObjdata.optString("business_unit_name");
                    JObjdata.optString("business_unit_email");
                    String business_unit_address = JObjdata.optString("business_unit_address");
                    String signed_timesheet_declaration = JObjdata.optString("signed_timesheet_declaration");

                    // optString can return the text "null" for a JSON null, so that literal counts
                    // as missing, the same as empty.
                    if (StringUtil.isNullOrEmpty(signed_timesheet_declaration) || signed_timesheet_declaration.equals("null")) {

                        mTxtDeclaration.setText("No content added");
                        mTxtDeclaration.setTextColor(ContextCompat.getColor(DailyTimesheetActivity.this, R.color.c8c8c8));

                    } else {

                        mTxtDeclaration.setText(signed_timesheet_declaration);
                        mTxtDeclaration.setTextColor(ContextCompat.getColor(DailyTimesheetActivity.this, R.color.dark_grey));
                    }

                    on_date = JObjdata.optString("on_date");
                    // Only the date part is kept, so that a picked time can later be joined to it
                    // to rebuild the full date-time.
                    serverStart_date = DateUtil.funcDateOnly_YYYYMMDDformat(JObjdata.optString("start_time"));
                    serverEnd_date = DateUtil.funcDateOnly_YYYYMMDDformat(JObjdata.optString("end_time"));

                    // The same start and end values are kept three ways: raw for submission,
                    // reformatted for display below, and converted for the total-hours call.
                    starttime_fromserver = JObjdata.optString("start_time");
                    endtime_fromserver = JObjdata.optString("end_time");

                    startTime_forcalculation = JObjdata.optString("start_time");
                    endTime_forcalculation = JObjdata.optString("end_time");

                    // "24" selects the 24-hour converter; any other value, including an empty one,
                    // uses the 12-hour converter.
                    if (time_format.equals("24")) {

                        startTime_forTotalHour = DateUtil.func24HrTimeTotalHour(JObjdata.optString("start_time"));
                        endTime_forTotalHour = DateUtil.func24HrTimeTotalHour(JObjdata.optString("end_time"));

                    } else {

                        startTime_forTotalHour = DateUtil.func12HrTimeTotalHour(JObjdata.optString("start_time"));
                        endTime_forTotalHour = DateUtil.func12HrTimeTotalHour(JObjdata.optString("end_time"));
                    }

                    // optInt gives 0 when "break" is absent or cannot be converted to a number.
                    break_time = JObjdata.optInt("break");
                    totalhours_from_server = JObjdata.optString("total_hours");
                    candidate_signature = JObjdata.optString("candidate_signature");
                    authorised_signature = JObjdata.optString("authorised_signature");
                    authorized_name = JObjdata.optString("authorised_name");
                    comments = JObjdata.optString("comments");
                    mileage_claim = JObjdata.optString("mileage");
                    no_workers = JObjdata.optString("no_of_workers");
                    driver_service = JObjdata.optString("driver_service");
                    ref_number = JObjdata.optString("ref_number");
                    had_induction = JObjdata.optString("had_induction");
                    satisfactory_timekeeping = JObjdata.optString("satisfactory_timekeeping");
                    dressed_appropriately = JObjdata.optString("dressed_appropriately");
                    team_player = JObjdata.optString("team_player");
                    standards_of_care = JObjdata.optString("standards_of_care");
                    travel_expense = JObjdata.optString("travel_expenses");

                    // Concatenating with "" turns a null value into the text "null" instead of
                    // throwing.
                    mTxtBUnit.setText("" + business_unit_name);
                    mTxtLocation.setText("" + business_unit_address);
                    mTxtBreakTime.setText(break_time + " Minutes");
                    mEtAuthorizedName.setText("" + authorized_name);
                    mEtComment.setText("" + comments);

                    // An empty start time leaves the label as the layout defines it.
                    if (!StringUtil.isNullOrEmpty(startTime_forcalculation)) {

                        if (UserPreference.getInstance(DailyTimesheetActivity.this).getTimeFormat().equals("12")) {

                            startTime_forcalculation = DateUtil.funcTime(startTime_forcalculation);

                        } else {

                            startTime_forcalculation = DateUtil.funcTime24HourFormat_UI(startTime_forcalculation);
                        }

                        mTxtStartTime.setText(startTime_forcalculation);

                    }

                    if (!StringUtil.isNullOrEmpty(endTime_forcalculation)) {

                        if (UserPreference.getInstance(DailyTimesheetActivity.this).getTimeFormat().equals("12")) {

                            endTime_forcalculation = DateUtil.funcTime(endTime_forcalculation);

                        } else {

                            endTime_forcalculation = DateUtil.funcTime24HourFormat_UI(endTime_forcalculation);
                        }

                        mTxtEndTime.setText(endTime_forcalculation);
                    }

                    mTxtClientName.setText("" + client_name);
                    mTxtDate.setText("" + DateUtil.funDDMMYYYY(on_date));

                    // A radio pair is restored only for "yes" or "no". Any other value, such as ""
                    // or "null", leaves both buttons unchecked and the answer string unchanged.
                    if (driver_service.equals("yes") && !driver_service.isEmpty()) {

                        mRBDriverServiceYes.setChecked(true);
                        mRBDriverServiceNo.setChecked(false);
                    }

                    if (driver_service.equals("no") && !driver_service.isEmpty()) {

                        mRBDriverServiceYes.setChecked(false);
                        mRBDriverServiceNo.setChecked(true);
                    }

                    // Server defaults ("0.00", "0", "null") are kept out of the inputs, but the
                    // backing strings still hold them and are submitted unless edited.
                    if (!mileage_claim.equals("0.00") && !mileage_claim.equals("null")) {

                        mEtMileage.setText("" + mileage_claim);
                    }

                    if (!no_workers.equals("0") && !no_workers.equals("null")) {

                        mEtNoWorkers.setText("" + no_workers);
                    }

                    if (!ref_number.equals("0") && !ref_number.equals("null")) {

                        mEtbookingreference.setText("" + ref_number);
                    }

                    if (had_induction.equals("yes") && !had_induction.isEmpty()) {

                        mRBInductionYes.setChecked(true);
                        mRBInductionNo.setChecked(false);
                    }

                    if (had_induction.equals("no") && !had_induction.isEmpty()) {

                        mRBInductionYes.setChecked(false);
                        mRBInductionNo.setChecked(true);
                    }

                    if (!StringUtil.isNullOrEmpty(totalhours_from_server)) {

                        mTxtTotalHour.setText(totalhours_from_server + " hrs");
                    }

                    if (satisfactory_timekeeping.equals("yes") && !satisfactory_timekeeping.isEmpty()) {

                        mRBSatisfactoryTimekeepingYes.setChecked(true);
                        mRBSatisfactoryTimekeepingNo.setChecked(false);
                    }

                    if (satisfactory_timekeeping.equals("no") && !satisfactory_timekeeping.isEmpty()) {

                        mRBSatisfactoryTimekeepingYes.setChecked(false);
                        mRBSatisfactoryTimekeepingNo.setChecked(true);
                    }

                    if (dressed_appropriately.equals("yes") && !dressed_appropriately.isEmpty()) {

                        mRBDressedAppropriatelyYes.setChecked(true);
                        mRBDressedApproprialtelyNo.setChecked(false);
                    }

                    if (dressed_appropriately.equals("no") && !dressed_appropriately.isEmpty()) {

                        mRBDressedAppropriatelyYes.setChecked(false);
                        mRBDressedApproprialtelyNo.setChecked(true);
                    }

                    if (team_player.equals("yes") && !team_player.isEmpty()) {

                        mRBTeamPLayerYes.setChecked(true);
                        mRBTeamPLayerNo.setChecked(false);
                    }

                    if (team_player.equals("no") && !team_player.isEmpty()) {

                        mRBTeamPLayerYes.setChecked(false);
                        mRBTeamPLayerNo.setChecked(true);
                    }

                    if (standards_of_care.equals("yes") && !standards_of_care.isEmpty()) {

                        mRBStandardCareYes.setChecked(true);
                        mRBStandardCareNo.setChecked(false);
                    }

                    if (standards_of_care.equals("no") && !standards_of_care.isEmpty()) {

                        mRBStandardCareYes.setChecked(false);
                        mRBStandardCareNo.setChecked(true);
                    }

                    // Only the literal "null" is skipped here; an empty value still clears the
                    // field.
                    if (!travel_expense.equals("null")) {

                        mEtTravelExpense.setText("" + travel_expense);
                    }

                    // A stored signature is downloaded, and the download task also writes
                    // candidateSignatureFile. That lets Submit go ahead without signing again.
                    // With no URL, the candidate progress bar is hidden and the tap-here prompt
                    // stays.
                    if (!candidate_signature.isEmpty()) {

                        new DownloadImageCandidate().execute(candidate_signature);
                        mTxtCandidateSignTapHere.setVisibility(View.GONE);
                        mLLCandidateSignature.setBackgroundResource(R.drawable.radius_10_white_bg_shpae);
                        mImgCandidateSign.setVisibility(View.VISIBLE);

                    } else {

                        mProgresBarCandidate.setVisibility(View.GONE);
                    }

                    if (!authorised_signature.isEmpty()) {

                        new DownloadImageAuthorized().execute(authorised_signature);
                        mTxtAuthorizedSignTapHere.setVisibility(View.GONE);
                        mLLAuthorizedSignTapHere.setBackgroundResource(R.drawable.radius_10_white_bg_shpae);
                        mImgAuthorizedSign.setVisibility(View.VISIBLE);

                    } else {

                        mProgressBarAuthorize.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This line sits outside the try block, so the bar is hidden even when parsing
                // fails partway through.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {

                mProgressBar.setVisibility(View.GONE);

                if (e instanceof HttpException) {

                    if (((HttpException) e).code() == 500) {

                        /**
                         * If server error then show alert dialogue
                         */

                        AlertDialogue.showAlertDialogue(
                                DailyTimesheetActivity.this,
                                "", StringConstant.SOMETHING_WENT_WRONG);

                    } else {

                        try {

                            // requireNonNull throws when the error response carries no body. That
                            // exception is neither JSONException nor IOException, so these catches
                            // do not handle it.
                            String message = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject jsonObjectsResponse = new JSONObject(message);
                            JSONObject errorJsonObject = jsonObjectsResponse.getJSONObject("error");
                            String errorMessage = errorJsonObject.optString("message");

                            int types = ErrorMessageManager.funMessageType(jsonObjectsResponse);

                            switch (types) {

                                case 1:

                                    AlertDialogue.showAlertTimeOut(
                                            DailyTimesheetActivity.this,
                                            "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                                    break;

                                case 2:

                                    AlertDialogue.showAlertTimeOut(
                                            DailyTimesheetActivity.this,
                                            StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);

                                    break;
                                default:

                                    AlertDialogue.showAlertDialogue(
                                            DailyTimesheetActivity.this,
                                            "", errorMessage);

                                    break;

                            }

                        } catch (JSONException e1) {
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {

                    AlertDialogue.showAlertDialogue(
                            DailyTimesheetActivity.this,
                            "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onComplete() {

                mProgressBar.setVisibility(View.GONE);
            }
        }, beareKey, signed_timesheet_id, assigned_vacancy_details_id, UserPreference.getInstance(this).getSubdoamin());
    }


    /**
     * @action          : getServer data and set it
     * @purpose         : get total hours
     */

    private void getTotalHours() {

        // Asks the server for the total between startTime_forTotalHour and endTime_forTotalHour on
        // on_date less break_time, then shows the result and gates Submit on it. No progress bar
        // is shown for this call.
        String beareKey = StringConstant.BEARER + UserPreference
                .getInstance(this).getToken();

        String subdomain = UserPreference
                .getInstance(this).getSubdoamin();

        HttpImpl.getInstance().getTotalHours(new Repository<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObjectResponse) {

                JsonObject asJsonObject = jsonObjectResponse.getAsJsonObject("success");

                try {

                    JSONObject jsonObjectsResponse = new JSONObject(asJsonObject.toString());
                    // The stored total is replaced even when the reply is empty. In that case the
                    // label and the button keep their previous state.
                    totalhours_from_server = jsonObjectsResponse.optString("data");

                    if (totalhours_from_server.length() != 0) {

                        mTxtTotalHour.setVisibility(View.VISIBLE);

                        if (!StringUtil.isNullOrEmpty(totalhours_from_server)) {

                            mTxtTotalHour.setText(totalhours_from_server + " hrs");
                        }


                        // A total containing "-" (for example "-1.5") or exactly "00.0" turns red
                        // and disables Submit. Anything else, such as "7.5", re-enables it.
                        // Another zero spelling such as "0.0" does not match and would enable it.
                        if (totalhours_from_server.contains("-")) {

                            mTxtTotalHour.setTextColor(ContextCompat.getColor(DailyTimesheetActivity.this, R.color.FF5F58));
                            mBtnSubmit.setEnabled(false);
                            mBtnSubmit.setBackgroundResource(R.drawable.disable_submit_btn_bg);

                        } else if (totalhours_from_server.equals("00.0")) {

                            mTxtTotalHour.setTextColor(ContextCompat.getColor(DailyTimesheetActivity.this, R.color.FF5F58));
                            mBtnSubmit.setEnabled(false);
                            mBtnSubmit.setBackgroundResource(R.drawable.disable_submit_btn_bg);

                        } else {

                            mTxtTotalHour.setTextColor(ContextCompat.getColor(DailyTimesheetActivity.this, R.color.white_color));
                            mBtnSubmit.setEnabled(true);
                            mBtnSubmit.setBackgroundResource(R.drawable.btn_login_shape);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /*
             * @purpose of code in try section if Server error then show alert dialogue
             */

            @Override
            public void onError(Throwable e) {

                // Same classification as in updateSignedTimesheet: 500 is generic, types 1 and 2
                // need the user to act, and any other type shows the server's message.
                if (e instanceof HttpException) {

                    if (((HttpException) e).code() == 500) {

                        /**
                         * If server error then show alert dialogue
                         */
                        AlertDialogue.showAlertDialogue(
                                DailyTimesheetActivity.this,
                                "", StringConstant.SOMETHING_WENT_WRONG);

                    } else {

                        try {

                            String message = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject jsonObjectsResponse = new JSONObject(message);
                            JSONObject errorJsonObject = jsonObjectsResponse.getJSONObject("error");
                            String errorMessage = errorJsonObject.optString("message");

                            int types = ErrorMessageManager.funMessageType(jsonObjectsResponse);

                            switch (types) {

                                case 1:

                                    AlertDialogue.showAlertTimeOut(
                                            DailyTimesheetActivity.this,
                                            "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                                    break;

                                case 2:

                                    AlertDialogue.showAlertTimeOut(
                                            DailyTimesheetActivity.this,
                                            StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);

                                    break;
                                default:

                                    AlertDialogue.showAlertDialogue(
                                            DailyTimesheetActivity.this,
                                            "", errorMessage);

                                    break;

                            }

                        } catch (JSONException e1) {
                            e1.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {

                    AlertDialogue.showAlertDialogue(
                            DailyTimesheetActivity.this,
                            "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onComplete() {

            }
        }, beareKey, on_date, startTime_forTotalHour, endTime_forTotalHour, String.valueOf(break_time), subdomain);

    }

    /**
     * isSelected 1 sets the start and anything else sets the end. Example: with serverStart_date D
     * and a picked time T, the label shows T and starttime_fromserver becomes "D T". Each pick
     * recomputes the total using the other time as last stored.
     */
    @Override
    public void setPreferredPositionData(JobDetails data, int isSelected) {

        if (isSelected == 1) {

            startTime_forTotalHour = data.getName();
            mTxtStartTime.setText(data.getName());
            starttime_fromserver = serverStart_date + " " + data.getName();
            getTotalHours();

        } else {

            endTime_forTotalHour = data.getName();
            mTxtEndTime.setText(data.getName());
            endtime_fromserver = serverEnd_date + " " + data.getName();
            getTotalHours();
        }

    }


    /**
     * Opens the signature pad for the authorised signatory (type 1). The callback ignores any
     * other type.
     */
    private void openAuthorizedSignatureTapHereOnclick() {

        int signatureType = 1;

        FragmentManager fm = getSupportFragmentManager();
        SignatureDialogueFragment fragment = SignatureDialogueFragment.getInstance(signatureType, new SignatureDialogueFragment.onClickSaveSignature() {
            @Override
            public void saveSignature(Bitmap bitmap, int type) {

                if (type == 1) {

                    mImgAuthorizedSign.setVisibility(View.VISIBLE);
                    mImgAuthorizedSign.setImageBitmap(bitmap);

                    // Writing the bitmap to a file is what Submit checks for; showing the image
                    // alone would not satisfy it. The name combines "authorized_sign" with the
                    // vacancy id.
                    authorizedSignatureFile = FileUtil.saveImages(DailyTimesheetActivity.this,
                            bitmap, "authorized_sign", assigned_vacancy_details_id);

                    mTxtAuthorizedSignTapHere.setVisibility(View.GONE);
                    mLLAuthorizedSignTapHere.setBackgroundResource(R.drawable.radius_10_white_bg_shpae);

                }

            }
        });

        fragment.show(fm, "A");
    }

    /**
     * Opens the candidate signature pad (type 2). The saved file then becomes
     * candidateSignatureFile for upload.
     */
    private void openCandidateSignatureDialogue() {

        int signatureType = 2;

        FragmentManager fm = getSupportFragmentManager();
        SignatureDialogueFragment fragment =
                SignatureDialogueFragment.getInstance(signatureType, new SignatureDialogueFragment.onClickSaveSignature() {
                    @Override
                    public void saveSignature(Bitmap bitmap, int type) {

                        if (type == 2) {

                            mImgCandidateSign.setVisibility(View.VISIBLE);
                            mImgCandidateSign.setImageBitmap(bitmap);

                            candidateSignatureFile = FileUtil.saveImages(DailyTimesheetActivity.this,
                                    bitmap, "candidate_sign", assigned_vacancy_details_id);

                            mTxtCandidateSignTapHere.setVisibility(View.GONE);
                            mLLCandidateSignature.setBackgroundResource(R.drawable.radius_10_white_bg_shpae);

                        }
                    }
                });

        // Both signature dialogs use the tag "A".
        fragment.show(fm, "A");

    }

    /**
     * Builds the break popup as a list anchored under the break label. The loop keeps multiples of
     * 5 from 0 to 180, giving 37 choices: "0", "5", ... "180".
     */
    private void showBreakTime() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View breakTimeView = inflater.inflate(R.layout.break_time_layout, null);
        RecyclerView recyclerViewBreakTime = breakTimeView.findViewById(R.id.recyclerViewBreakTime);

        ArrayList<String> breakTimeList = new ArrayList<>();

        for (int i = 0; i < 181; i++) {

            if (i % 5 == 0) {
                breakTimeList.add("" + i);
            }
        }

        recyclerViewBreakTime.setLayoutManager(new LinearLayoutManager(
                DailyTimesheetActivity.this));

        /**
         * here width of popup window is same as
         * linear layout brek time width
         */
        popupWindow = new PopupWindow(breakTimeView,
                mLlBreakTime.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);

        BreakTimeRecyclerAdapter break_time_Adapter = new BreakTimeRecyclerAdapter(
                DailyTimesheetActivity.this, breakTimeList);
        recyclerViewBreakTime.setAdapter(break_time_Adapter);
        break_time_Adapter.setListener(DailyTimesheetActivity.this);

        // The popup stays open until a value is chosen; setTitle is what dismisses it and clears
        // the guard.
        popupWindow.showAsDropDown(mTxtBreakTime, 0, 0, Gravity.BOTTOM);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * @return : Nothing
     * @purpose : get selected break time data
     */

    @Override
    public void setTitle(String title) {

        popupWindow.dismiss();
        popupWindow = null;

        mTxtBreakTime.setText(title + " Minutes");
        mTxtBreakTime.setVisibility(View.VISIBLE);

        break_time = Integer.parseInt(title);

        getTotalHours();
    }

    /**
     * @return : Nothing
     * @purpose : open weekly timesheet screen
     */

    private void weeklyTimesheetOnclick() {

        // The same day is passed as both the start and the end of the range, so the details screen
        // covers only this timesheet's date.
        IntentUtil.openDetailsTimesheetScreen(
                DailyTimesheetActivity.this,
                on_date, on_date, 2, false);
    }


    /**
     * @return : Nothing
     * @purpose : finish activity or back screen
     */

    private void frameBackOnclick() {
        IntentUtil.finishActivity(DailyTimesheetActivity.this);
    }

    /**
     * Fetches the stored candidate signature off the main thread, decodes it, and saves it as
     * candidateSignatureFile so that Submit accepts it. If anything fails, the file stays as it
     * was and the image is set to null.
     */
    private class DownloadImageCandidate extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgresBarCandidate.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            String imageURL = urls[0];
            Bitmap bitmap = null;

            // Download Image from URL
            try (InputStream input = new URL(imageURL).openStream()) {

                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);

                // The file is written on the background thread, before onPostExecute shows the
                // bitmap.
                candidateSignatureFile = FileUtil.saveImages(DailyTimesheetActivity.this,
                        bitmap, "candidate_sign", assigned_vacancy_details_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null when the download or decoding failed, which clears the image view in
            // onPostExecute.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into ImageView
            mImgCandidateSign.setImageBitmap(result);

            // Hide progress bar
            mProgresBarCandidate.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the candidate task, but it fills authorizedSignatureFile and the authorised image
     * view, and its file name uses "authorized_sign".
     */
    private class DownloadImageAuthorized extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBarAuthorize.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            String imageURL = urls[0];

            Bitmap bitmap = null;
            // Download Image from URL
            try (InputStream input = new URL(imageURL).openStream()) {

                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);

                // Assigning the file here means an authorised signature that already exists needs
                // no re-signing before submit.
                authorizedSignatureFile = FileUtil.saveImages(DailyTimesheetActivity.this,
                        bitmap, "authorized_sign", assigned_vacancy_details_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into ImageView
            mImgAuthorizedSign.setImageBitmap(result);

            // Hide progress bar
            mProgressBarAuthorize.setVisibility(View.GONE);
        }
    }
}
