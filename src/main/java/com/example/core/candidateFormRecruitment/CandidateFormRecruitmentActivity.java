/*
 * Shows a candidate's recruitment form as tabbed pages and saves each answer to the server one
 * field at a time. On start it fetches the candidate's saved form data and documents, then fetches
 * the form sections for the candidate's jobs and merges both into page models for the pager.
 * Fragments call showOptionValue and showDocumentValue, which either save a value at once or open
 * a picker, dialog or country screen whose result is saved later. Every successful save re-runs
 * both fetches so the pages show the stored answers. The slug and country_slug fields carry the
 * field being edited from the moment a picker opens until its callback saves the value.
 */
package com.example.core.candidateFormRecruitment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.activity.CountryActivity;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.SignatureDialogueFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.ImageUtil;
import com.example.core.utils.StringUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Hosts the form pager and acts as the upload listener, so a finished document upload reaches
 * setDocument and reloads the form.
 */
public class CandidateFormRecruitmentActivity extends AppCompatActivity implements FormDocumentUploadFragment.upDateDocumentListener {
    private CircleImageView mImgProfile;
    private FormPagerAdapter formPagerAdapter;
    private ProgressBar mProgressBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Slug of the field whose country is being chosen, kept while CountryActivity is open and read
     * back in onActivityResult.
     */
    String country_slug = "";
    /**
     * Request code for the country screen; onActivityResult only handles results carrying this
     * same value.
     */
    int LAUNCH_COUNTRY_ACTIVITY = 2;
    /**
     * Field slug shared by the date, time and signature callbacks. showDocumentValue sets it
     * before the dialog opens, so a picker opened later overwrites it and the save goes to the
     * newest field.
     */
    String slug = "";

