/*
 * Presents a dialog in which a candidate attaches, dates and describes one document of a
 * recruitment form, then posts it to the backend. The section model passed in the arguments fills
 * in the title, issue date, expiry date and description, and decides which date rows show. If the
 * model carries a document URL, a background download starts, and its result becomes the default
 * file to send. The user can swap that file for a camera, gallery or file pick once the three
 * permissions are granted, and onActivityResult stores the choice in documentFile. Pressing update
 * sends documentFile, both dates and the description through HttpImpl, and a success alert closes
 * the dialog and calls the listener.
 */
package com.example.core.candidateFormRecruitment;

import android.Manifest;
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
import androidx.appcompat.app.AlertDialog.Builder;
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
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import static android.app.Activity.RESULT_CANCELED;
import static android.view.View.GONE;
import static com.example.core.constant.StringConstant.BEARER;
import static com.example.core.utils.DateUtil.funDDMMYYYY;
import static com.example.core.utils.DateUtil.funcStringIntoDateFormat;
import static com.example.core.utils.DateUtil.getDate_YYYYMMDD;

public class FormDocumentUploadFragment extends DialogFragment {

    /**
     * These views show the dates to the user, while issue_date and expiry_date hold the values
     * that are actually sent.
     */
    private AppCompatTextView mTxtIssueDate, mTxtExpiryDate;
    private AppCompatEditText mEtDocumentDescription;
    private ProgressBar mProgressBar;
    private Dialog mDialogs;
    /**
     * Read from the arguments in onCreateDialog before initializeUIs runs; nearly every later
     * method reads it, so it must be set before the views are wired.
     */
    private CandidateFormSectionModel mDocumentChildModel;
    /**
     * The file to upload, null until the background download of the stored document or a
     * successful pick in onActivityResult fills it; a pick replaces whatever was there.
     */
    private File documentFile = null;
    /**
     * Dates in the form produced by getDate_YYYYMMDD, as passed to the upload; an empty issue_date
     * means no date is set, and it also switches off the expiry-versus-issue check.
     */
    private String issue_date = "";
    private String expiry_date = "";
    /**
     * The text watcher keeps this in step with the description box, so uploadFile reads it without
     * touching the view.
     */
    private String document_description = "";


    /**
     * The model travels in the arguments bundle under "formSectionModel", while the listener is
     * set directly on the new instance.
     */
    public static FormDocumentUploadFragment getInstance(CandidateFormSectionModel documentChildModel, upDateDocumentListener listener) {

        FormDocumentUploadFragment instance = new FormDocumentUploadFragment();
        instance.setUploadDocumentListener(listener);
        Bundle bundle = new Bundle();
        bundle.putParcelable("formSectionModel", documentChildModel);
        instance.setArguments(bundle);
        return instance;

    }

