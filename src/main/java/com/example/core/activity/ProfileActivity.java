/*
 * Shows the signed-in candidate's profile, lets them edit it, and sends the changes to the server.
 * initializeUIs wires every control and then fetches the profile. The fetch's onNext fills the
 * shared String fields and the views, and starts DownloadImage for the picture. Later edits go
 * into the same fields: the date picker, the gender popup through setTitle, the country screen's
 * result and the address text watcher. A picked picture goes into file. The update button sends
 * those fields with file and reloads the profile on success. Two application flags decide which
 * controls unlock and which values are sent. The drawer's setTitle(String) opens the other
 * screens.
 */
package com.example.core.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.HistoryDropDownRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.HistoryDropDownModel;
import com.example.core.model.UserDetailsBean;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.FileUtil;
import com.example.core.utils.ImageUtil;
import com.example.core.utils.UserManagerUtil;
import com.example.core.view.SimpleLeftMenuView;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Implements the dropdown adapter's selectListener, whose five-argument setTitle receives the
 * chosen gender. Also implements the side menu's drawerListener, which supplies setTitle(String)
 * and onClickBack.
 */
public class ProfileActivity extends AppCompatActivity implements HistoryDropDownRecyclerAdapter.selectListener, SimpleLeftMenuView.drawerListener {