    /**
     * Shared listener for every date picker. The picker's month is zero based, so one is added,
     * and no zero padding is applied: a picked month of 2 and day 5 end the saved text in "-3-5".
     */
    DatePickerDialog.OnDateSetListener from_date_listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String date = String.valueOf(year) +"-"+String.valueOf(month+1)+"-"+String.valueOf(day);
                    storeAdditionalDetails(slug, date);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initializeUIs, because every view lookup there depends on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_form_recruitment);
        initializeUIs();
    }

    /**
     * Binds the views, starts the two-step form load, fills the header from the stored user and
     * wires the back controls and tab selection.
     */
    private void initializeUIs() {
        FrameLayout frameLayout = findViewById(R.id.framBack);
        AppCompatImageView imageView = findViewById(R.id.imgBack);
        AppCompatTextView txtName = findViewById(R.id.txtName);
        AppCompatTextView txtJob = findViewById(R.id.txtJob);
        mImgProfile = findViewById(R.id.imgProfile);
        mProgressBar = findViewById(R.id.progressBar);
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);
        // The form is only fetched when a connection exists; otherwise an alert is shown and the
        // pager stays without an adapter.
        if (NetUtils.isConnected(CandidateFormRecruitmentActivity.this)) {
            getCandidateAdditionalDetails();
        } else {
            AlertDialogue.showInternetAlertDialogue(CandidateFormRecruitmentActivity.this);
        }

        // The stored image path must be non-empty and not the literal text "null" before a
        // download starts; otherwise the default profile drawable is shown.
        if (!StringUtil.isNullOrEmpty(UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getProfile_img()) && !UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getProfile_img().equals("null")) {
            new DownloadImage().execute(UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getProfile_img());
        } else {
            mImgProfile.setImageResource(R.drawable.profile_img);
        }

        // Name and job text are set only when the stored values are present, leaving the layout's
        // own text in place otherwise.
        if (!StringUtil.isNullOrEmpty(UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getFirst_name()))
            txtName.setText(UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getFirst_name());

        if (!StringUtil.isNullOrEmpty(UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getJobName()))
            txtJob.setText(UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getJobName());

        // Both the frame and the back icon leave through finishActivity, so either returns
        // RESULT_OK to the caller.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                // Text colours are set again on every selection, with the second colour used for
                // the selected tab.
                mTabLayout.setTabTextColors(ContextCompat.getColor(CandidateFormRecruitmentActivity.this, R.color._4F4F4F), ContextCompat.getColor(CandidateFormRecruitmentActivity.this, R.color.white_color));
                // Only the last tab reveals a submit button. The fragment at that index is
                // obtained through the adapter's instantiateItem, and only a CandidateFormFragment
                // is told to show it.
                if (tab.getPosition() == mViewPager.getAdapter().getCount() - 1) {
                    int index = mViewPager.getAdapter().getCount() - 1;
                    Fragment fragment = (Fragment) formPagerAdapter.instantiateItem(mViewPager, index);
                    if (fragment instanceof CandidateFormFragment)
                        ((CandidateFormFragment) fragment).showSubmitButton(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Registers this activity as the listener of a new FormDocumentUploadFragment, whose
        // callback is setDocument.
        FormDocumentUploadFragment formDocumentUploadFragment = new FormDocumentUploadFragment();
        formDocumentUploadFragment.setUploadDocumentListener(this);
    }

    /**
     * Each of the six listed field types saves its text under the slug straight away, one request
     * per call; any other type is ignored and nothing is sent.
     */
    public void showOptionValue(String slug, String text, String fieldType) {
        switch (fieldType) {
            case "Checkbox":
                storeAdditionalDetails(slug, text);
                break;
            case "RadioButton":
                storeAdditionalDetails(slug, text);
                break;
            case "MultiLineInput":
                storeAdditionalDetails(slug, text);
                break;
            case "NameInput":
                storeAdditionalDetails(slug, text);
                break;
            case "SingleLineInput":
                storeAdditionalDetails(slug, text);
                break;
            case "AddressInput":
                storeAdditionalDetails(slug, text);
                break;
            default:
                break;
        }
    }

    /**
     * Remembers which field asked for a country, because the chosen value only arrives later in
     * onActivityResult.
     */
    public void openCountryList(String slug) {
        country_slug = slug;
        Intent intent = new Intent(this, CountryActivity.class);
        startActivityForResult(intent, LAUNCH_COUNTRY_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled country screen or another request code saves nothing.
        if (requestCode == LAUNCH_COUNTRY_ACTIVITY && resultCode == RESULT_OK) {
            String country = data.getStringExtra("result");
            // An empty country string is not sent, so closing the list without a choice keeps the
            // previous answer.
            if (!country.isEmpty()) {
                storeAdditionalDetails(country_slug, country);
            }
        }
    }

    /**
     * Routes a field by type. Date, time and signature store the slug first and then open their
     * dialog; UPLOAD opens the document dialog; VIEW opens the document URL in a web view; number,
     * single line and switch values are saved at once; SelectList opens the option dialog; any
     * other type does nothing.
     */
    public void showDocumentValue(CandidateFormSectionModel candidateFormSectionModel, String type) {
        switch (type) {
            case "DatePicker":
                slug = candidateFormSectionModel.getSlug();
                showDateTimePcker(candidateFormSectionModel.getText());
                break;
            case "TimePicker":
                slug = candidateFormSectionModel.getSlug();
                showTimePcker(candidateFormSectionModel.getText());
                break;
            case "UPLOAD":
                IntentUtil.showFormDocumentDialog(getSupportFragmentManager(), candidateFormSectionModel, CandidateFormRecruitmentActivity.this);
                break;
            case "VIEW":
                IntentUtil.openWebView(CandidateFormRecruitmentActivity.this, candidateFormSectionModel.getDocument_url(), 2, "Document View");
                break;
            case "NumberInput":
                storeAdditionalDetails(candidateFormSectionModel.getSlug(), candidateFormSectionModel.getText());
                break;
            case "SingleLineInput":
                storeAdditionalDetails(candidateFormSectionModel.getSlug(), candidateFormSectionModel.getText());
                break;
            case "SwitchInput":
                storeAdditionalDetails(candidateFormSectionModel.getSlug(), candidateFormSectionModel.getText());
                break;
            case "SelectList":
                showDialog(CandidateFormRecruitmentActivity.this, candidateFormSectionModel.getOptionList(), candidateFormSectionModel);
                break;
            case "SignaturePad":
                slug = candidateFormSectionModel.getSlug();
                showSignatureDialogue();
                break;
            default:
                break;
        }
    }

    /* function to add additional information */
    private void storeAdditionalDetails(String userSlug, String text) {
        // Wraps a single answer as {"form_data": {slug: text}}; for example a slug of "city" and a
        // text of "Paris" send {"form_data":{"city":"Paris"}}, so each call updates only one
        // field.
        JsonObject parentObject = new JsonObject();
        JsonObject additional_details = new JsonObject();
        additional_details.addProperty(userSlug, text);
        parentObject.add("form_data", additional_details);
        // Subdomain, bearer token and candidate id are read from preferences on every call, so the
        // values current at that moment are used.
        String subdoamin = UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getSubdoamin();
        String authToken = StringConstant.BEARER + UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getToken();
        String userId = String.valueOf(UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getCandidate_id());

        HttpImpl.getInstance().getStoreCandidateAdditionalDetail(new Repository<Object>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // An HTTP error with no body shows nothing. A 500 shows the generic message. Any
                // other code parses error.message from the body and lets ErrorMessageManager pick
                // the alert: type 1 means account deleted, type 2 means session timeout, and
                // anything else shows the server's message. Errors that are not HTTP errors show
                // the generic message.
                if (e instanceof HttpException) {
                    if (((HttpException) e).response().errorBody() == null) {
                        // empty error body
                        return;
                    }
                    if (((HttpException) e).code() == 500) {
                        //response for 500: internal server error
                        AlertDialogue.showAlertDialogue(CandidateFormRecruitmentActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            // The error body is read as a string and parsed as JSON. If parsing or
                            // reading fails, no alert is shown.
                            String msg_error = ((HttpException) e).response().errorBody().string();
                            JSONObject jObjError = new JSONObject(msg_error);
                            String error = jObjError.getJSONObject("error").optString("message");
                            int errorType = ErrorMessageManager.funMessageType(jObjError);
                            if (errorType == 1) {
                                AlertDialogue.showAlertTimeOut(CandidateFormRecruitmentActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (errorType == 2) {
                                AlertDialogue.showAlertTimeOut(CandidateFormRecruitmentActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(CandidateFormRecruitmentActivity.this, "", error);
                            }
                        } catch (JSONException exception) {
                            exception.getMessage();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(CandidateFormRecruitmentActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(Object object) {
                // After a successful save both fetches run again, so the pager is rebuilt from the
                // server's stored answers and not from local state.
                getCandidateAdditionalDetails();
            }
        }, authToken, subdoamin, userId, parentObject);
    }


    /**
     * Opens the signature pad with type 2 and saves only callbacks that report the same type,
     * sending the drawn bitmap as a Base64 string under the current slug.
     */
    private void showSignatureDialogue() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        SignatureDialogueFragment signatureDialogueFragment = SignatureDialogueFragment.getInstance(2, new SignatureDialogueFragment.onClickSaveSignature() {
            @Override
            public void saveSignature(Bitmap bitmap, int mSignatureType) {
                if (mSignatureType == 2) {
                    String encodeImageString = ImageUtil.convertGalaryImageIntoBase64(bitmap);
                    storeAdditionalDetails(slug, encodeImageString);
                }
            }
        });
        // The dialog is shown through the support fragment manager with the tag "A".
        signatureDialogueFragment.show(fragmentManager, "A");
    }

    // DatePicker
    private void showDateTimePcker(String text) {
        // With no saved answer the picker opens on today; otherwise year, month and day are parsed
        // from the stored text through DateUtil.
        int year = 0;
        int month = 0;
        int day = 0;
        Calendar mCurrentDate = Calendar.getInstance();
        if (StringUtil.isNullOrEmpty(text)) {
            year = mCurrentDate.get(Calendar.YEAR);
            month = mCurrentDate.get(Calendar.MONTH);
            day = mCurrentDate.get(Calendar.DATE);
        } else {
            // DateUtil gives the stored month as 1-12; the picker expects zero based months.
            year = Integer.parseInt(DateUtil.getYearOnlyForVacancy(text));
            month = Integer.parseInt(DateUtil.getMonthOnlyForVacancy(text)) - 1;
            day = Integer.parseInt(DateUtil.getDateOnlyForVacancy(text));
        }
        // from_date_listener saves the chosen date under slug, which showDocumentValue set just
        // before this call.
        DatePickerDialog datePickerDialogue = new DatePickerDialog(this, from_date_listener, year, month, day);
        datePickerDialogue.show();
    }

    // TimePicker
    private void showTimePcker(String text) {
        // A saved 12-hour answer is first converted to 24-hour form, because the picker takes
        // hours as 0 to 23.
        int mHour = 0;
        int mMinutes = 0;
        // A field with no saved answer has a null text and opens on the current time.
        Calendar mCurrentTime = Calendar.getInstance();
        if (!StringUtil.isNullOrEmpty(text)) {
            String presentTimeFormat24 = DateUtil.getTimeInto24HourFormat(text);
            mHour = Integer.parseInt(DateUtil.getHourOnlyForForm(presentTimeFormat24));
            mMinutes = Integer.parseInt(DateUtil.getMinuteOnlyForForm(presentTimeFormat24));
        } else {
            mHour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
            mMinutes = mCurrentTime.get(Calendar.MINUTE);
        }
        TimePickerDialog timePickerDialog;
        // The picker runs in 12-hour mode. The chosen time is converted back to 12-hour text
        // before saving, the same form that getTimeInto24HourFormat reads the next time the field
        // opens.
        timePickerDialog = new TimePickerDialog(CandidateFormRecruitmentActivity.this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                String presentTime12HourFormat = DateUtil.convert24HourInto12HourFormat(hourOfDay, minuteOfHour);
                storeAdditionalDetails(slug, presentTime12HourFormat);
            }
        }, mHour, mMinutes, false);
        timePickerDialog.show();
    }

    /**
     * The option tapped in the open select dialog. Each dialog starts with none, so OK saves no
     * option of another field.
     */
    private OptionModel optionModel = null;

    /* Dialog for choosing one option of a select list field */
    private void showDialog(Context mContext, ArrayList<OptionModel> mOptionList, CandidateFormSectionModel candidateFormSectionModel) {
        optionModel = null;
        // A plain untitled dialog lists the options. Outside taps do not close it, so the choice
        // ends through OK or Cancel.
        Dialog dialogue = new Dialog(mContext);
        dialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogue.setContentView(R.layout.recruitment_select_job_layout);
        dialogue.setCanceledOnTouchOutside(false);
        RecyclerView rv = dialogue.findViewById(R.id.recyclerviewJob);
        AppCompatTextView txtCancel = dialogue.findViewById(R.id.txtCancel);
        AppCompatTextView txtOk = dialogue.findViewById(R.id.txtOk);
        FormSelectJobRecycler formSelectJobRecycler = new FormSelectJobRecycler(CandidateFormRecruitmentActivity.this, mOptionList);
        rv.setLayoutManager(new LinearLayoutManager(CandidateFormRecruitmentActivity.this));
        rv.setAdapter(formSelectJobRecycler);
        // Each tap in the list replaces optionModel, so only the last tapped option is kept.
        formSelectJobRecycler.setJobListListener(new FormSelectJobRecycler.getJobListener() {
            @Override
            public void setJobName(OptionModel data) {
                optionModel = data;
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK without a tapped option saves nothing but still closes the dialog. When an
                // option was tapped, its option value is what gets sent.
                if (optionModel != null) {
                    storeAdditionalDetails(candidateFormSectionModel.getSlug(), optionModel.getOptionValue());
                }
                dialogue.dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogue.dismiss();
            }
        });
        dialogue.show();
    }


    /**
     * Called by the upload fragment after a document changes; reloading brings the new document
     * into the pages.
     */
    @Override
    public void setDocument() {
        getCandidateAdditionalDetails();
    }

    /**
     * Returns RESULT_OK with an empty intent. Leaving through system back keeps the default result
     * instead.
     */
    public void finishActivity() {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    /* function to fetch the form sections for the candidate's jobs */
    private void getCandidateFormDetails(JSONObject form_data, JSONArray document) {
        // Second step of the load. Sections are requested for the stored user's job ids, with the
        // progress bar shown until a callback hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        String subdoamin = UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getSubdoamin();
        String authToken = StringConstant.BEARER + UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getToken();
        String jobIds = UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getJobIds();
        HttpImpl.getInstance().getCandidateFormDetails(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
                if (e instanceof HttpException) {
                    if (((HttpException) e).response().errorBody() == null) {
                        // empty error body
                        return;
                    }
                    if (((HttpException) e).code() == 500) {
                        //response for 500: internal server error
                        AlertDialogue.showAlertDialogue(CandidateFormRecruitmentActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String msg_error = ((HttpException) e).response().errorBody().string();
                            JSONObject jObjError = new JSONObject(msg_error);
                            String error = jObjError.getJSONObject("error").optString("message");
                            int errorType = ErrorMessageManager.funMessageType(jObjError);
                            if (errorType == 1) {
                                AlertDialogue.showAlertTimeOut(CandidateFormRecruitmentActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (errorType == 2) {
                                AlertDialogue.showAlertTimeOut(CandidateFormRecruitmentActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(CandidateFormRecruitmentActivity.this, "", error);
                            }
                        } catch (JSONException exception) {
                            exception.getMessage();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(CandidateFormRecruitmentActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject object) {
                mProgressBar.setVisibility(View.GONE);
                // Reads success.data as an array of sections and merges it with the saved form
                // data and documents into one model per page.
                JsonObject successObject = object.getAsJsonObject("success");
                try {
                    JSONObject jsonObject = new JSONObject(successObject.toString());
                    JSONArray dataArray = new JSONArray(jsonObject.optString("data"));
                    ArrayList<CandidateFormModel> mCandidateFormModels = CandidateFormManagerUtil.funCandidateFormNew(dataArray, form_data, document);

                    // The first response creates the adapter and links the tabs to the pager.
                    // Later responses update the same adapter and notify it, so the pager and tabs
                    // are not rebuilt.
                    if (formPagerAdapter == null) {
                        formPagerAdapter = new FormPagerAdapter(getSupportFragmentManager(), mCandidateFormModels);
                        mTabLayout.setupWithViewPager(mViewPager);
                        mViewPager.setAdapter(formPagerAdapter);
                    } else {
                        formPagerAdapter.update(mCandidateFormModels);
                        formPagerAdapter.notifyDataSetChanged();
                        mViewPager.invalidate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, authToken, subdoamin, jobIds);
    }

    /**
     * Latest saved answers and documents from the first request. formData stays null until a fetch
     * succeeds, and both are passed on to the section request.
     */
    JSONObject formData = null;
    JSONArray document = new JSONArray();

    /* function to fetch the candidate's saved form data and documents */
    private void getCandidateAdditionalDetails() {
        mProgressBar.setVisibility(View.VISIBLE);
        String subdoamin = UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getSubdoamin();
        String authToken = StringConstant.BEARER + UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getToken();
        int userId = UserPreference.getInstance(CandidateFormRecruitmentActivity.this).getUser().getCandidate_id();
        HttpImpl.getInstance().getCandidateAdditionalDetail(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // Even when this request fails, the sections are still loaded with whatever
                // formData and document hold, so the form appears without saved answers. The error
                // is reported afterwards.
                if (NetUtils.isConnected(CandidateFormRecruitmentActivity.this)) {
                    getCandidateFormDetails(formData, document);
                } else {
                    AlertDialogue.showInternetAlertDialogue(CandidateFormRecruitmentActivity.this);
                }
                if (e instanceof HttpException) {
                    if (((HttpException) e).response().errorBody() == null) {
                        // empty error body
                        return;
                    }
                    if (((HttpException) e).code() == 500) {
                        //response for 500: internal server error
                        AlertDialogue.showAlertDialogue(CandidateFormRecruitmentActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String msg_error = ((HttpException) e).response().errorBody().string();
                            JSONObject jObjError = new JSONObject(msg_error);
                            String error = jObjError.getJSONObject("error").optString("message");
                            int errorType = ErrorMessageManager.funMessageType(jObjError);
                            if (errorType == 1) {
                                AlertDialogue.showAlertTimeOut(CandidateFormRecruitmentActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (errorType == 2) {
                                AlertDialogue.showAlertTimeOut(CandidateFormRecruitmentActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(CandidateFormRecruitmentActivity.this, "", error);
                            }
                        } catch (JSONException exception) {
                            exception.getMessage();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(CandidateFormRecruitmentActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject object) {
                // Keeps data.form_data and data.candidate_documents. org.json's opt getters return
                // null when a key is absent, so either field can become null before the chained
                // request.
                JsonObject successObject = object.getAsJsonObject("success");
                try {
                    JSONObject jsonObject = new JSONObject(successObject.toString());
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    formData = dataObj.optJSONObject("form_data");
                    document = dataObj.optJSONArray("candidate_documents");
                    // Sections are fetched only after the saved answers arrive, which keeps the
                    // merge in the second step working from current data.
                    if (NetUtils.isConnected(CandidateFormRecruitmentActivity.this)) {
                        getCandidateFormDetails(formData, document);
                    } else {
                        AlertDialogue.showInternetAlertDialogue(CandidateFormRecruitmentActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, authToken, subdoamin, String.valueOf(userId));
    }

    /**
     * Downloads the profile image off the main thread and sets it on the header view once decoded.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only the first URL passed to execute is used.
            String URL = strings[0];
            Bitmap bitmap = null;
            // Any failure while opening or decoding the stream is caught, and the task then
            // returns a null bitmap.
            try {
                InputStream inputStream = new URL(URL).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so the view can be updated here with whatever
            // doInBackground returned.
            mImgProfile.setImageBitmap(bitmap);
        }
    }
}
