/*
 * Lets the user edit one candidate document entry in a dialog and upload it. The
 * DocumentChildModel read from the arguments fills the title, the issue and expiry dates, the
 * description and the file links. Date pickers, a TextWatcher, onActivityResult and the background
 * DownloadImage task each write to shared fields: issue_date, expiry_date, document_description
 * and documentFile. uploadFile sends those fields through HttpImpl.newuploadDocument. The fragment
 * must be built through getInstance, because onCreateDialog needs the arguments bundle. After a
 * successful upload, pressing OK dismisses the dialog and calls the upDateDocumentListener.
 */
package com.example.core.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.DocumentChildModel;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.FileUtil;
import com.example.core.utils.StringUtil;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * All edit state lives in plain instance fields. Only the model is put into the arguments bundle;
 * the listener is passed in through a setter.
 */
public class DocumentDialogueFragment extends DialogFragment {
    /**
     * The Dialog built in onCreateDialog. The close and cancel handlers and the success alert
     * dismiss this object directly instead of going through the fragment.
     */
    private Dialog mDialogs;
    private AppCompatTextView mTxtIssueDate, mTxtExpiryDate;
    private AppCompatEditText mEtDocumentDescription;
    /**
     * Set in onCreateDialog before initializeUIs runs, because initializeUIs reads it at once. The
     * upload also reads the category id from it.
     */
    private DocumentChildModel mDocumentChildModel;
    private ProgressBar mProgressBar;

    /**
     * The file passed to the upload. onActivityResult sets it from a photo or a picked file, and
     * DownloadImage sets it only when it is still null. If neither happened it stays null.
     */
    private File documentFile = null;
    /**
     * Held in the form returned by DateUtil.getDate_YYYYMMDD, while the text views show the
     * display form. An empty string means no date was chosen, and the expiry check relies on that.
     */
    private String issue_date = "";
    private String expiry_date = "";
    /**
     * Starts from the model's description and then follows every edit of the description field
     * through its TextWatcher.
     */
    private String document_description = "";

    public DocumentDialogueFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the model into the arguments under the key "documentChildModel", which onCreateDialog
     * reads back. The listener is kept only in a field.
     */
    public static DocumentDialogueFragment getInstance(DocumentChildModel model, upDateDocumentListener listener) {
        DocumentDialogueFragment mDialogeFragment = new DocumentDialogueFragment();
        mDialogeFragment.setUploadDocumentListener(listener);
        Bundle bundle = new Bundle();
        bundle.putParcelable("documentChildModel", model);
        mDialogeFragment.setArguments(bundle);
        return mDialogeFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the full-size layout params are set by hand on the next
        // line.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_document_dialogue, null, false);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Asks the host activity's window to keep the soft keyboard hidden when the dialog
        // appears.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // requireNonNull throws if the fragment has no arguments; getInstance always supplies
        // them.
        mDocumentChildModel = Objects.requireNonNull(getArguments()).getParcelable("documentChildModel");
        mDialogs = new Dialog(getActivity());
        mDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogs.setContentView(mView);
        mDialogs.setCanceledOnTouchOutside(false);
        // The window width is fixed to the _300sdp dimension and its height wraps the content.
        Objects.requireNonNull(mDialogs.getWindow()).setLayout(getResources().getDimensionPixelOffset(R.dimen._300sdp), WindowManager.LayoutParams.WRAP_CONTENT);
        // Wiring comes last, after the model field is set and the content view is attached, so
        // initializeUIs can read both.
        initializeUIs(mView);
        return mDialogs;
    }

