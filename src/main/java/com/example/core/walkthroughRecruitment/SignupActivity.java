/*
 * Validates the form locally, then chains two requests: candidateRegistration and, from its
 * onNext, getNewLogin with the same email, password and subdomain. The login response goes to
 * MainActivity.onLoggedIn. The job comes back from SelectJobRecuitmentActivity through
 * onActivityResult as job_id and job_name. The progress bar is shown once before registration and
 * hidden either by showError or by the login's callbacks, so it covers both requests.
 */
package com.example.core.walkthroughRecruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.activity.MainActivity;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.google.gson.JsonObject;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Sign-up screen of the recruitment flow: registers a candidate for the picked job, then signs in
 * with the same email and password and goes on as the login screen does.
 */
public class SignupActivity extends AppCompatActivity {
    /**
     * Request code that ties the job picker's result to this screen in onActivityResult.
     */
    private static final int REQUEST_SELECT_JOB = 1;

    private AppCompatEditText mEtFirstName, mEtLastName, mEtEmail, mEtMobilePrefix, mEtMobileNumber, mEtAddress,
            mEtPlace, mEtPostcode, mEtPassword, mEtConfirmPassword;
    private AppCompatTextView mTxtJob;
    private ProgressBar mProgressBar;
    /**
     * 0 and the empty name mean no job is picked; the empty name is what makes signup refuse to
     * send.
     */
    private int mJobId = 0;
    private String mJobName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        mEtFirstName = findViewById(R.id.etFirstName);
        mEtLastName = findViewById(R.id.etLastName);
        mEtEmail = findViewById(R.id.etEmail);
        mEtMobilePrefix = findViewById(R.id.etMobilePrefix);
        mEtMobileNumber = findViewById(R.id.etMobileNumber);
        mEtAddress = findViewById(R.id.etAddress);
        mEtPlace = findViewById(R.id.etPlace);
        mEtPostcode = findViewById(R.id.etPostcode);
        mEtPassword = findViewById(R.id.etPassword);
        mEtConfirmPassword = findViewById(R.id.etConfirmPassword);
        mTxtJob = findViewById(R.id.txtJob);
        mProgressBar = findViewById(R.id.progressBar);
        AppCompatButton btnSignup = findViewById(R.id.btnSignup);
        AppCompatImageButton imgBtnBack = findViewById(R.id.imgBtnBack);
        mProgressBar.setVisibility(View.GONE);

        mTxtJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignupActivity.this, SelectJobRecuitmentActivity.class);
                intent.putExtra("job_id", mJobId);
                intent.putExtra("job_name", mJobName);
                startActivityForResult(intent, REQUEST_SELECT_JOB);
            }
        });

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent keeps the previous job.
        if (requestCode == REQUEST_SELECT_JOB && resultCode == RESULT_OK && data != null) {
            mJobId = data.getIntExtra("job_id", 0);
            // A result without job_name gives null here, which signup treats the same as no job.
            mJobName = data.getStringExtra("job_name");
            mTxtJob.setText(mJobName);
        }
    }

    private static String text(AppCompatEditText editText) {
        // Throws when the field has no Editable. Surrounding spaces are dropped, so a field of
        // only spaces counts as empty.
        return Objects.requireNonNull(editText.getText()).toString().trim();
    }

    private void signup() {
        final String email = text(mEtEmail).replace(" ", "");
        // Passwords are sent as typed, like the login screen does.
        final String password = Objects.requireNonNull(mEtPassword.getText()).toString();
        String confirmPassword = Objects.requireNonNull(mEtConfirmPassword.getText()).toString();
        // The password fields are not trimmed, so a password made only of spaces passes this
        // check. The job is checked through its name, not its id.
        boolean anyEmpty = password.isEmpty() || confirmPassword.isEmpty() || mJobName == null || mJobName.isEmpty();
        for (AppCompatEditText field : new AppCompatEditText[]{mEtFirstName, mEtLastName, mEtEmail, mEtMobilePrefix,
                mEtMobileNumber, mEtAddress, mEtPlace, mEtPostcode}) {
            // Once one field is found empty, the || stops calling text for the rest.
            anyEmpty = anyEmpty || text(field).isEmpty();
        }
        // The checks run in this order and only the first failing one is shown: missing field,
        // email format, password match, then connectivity.
        if (anyEmpty) {
            Toasty.error(this, StringConstant.SIGNUP_ALERT_MESSAGE, Toast.LENGTH_SHORT, true).show();
        } else if (!MainActivity.isValidEmail(email)) {
            Toasty.error(this, "Please enter your valid email id", Toast.LENGTH_SHORT, true).show();
        } else if (!password.equals(confirmPassword)) {
            Toasty.error(this, StringConstant.PASSWORD_CONFIRMPASSWORD_MESSAGE, Toast.LENGTH_SHORT, true).show();
        } else if (!NetUtils.isConnected(this)) {
            AlertDialogue.showInternetAlertDialogue(this);
        } else {
            // Read once here and captured for the login, so both requests use the same subdomain.
            final String subdomain = ((CoreApplication) getApplication()).assemblerInterface.subdomain();
            mProgressBar.setVisibility(View.VISIBLE);
            // HttpImpl adds the "+" to the mobile prefix.
            HttpImpl.getInstance().candidateRegistration(new Repository<JsonObject>() {
                @Override
                public void onComplete() {
                    // The spinner stays on for the login that onNext starts.
                }

                @Override
                public void onError(Throwable e) {
                    showError(e);
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    // Signs in only after the server has accepted the registration; a failed
                    // registration ends in showError and no login.
                    login(email, password, subdomain);
                }
            }, mJobId, text(mEtMobilePrefix), text(mEtMobileNumber), email, text(mEtPostcode), text(mEtPlace),
                    password, confirmPassword, text(mEtFirstName), text(mEtLastName), text(mEtAddress), subdomain);
        }
    }

    private void login(String email, String password, String subdomain) {
        // The last value fills "role_id" (no candidate role constant exists in the app, so 0).
        HttpImpl.getInstance().getNewLogin(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                // The spinner is hidden both here and in onNext, so either callback alone clears
                // it.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                mProgressBar.setVisibility(View.GONE);
                MainActivity.onLoggedIn(SignupActivity.this, jsonObject);
            }
        }, email, password, subdomain, 0);
    }

    /**
     * Like the login screen: every HTTP error shows the server's error.message.
     */
    private void showError(Throwable e) {
        mProgressBar.setVisibility(View.GONE);
        if (e instanceof HttpException) {
            try {
                // The error body is read as text once and is expected to be JSON shaped like
                // {"error": {"message": "..."}}.
                String errorJson = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                JSONObject errorObj = new JSONObject(errorJson).getJSONObject("error");
                // A missing message gives an empty string, so the dialog opens with no text.
                AlertDialogue.showAlertDialogue(SignupActivity.this, "", errorObj.optString("message"));
            } catch (JSONException jsonException) {
                // When the body is not JSON of that shape, no dialog appears; the spinner was
                // already hidden above.
                jsonException.getMessage();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        } else {
            // Anything that is not an HTTP error response, such as a dropped connection, gets the
            // generic message.
            AlertDialogue.showAlertDialogue(SignupActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
        }
    }
}
