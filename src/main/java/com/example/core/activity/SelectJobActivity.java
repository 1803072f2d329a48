/*
 * Lists job types fetched from the server and opens the sign-up screen for a selected one. Tapping
 * the select label reveals the list and, when the device is online, requests job details. A
 * successful response's success.data array is parsed into JobDetails and pushed into the adapter,
 * or an alert is shown when the array is empty. The adapter calls setJobTitle for a tapped item.
 * Errors are turned into alerts by HTTP status and by the message type found in the error body.
 */
package com.example.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.JobDetails;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.SelectJobRecyclerAdapter;
import com.example.core.assembler.Assembler;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.UserManagerUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class SelectJobActivity extends AppCompatActivity implements SelectJobRecyclerAdapter.selectJobListener {


    private RecyclerView mRecyclerView;
    /**
     * Starts with an empty list and is filled through updateJobList when a fetch succeeds.
     */
    SelectJobRecyclerAdapter mJobAdapter;
    private ProgressBar mProgressBar;
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_job);
        overridePendingTransition(R.anim.right_anim, R.anim.left_anim);

        AppCompatTextView txtSelectJob = findViewById(R.id.txtSelectJob);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayout llHome = findViewById(R.id.llHome);
        mProgressBar = findViewById(R.id.progressbarSelectJob);
        // The spinner stays hidden until getJobDetails starts a request.
        mProgressBar.setVisibility(View.GONE);
        LinearLayoutManager llManger = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llManger);
        mJobAdapter = new SelectJobRecyclerAdapter(this, new ArrayList<JobDetails>());
        mRecyclerView.setAdapter(mJobAdapter);
        // Registering this activity routes item taps to setJobTitle.
        mJobAdapter.setJobListener(this);

        // Creating the PopupWindow
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.select_job_type_list_layout, null);
        int width = txtSelectJob.getMeasuredWidth();
        popupWindow = new PopupWindow(popupView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtSelectJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJobTxtOnclick();
            }
        });
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeLinearOnclick();
            }
        });
    }

    /**
     * Shows the spinner and requests job details for the assembler's subdomain. onNext, onError
     * and onComplete each hide the spinner again.
     */
    private void getJobDetails() {
        mProgressBar.setVisibility(View.VISIBLE);
        HttpImpl.getInstance().getJobDetails(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable exception) {
                mProgressBar.setVisibility(View.GONE);
                if (exception instanceof HttpException) {
                    int code = ((HttpException) exception).code();
                    // Status 500 gets the generic message without the body being read. Other HTTP
                    // codes have their JSON error body parsed.
                    if (code == 500) {
                        AlertDialogue.showAlertDialogue(SelectJobActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String message = Objects.requireNonNull(((HttpException) exception).response().errorBody()).string();
                            JSONObject jsonObject = new JSONObject(message);
                            // A body without an "error" object throws JSONException, which is
                            // caught and shows no alert.
                            String errorMessage = jsonObject.getJSONObject("error").optString("message");
                            // funMessageType classifies the body. Type 1 shows the account-deleted
                            // alert, type 2 the session-timeout alert, and any other type shows
                            // the server's message.
                            int eType = ErrorMessageManager.funMessageType(jsonObject);
                            if (eType == 1) {
                                AlertDialogue.showAlertTimeOut(SelectJobActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (eType == 2) {
                                AlertDialogue.showAlertTimeOut(SelectJobActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(SelectJobActivity.this, "", errorMessage);
                            }
                        } catch (JSONException e) {
                            e.getMessage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any failure that is not an HttpException gets the generic message.
                    AlertDialogue.showAlertDialogue(SelectJobActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject response) {
                mProgressBar.setVisibility(View.GONE);
                // Jobs are read from success.data. An empty array shows the no-jobs alert and
                // leaves the current list untouched.
                JsonObject obj = response.getAsJsonObject("success");
                try {
                    JSONObject jsnObject = new JSONObject(obj.toString());
                    JSONArray jsnArray = jsnObject.getJSONArray("data");
                    if (jsnArray.length() == 0) {
                        AlertDialogue.showAlertDialogue(SelectJobActivity.this, "", StringConstant.NO_JOBS_FOUND);
                    } else {
                        ArrayList<JobDetails> jobDetails = UserManagerUtil.funParseJobDetails(jsnArray, 1);
                        mJobAdapter.updateJobList(jobDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, Assembler.appAssembler.subdomain());
    }

    private void selectJobTxtOnclick() {
        // The list becomes visible before the fetch, so it shows the previous items until new data
        // arrives.
        mRecyclerView.setVisibility(View.VISIBLE);
        // When offline, no request is made and the internet alert appears instead.
        boolean isInternetOn = NetUtils.isConnected(this);
        if (isInternetOn) {
            getJobDetails();
        } else {
            AlertDialogue.showInternetAlertDialogue(this);
        }
    }

    private void homeLinearOnclick() {
        finishActivity();
    }

    @Override
    public void setJobTitle(JobDetails details) {
        // Only a selected item opens sign-up. In both branches the list is hidden until the label
        // is tapped again.
        if (details.isSelected()) {
            IntentUtil.openSignupScreen(this);
            mRecyclerView.setVisibility(View.GONE);
            mRecyclerView.setAdapter(mJobAdapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes with RESULT_OK and an empty intent, for a caller that started this screen for a
     * result.
     */
    public void finishActivity() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
