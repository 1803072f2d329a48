/*
 * Builds the vacancy screen in onCreate, then fills it in one of two ways: by parsing the vacancy
 * JSON passed in the intent, or by taking a numeric id and fetching the details through HttpImpl
 * before calling updateUI. The Apply button, when online, sends an application for the same
 * vacancy_id. On success it shows the server's message and switches the screen to the "applied"
 * status. Both requests show the progress bar while they run. Failures from both go through
 * showError. vacancy_id is the state shared by setup and both requests, and it is set before
 * either request can start.
 */
package com.example.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.ChildVacancyModel;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.StringUtil;
import com.example.core.utils.VacancyManagerUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Shows one open vacancy and lets the candidate apply for it. The "vacancy_model" extra is the
 * vacancy's JSON, or only its id when "isNotification" is set (then the details are fetched).
 */
public class JobDirectionActivity extends AppCompatActivity {

    /**
     * Bound once in initializeUIs before any request starts; the request callbacks and updateUI
     * write to them afterwards.
     */
    private AppCompatTextView mTxtJobName, mTxtDate, mTxtTime, mTxtBreakTime, mTxtHourlyRate,
            mTxtHR, mTxtAddress, mTxtShiftType, mTxtNotes, mTxtStatus;
    /**
     * Shown only while the vacancy has no status; showStatus toggles it against mTxtStatus.
     */
    private AppCompatButton mBtnApply;
    private ProgressBar mProgressbar;
    /**
     * Set in initializeUIs from the extra, before the details fetch or any Apply tap; both
     * requests send it.
     */
    private int vacancy_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_direction);
        // Binds the views and also loads the vacancy, so the screen is filled, or a fetch is
        // started, during onCreate.
        initializeUIs();
    }

    private void initializeUIs() {
        AppCompatImageButton imgBtnBack = findViewById(R.id.imgBtnBack);
        mTxtJobName = findViewById(R.id.txtJobName);
        mTxtDate = findViewById(R.id.txtDate);
        mTxtTime = findViewById(R.id.txtTime);
        mTxtBreakTime = findViewById(R.id.txtBreakTime);
        mTxtHourlyRate = findViewById(R.id.txtHourlyRate);
        mTxtHR = findViewById(R.id.mTxtHR);
        mTxtAddress = findViewById(R.id.txtAddress);
        mTxtShiftType = findViewById(R.id.txtShiftType);
        mTxtNotes = findViewById(R.id.txtNotes);
        mTxtStatus = findViewById(R.id.txtStatus);
        mBtnApply = findViewById(R.id.btnApply);
        mProgressbar = findViewById(R.id.progressbar);
        mBtnApply.setText(StringConstant.APPLY);

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.finishActivity(JobDirectionActivity.this);
            }
        });
        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each tap, so losing the network after the screen opened shows the
                // internet alert instead of sending a request.
                if (NetUtils.isConnected(JobDirectionActivity.this)) {
                    applyForVacancy();
                } else {
                    AlertDialogue.showInternetAlertDialogue(JobDirectionActivity.this);
                }
            }
        });

        String vacancyData = getIntent().getStringExtra("vacancy_model");
        // With isNotification set, the extra is parsed as an int, so "42" gives vacancy_id 42 and
        // a fetch follows. Without it, the extra is read as ChildVacancyModel JSON and the screen
        // is filled at once with no request.
        if (getIntent().getBooleanExtra("isNotification", false)) {
            vacancy_id = Integer.parseInt(vacancyData);
            if (NetUtils.isConnected(this)) {
                getVacancyDetailsById();
            } else {
                // Offline, no fetch is made and the views keep their layout text. vacancy_id is
                // already set, so Apply still works once the device is back online.
                AlertDialogue.showInternetAlertDialogue(this);
            }
        } else {
            ChildVacancyModel vacancyModel = new Gson().fromJson(vacancyData, ChildVacancyModel.class);
            vacancy_id = vacancyModel.getVacancy_id();
            updateUI(vacancyModel);
        }
    }

    /*Get Vacancy Details*/
    private void getVacancyDetailsById() {
        // Hidden again in onNext, onError and onComplete, so it does not stay visible after the
        // request ends in any way.
        mProgressbar.setVisibility(View.VISIBLE);
        // The header value is StringConstant.BEARER followed by the stored token.
        String authorization = StringConstant.BEARER + UserPreference.getInstance(this).getToken();
        // After the callback, this call takes token, vacancy id, subdomain, candidate id;
        // appplyForVacancy takes candidate id before subdomain.
        HttpImpl.getInstance().getVacancyDetailById(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressbar.setVisibility(View.GONE);
                showError(e);
            }

            @Override
            public void onNext(JsonObject object) {
                mProgressbar.setVisibility(View.GONE);
                try {
                    // The Gson tree is turned into text and reparsed as org.json because
                    // VacancyManagerUtil takes a JSONObject. A reply of {"success":{"data":{...}}}
                    // reaches updateUI, while one whose "data" is missing or not an object leaves
                    // the screen unchanged.
                    JSONObject dataObject = new JSONObject(object.getAsJsonObject("success").toString()).optJSONObject("data");
                    if (dataObject != null) {
                        // The stored user's employment type id is passed with the data to build
                        // the ChildVacancyModel.
                        updateUI(VacancyManagerUtil.funcVacancyDetails(dataObject,
                                UserPreference.getInstance(JobDirectionActivity.this).getUser().getEmployment_type_id()));
                    }
                } catch (JSONException e) {
                    // A body that fails to parse is only printed; no dialog appears, and the
                    // progress bar is already hidden.
                    e.printStackTrace();
                }
            }
        }, authorization, vacancy_id, UserPreference.getInstance(this).getSubdoamin(),
                UserPreference.getInstance(this).getUser().getCandidate_id());
    }

    /*Apply For Vacancy*/
    private void applyForVacancy() {
        mProgressbar.setVisibility(View.VISIBLE);
        String authorization = StringConstant.BEARER + UserPreference.getInstance(this).getToken();
        // After the callback, this call takes token, vacancy id, candidate id, subdomain.
        HttpImpl.getInstance().appplyForVacancy(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressbar.setVisibility(View.GONE);
                showError(e);
            }

            @Override
            public void onNext(JsonObject object) {
                mProgressbar.setVisibility(View.GONE);
                // The reply is read as {"success":{"message":...}}, and that message is shown with
                // an empty title.
                AlertDialogue.showAlertDialogue(JobDirectionActivity.this, "",
                        object.getAsJsonObject("success").get("message").getAsString());
                // The status is set locally, not fetched again, so Apply disappears and "applied"
                // shows as soon as the server accepts.
                showStatus("applied");
            }
        }, authorization, vacancy_id, UserPreference.getInstance(this).getUser().getCandidate_id(),
                UserPreference.getInstance(this).getSubdoamin());
    }

    /**
     * 500 and non-HTTP failures get a generic message; type 1/2 errors (account deleted, session
     * expired) the timeout alert; any other error the server's message.
     */
    private void showError(Throwable e) {
        try {
            // A 500 skips body parsing and goes straight to the generic message. So does any
            // failure that is not an HttpException, such as a dropped connection.
            if (e instanceof HttpException && ((HttpException) e).code() != 500) {
                // errorBody().string() consumes the body, so it is read once here and kept as a
                // JSONObject.
                JSONObject jsonObject = new JSONObject(((HttpException) e).response().errorBody().string());
                // optString gives an empty string when "message" is missing. getJSONObject throws
                // when "error" is missing, which ends in the catch below.
                String message = jsonObject.getJSONObject("error").optString("message");
                int type = ErrorMessageManager.funMessageType(jsonObject);
                if (type == 1) {
                    AlertDialogue.showAlertTimeOut(this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                } else if (type == 2) {
                    AlertDialogue.showAlertTimeOut(this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                } else {
                    AlertDialogue.showAlertDialogue(this, "", message);
                }
            } else {
                AlertDialogue.showAlertDialogue(this, "", StringConstant.SOMETHING_WENT_WRONG);
            }
        } catch (JSONException | IOException ex) {
            // A body that is not JSON, or lacks "error", ends here: the trace is printed and no
            // dialog is shown.
            ex.printStackTrace();
        }
    }

    private void updateUI(ChildVacancyModel vacancyModel) {
        String start = vacancyModel.getStart_time();
        String end = vacancyModel.getEnd_time();
        String rate = vacancyModel.getHourly_rate();
        String notes = vacancyModel.getNotes();

        mTxtJobName.setText(vacancyModel.getJob_name());
        mTxtDate.setText(DateUtil.returnDateFormat_ddEEEEyyyy(vacancyModel.getOn_date()));
        // "12" selects 12-hour output; any other value uses 24-hour.
        if (!(StringUtil.isNullOrEmpty(start) && StringUtil.isNullOrEmpty(end))) {
            // Reached when start or end is non-empty; with both null or empty, mTxtTime keeps its
            // layout text.
            if (UserPreference.getInstance(this).getTimeFormat().equals("12")) {
                mTxtTime.setText(DateUtil.funcTime(start) + " - " + DateUtil.funcTime(end));
            } else {
                mTxtTime.setText(DateUtil.funcTime24HourFormat_UI(start) + " - " + DateUtil.funcTime24HourFormat_UI(end));
            }
        }
        // The break value is followed by " Minutes", so a break of 30 shows "30 Minutes".
        mTxtBreakTime.setText(vacancyModel.getBreak_time() + " Minutes");
        // One app-wide flag decides whether the rate shows, and mTxtHR always gets the same
        // visibility as the rate.
        int rateVisibility = ((CoreApplication) getApplication()).assemblerInterface.isHourlyRateShow() ? View.VISIBLE : View.GONE;
        mTxtHourlyRate.setVisibility(rateVisibility);
        mTxtHR.setVisibility(rateVisibility);
        // Both an empty value and the literal text "null" show "0.0"; a rate such as "12.50" is
        // shown as it is.
        mTxtHourlyRate.setText(StringUtil.isNullOrEmpty(rate) || rate.equals("null") ? "0.0" : rate);
        mTxtAddress.setText(vacancyModel.getAddress_line());
        mTxtShiftType.setText(vacancyModel.getShift_type());
        // Notes follow the same rule, with "_ _ _" standing in for an empty or "null" value.
        mTxtNotes.setText(StringUtil.isNullOrEmpty(notes) || notes.equals("null") ? "_ _ _" : notes);
        // Whether Apply can be tapped depends on the assigned shift status sent with the vacancy.
        showStatus(vacancyModel.getAssigned_shift_status());
    }

    // No status yet shows the Apply button; otherwise the status text replaces it.
    private void showStatus(String status) {
        // null, "" and "null" all count as no status. A status such as "applied" hides the button
        // and shows that word instead.
        boolean canApply = StringUtil.isNullOrEmpty(status) || status.equals("null");
        mBtnApply.setVisibility(canApply ? View.VISIBLE : View.GONE);
        mTxtStatus.setVisibility(canApply ? View.GONE : View.VISIBLE);
        mTxtStatus.setText(status);
    }
}
