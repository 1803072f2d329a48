/*
 * Runs a three-step password recovery inside a dialog: the user enters an email, then a one-time
 * code, then a new password twice. The int field email_otp_password_ui_visibility holds the
 * current step (1, 2 or 3). The text watchers and the server callbacks change it, and updateUI
 * reads it to choose which input layouts, title and description to show and whether Continue is
 * enabled. Continue calls forgotPassword, verifyOtp or passwordReset depending on the step. The
 * user_id returned by the email request is stored in a field and sent with both later requests, so
 * these calls must happen in that order.
 */
package com.example.core.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * A DialogFragment whose whole state lives in fields. The entered texts, the step number and the
 * server's user_id all persist across the asynchronous callbacks below, which read and update
 * them.
 */
public class ForgotPasswordDialogueFragment extends DialogFragment {
    private TextInputLayout mTxtEmailLayout;
    private TextInputLayout mTxtOtpLayout;
    private TextInputLayout mTxtPasswordLayout;
    private TextInputLayout mTxtConfirmPasswordLayout;
    private AppCompatButton mBtnContinue;
    /**
     * Mirrors of the input fields, refreshed by the text watchers on every keystroke. They start
     * empty, so the length checks in updateUI disable Continue before anything is typed.
     */
    private String email="",otp ="";
    /**
     * Defaults to 0 until a successful response to the email or OTP request sets it. Both later
     * requests send whatever value it holds.
     */
    private int user_id;
    private String password ="";
    private String confirm_password ="";
    private LinearLayout mllSnackBar;
    private AppCompatTextView mTxtTitle;
    private AppCompatTextView mTxtDescription;
    /**
     * Current step: 1 is the email entry, 2 is OTP verification and 3 is the new password.
     * updateUI and the Continue handler act on no other value.
     */
    private int email_otp_password_ui_visibility = 1;
    /**
     * Kept as a field so the Cancel button and the success alert's OK button can dismiss this
     * exact Dialog instance.
     */
    private Dialog mDialogs;

    /**
     * Creates a fresh fragment with no arguments; all state starts at the field defaults.
     */
    public static ForgotPasswordDialogueFragment getInstance(){
       return new ForgotPasswordDialogueFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
      // Inflated with a null parent, so the layout params are set by hand on the next line instead
      // of coming from a container.
      View v = LayoutInflater.from(getActivity()).inflate(R.layout.forgot_password, null,false);
      v.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      // A plain Dialog is built here instead of the default one so that the title bar can be
      // removed and the window sized before it is returned.
      mDialogs = new Dialog(getActivity());
      mDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
      mDialogs.setContentView(v);
      // Taps outside the dialog do not close it. Only Cancel or the final OK does, so the step
      // flow cannot be left half-finished by a stray touch.
      mDialogs.setCanceledOnTouchOutside(false);
      Window window = mDialogs.getWindow();
      // The width comes from a dimension resource and the height wraps the content. This must
      // follow setContentView, because getWindow is used to size the window that already holds the
      // view.
      window.setLayout(getResources().getDimensionPixelOffset(R.dimen._300sdp),WindowManager.LayoutParams.WRAP_CONTENT);
      // A transparent window background lets the inflated layout's own background and corners show
      // without the default dialog frame.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // Views are looked up and listeners attached only after the content is set. Every later
      // updateUI call depends on the fields that initView fills.
      initView(v);
      return mDialogs;
    }

