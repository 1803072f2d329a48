/*
 * Runs the sign-in screen: it reads an email and password, can let the user pick an agency and
 * then a branch from drop-down popups filled by network calls, and logs in against the chosen
 * subdomain. Which pickers appear is decided once in initializeUIs from the application's
 * assemblerInterface, in one of three modes: agency list, branch list, or a fixed subdomain. Picks
 * come back through the adapter's selectListener into setTitle and updateUI, which record the
 * subdomain for the next branch request or for login. A successful login goes through the static
 * onLoggedIn, which stores the session, opens a home screen and starts the socket connection.
 */
package com.example.core.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.HistoryDropDownRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.ForgotPasswordDialogueFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.HistoryDropDownModel;
import com.example.core.model.UserDetailsBean;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.StatusBarUtil;
import com.example.core.utils.UserManagerUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Implements the adapter's selectListener so that a tapped row in either popup calls setTitle on
 * this activity; both popups share one adapter, which is registered as listener each time a list
 * is requested.
 */
public class MainActivity extends AppCompatActivity implements HistoryDropDownRecyclerAdapter.selectListener {
    private TextInputLayout mTxtPasswordInputLayout;
    private TextInputEditText mEtUsername;
    private TextInputEditText mEtPassword;
    private AppCompatTextView mTxtBanchList;
    private AppCompatTextView mTxtAgencyList;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerViewDropDown;
    /**
     * Created once with an empty list and reused by both popups; each list response replaces its
     * rows through updateData, so it holds whichever list answered last.
     */
    private HistoryDropDownRecyclerAdapter mAdapter;
    /**
     * The popup currently open or waiting for its list; each list request replaces it, and
     * dismissPopupWindow sets it to null, which is how a late response knows not to show anything.
     */
    private PopupWindow popupWindow;
    /**
     * Email from the username field; the agency click stores it as typed, while login strips every
     * space before storing and using it.
     */
    private String userName = "";
    /**
     * Subdomain sent with the login request. It is set at startup only in the fixed-subdomain
     * mode, otherwise by a pick in updateUI, and stays empty until one of those happens.
     */
    private String mSubDomainLogin = "";
    /**
     * Subdomain whose branches the branch popup requests; set at startup in multiple-branch mode,
     * or in single-app mode when the picked agency reports isBranchExist.
     */
    private String mSubDomainForBranchList = "";

    private LinearLayout mLLBranchList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.statusBarSetup(this);

        // Stops the soft keyboard from opening by itself when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        overridePendingTransition(R.anim.right_anim, R.anim.left_anim);