    /**
     * Fills every view from mDocumentChildModel and copies the model's dates and description into
     * the upload fields. It then attaches all click and text listeners and requests camera and
     * storage permissions. If the model has a file URL, it also starts the background download.
     */
    private void initializeUIs(View view) {
        AppCompatImageView mImgCloseDocument = view.findViewById(R.id.imgCloseDocument);
        mTxtIssueDate = view.findViewById(R.id.txtIssueDate);
        mTxtExpiryDate = view.findViewById(R.id.txtExpiryDate);
        mEtDocumentDescription = view.findViewById(R.id.etDocumentDescription);
        ConstraintLayout mConsDocumentUpload = view.findViewById(R.id.consDocumentUpload);
        AppCompatButton mBtnCancelUploadDoc = view.findViewById(R.id.btnCancelUploadDoc);
        AppCompatButton mBtnUpdateDocument = view.findViewById(R.id.btnUpdateDocument);
        mProgressBar = view.findViewById(R.id.progressBar);
        AppCompatTextView mTxtDocumentTitle = view.findViewById(R.id.txtDocumentTitle);
        LinearLayout mLlIssueDate = view.findViewById(R.id.llIssueDate);
        LinearLayout mLlExpiryDate = view.findViewById(R.id.llExpiryDate);
        AppCompatTextView mTxtViewDocument = view.findViewById(R.id.txtViewDocument);
        AppCompatTextView mTxtChangeDocuments = view.findViewById(R.id.txtChangeDocuments);

        // Hidden until uploadFile shows it.
        mProgressBar.setVisibility(View.GONE);

        // An upload title of "Done" gives "Edit " plus the document title. Any other value shows
        // the document title alone.
        if (mDocumentChildModel.getUpload_title().equals("Done")) {
            mTxtDocumentTitle.setText("Edit " + mDocumentChildModel.getDocument_title());
        } else {
            mTxtDocumentTitle.setText("" + mDocumentChildModel.getDocument_title());
        }

        // The literal text "null" is treated like an empty value. In that case nothing is shown
        // and issue_date stays empty. Otherwise the view shows the model's text unchanged, and the
        // field stores its DateUtil.getDate_YYYYMMDD form.
        if (!mDocumentChildModel.getIssue_date().equals("null") && !mDocumentChildModel.getIssue_date().isEmpty()) {
            mTxtIssueDate.setText("" + mDocumentChildModel.getIssue_date());
            issue_date = DateUtil.getDate_YYYYMMDD(mDocumentChildModel.getIssue_date());
        }

        // Same rule as the issue date. The literal "null" or an empty value leaves expiry_date
        // empty.
        if (!mDocumentChildModel.getExpiry_date().equals("null") && !mDocumentChildModel.getExpiry_date().isEmpty()) {
            mTxtExpiryDate.setText("" + mDocumentChildModel.getExpiry_date());
            expiry_date = DateUtil.getDate_YYYYMMDD(mDocumentChildModel.getExpiry_date());
        }

        // A "null" or empty description leaves both the field and document_description empty.
        if (!mDocumentChildModel.getDescription().equals("null") && !mDocumentChildModel.getDescription().isEmpty()) {
            mEtDocumentDescription.setText("" + mDocumentChildModel.getDescription());
            document_description = mDocumentChildModel.getDescription();
        }

        // The flag is an int: any non-zero value shows the issue-date row and zero hides it. A
        // hidden row still keeps any date copied from the model.
        if (mDocumentChildModel.getHas_issued_date() != 0) {
            mLlIssueDate.setVisibility(View.VISIBLE);
        } else {
            mLlIssueDate.setVisibility(View.GONE);
        }

        if (mDocumentChildModel.getHas_expiry_date() != 0) {
            mLlExpiryDate.setVisibility(View.VISIBLE);
        } else {
            mLlExpiryDate.setVisibility(View.GONE);
        }


        // With an existing URL the view link appears and the picker label reads "Update File".
        // Otherwise the link is hidden and the label reads "Upload File".
        if (!mDocumentChildModel.getDocuments_url().equals("null") && !mDocumentChildModel.getDocuments_url().isEmpty()) {
            mTxtViewDocument.setVisibility(View.VISIBLE);
            mTxtChangeDocuments.setText("Update File");
        } else {
            mTxtViewDocument.setVisibility(View.GONE);
            mTxtChangeDocuments.setText("Upload File");
        }

        mImgCloseDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogs.dismiss();
            }
        });

        mBtnCancelUploadDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogs.dismiss();
            }
        });
        // Each date text opens its own picker. The chosen value comes back through the matching
        // OnDateSetListener field.
        mTxtIssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIssuesDateTimePcker();
            }
        });

        mTxtExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpiryDateTimePcker();
            }
        });

        // The source chooser is reached only on API 23 and above. There checkPermissionIsEnable
        // either opens it or asks for permissions again.
        mConsDocumentUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionIsEnable();
                }

            }
        });
        // Opens the model's document URL through IntentUtil.openWebView with the title "Document
        // View".
        mTxtViewDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.openWebView(getActivity(), mDocumentChildModel.getDocuments_url(), 2, "Document View");
            }
        });
        // Asks for any missing permission as soon as the dialog is built. That way the first tap
        // on the upload area can go straight to the chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }

        mBtnUpdateDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads only when NetUtils reports a connection. Offline, an alert appears and
                // the dialog stays open with its values.
                if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
                    uploadFile();
                } else {
                    AlertDialogue.showInternetAlertDialogue(getActivity());
                }
            }
        });

        mEtDocumentDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than using s; the text is the same. This keeps
                // document_description current for uploadFile.
                document_description = Objects.requireNonNull(mEtDocumentDescription.getText()).toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The download starts after all views and listeners are set up. Its file is used only if
        // the user has not picked one before it finishes.
        if (!mDocumentChildModel.getDocuments_url().equals("null") && !mDocumentChildModel.getDocuments_url().isEmpty()) {
            new DownloadImage().execute(mDocumentChildModel.getDocuments_url());
        }
    }

    /**
     * Builds a year-month-day string with the picker's zero-based month raised by one. For
     * example, year Y, month 0 and day 5 give "Y-1-5". That string is shown through
     * DateUtil.funDDMMYYYY and stored through DateUtil.getDate_YYYYMMDD.
     */
    private DatePickerDialog.OnDateSetListener issue_date_listener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String mIssueDate = year + "-" + String.valueOf(monthOfYear + 1) + "-" + dayOfMonth;
            mTxtIssueDate.setText("" + DateUtil.funDDMMYYYY(mIssueDate));
            issue_date = DateUtil.getDate_YYYYMMDD(DateUtil.funDDMMYYYY(mIssueDate));
        }
    };


    /**
     * When issue_date is set, a picked expiry earlier than it shows an error toast and leaves both
     * the view and expiry_date unchanged. An equal date passes, because only before() rejects.
     * When no issue date is set, any date is accepted.
     */
    private DatePickerDialog.OnDateSetListener expiry_date_listener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String mExpiryDate = year + "-" + String.valueOf(monthOfYear + 1) + "-" + dayOfMonth;
            if (!StringUtil.isNullOrEmpty(issue_date)) {
                // issue_date is in its stored form here, while mExpiryDate is the raw picker
                // string. Both pass through funDDMMYYYY and funcStringIntoDateFormat so that they
                // compare as Date values.
                if (DateUtil.funcStringIntoDateFormat(DateUtil.funDDMMYYYY(mExpiryDate)).before(DateUtil.funcStringIntoDateFormat(DateUtil.funDDMMYYYY(issue_date)))) {
                    Toasty.error(Objects.requireNonNull(getActivity()), "Expiry date must be greater than Issue date").show();
                } else {
                    mTxtExpiryDate.setText("" + DateUtil.funDDMMYYYY(mExpiryDate));
                    expiry_date = DateUtil.getDate_YYYYMMDD(DateUtil.funDDMMYYYY(mExpiryDate));
                }
            } else {
                mTxtExpiryDate.setText("" + DateUtil.funDDMMYYYY(mExpiryDate));
                expiry_date = DateUtil.getDate_YYYYMMDD(DateUtil.funDDMMYYYY(mExpiryDate));
            }
        }
    };

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The settings
     * screen uses 101, which matches none of them.
     */
    private int GALLERY = 1, CAMERA = 2, FILEMANAGER = 3;

    /**
     * Opens at today's date, taken from a fresh Calendar. The choice goes to issue_date_listener.
     */
    private void showIssuesDateTimePcker() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()),
                issue_date_listener, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * Also opens at today's date, so the expiry check against issue_date happens only after a day
     * is picked.
     */
    private void showExpiryDateTimePcker() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()),
                expiry_date_listener, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * The item order sets the which index: 0 takes a photo, 1 opens the gallery, 2 opens the file
     * chooser and 3 cancels the list.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(getActivity());
        String[] pictureDialogItems = {
                "Take photo",
                "Choose from gallery",
                "Choose from files",
                "Cancel"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhotoFromCamera();
                                break;
                            case 1:
                                choosePhotoFromGallary();
                                break;
                            case 2:
                                showFileChooser();
                                break;
                            case 3:
                                dialog.cancel();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * The chooser opens only when camera, read storage and write storage are all granted. If any
     * one is missing, the request runs again instead and the user must tap once more afterwards.
     */
    private void checkPermissionIsEnable() {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showPictureDialog();
        } else {
            requestMultiplePermissions();
        }
    }

    /**
     * Requests permissions only when at least one of the three is missing. When all are granted it
     * does nothing.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestMultiplePermissions();
        }
    }

    /**
     * Limits the pick to images through ACTION_GET_CONTENT. The result comes back under the
     * GALLERY code.
     */
    private void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), GALLERY);
    }

    /**
     * No output Uri is given, so the result carries only the small bitmap in the "data" extra that
     * onActivityResult reads.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * Requests camera and both storage permissions through Dexter on the calling thread. A
     * rationale is continued at once with no explanation shown. If any permission is permanently
     * denied, the settings dialog is offered. A full grant needs no action here, because
     * checkPermissionIsEnable checks again on the next tap.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            openSettingsDialog();
                        }
                        Log.i("", "");
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                        Log.i("", "");
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Log.i("", "");
            }
        }).onSameThread().check();
    }

    /**
     * Offers to open the app's own settings page, where a permanently denied permission can be
     * switched back on.
     */
    public void openSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Permissions Required");
        builder.setMessage(
                "Permission is required for using this app. Please enable them in app settings.");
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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" scheme Uri holding this app's package name opens this app's details page.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Code 101 matches none of the pick codes, so onActivityResult changes nothing when the
        // user returns.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // A gallery result with null data changes nothing. With data, FileUtil.getPath
            // resolves the content Uri to a path, and requireNonNull throws if no path comes back.
            if (requestCode == GALLERY) {
                if (data != null) {
                    Uri contentURI = data.getData();
                    String selectedImagePath = FileUtil.getPath(getActivity(), contentURI);
                    documentFile = new File(Objects.requireNonNull(selectedImagePath));
                }
            } else if (requestCode == CAMERA) {
                // The bitmap from the "data" extra is saved through FileUtil.saveImages. Its name
                // is the current time in milliseconds, and the category id is passed with it.
                Bitmap thumbnail = (Bitmap) Objects.requireNonNull(Objects.requireNonNull(data).getExtras()).get("data");
                documentFile = FileUtil.saveImages(getActivity(), thumbnail, String.valueOf(System.currentTimeMillis()),
                        String.valueOf(mDocumentChildModel.getDocument_category_id()));
            } else if (requestCode == FILEMANAGER) {
                // Unlike the gallery branch, null data throws here instead of being skipped.
                Uri contentURI = Objects.requireNonNull(data).getData();
                String selectedImagePath = FileUtil.getPath(getActivity(), contentURI);
                documentFile = new File(Objects.requireNonNull(selectedImagePath));
            }
        }
    }


    private void showFileChooser() {
        // Images, PDF and Word files are offered.
        final String[] types = { "image/*", "application/pdf", "application/msword"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.setType(types.length == 1 ? types[0] : "*/*");
            if (types.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
        } else {
            String stringMimeTypes = "";
            for (String type : types) {
                stringMimeTypes += type + "|";
            }
            intent.setType(stringMimeTypes.substring(0, stringMimeTypes.length() - 1));
        }
        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), FILEMANAGER);
    }

    /**
     * Shows the progress bar, then for a logged-in user sends the token, candidate id, category
     * id, documentFile, subdomain, both dates and the description. Each callback hides the bar
     * again.
     */
    private void uploadFile() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (UserPreference.getInstance(getActivity()).isUserLoggedIn()) {
            int candidateId = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();
            // The stored token is prefixed with StringConstant.BEARER.
            String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();
            HttpImpl.getInstance().newuploadDocument(new Repository<JsonObject>() {
                @Override
                public void onComplete() {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {
                    mProgressBar.setVisibility(View.GONE);
                    // Other error types show the throwable's message. An HTTP error with a body
                    // shows a generic message for code 500. For any other code the body is parsed
                    // as JSON to choose an alert.
                    if (e instanceof HttpException) {
                        if (((HttpException) e).response().errorBody() != null) {
                            if (((HttpException) e).code() == 500) {
                                AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                            } else {
                                String responseBodyString = null;
                                try {
                                    responseBodyString = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                                    JSONObject jObjectError = new JSONObject(responseBodyString);
                                    // getJSONObject throws JSONException when "error" is absent,
                                    // which the catch below handles. A missing message only gives
                                    // an empty string.
                                    String message = jObjectError.getJSONObject("error").optString("message");
                                    // funMessageType picks the alert: 1 shows the account-deleted
                                    // timeout alert, 2 shows the session timeout and sign-in
                                    // alert, and any other value shows the server message.
                                    int responseCode = ErrorMessageManager.funMessageType(jObjectError);
                                    if (responseCode == 1) {
                                        AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                                    } else if (responseCode == 2) {
                                        AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                                    } else {
                                        AlertDialogue.showAlertDialogue(getActivity(), "", message);
                                    }

                                } catch (JSONException e1) {
                                    e1.getMessage();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } else {
                        AlertDialogue.showAlertDialogue(getActivity(), "", e.getMessage());
                    }
                }

                @Override
                public void onNext(JsonObject result) {
                    mProgressBar.setVisibility(View.GONE);
                    // Reads the "success" object and converts it from Gson to org.json through its
                    // string form. optString then returns empty text for a missing status or
                    // message.
                    JsonObject jsonObject = result.getAsJsonObject("success");
                    JSONObject object = null;
                    try {
                        object = new JSONObject(String.valueOf(jsonObject));
                        String status = object.optString("status");
                        String message = object.optString("message");
                        showAlertOnSuccess(status, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, token, String.valueOf(candidateId), String.valueOf(mDocumentChildModel.getDocument_category_id()), documentFile, UserPreference.getInstance(getActivity()).getSubdoamin(), issue_date, expiry_date, document_description);
        }
    }

    /**
     * Status becomes the title and message the body. Touching outside does not close the alert, so
     * the user must press OK. OK dismisses the edit dialog and notifies the listener only when one
     * is set; with no listener only the alert closes.
     */
    private void showAlertOnSuccess(String status, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(status);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    mDialogs.dismiss();
                    listener.setDocument();
                }
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * Downloads the existing document as a bitmap and saves it as "document_file" under the
     * candidate id; it becomes documentFile only when the user has picked no file meanwhile. A
     * non-image URL such as a PDF decodes to null and is saved as it is. Any failure is only
     * logged.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * Written on the background thread and read by onPostExecute on the main thread. It stays
         * null if the download or the save throws.
         */
        private File downloadedFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            // Only the first URL is used.
            String imageURL = urls[0];
            // Download Image from URL
            try (InputStream input = new URL(imageURL).openStream()) {
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                // A PDF or Word document decodes to no bitmap, so its own bytes are kept.
                downloadedFile = bitmap == null ? FileUtil.saveDownload(getActivity(), imageURL) : FileUtil.saveImages(Objects.requireNonNull(getActivity()),
                        bitmap, "document_file", String.valueOf(UserPreference.getInstance(getActivity()).getUser().getCandidate_id()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A file picked while the download ran wins, because only a still-null documentFile
            // takes the downloaded one.
            if (documentFile == null) {
                documentFile = downloadedFile;
            }
        }
    }

    /**
     * Told after a successful upload, once OK is pressed. It is set by getInstance through the
     * setter below.
     */
    public upDateDocumentListener listener;

    public void setUploadDocumentListener(upDateDocumentListener listener) {
        this.listener = listener;
    }

    /**
     * Carries no data. The host only learns that the document changed.
     */
    public interface upDateDocumentListener {
        void setDocument();
    }

}