    /**
     * Binds the views, attaches a watcher to each input and click handlers to both buttons, then
     * renders step 1. Each watcher stores its field's text and sets the step number tied to that
     * field.
     */
    private void initView(View v){
        mTxtEmailLayout = (TextInputLayout)v.findViewById(R.id.txtEmailLayout);
        mTxtOtpLayout = (TextInputLayout)v.findViewById(R.id.txtOTPLayout);
        mTxtPasswordLayout = (TextInputLayout)v.findViewById(R.id.txtPasswordLayout);
        mTxtConfirmPasswordLayout = (TextInputLayout)v.findViewById(R.id.txtConfirmPasswordLayout);
        TextInputEditText mEtEmail = (TextInputEditText)v.findViewById(R.id.etEmail);
        TextInputEditText mEtOtp = (TextInputEditText)v.findViewById(R.id.etOtp);
        TextInputEditText mEtPassword = (TextInputEditText)v.findViewById(R.id.etPassword);
        TextInputEditText mEtConfirmPassword = (TextInputEditText)v.findViewById(R.id.etConfirmPassword);
        AppCompatButton mBtnCancel = (AppCompatButton)v.findViewById(R.id.btnCancel);
        mBtnContinue = (AppCompatButton)v.findViewById(R.id.btnContinue);
        mllSnackBar = (LinearLayout)v.findViewById(R.id.llSnackBar);
        mTxtTitle = (AppCompatTextView)v.findViewById(R.id.txtTitle);
        mTxtDescription = (AppCompatTextView)v.findViewById(R.id.txtDescription);

        // Each keystroke in the email field puts the flow back at step 1. updateUI then enables
        // Continue only while the text is non-empty.
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                email = mEtEmail.getText().toString();
                email_otp_password_ui_visibility=1;
                updateUI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Typing in the OTP field marks step 2, so Continue will submit the code.
        mEtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                otp = mEtOtp.getText().toString();
                email_otp_password_ui_visibility=2;
                updateUI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both password watchers set step 3. Continue is enabled only once both password fields
        // hold text.
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    password = mEtPassword.getText().toString();
                    email_otp_password_ui_visibility=3;
                    updateUI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirm_password = mEtConfirmPassword.getText().toString();
                email_otp_password_ui_visibility=3;
                updateUI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogs.dismiss();
            }
        });

        mBtnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(email_otp_password_ui_visibility ==1){
                    if(!email.isEmpty()){
                        if(checkEmail()){
                            forgotPassword();
                        }
                    }else{
                        mEtEmail.setError("!");
                    }
                }else if(email_otp_password_ui_visibility ==2){
                    if(!otp.isEmpty()){
                        verifyOtp();
                    }else{
                        mEtOtp.setError("!");
                    }
                }else if(email_otp_password_ui_visibility ==3){
                    if(!password.isEmpty() && !confirm_password.isEmpty()){
                        // The comparison is exact and case-sensitive: "Pass1" and "pass1" count as
                        // a mismatch, and no request is sent.
                        if(password.equals(confirm_password)){
                            passwordReset();
                        }else{
                            Toasty.error(getActivity(), StringConstant.PASSWORD_CONFIRMPASSWORD_MESSAGE, Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toasty.error(getActivity(),StringConstant.PASSWORD_ALERT, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

       // Renders the initial state: step 1 with an empty email, so Continue starts disabled with
       // the inactive background.
       updateUI();
    }

    /**
     * Shows an error toast and returns false when the stored email is empty or does not match
     * Android's email pattern. It returns true otherwise.
     */
    private boolean checkEmail(){
        if(!isValidEmail(email))
        {
            Toasty.error(getActivity(), "Please enter your valid email id",
                    Toast.LENGTH_SHORT, true).show();
            return false;
        }
        return true;
    }

    /**
     * Draws the screen for the current step. At step 2 the email layout is hidden and the OTP
     * layout is shown. At step 3 both are hidden and the two password layouts are shown. In every
     * step, the Continue button's background and enabled state follow whether that step's inputs
     * are non-empty.
     */
    private void updateUI(){
        if(email_otp_password_ui_visibility ==1){
            mTxtEmailLayout.setVisibility(View.VISIBLE);
            mTxtOtpLayout.setVisibility(View.GONE);
            // Button state comes from the stored text, not from the view, so it stays correct when
            // updateUI is called from a network callback.
            if(email.length()!=0){
                mBtnContinue.setBackgroundResource(R.drawable.btn_login_shape);
                mBtnContinue.setEnabled(true);
            }else{
                mBtnContinue.setBackgroundResource(R.drawable.continue_no_shift_button_bg);
                mBtnContinue.setEnabled(false);
            }
        }else if(email_otp_password_ui_visibility ==2){
            mTxtOtpLayout.setVisibility(View.VISIBLE);
            mTxtEmailLayout.setVisibility(View.GONE);
            mTxtTitle.setText(StringConstant.OTP_VERIFICATION);
           mTxtDescription.setText(StringConstant.OTP_VERIFICATION_DESCRIPTION);
            if(otp.length()!=0){
                mBtnContinue.setBackgroundResource(R.drawable.btn_login_shape);
                mBtnContinue.setEnabled(true);
            }else{
                mBtnContinue.setBackgroundResource(R.drawable.continue_no_shift_button_bg);
                mBtnContinue.setEnabled(false);
            }
        }else if(email_otp_password_ui_visibility ==3){
           mTxtPasswordLayout.setVisibility(View.VISIBLE);
           mTxtEmailLayout.setVisibility(View.GONE);
           mTxtOtpLayout.setVisibility(View.GONE);
           mTxtConfirmPasswordLayout.setVisibility(View.VISIBLE);
           mTxtTitle.setText(StringConstant.RESET_PASSWORD);
           mTxtDescription.setText(StringConstant.RESET_PASSWORD_DESCRIPTION);
           if(password.length()!=0 && confirm_password.length()!=0){
               mBtnContinue.setBackgroundResource(R.drawable.btn_login_shape);
               mBtnContinue.setEnabled(true);
           }else{
               mBtnContinue.setBackgroundResource(R.drawable.continue_no_shift_button_bg);
               mBtnContinue.setEnabled(false);
           }
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so neither reaches the pattern matcher.
     */
    private static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Requests a reset code for the stored email. On success, the callback records user_id and
     * moves the dialog to step 2.
     */
    private void forgotPassword(){
        HttpImpl.getInstance().forgotPassword(
          new Repository<JsonObject>() {
          @Override
          public void onError(Throwable t) {
              // HTTP error responses are expected to carry a JSON body shaped like
              // {"error":{"message":...}}, and that message is shown in an alert. Any other
              // Throwable, such as a network failure, shows the generic message instead.
              if(t instanceof HttpException){
                  try {
                      String body = ((HttpException) t).response().errorBody().string();
                      JSONObject jsonObject = new JSONObject(body);
                      String error_messgae = jsonObject.getJSONObject("error").optString("message");
                      AlertDialogue.showAlertDialogue(getActivity(),"",error_messgae);

                  } catch (JSONException e) {
                      e.getMessage();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }else{
                  AlertDialogue.showAlertDialogue(getActivity(),"", StringConstant.SOMETHING_WENT_WRONG);
              }
          }

          @Override
          public void onNext(JsonObject jsonObject) {
              // The response is expected to wrap its data in a "success" object. It is re-parsed
              // with org.json so optInt and optString can return 0 or "" for missing keys instead
              // of throwing.
              JsonObject object = jsonObject.getAsJsonObject("success");
              try {
                  JSONObject successObject = new JSONObject(object.toString());
                  // This id is required by verifyOtp and passwordReset. If the key is missing,
                  // optInt leaves it at 0.
                  user_id = successObject.optInt("user_id");
                  String message = successObject.optString("message");
                  Snackbar snackbar =   Snackbar.make(mllSnackBar, message, Snackbar.LENGTH_LONG)
                          .setBackgroundTint(ContextCompat.getColor(getActivity(), R.color._2AC995));
                  snackbar.show();
                  // The step changes only after the snackbar has been built. If parsing fails, the
                  // dialog stays on the email step.
                  email_otp_password_ui_visibility = 2;
                  updateUI();
              } catch (JSONException e) {
                  e.printStackTrace();
              }
          }

          @Override
          public void onComplete() {

          }
        },email);
    }

    /**
     * Sends the entered code together with the user_id saved by forgotPassword. On success, the
     * callback advances to the password step.
     */
    private void verifyOtp(){
        HttpImpl.getInstance().verifyOtp(new Repository<JsonObject>() {
            @Override
            public void onError(Throwable t) {
                if(t instanceof HttpException){
                    try {
                        String body = ((HttpException) t).response().errorBody().string();
                        JSONObject jsonObject = new JSONObject(body);
                        String error_messgae = jsonObject.getJSONObject("error").optString("message");
                        AlertDialogue.showAlertDialogue(getActivity(),"",error_messgae);

                    } catch (JSONException e) {
                        e.getMessage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    AlertDialogue.showAlertDialogue(getActivity(),"", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The step is set before parsing. If parsing then throws, the field already says 3
                // but updateUI is never called, so the screen still shows the OTP layout.
                email_otp_password_ui_visibility = 3;
                JsonObject object = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject successObject = new JSONObject(object.toString());
                    // Overwrites user_id with the value from this response, and the reset request
                    // sends that value.
                    user_id = successObject.optInt("user_id");
                    String message = successObject.optString("message");
                    Snackbar snackbar =   Snackbar.make(mllSnackBar, message, Snackbar.LENGTH_LONG)
                            .setBackgroundTint(ContextCompat.getColor(getActivity(), R.color._2AC995));
                    snackbar.show();
                    updateUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        },otp,user_id);
    }

    /**
     * Sends the code, user_id and both password strings. The server's success message is then
     * shown in a separate alert.
     */
    private void passwordReset(){
        HttpImpl.getInstance().passwordReset(new Repository<JsonObject>() {
            @Override
            public void onError(Throwable t) {
                if(t instanceof HttpException){
                    try {
                        String body = ((HttpException) t).response().errorBody().string();
                        JSONObject jsonObject = new JSONObject(body);
                        String error_messgae = jsonObject.getJSONObject("error").optString("message");
                        AlertDialogue.showAlertDialogue(getActivity(),"",error_messgae);

                    } catch (JSONException e) {
                        e.getMessage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    AlertDialogue.showAlertDialogue(getActivity(),"", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Same "success" wrapper as the earlier calls. Only the message is read here; no
                // step change happens, because the flow ends with the alert.
                JsonObject object = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject successObject = new JSONObject(object.toString());
                    String message = successObject.optString("message");
                    showAlertOnSuccess(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        },otp,user_id,password,confirm_password);
    }

    /**
     * Builds a standard alert that cannot be closed by tapping outside. Its OK button dismisses
     * the recovery dialog, which ends the flow.
     */
    private void showAlertOnSuccess(String message){
        AlertDialog.Builder alertDialogbulder = new AlertDialog.Builder(getActivity());
        alertDialogbulder.setMessage(message);
        alertDialogbulder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialogs.dismiss();
            }

        }
        );

        AlertDialog alertDialog = alertDialogbulder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