        // Must follow setContentView, since every findViewById in initializeUIs searches the
        // layout set there.
        initializeUIs();
    }

    public void initializeUIs() {
        AppCompatTextView txtCreateAccount = findViewById(R.id.txtCreateAccount);
        AppCompatTextView txtForgotPassword = findViewById(R.id.txtForgotPassword);
        mEtUsername = findViewById(R.id.etUsername);
        mEtPassword = findViewById(R.id.etUserPassword);
        AppCompatButton btnLogin = findViewById(R.id.btnLogin);
        mProgressBar = findViewById(R.id.progressbar);
        mTxtBanchList = findViewById(R.id.txtBranchList);
        mLLBranchList = findViewById(R.id.llBranchList);
        mTxtAgencyList = findViewById(R.id.txtAgencyList);
        LinearLayout llAgencyListLayout = findViewById(R.id.llAgencyList);
        mTxtPasswordInputLayout = findViewById(R.id.txtPasswordInputLayout);
        LinearLayout llSignUp = findViewById(R.id.llSignup);

        // A null interface hides sign-up; a non-null one shows it only when the recruitment
        // feature is on and otherwise leaves it at its layout default.
        CoreApplication coreApplication = (CoreApplication) getApplication();
        if (coreApplication.assemblerInterface != null) {
            if (coreApplication.assemblerInterface.isNeedToShowRecruitmentFeature()) {
                llSignUp.setVisibility(View.VISIBLE);
            }
        } else {
            llSignUp.setVisibility(View.GONE);
        }
        txtCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openSignupScreen(MainActivity.this);
            }
        });

        // One mode applies, checked in this order: single-app shows the agency picker and hides
        // password and branch until an agency is picked; multiple-branch shows password and branch
        // picker and fixes the subdomain to list branches for; otherwise the login subdomain is
        // fixed and no picker shows. If both flags are true, single-app wins.
        if (coreApplication.assemblerInterface.isSingleAppShow()) {
            llAgencyListLayout.setVisibility(View.VISIBLE);
            mTxtPasswordInputLayout.setVisibility(View.GONE);
            mLLBranchList.setVisibility(View.GONE);
        } else if (coreApplication.assemblerInterface.isMultipleBranchShow()) {
            llAgencyListLayout.setVisibility(View.GONE);
            mTxtPasswordInputLayout.setVisibility(View.VISIBLE);
            mLLBranchList.setVisibility(View.VISIBLE);
            mSubDomainForBranchList = coreApplication.assemblerInterface.subdomain();
        } else {
            mSubDomainLogin = coreApplication.assemblerInterface.subdomain();
            mLLBranchList.setVisibility(View.GONE);
            llAgencyListLayout.setVisibility(View.GONE);
            mTxtPasswordInputLayout.setVisibility(View.VISIBLE);
        }

        mTxtBanchList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first; an offline tap shows an alert and creates no
                // popup or spinner.
                if (NetUtils.isConnected(MainActivity.this)) {
                    showBranchList();
                } else {
                    AlertDialogue.showInternetAlertDialogue(MainActivity.this);
                }
            }
        });

        mTxtAgencyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agency lookup is keyed by the email as typed, so an empty field stops here
                // with a toast; unlike login, spaces are not removed.
                userName = Objects.requireNonNull(mEtUsername.getText()).toString();
                if (!userName.isEmpty()) {
                    if (NetUtils.isConnected(MainActivity.this)) {
                        showAgencyList();
                    } else {
                        AlertDialogue.showInternetAlertDialogue(MainActivity.this);
                    }
                } else {
                    Toasty.error(MainActivity.this, "Please enter email id", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginBtnOnclickNewAPI();
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPassword(getSupportFragmentManager());
            }
        });

        // The spinner starts hidden; each request shows it and each of its callbacks hides it
        // again.
        mProgressBar.setVisibility(View.GONE);

        // Starts empty; rows arrive through updateData once a list response comes in.
        mAdapter = new HistoryDropDownRecyclerAdapter(MainActivity.this, new ArrayList<>());
    }

    /**
     * Static so other screens can open the same dialog with their own FragmentManager; the class's
     * simple name is the fragment tag, and the fragment is returned to the caller.
     */
    public static ForgotPasswordDialogueFragment showForgotPassword(FragmentManager fragmentManager) {
        ForgotPasswordDialogueFragment fragment = ForgotPasswordDialogueFragment.getInstance();
        fragment.show(fragmentManager, ForgotPasswordDialogueFragment.class.getSimpleName());
        return fragment;
    }

    /**
     * Builds a fresh popup as wide as the branch field, then requests the branches of
     * mSubDomainForBranchList and shows them below that field when rows arrive. The popup exists
     * before the request starts, so the steps after the call and the reply both use this one
     * unless it is dismissed first.
     */
    private void showBranchList() {
        LayoutInflater inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.gender_list_layout, null);
        mRecyclerViewDropDown = view.findViewById(R.id.recyclerViewGender);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(MainActivity.this);
        mRecyclerViewDropDown.setLayoutManager(mLinearLayoutManager);
        // Width is the field's current width in pixels; height wraps the list.
        popupWindow = new PopupWindow(view, mTxtBanchList.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mProgressBar.setVisibility(View.VISIBLE);
        HttpImpl.getInstance().getBranchList(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
                // A 500 gets the generic message without reading the body. Other HTTP errors read
                // the body as JSON and hand it to ErrorMessageManager: type 1 shows the
                // account-deleted alert, type 2 the session-timeout alert, anything else the
                // body's error.message. A body that cannot be read, is not JSON, or lacks "error"
                // leads to no alert.
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(MainActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String errroJson = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject responsebody = new JSONObject(errroJson);
                            JSONObject errorObj = responsebody.getJSONObject("error");
                            String message = errorObj.optString("message");
                            int validatMsgType = ErrorMessageManager.funMessageType(responsebody);
                            if (validatMsgType == 1) {
                                AlertDialogue.showAlertTimeOut(MainActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (validatMsgType == 2) {
                                AlertDialogue.showAlertTimeOut(MainActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(MainActivity.this, "", message);
                            }
                        } catch (JSONException jsonException) {
                            jsonException.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    // Failures that are not HTTP responses, such as a connection that cannot be
                    // made, get the generic message.
                    AlertDialogue.showAlertDialogue(MainActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                mProgressBar.setVisibility(View.GONE);

                // Rows come from success.data; an empty array leaves the popup unshown and the
                // adapter unchanged, so the user only sees the spinner go away.
                JsonObject jsonObjectResult = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject object = new JSONObject(jsonObjectResult.toString());
                    JSONArray jsonArray = object.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        ArrayList<HistoryDropDownModel> categoryArrayList = new ArrayList<>();
                        categoryArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mJSONObject = jsonArray.optJSONObject(i);
                            HistoryDropDownModel categoryModel = new HistoryDropDownModel();
                            // Each branch shows its name and carries its slug as the subdomain,
                            // which updateUI later uses for login; optString turns a missing field
                            // into an empty string.
                            categoryModel.setTitle(mJSONObject.optString("name"));
                            categoryModel.setSubdomain(mJSONObject.optString("slug"));
                            categoryArrayList.add(categoryModel);
                        }
                        // Type 1 marks these rows as branches and showAgencyList passes 2;
                        // updateUI treats an agency argument of 2 as an agency pick and anything
                        // else as a branch pick.
                        mAdapter.updateData(categoryArrayList, 1);
                        mRecyclerViewDropDown.setAdapter(mAdapter);
                        // onPause clears the popup when the screen is left before the reply.
                        if (popupWindow != null) popupWindow.showAsDropDown(mTxtBanchList, 0, 0, Gravity.BOTTOM);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, mSubDomainForBranchList);
        // This runs right after the request is started and before the response arrives. It uses
        // the popup created above, which is the one the response will show unless onPause has
        // cleared it.
        popupWindow.setOutsideTouchable(true);
        // Registering here covers both popups, since they share mAdapter.
        mAdapter.setListener(this);
    }

    /**
     * Same flow as showBranchList but for agencies: the request is keyed by the entered email, and
     * each row also carries isBranchExist, which decides in updateUI whether a branch must be
     * chosen next. Unlike the branch flow, the spinner is shown before the popup is built.
     */
    private void showAgencyList() {
        mProgressBar.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.gender_list_layout, null);
        mRecyclerViewDropDown = view.findViewById(R.id.recyclerViewGender);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(MainActivity.this);
        mRecyclerViewDropDown.setLayoutManager(mLinearLayoutManager);
        popupWindow = new PopupWindow(view, mTxtAgencyList.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        HttpImpl.getInstance().getAgencyList(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
                // Error handling matches showBranchList: 500 and non-HTTP failures give the
                // generic message, other HTTP errors are mapped by ErrorMessageManager's type, and
                // an unreadable body shows nothing.
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(MainActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String errroJson = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject responseBody = new JSONObject(errroJson);
                            JSONObject errorObj = responseBody.getJSONObject("error");
                            String message = errorObj.optString("message");
                            int validatMsgType = ErrorMessageManager.funMessageType(responseBody);
                            if (validatMsgType == 1) {
                                AlertDialogue.showAlertTimeOut(MainActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (validatMsgType == 2) {
                                AlertDialogue.showAlertTimeOut(MainActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(MainActivity.this, "", message);
                            }
                        } catch (JSONException jsonException) {
                            jsonException.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(MainActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                mProgressBar.setVisibility(View.GONE);
                JsonObject jsonObjectResult = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject object = new JSONObject(jsonObjectResult.toString());
                    JSONArray jsonArray = object.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        ArrayList<HistoryDropDownModel> categoryArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mjsonObjectId = jsonArray.optJSONObject(i);
                            HistoryDropDownModel categoryModel = new HistoryDropDownModel();
                            categoryModel.setTitle(mjsonObjectId.optString("name"));
                            // Agencies take their subdomain from "subdomain" rather than "slug";
                            // optBoolean gives false when isBranchExist is absent, which sends the
                            // pick straight to login without a branch.
                            categoryModel.setSubdomain(mjsonObjectId.optString("subdomain"));
                            categoryModel.setBranchExist(mjsonObjectId.optBoolean("isBranchExist"));
                            categoryArrayList.add(categoryModel);
                        }
                        mAdapter.updateData(categoryArrayList, 2);
                        mRecyclerViewDropDown.setAdapter(mAdapter);
                        // Shown only if the popup was not dismissed while the request ran, for
                        // example by onPause.
                        if (popupWindow != null) popupWindow.showAsDropDown(mTxtAgencyList, 0, 0, Gravity.BOTTOM);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, userName);

        // Runs as soon as the request has started, on the popup created above.
        popupWindow.setOutsideTouchable(true);
        mAdapter.setListener(this);
    }

    /**
     * Validates the fields and logs in with userName, the password and mSubDomainLogin. Spaces are
     * removed anywhere in the email, so a stray space before the @ disappears, while the password
     * is sent exactly as typed. Empty fields, a bad email and no connection each stop the flow
     * with their own message, so the request is sent only when all three checks pass.
     */
    private void loginBtnOnclickNewAPI() {
        userName = Objects.requireNonNull(mEtUsername.getText()).toString();
        userName = userName.replace(" ", "");
        String userPassword = Objects.requireNonNull(mEtPassword.getText()).toString();
        if (userName.isEmpty() || userPassword.isEmpty()) {
            Toasty.error(this, "Please enter all the fields", Toast.LENGTH_SHORT, true).show();
        } else if (checkEmail()) {
            if (NetUtils.isConnected(this)) {
                mProgressBar.setVisibility(View.VISIBLE);
                HttpImpl.getInstance().getLogin(new Repository<JsonObject>() {
                    @Override
                    public void onComplete() {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.setVisibility(View.GONE);
                        // Login errors skip the 500 and message-type checks used by the list
                        // requests: any HTTP error shows the body's error.message, and an
                        // unreadable or non-JSON body shows nothing.
                        if (e instanceof HttpException) {
                            try {
                                String errorJson = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                                JSONObject responseBody = new JSONObject(errorJson);
                                JSONObject errorObj = responseBody.getJSONObject("error");
                                String message = errorObj.optString("message");
                                AlertDialogue.showAlertDialogue(MainActivity.this, "", message);
                            } catch (JSONException jsonException) {
                                jsonException.getMessage();
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }
                        } else {
                            AlertDialogue.showAlertDialogue(MainActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        mProgressBar.setVisibility(View.GONE);
                        // onLoggedIn opens the next screen and finishes this one.
                        onLoggedIn(MainActivity.this, jsonObject);
                    }
                }, userName, userPassword, mSubDomainLogin);
            } else {
                AlertDialogue.showInternetAlertDialogue(MainActivity.this);
            }
        }
    }

    /**
     * Stores the session from a login response's "success" object and opens the matching home
     * screen. Shared by this screen's login and the sign-up screen's login after registration.
     */
    public static void onLoggedIn(AppCompatActivity activity, JsonObject jsonObject) {
        // Every value is read from success; candidate_data is required, so a response without it
        // throws before anything is saved, and the user stays on this screen.
        JsonObject jsonObjectResult = jsonObject.getAsJsonObject("success");
        try {
            JSONObject mainObject = new JSONObject(jsonObjectResult.toString());
            int jobSeekerStatusId = mainObject.getJSONObject("candidate_data").optInt("candidate_status_id");
            // optString and optInt fill absent fields with an empty string or 0, and those values
            // are stored as they are.
            String subDomain = mainObject.optString("subdomain");
            String agencyEmail = mainObject.optString("agency_email");
            String token = mainObject.optString("token");
            int tenantId = mainObject.optInt("tenant_id");
            UserDetailsBean userDetailsBean = UserManagerUtil.parseUserDetails(mainObject);
            // The user, logged-in flag and session values are all saved before navigation, so the
            // next screen can read them.
            UserPreference.getInstance(activity).setUser(userDetailsBean);
            UserPreference.getInstance(activity).saveIsLoggedIn(true);
            UserPreference.getInstance(activity).saveSubdomain(subDomain);
            UserPreference.getInstance(activity).saveAgencyEmail(agencyEmail);
            UserPreference.getInstance(activity).saveToken(token);
            UserPreference.getInstance(activity).saveTenantId(tenantId);
            CoreApplication coreApplication = (CoreApplication) activity.getApplication();
            // The agency name stored is the build's appname, not a value from the response.
            UserPreference.getInstance(activity).saveAgencyName(coreApplication.assemblerInterface.appname());
            UserPreference.getInstance(activity).saveRoleUserId(mainObject.optInt("role_user_id"));
            // Status id 6 opens the recruitment tabs only when the build enables recruitment;
            // every other case opens the drawer tabs. finishAffinity then closes this activity and
            // those below it in the task, so back does not return to sign-in.
            if (jobSeekerStatusId == 6 && coreApplication.assemblerInterface.isNeedToShowRecruitmentFeature()) {
                IntentUtil.openTabRecruitmentScreen(activity);
                activity.finishAffinity();
            } else {
                IntentUtil.openDrawerTabScreen(activity, false);
                activity.finishAffinity();
            }
            // The socket connection starts only after the token is saved and the next screen is
            // launched.
            SocketManager.initSocketConnection(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the field userName, so callers must set it first; shows its own toast when the check
     * fails.
     */
    private boolean checkEmail() {
        if (!isValidEmail(userName)) {
            Toasty.error(this, "Please enter your valid email id", Toast.LENGTH_SHORT, true).show();
            return false;
        }
        return true;
    }

    /**
     * Null and empty text fail without running the pattern; any other text must match
     * Patterns.EMAIL_ADDRESS in full.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Does nothing when no popup exists; nulling the field makes a pending list response skip
     * showing and lets a repeated call return early.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissPopupWindow();
    }

    /**
     * Adapter callback for a tapped row; position is not used, and the rest goes to updateUI.
     */
    @Override
    public void setTitle(String data, int position, String subdomain, int agency, boolean isBranchExist) {
        updateUI(agency, data, subdomain, isBranchExist);
    }

    /**
     * Closes the popup first, then records the pick according to the same mode flags initializeUIs
     * used; in the fixed-subdomain mode a pick changes nothing beyond closing the popup.
     */
    private void updateUI(int agency, String data, String subdomain, boolean isBranchExist) {
        dismissPopupWindow();
        // Cast from getApplicationContext here while initializeUIs casts getApplication; both rely
        // on the app's Application class being CoreApplication.
        CoreApplication coreApplication = (CoreApplication) getApplicationContext();
        if (coreApplication.assemblerInterface.isSingleAppShow()) {
            // In single-app mode an agency pick (agency 2) either opens the branch step or goes
            // straight to login; any other value is a branch pick whose subdomain is used for
            // login.
            if (agency == 2) {
                if (isBranchExist) {
                    mTxtPasswordInputLayout.setVisibility(View.VISIBLE);
                    mLLBranchList.setVisibility(View.VISIBLE);
                    // For an agency with branches the login subdomain is left as it was; it
                    // changes only when a branch is picked, which sets it to that branch's slug.
                    mSubDomainForBranchList = subdomain;
                } else {
                    mTxtPasswordInputLayout.setVisibility(View.VISIBLE);
                    mLLBranchList.setVisibility(View.GONE);
                    mSubDomainLogin = subdomain;
                }
                // Concatenating with an empty string shows a null title as the text "null".
                mTxtAgencyList.setText("" + data);
            } else {
                mTxtPasswordInputLayout.setVisibility(View.VISIBLE);
                mTxtBanchList.setText("" + data);
                mLLBranchList.setVisibility(View.VISIBLE);
                mSubDomainLogin = subdomain;
            }
        } else if (coreApplication.assemblerInterface.isMultipleBranchShow()) {
            mTxtPasswordInputLayout.setVisibility(View.VISIBLE);
            mTxtBanchList.setText("" + data);
            mLLBranchList.setVisibility(View.VISIBLE);
            mSubDomainLogin = subdomain;
        }
    }
}