    /**
     * Builds its own title-less Dialog instead of the default one, so all sizing is set here:
     * width comes from the _300sdp dimension and height wraps the content.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_document_dialogue, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps the soft keyboard hidden on the host activity's window while the dialog opens.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must come before initializeUIs, which reads mDocumentChildModel throughout.
        mDocumentChildModel = Objects.requireNonNull(getArguments()).getParcelable("formSectionModel");
        mDialogs = new Dialog(getActivity());
        mDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogs.setContentView(view);
        // A tap outside does not close the dialog; the close icon, the cancel button or a
        // confirmed upload does.
        mDialogs.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(mDialogs.getWindow()).setLayout(getResources().getDimensionPixelOffset(R.dimen._300sdp), ViewGroup.LayoutParams.WRAP_CONTENT);
        initializeUIs(view);
        return mDialogs;
    }

    /**
     * Binds the views, fills them from the model, wires every click handler and, when a document
     * URL exists, starts fetching that document.
     */
    private void initializeUIs(View view) {

        AppCompatImageView mImageCancel = view.findViewById(R.id.imgCloseDocument);
        mTxtIssueDate = view.findViewById(R.id.txtIssueDate);
        mTxtExpiryDate = view.findViewById(R.id.txtExpiryDate);
        mEtDocumentDescription = view.findViewById(R.id.etDocumentDescription);
        ConstraintLayout mConsDocumentUpload = view.findViewById(R.id.consDocumentUpload);
        AppCompatButton mBtnCancel = view.findViewById(R.id.btnCancelUploadDoc);
        AppCompatButton mBtnUpdate = view.findViewById(R.id.btnUpdateDocument);
        mProgressBar = view.findViewById(R.id.progressBar);
        AppCompatTextView mTxtDocumentTitle = view.findViewById(R.id.txtDocumentTitle);
        LinearLayout mLLIssueDate = view.findViewById(R.id.llIssueDate);
        LinearLayout mLLExpiryDate = view.findViewById(R.id.llExpiryDate);
        AppCompatTextView mTxtViewDocument = view.findViewById(R.id.txtViewDocument);
        AppCompatTextView mTxtChangeDocuments = view.findViewById(R.id.txtChangeDocuments);


        mProgressBar.setVisibility(GONE);

        Log.i("doc", "" + mDocumentChildModel);

        // Only an exact match changes the title: "Done" is shown as "Edit Done", and any other
        // title is shown as it is.
        if (mDocumentChildModel.getTitle().equals("Done")) {
            mTxtDocumentTitle.setText("Edit " + mDocumentChildModel.getTitle());
        } else {
            mTxtDocumentTitle.setText(mDocumentChildModel.getTitle());
        }


        // A date counts as present only if it is non-null, non-empty and not the literal text
        // "null". The label shows the raw value, while the field stores the getDate_YYYYMMDD form.
        if (mDocumentChildModel.getIssue_date() != null &&
                !mDocumentChildModel.getIssue_date().equals("null") &&
                !StringUtil.isNullOrEmpty(mDocumentChildModel.getIssue_date())) {
            mTxtIssueDate.setText("" + mDocumentChildModel.getIssue_date());
            issue_date = getDate_YYYYMMDD(mDocumentChildModel.getIssue_date());
        }

        if (mDocumentChildModel.getExpiry_date() != null &&
                !mDocumentChildModel.getExpiry_date().equals("null") &&
                !StringUtil.isNullOrEmpty(mDocumentChildModel.getExpiry_date())) {
            mTxtExpiryDate.setText("" + mDocumentChildModel.getExpiry_date());
            expiry_date = getDate_YYYYMMDD(mDocumentChildModel.getExpiry_date());
        }

        // The description box is filled whenever the value is non-null and not the literal "null",
        // and this includes an empty string.
        if (mDocumentChildModel.getDescription() != null) {
            if (!mDocumentChildModel.getDescription().equals("null") && !StringUtil.isNullOrEmpty(mDocumentChildModel.getDescription())) {
                mEtDocumentDescription.setText("" + mDocumentChildModel.getDescription());
                document_description = mDocumentChildModel.getDescription();
            }
            if (!mDocumentChildModel.getDescription().equals("null")) {
                mEtDocumentDescription.setText(mDocumentChildModel.getDescription());
                document_description = mDocumentChildModel.getDescription();
            }
        }

        // Rows for dates the document type does not use are hidden, but any prefilled issue_date
        // or expiry_date is still sent with the upload.
        if (mDocumentChildModel.isHas_issue_date()) {
            mLLIssueDate.setVisibility(View.VISIBLE);
        } else {
            mLLIssueDate.setVisibility(GONE);
        }


        if (mDocumentChildModel.isHas_expiry_date()) {
            mLLExpiryDate.setVisibility(View.VISIBLE);
        } else {
            mLLExpiryDate.setVisibility(GONE);
        }

        // With no stored document, the view link is hidden and the action reads "Upload File";
        // otherwise the link opens the stored URL and the action reads "Update File".
        if (mDocumentChildModel.getDocument_url().equals("null") || StringUtil.isNullOrEmpty(mDocumentChildModel.getDocument_url())) {
            mTxtViewDocument.setVisibility(GONE);
            mTxtChangeDocuments.setText("Upload File");
        } else {
            mTxtViewDocument.setVisibility(View.VISIBLE);
            mTxtChangeDocuments.setText("Update File");
        }



        mImageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogs.dismiss();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogs.dismiss();
            }
        });


        mTxtIssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIssuesDateTimePcker();
            }
        });

        mTxtExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExpiryDateTimePcker();
            }
        });

        mConsDocumentUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker flow is reached only on API 23 and above, where permissions are
                // checked at run time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionIsEnable();
                }
            }
        });
        mTxtViewDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.openWebView(getActivity(), mDocumentChildModel.getDocument_url(), 2, "Document View");
            }
        });

        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An upload is attempted only with a network connection; otherwise an internet
                // alert appears and nothing is sent.
                if (NetUtils.isConnected(getActivity())) {
                    uploadFile();
                } else {
                    AlertDialogue.showInternetAlertDialogue(getActivity());
                }
            }
        });


        mEtDocumentDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit overwrites document_description with the whole current text, so
                // clearing the box sends an empty description.
                document_description = mEtDocumentDescription.getText().toString();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        // Fetches the stored document so that it becomes documentFile if the user does not choose
        // another file.
        if (!mDocumentChildModel.getDocument_url().equals("null") && !mDocumentChildModel.getDocument_url().isEmpty()) {
            new DownloadImage().execute(mDocumentChildModel.getDocument_url());
        }

    }

    /**
     * Both pickers open at today's date, not at any date already chosen.
     */
    private void showIssuesDateTimePcker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialogue = new DatePickerDialog(getActivity(), issue_date_listener, year, month, day);
        datePickerDialogue.show();
    }

    DatePickerDialog.OnDateSetListener issue_date_listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, hence month + 1. The parts are not zero-padded, so
            // month index 0 and day 5 of year Y give "Y-1-5" before funDDMMYYYY reformats the
            // string.
            String date = String.valueOf(year) + '-' + String.valueOf(month + 1) + '-' + String.valueOf(dayOfMonth);
            mTxtIssueDate.setText("" + funDDMMYYYY(date));
            // The label and the stored issue_date are derived from the same converted string,
            // which keeps the two in step.
            issue_date = DateUtil.getDate_YYYYMMDD(funDDMMYYYY(date));

        }
    };

    private void showExpiryDateTimePcker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialogue = new DatePickerDialog(getActivity(), expiry_date_listener, year, month, day);
        datePickerDialogue.show();
    }

    DatePickerDialog.OnDateSetListener expiry_date_listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String date = String.valueOf(year) + '-' + String.valueOf(month + 1) + '-' + String.valueOf(dayOfMonth);
            // Without an issue date, any expiry date is accepted.
            if (!StringUtil.isNullOrEmpty(issue_date)) {
                // Only a strictly earlier expiry is refused. An expiry on the same day as the
                // issue date passes, while one a day earlier shows the error and leaves the
                // previous expiry text and value unchanged.
                if (funcStringIntoDateFormat(funDDMMYYYY(date)).before(funcStringIntoDateFormat(funDDMMYYYY(issue_date)))) {
                    Toasty.error(getActivity(), "Expiry date must be greater than Issue date").show();
                } else {
                    mTxtExpiryDate.setText("" + funDDMMYYYY(date));
                    expiry_date = DateUtil.getDate_YYYYMMDD(funDDMMYYYY(date));
                }
            } else {
                mTxtExpiryDate.setText("" + funDDMMYYYY(date));
                expiry_date = DateUtil.getDate_YYYYMMDD(funDDMMYYYY(date));
            }
        }
    };

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private int GALLERY = 1, CAMERA = 2, FILEMANAGER = 3;

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(getActivity());
        pictureDialog.setItems(new String[]{"Take photo", "Choose from gallery", "Choose from files", "Cancel"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item index picks the source: 0 opens the camera, 1 the gallery, 2
                        // the file chooser, and 3 just closes the list.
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
     * Shows the source list at once when camera, read storage and write storage are all granted;
     * otherwise it requests them, and after a grant the list appears on the next tap.
     */
    private void checkPermissionIsEnable() {
        int cameraPermissions = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int checkReadPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int checkWritePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (cameraPermissions == PackageManager.PERMISSION_GRANTED && checkReadPermission == PackageManager.PERMISSION_GRANTED && checkWritePermission == PackageManager.PERMISSION_GRANTED) {
            showPictureDialog();
        } else {
            requestMultiplePermissions();
        }
    }

    /**
     * Requests the same three permissions when any of them is missing, without showing the source
     * list.
     */
    private void checkPermission() {
        int checkSelfPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int checkReadPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int checkWritePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED || checkReadPermission != PackageManager.PERMISSION_GRANTED ||
                checkWritePermission != PackageManager.PERMISSION_GRANTED) {
            requestMultiplePermissions();

        }
    }

    private void choosePhotoFromGallary() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY);
    }

    private void takePhotoFromCamera() {
        // Without an output URI the camera app returns only a small thumbnail bitmap in the "data"
        // extra, and onActivityResult saves that thumbnail as the document.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * Asks for the camera and storage permissions together; the report is acted on only when one
     * of them is permanently denied, which opens the settings dialog.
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

                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            openSettingsDialog();
                        }

                    }


                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues to the system prompt without showing an explanation first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Offers a path to the app's system settings page, the only place where a permanently denied
     * permission can be granted again.
     */
    public void openSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Opens the app's details page in system settings; code 101 matches no branch in
        // onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves documentFile as it was, so a fetched or earlier file is still
        // the one sent.
        if (resultCode == RESULT_CANCELED) {
            return;
        }


        // Gallery and file picks resolve the returned content URI to a filesystem path through
        // FileUtil.getPath and wrap that path in a File.
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri selectedImage = data.getData();
                String mSelectedImagePath = FileUtil.getPath(getActivity(), selectedImage);
                documentFile = new File(mSelectedImagePath);

            }

        } else if (requestCode == CAMERA) {

            // The thumbnail is written to a new file named with the current time in milliseconds
            // and the document category id.
            Bitmap thumbnail = (Bitmap) Objects.requireNonNull(Objects.requireNonNull(data).getExtras()).get("data");
            documentFile = FileUtil.saveImages(getActivity(), thumbnail,
                    String.valueOf(System.currentTimeMillis()),
                    String.valueOf(mDocumentChildModel.getDocument_category_id()));

        } else if (requestCode == FILEMANAGER) {
            Uri selectedImage = data.getData();
            String mSelectedImagePath = FileUtil.getPath(getActivity(), selectedImage);
            documentFile = new File(mSelectedImagePath);
        }
    }

    /**
     * Lets the user pick an image, PDF or Word file that is stored on the device.
     */
    private void showFileChooser() {
        String[] mimeTypes =
                {
                        "image/*",
                        "application/pdf",
                        "application/msword"
                };

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        } else {
            String mimeTypesStr = "";

            for (String mimeType : mimeTypes) {
                mimeTypesStr += mimeType + "|";
            }

            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }

        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), FILEMANAGER);
    }


    /**
     * Shows the progress bar, then posts only when a user is logged in. The result comes back
     * through the Repository callbacks below, each of which hides the bar again.
     */
    private void uploadFile() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (UserPreference.getInstance(getActivity()).isUserLoggedIn()) {
            int candidateId = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();
            // The header value is the BEARER prefix followed by the saved token.
            String authToken = BEARER + UserPreference.getInstance(getActivity()).getToken();
            Repository<JsonObject> UPLOAD_DOC = new Repository<JsonObject>() {
                @Override
                public void onComplete() {
                    mProgressBar.setVisibility(GONE);
                }

                @Override
                public void onError(Throwable e) {
                    mProgressBar.setVisibility(GONE);
                    String messageString = "";
                    // HTTP 500 gives a generic message, other HTTP errors with a body are parsed
                    // as JSON, and a non-HTTP failure shows the exception's own message. An HTTP
                    // error without a body shows no alert.
                    if (e instanceof HttpException) {
                        ResponseBody body = ((HttpException) e).response().errorBody();
                        if (body != null) {
                            if (((HttpException) e).code() == 500) {
                                messageString = StringConstant.SOMETHING_WENT_WRONG;
                                AlertDialogue.showAlertDialogue(getActivity(), "", messageString);

                            } else {
                                try {
                                    String responseBody = ((HttpException) e).response().errorBody().string();
                                    JSONObject jObjError = new JSONObject(responseBody);
                                    // getJSONObject throws into the JSONException branch if
                                    // "error" is missing, while optString yields an empty string
                                    // when that object has no message.
                                    String errorMessage = jObjError.getJSONObject("error").optString("message");

                                    // ErrorMessageManager classifies the body: type 1 shows the
                                    // account-deleted alert, type 2 the session-timeout alert, and
                                    // any other type the server's message.
                                    int messageType = ErrorMessageManager.funMessageType(jObjError);
                                    if (messageType == 1) {
                                        messageString = StringConstant.ACCOUNT_DELETED_MESSAGE;
                                        AlertDialogue.showAlertTimeOut(getActivity(), "", messageString);
                                    } else if (messageType == 2) {
                                        AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                                    } else {
                                        AlertDialogue.showAlertDialogue(getActivity(), "", errorMessage);
                                    }
                                } catch (JSONException exception) {
                                    exception.getMessage();
                                } catch (IOException error) {
                                    error.printStackTrace();
                                }
                            }
                        }

                    } else {
                        messageString = e.getMessage();
                        AlertDialogue.showAlertDialogue(getActivity(), "", messageString);
                    }
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    mProgressBar.setVisibility(GONE);
                    // The reply is read for a "success" object. Its Gson form is re-parsed as
                    // org.json so that optString can read status and message, each of which is
                    // empty when absent.
                    JsonObject pObjectResponse = jsonObject.getAsJsonObject("success");
                    try {
                        JSONObject successResponseObj = new JSONObject(String.valueOf(pObjectResponse));
                        String message = successResponseObj.optString("message");
                        String status = successResponseObj.optString("status");
                        showAlertOnSuccess(status, message);

                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            // Sends whatever documentFile holds at this moment, along with the current dates and
            // description, to the user's subdomain.
            HttpImpl.getInstance().newuploadDocument(
                    UPLOAD_DOC, authToken, String.valueOf(candidateId),
                    String.valueOf(mDocumentChildModel.getId()),
                    documentFile,
                    UserPreference.getInstance(getActivity()).getSubdoamin(),
                    issue_date,
                    expiry_date,
                    document_description
            );
        }
    }

    /**
     * The status becomes the title and the message the body. OK closes the upload dialog and
     * notifies the listener only when one is set, and a tap outside does not dismiss the alert.
     */
    private void showAlertOnSuccess(String status, String message) {

        Builder builder = new Builder(getActivity());
        builder.setTitle(status);
        builder.setMessage(message);
        builder.setPositiveButton(
                "OK",
                (dialog, which) -> {
                    if (listener != null) {
                        mDialogs.dismiss();
                        listener.setDocument();
                    }
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Called by getInstance; listener.setDocument runs once the user confirms a successful upload.
     */
    public void setUploadDocumentListener(upDateDocumentListener listener) {
        this.listener = listener;
    }

    public upDateDocumentListener listener;

    public interface upDateDocumentListener {
        void setDocument();
    }

    /**
     * Fetches the stored document in the background, so an unchanged document can be sent again
     * without a new pick.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * Stays null when the download or save fails, and onPostExecute then leaves documentFile
         * unchanged.
         */
        private File downloadedFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {

            // Only the first URL argument is used.
            String imageURL = URL[0];

            Bitmap bitmap = null;
            // Download Image from URL
            try (InputStream input = new java.net.URL(imageURL).openStream()) {
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                // A PDF or Word document decodes to no bitmap, so its own bytes are kept.
                downloadedFile = bitmap == null ? FileUtil.saveDownload(getActivity(), imageURL) : FileUtil.saveImages(
                        getActivity(),
                        bitmap,
                        "document_file",
                        String.valueOf(UserPreference.getInstance(getActivity()).getUser().getCandidate_id()));
            } catch (Exception e) {
                // Any network, decode or save failure is only logged.
                e.printStackTrace();
            }
            // The returned bitmap is not displayed; onPostExecute only hands over downloadedFile.
            return bitmap;
        }

        /**
         * Runs on the main thread, so documentFile is written on the same thread as in
         * onActivityResult.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // A file the user picked while this ran is the one kept.
            if (documentFile == null) {
                documentFile = downloadedFile;
            }
        }
    }


}