    private CircleImageView mImgProfile;
    private AppCompatImageButton mImgEditProfile;
    private AppCompatImageButton mImgUpdateProfile;
    private AppCompatImageButton mImgBtnSidebar;
    private DrawerLayout mDrawerLayout;
    /**
     * Both candidate_id and token are read again from UserPreference before each request. The
     * token always gets the StringConstant.BEARER prefix.
     */
    private int candidate_id;
    private String token;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarProfile;
    private AppCompatTextView mTxtCandidateName;
    private AppCompatTextView mTxtDateOfBirth;
    private AppCompatImageView mImgDateofBirth;
    private LinearLayout mLlStation;
    private AppCompatTextView mTxtNationality;
    private AppCompatImageView mImgNationality;
    private AppCompatEditText mEtAddress;
    /**
     * Non-null only while the gender dropdown is open. The gender row's click opens a new popup
     * only when this is null, and dismissPopupWindow sets it back to null.
     */
    private PopupWindow popupWindow;
    private LinearLayout mLlDateOfBirth;
    private LinearLayout mLlGender;
    private AppCompatTextView mTxtGender;
    private AppCompatImageView mImgGender;
    private LinearLayout mLlNationality;
    /**
     * Profile values shared by the fetch, the editors and updateProfile. They start empty. After a
     * fetch, a missing place, dob, nationality, name or gender becomes "". The picture-only update
     * path sets place, nationality, dateOfBirth and gender to null.
     */
    String place = "", dateOfBirth = "", nationality = "", name = "", mobile_number = "", gender = "", profile_image = "",job_id="";
    private AppCompatImageButton mImgCancel;
    private FrameLayout mFrameProfileImageEdit;
    /**
     * Request codes that onActivityResult tells apart. The settings screen uses the literal 101,
     * which none of its branches handles.
     */
    private int GALLERY = 1, CAMERA = 2, COUNTRY = 3;
    /**
     * The image that updateProfile uploads. It stays null until a picture is picked or taken, or
     * until DownloadImage saves the fetched one.
     */
    File file = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // All setup happens here, including the first network fetch.
        initializeUIs();
    }

    public void initializeUIs() {
        mTxtCandidateName = findViewById(R.id.txtCandidateName);
        // Kept as a local because it is set only once, from the stored user, near the end of this
        // method.
        AppCompatTextView mTxtCandidateDesignation = findViewById(R.id.txtDesignation);
        mFrameProfileImageEdit = findViewById(R.id.frameProfileImageEdit);
        mImgEditProfile = findViewById(R.id.imgBtnEditProfile);
        mLlDateOfBirth = findViewById(R.id.llDateOfBirth);
        mTxtDateOfBirth = findViewById(R.id.txtDateOfBirth);
        mImgDateofBirth = findViewById(R.id.imgDateOfBirth);
        mLlGender = findViewById(R.id.llGender);
        mTxtGender = findViewById(R.id.txtGender);
        mImgGender = findViewById(R.id.imgGender);
        mLlNationality = findViewById(R.id.llNationality);
        mTxtNationality = findViewById(R.id.txtNationality);
        mImgNationality = findViewById(R.id.imgNationality);
        mLlStation = findViewById(R.id.llStation);
        mEtAddress = findViewById(R.id.txtStation);
        mImgProfile = findViewById(R.id.imgProfile);
        mImgUpdateProfile = findViewById(R.id.imgUpdateProfile);
        mProgressBar = findViewById(R.id.progressBar);
        mImgCancel = findViewById(R.id.imgCancel);
        mProgressBarProfile = findViewById(R.id.progressBarProfile);
        FrameLayout frameVacancyOpen = findViewById(R.id.frameVacancyOpen);
        AppCompatImageButton imgBtnCamera = findViewById(R.id.imgBtnCamera);


        frameVacancyOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openVacancyActivity(ProfileActivity.this, false);
            }
        });

        mImgBtnSidebar = findViewById(R.id.imgBtnSidebar);
        SimpleLeftMenuView simpleLeftMenuView = findViewById(R.id.simpleSideMenuView);
        simpleLeftMenuView.setListener(this);

        mDrawerLayout = findViewById(R.id.drawerLayout);

        mImgBtnSidebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.open();
            }
        });

        // Keeps the keyboard hidden when the screen opens, even though mEtAddress is an editable
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        imgBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Permissions are checked on every tap. If all are granted the source chooser opens;
             // otherwise they are requested.
             checkPermissionIsEnable();
            }
        });

        mLlDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePcker();
            }
        });

        // Captured for the update button's listener, which reads both editability flags each time
        // it is clicked.
        CoreApplication mApp = ((CoreApplication) getApplication());

        // The edit button appears only when picture editing is allowed. disableProfileDataUI
        // applies the same rule again after each fetch and on cancel.
        if (mApp.assemblerInterface.isProfilePicEditable()) {
            mImgEditProfile.setVisibility(View.VISIBLE);
        } else {
            mImgEditProfile.setVisibility(View.GONE);
        }


        mImgEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableProfileDataUI();
            }
        });


        mEtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copies the text on every change, so updateProfile sends the current address.
                // This also fires when onNext calls setText on this field.
                place = Objects.requireNonNull(mEtAddress.getText()).toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mImgUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, then the data flag picks which validation runs.
                if (NetUtils.isConnected(ProfileActivity.this)) {
                    if (mApp.assemblerInterface.isProfileDataEditable()) {
                        // Values are compared with the literal "null". Only place is also checked
                        // for being empty, so after a fetch an empty date of birth or nationality
                        // still reaches updateProfile.
                        if (!dateOfBirth.equals("null") && !nationality.equals("null") && !place.equals("null") && !place.isEmpty()) {
                            updateProfile();
                        } else {
                            AlertDialogue.showAlertDialogue(ProfileActivity.this, "", "Please fill all the details");
                        }
                    } else {
                        // Picture-only mode: an update needs a picked or downloaded file.
                        if (file != null) {
                            // Inside this else branch isProfileDataEditable is already false, so
                            // only the picture flag decides. If that flag is false, the click does
                            // nothing.
                            if (mApp.assemblerInterface.isProfilePicEditable() && !mApp.assemblerInterface.isProfileDataEditable()) {
                                // These nulls are passed as the text fields to
                                // HttpImpl.updateProfile. They remain until the next fetch's
                                // onNext assigns the fields again.
                                place = null;
                                nationality = null;
                                dateOfBirth = null;
                                gender = null;
                                updateProfile();
                            }
                        } else {
                            AlertDialogue.showAlertDialogue(ProfileActivity.this, "", "Please select profile image");
                        }
                    }
                } else {
                    AlertDialogue.showInternetAlertDialogue(ProfileActivity.this);
                }

            }
        });

        mLlGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevents a second popup from stacking on an open one. setTitle, cancel, onPause
                // and onResume reset the reference.
                if (popupWindow == null) {
                    showGenderList();
                }
            }
        });

        mLlNationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CountryActivity returns the chosen country in the "result" extra, which the
                // COUNTRY branch of onActivityResult reads.
                Intent intent = new Intent(ProfileActivity.this, CountryActivity.class);
                startActivityForResult(intent, COUNTRY);
            }
        });


        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relocks the controls and closes any open dropdown. The String fields are not
                // reset here.
                disableProfileDataUI();
                dismissPopupWindow();
            }
        });

        // Without a connection a dialog is shown and the fields keep their empty defaults.
        if (NetUtils.isConnected(this)) {
            getCandidateProfileDetails();
        } else {
            AlertDialogue.showInternetAlertDialogue(this);
        }

        // Designation and job_id come from the cached user, not from this screen's fetch.
        mTxtCandidateDesignation.setText(UserPreference.getInstance(this).getUser().getJobName());

        job_id = UserPreference.getInstance(this).getUser().getJobIds();
    }

    private void checkPermissionIsEnable()
    {
        // All three permissions must be granted. If any one is missing, requestMultiplePermissions
        // asks for all three again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED  &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            showPictureDialog();
        } else {
            requestMultiplePermissions();
        }
    }

    /**
     * Safe to call when nothing is open. Clearing the reference lets the gender row open a new
     * popup.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Both branches switch to edit mode: they hide the edit button and show the update button, the
     * picture frame and cancel. Only the data flag decides whether the date, gender, nationality
     * and station rows unlock and get the profile_circular_bg background.
     */
    public void enableProfileDataUI() {
        if (((CoreApplication) getApplication()).assemblerInterface.isProfileDataEditable()) {
            mTxtDateOfBirth.setEnabled(true);
            mLlDateOfBirth.setEnabled(true);
            mLlDateOfBirth.setBackground(getDrawable(R.drawable.profile_circular_bg));
            mImgDateofBirth.setVisibility(View.VISIBLE);
            mTxtGender.setEnabled(true);
            mLlGender.setEnabled(true);
            mLlGender.setBackground(getDrawable(R.drawable.profile_circular_bg));
            mImgGender.setVisibility(View.VISIBLE);
            mTxtNationality.setEnabled(true);
            mLlNationality.setEnabled(true);
            mLlNationality.setBackground(getDrawable(R.drawable.profile_circular_bg));
            mImgNationality.setVisibility(View.VISIBLE);
            mLlStation.setEnabled(true);
            mLlStation.setBackground(getDrawable(R.drawable.profile_circular_bg));
            mEtAddress.setEnabled(true);
            mImgEditProfile.setVisibility(View.GONE);
            mImgUpdateProfile.setVisibility(View.VISIBLE);
            mFrameProfileImageEdit.setVisibility(View.VISIBLE);
            mImgCancel.setVisibility(View.VISIBLE);
        } else {
            // Picture-only mode: the data rows stay locked with no background, while the picture
            // controls still appear.
            mLlDateOfBirth.setEnabled(false);
            mImgDateofBirth.setVisibility(View.GONE);
            mLlDateOfBirth.setBackground(null);
            mTxtGender.setEnabled(false);
            mLlGender.setEnabled(false);
            mImgGender.setVisibility(View.GONE);
            mLlGender.setBackground(null);
            mTxtNationality.setEnabled(false);
            mLlNationality.setEnabled(false);
            mImgNationality.setVisibility(View.GONE);
            mLlNationality.setBackground(null);
            mLlStation.setEnabled(false);
            mEtAddress.setEnabled(false);
            mImgEditProfile.setVisibility(View.GONE);
            mImgUpdateProfile.setVisibility(View.VISIBLE);
            mFrameProfileImageEdit.setVisibility(View.VISIBLE);
            mImgCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View mode, entered after each successful fetch and on cancel. Every data row is locked and
     * the update, picture-frame and cancel controls are hidden.
     */
    public void disableProfileDataUI() {
        mLlDateOfBirth.setEnabled(false);
        mImgDateofBirth.setVisibility(View.GONE);
        mLlDateOfBirth.setBackground(null);
        mTxtGender.setEnabled(false);
        mLlGender.setEnabled(false);
        mImgGender.setVisibility(View.GONE);
        mLlGender.setBackground(null);
        mTxtNationality.setEnabled(false);
        mLlNationality.setEnabled(false);
        mImgNationality.setVisibility(View.GONE);
        mLlNationality.setBackground(null);
        mLlStation.setEnabled(false);
        mEtAddress.setEnabled(false);
        // The same picture-flag rule that initializeUIs applies.
        if (((CoreApplication) getApplication()).assemblerInterface.isProfilePicEditable()) {
            mImgEditProfile.setVisibility(View.VISIBLE);
        } else {
            mImgEditProfile.setVisibility(View.GONE);
        }
        mImgUpdateProfile.setVisibility(View.GONE);
        mLlStation.setBackground(null);
        mFrameProfileImageEdit.setVisibility(View.GONE);
        mImgCancel.setVisibility(View.GONE);
    }



    private void showDateTimePcker() {
        // The picker always opens at today's date, not at the current dateOfBirth.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(ProfileActivity.this, from_date_listener, year, month, day);
        dialog.show();
    }


    /**
     * Stores the picked date into both dateOfBirth and the label, so an update sends exactly what
     * is shown.
     */
    DatePickerDialog.OnDateSetListener from_date_listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, hence +1. No zero padding is added: 5 March 1990
            // arrives as year=1990, month=2, day=5 and becomes "1990-3-5".
            String date = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
            dateOfBirth = date;
            mTxtDateOfBirth.setText(date);

        }
    };


    /**
     * Builds the three options fresh each time. The adapter reports a choice through
     * setTitle(title, ...).
     */
    private void showGenderList() {
        ArrayList<HistoryDropDownModel> historyDropDownModelArrayList = new ArrayList<>();
        HistoryDropDownModel male = new HistoryDropDownModel("Male");
        HistoryDropDownModel female = new HistoryDropDownModel("Female");
        HistoryDropDownModel others = new HistoryDropDownModel("Other");
        historyDropDownModelArrayList.add(male);
        historyDropDownModelArrayList.add(female);
        historyDropDownModelArrayList.add(others);

        LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mainPopUp = inflate.inflate(R.layout.gender_list_layout, null);


        RecyclerView recyclerViewGender = mainPopUp.findViewById(R.id.recyclerViewGender);
        recyclerViewGender.setLayoutManager(new LinearLayoutManager(this));
        // The popup's width is taken from the gender row's measured width, so it lines up with the
        // row under which showAsDropDown anchors it.
        popupWindow = new PopupWindow(mainPopUp, mLlGender.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        HistoryDropDownRecyclerAdapter mRecyclerViewAdapter = new HistoryDropDownRecyclerAdapter(this, historyDropDownModelArrayList);
        recyclerViewGender.setAdapter(mRecyclerViewAdapter);
        popupWindow.showAsDropDown(mLlGender, 0, 0, Gravity.BOTTOM);
        // Routes a tapped option to this activity's setTitle, which stores the gender and closes
        // the popup.
        mRecyclerViewAdapter.setListener(ProfileActivity.this);
        // Outside touches do not dismiss the popup. It closes only on a choice, on cancel, or in
        // onPause or onResume.
        popupWindow.setOutsideTouchable(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same effect as dismissPopupWindow. Any popup still referenced on return is closed and
        // forgotten.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the popup here means it does not outlive the window, for example while
        // CountryActivity or the picker is in front.
        dismissPopupWindow();
    }

    private void getCandidateProfileDetails() {

        // The spinner is hidden in onNext, onError or onComplete of the request below.
        mProgressBar.setVisibility(View.VISIBLE);

        // The request is made only for a logged-in user, because the id and token come from the
        // stored session.
        if (UserPreference.getInstance(this).isUserLoggedIn()) {

            candidate_id = UserPreference.getInstance(this).getUser().getCandidate_id();
            token = StringConstant.BEARER + UserPreference.getInstance(this).getToken();

            Repository<JsonObject> repository = new Repository<JsonObject>() {
                @Override
                public void onComplete() {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {
                    mProgressBar.setVisibility(View.GONE);
                    // A 500 gets a generic message. Other HTTP codes have their body parsed as
                    // {"error":{"message":...}}, and ErrorMessageManager.funMessageType picks the
                    // dialog: 1 means account deleted, 2 means session timeout, anything else
                    // shows the server message. Non-HTTP errors get the generic message.
                    if (e instanceof HttpException) {
                        HttpException exception = (HttpException) e;

                        int code = exception.code();

                        if (code == 500) {
                            AlertDialogue.showAlertDialogue(ProfileActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                        } else {
                            try {
                                String eresponseError = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                                JSONObject obj = new JSONObject(eresponseError);
                                JSONObject jsonObjErr = obj.getJSONObject("error");
                                String errMsg = jsonObjErr.optString("message");

                                int type = ErrorMessageManager.funMessageType(obj);
                                if(type == 1)
                                {
                                    AlertDialogue.showAlertTimeOut(ProfileActivity.this,"",StringConstant.ACCOUNT_DELETED_MESSAGE);
                                }
                                else if (type ==2)
                                {
                                    AlertDialogue.showAlertTimeOut(ProfileActivity.this,StringConstant.SESSION_TIME_OUT,StringConstant.PLEASE_SIGN_IN_AGAIN );
                                }
                                else
                                {
                                    AlertDialogue.showAlertDialogue(ProfileActivity.this, "", errMsg);
                                }
                            } catch (JSONException ex) {
                                // Here a body that is not valid JSON shows no dialog, only the
                                // spinner is hidden.
                                ex.getMessage();

                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }

                    } else {
                        AlertDialogue.showAlertDialogue(ProfileActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    }



                }

                @Override
                public void onNext(JsonObject data) {
                    mProgressBar.setVisibility(View.GONE);
                    // Resets the screen to view mode before filling it, so a reload after an
                    // update also relocks the controls.
                    disableProfileDataUI();
                    // The payload sits under "success". It is turned from a Gson JsonObject into
                    // org.json through its string form.
                    JsonObject object = data.getAsJsonObject("success");
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(String.valueOf(object));
                        JSONObject candidateData = jsonObject.optJSONObject("candidate_data");
                        // saving user data
                        UserDetailsBean mUserDetailsBean = UserManagerUtil.parseUserDetails(jsonObject);
                        // The parsed user replaces the cached one in UserPreference.
                        UserPreference.getInstance(ProfileActivity.this).setUser(mUserDetailsBean);

                        // Android's optString returns the text "null" for a JSON null, which is
                        // why the checks below compare with "null".
                        name = Objects.requireNonNull(candidateData).optString("full_name");
                        place = candidateData.optString("place");
                        dateOfBirth = candidateData.optString("dob");
                        nationality = candidateData.optString("nationality");
                        gender = candidateData.optString("gender");
                        mobile_number = candidateData.optString("mobile_number");

                        // The image is downloaded only when a URL is present; otherwise the
                        // picture spinner is hidden at once.
                        if (!candidateData.optString("profile_img").equals("null")) {
                            profile_image = candidateData.optString("profile_img");
                            // DownloadImage runs in the background. Its bitmap is applied only if
                            // file is still null when it finishes.
                            new DownloadImage().execute(profile_image);
                            UserPreference.getInstance(ProfileActivity.this).getUser().setProfile_img(profile_image);
                        } else {
                            mProgressBarProfile.setVisibility(View.GONE);
                        }

                        if (!place.equals("null")) {
                            // setText also fires the address watcher, which writes the same text
                            // into place.
                            mEtAddress.setText("" + place);
                        } else {
                            mEtAddress.setText("" + StringConstant.NOT_AVAILABLE);
                            // This reset must come after setText. The watcher has just set place
                            // to the "not available" text, and this line turns it back into "" so
                            // that text is never sent.
                            place = "";
                        }
                        if (!dateOfBirth.equals("null")) {
                            mTxtDateOfBirth.setText("" + dateOfBirth);
                        } else {
                            mTxtDateOfBirth.setText("" + StringConstant.NOT_AVAILABLE);
                            dateOfBirth = "";
                        }
                        if (!nationality.equals("null")) {
                            mTxtNationality.setText("" + nationality);
                        } else {
                            mTxtNationality.setText("" + StringConstant.NOT_AVAILABLE);
                            nationality = "";
                        }
                        if (!name.equals("null")) {
                            mTxtCandidateName.setText("" + name);
                        } else {
                            mTxtCandidateName.setText("" + StringConstant.NOT_AVAILABLE);
                            name = "";
                        }
                        // The empty check protects the substring calls. A value such as "male" is
                        // shown as "Male", while gender keeps the raw server value.
                        if (!gender.equals("null") && !gender.isEmpty()) {
                            mTxtGender.setText("" + gender.substring(0, 1).toUpperCase() + gender.substring(1));
                        } else {
                            mTxtGender.setText("" + StringConstant.NOT_AVAILABLE);
                            gender = "";
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // The stored subdomain is passed along with the token and id on each request.
            HttpImpl.getInstance().getCandidateProfile(repository, token, candidate_id, UserPreference.getInstance(this).getSubdoamin());
        }
    }

    /**
     * Sends the current fields and file, then reloads the profile on success. Unlike the fetch, it
     * does not check the login state.
     */
    private void updateProfile() {
        mProgressBar.setVisibility(View.VISIBLE);
        candidate_id = UserPreference.getInstance(this).getUser().getCandidate_id();
        token = StringConstant.BEARER + UserPreference.getInstance(this).getToken();
        Repository<JsonObject> repository = new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
                if (e instanceof HttpException) {
                    HttpException exception = (HttpException) e;

                    int code = exception.code();

                    if (code == 500) {
                        // A 500 here shows the exception's HTTP message, whereas the fetch shows
                        // the generic text.
                        AlertDialogue.showAlertDialogue(ProfileActivity.this, "", exception.message());
                    } else {
                        try {
                            String eresponseError = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject obj = new JSONObject(eresponseError);
                            JSONObject jsonObjErr = obj.getJSONObject("error");
                            String errMsg = jsonObjErr.optString("message");
                            int type = ErrorMessageManager.funMessageType(obj);
                            if(type == 1)
                            {
                                AlertDialogue.showAlertTimeOut(ProfileActivity.this,"",StringConstant.ACCOUNT_DELETED_MESSAGE);
                            }
                            else if (type ==2)
                            {
                                AlertDialogue.showAlertTimeOut(ProfileActivity.this,StringConstant.SESSION_TIME_OUT,StringConstant.PLEASE_SIGN_IN_AGAIN );
                            }else
                            {
                                AlertDialogue.showAlertDialogue(ProfileActivity.this, "", errMsg);
                            }
                        } catch (JSONException ex) {
                             ex.getMessage();
                            // A body that is not valid JSON falls back to the generic message
                            // here.
                            AlertDialogue.showAlertDialogue(ProfileActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);

                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(ProfileActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }

            }

            @Override
            public void onNext(JsonObject data) {
                mProgressBar.setVisibility(View.GONE);
                // Reloading refreshes the views, relocks the controls and reassigns every field,
                // including any nulls set by the picture-only path.
                getCandidateProfileDetails();
                JsonObject object = data.getAsJsonObject("success");
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(String.valueOf(object));
                    // Shows the server's status as the title and its message as the body.
                    AlertDialogue.showAlertDialogue(ProfileActivity.this, jsonObject.optString("status"), jsonObject.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // Argument order is id, place, nationality, dob, gender, then file, and each text value
        // may be null.
        HttpImpl.getInstance().updateProfile(repository, token, String.valueOf(candidate_id), place, nationality, dateOfBirth, gender, file, UserPreference.getInstance(this).getSubdoamin());
    }

    @Override
    public void setTitle(String title, int position, String subdomain, int adaptorType, boolean isBranchExist) {
        // Capitalises the first letter only for display. The stored value stays as the adapter
        // gave it, for example "Other".
        mTxtGender.setText("" + title.substring(0, 1).toUpperCase() + title.substring(1));
        gender = title;
        dismissPopupWindow();
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        String[] pictureDialogItems = {
                "Take camera",
                "Choose from gallery",
                "Cancel"};

        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indexes follow pictureDialogItems: 0 is camera, 1 is gallery, 2
                        // closes the dialog.
                        switch (which) {
                            case 0:
                                takePhotoFromCamera();
                                break;
                            case 1:
                                choosePhotoFromGallary();
                                break;
                            case 2:
                                dialog.cancel();
                                break;
                        }
                    }
                });
        pictureDialog.show();

    }

    /**
     * The chooser is not opened from here. After granting, the camera button has to be tapped
     * again, and checkPermissionIsEnable then passes. Only a permanent denial leads to the
     * settings dialog.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        report.areAllPermissionsGranted();
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Log.i("deny", "");
                            // show alert dialog navigating to Settings
                            openSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing the user any explanation.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .onSameThread()
                .check();
    }


    public void openSettingsDialog() {
        // Uses the framework AlertDialog rather than the AppCompat one used for the picture
        // chooser.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Permissions Required");
        builder.setMessage("Permission is required for using this app. Please enable them in app settings.");
        builder.setPositiveButton("Go to SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                showsettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.show();
    }

    private void showsettings() {
        // Opens this app's system details page, where permissions can be enabled by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), GALLERY);
    }

    private void takePhotoFromCamera() {

        // Without an output URI the camera returns only a thumbnail in the "data" extra, which the
        // CAMERA branch reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from any request code ends here, so file and the fields keep their earlier
        // values.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Decodes the full picked image before it is scaled by
                    // ImageUtil.funcImageDimension220.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);

                    // The scaled bitmap is saved under "profile" plus the candidate id. Each pick
                    // replaces file, and this becomes the upload.
                    file = FileUtil.saveImages(ProfileActivity.this, ImageUtil.funcImageDimension220(bitmap), "profile", "" + String.valueOf(UserPreference.getInstance(this).getUser().getCandidate_id()));
                    mImgProfile.setImageBitmap(ImageUtil.funcImageDimension220(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == CAMERA) {
            // Reads the thumbnail from the result extras. It is scaled the same way, once for
            // display and once for saving.
            Bitmap bitmap = (Bitmap) Objects.requireNonNull(Objects.requireNonNull(data).getExtras()).get("data");
            mImgProfile.setImageBitmap(ImageUtil.funcImageDimension220(bitmap));

            file = FileUtil.saveImages(ProfileActivity.this, ImageUtil.funcImageDimension220(bitmap), "profile", "" + String.valueOf(UserPreference.getInstance(this).getUser().getCandidate_id()));

        } else if (requestCode == COUNTRY) {
            // A country is taken only on RESULT_OK. The label and nationality are updated
            // together.
            if (resultCode == RESULT_OK) {
                nationality = Objects.requireNonNull(data).getStringExtra("result");
                mTxtNationality.setText("" + nationality);
            }
        }
    }

    /**
     * Returns RESULT_OK with an empty intent to whoever started this screen.
     */
    public void finishActivity() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void setTitle(String click) {
        // Each menu item closes the drawer, then opens its screen. "Profile" only closes the
        // drawer, since this screen is already showing. "Sign Out" leaves the drawer open and
        // shows the sign-out alert. A label not listed does nothing.
        switch (click) {
            case "Home":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(this, false);
                break;
            case "Vacancies":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openVacancyActivity(this, true);
                break;
            case "Availability":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openAvailabilityActivity(this, true);
                break;
            case "Timesheet":
                mDrawerLayout.closeDrawer(Gravity.START);
                // The timesheet opens with today's date as both the start and the end of its
                // range.
                String date = DateUtil.funCurrentDateOnly();
                IntentUtil.openDetailsTimesheetScreen(this, date, date, 1, true);
                break;
            case "Refer a friend":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openReferFriendScreen(this, true);
                break;
            case "Documents":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDocumentScreen(this, true);
                break;
            case "Chat":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(this, true);
                break;
            case "Notification":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openNotificationScreen(this, true);
                break;
            case "Profile":
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case "Sign Out":
                AlertDialogue.showAlert(this,this);
                break;
        }
    }

    @Override
    public void onClickBack() {
        // The menu's back control just closes the drawer.
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Fetches the profile image off the main thread, then shows it and saves it as the upload file
     * unless the user has picked a picture meanwhile.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The picture spinner is shown before the download starts and hidden in onPostExecute.
            mProgressBarProfile.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used; execute is always given exactly one.
            String urlDisplay = urls[0];
            Bitmap bitmap = null;
            // try-with-resources closes the stream. Any failure is logged and leaves the bitmap
            // null.
            try (InputStream in = new URL(urlDisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A picture picked while the download ran stays shown and is not overwritten: the
            // download saves under the same name.
            if (file == null) {
                // Saved under the same "profile" plus candidate id name used for picked pictures.
                file = FileUtil.saveImages(ProfileActivity.this, result, "profile", "" + String.valueOf(UserPreference.getInstance(ProfileActivity.this).getUser().getCandidate_id()));
                mImgProfile.setImageBitmap(result);
            }
            mProgressBarProfile.setVisibility(View.GONE);
        }
    }

}
