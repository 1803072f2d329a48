/*
 * Lists the signed-in candidate's documents in a RecyclerView and lets the user open one in a
 * dialog to update it, reloading the list afterwards. initializeUIs wires the header, badge and
 * drawer, and attaches an adapter that starts empty. It then asks for camera and storage
 * permissions if any are missing, and fetches the list only when a connection is available.
 * getDocumentList calls the backend with a bearer token, candidate id and subdomain, then either
 * pushes the parsed list into the adapter or maps the failure to an alert. Both the dialog
 * listener and the activity's own setDocument() callback lead back to getDocumentList, so a
 * completed update refreshes the whole list.
 */
package com.example.core.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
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
import com.example.core.adapter.DocumentRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.DocumentDialogueFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.DocumentChildModel;
import com.example.core.model.DocumentCustomModel;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Creating the document list in array list and passing the value to adapter
 */
public class DocumentsActivity extends AppCompatActivity implements DocumentRecyclerAdapter.getDocumentIdListener,
        DocumentDialogueFragment.upDateDocumentListener, SimpleLeftMenuView.drawerListener {


    /**
     * Created empty in initializeUIs and refilled through updateData on each successful non-empty
     * fetch, so the RecyclerView keeps a single adapter instance.
     */
    private DocumentRecyclerAdapter mDocumentAdapter;
    /**
     * Shown at the start of each fetch and hidden on completion, on error, or once a non-empty
     * list has been applied.
     */
    private ProgressBar mPrgressBar;
    /**
     * Category id of the document tapped most recently, recorded before its dialog opens.
     */
    private int documentId;
    /**
     * Kept as a field because the menu callbacks close the drawer long after initializeUIs
     * returns.
     */
    private DrawerLayout mDrawerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);

        initializeUIs();
    }

    /**
     * initialising all the UI items
     */

    public void initializeUIs() {
        boolean isSideBarShow = getIntent().getBooleanExtra("isSideBarShow",false);
        FrameLayout mFrameBack = findViewById(R.id.framBack);
        AppCompatImageButton mImgBtnBack = findViewById(R.id.imgBtnBack);
        RecyclerView mRecylerViewDocument = findViewById(R.id.recyclerViewDocument);
        mPrgressBar = findViewById(R.id.progresBarDocument);
        AppCompatImageButton mImgBtnSidebar = findViewById(R.id.imgBtnSidebar);
        AppCompatTextView mTxtNotification = findViewById(R.id.txtNotification);
        AppCompatImageView mImgNotification = findViewById(R.id.imgNotification);
        SimpleLeftMenuView mSimpleleftMenuView = findViewById(R.id.simpleSideMenuView);
        mSimpleleftMenuView.setListener(this);
        mDrawerLayout = findViewById(R.id.drawerLayout);

        if (UserPreference.getInstance(this).getUnread_notifications_count() != 0) {
            mTxtNotification.setVisibility(View.VISIBLE);
            mTxtNotification.setText(UserPreference.getInstance(this).getUnread_notifications_count() + "");
        } else {
            mTxtNotification.setVisibility(View.GONE);
        }
        mImgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.openNotificationScreen(DocumentsActivity.this, false);
            }
        });
        mFrameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backFrameOnclick();
            }
        });
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backFrameOnclick();
            }
        });


        mRecylerViewDocument.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; fetched documents arrive later through updateData. This activity is
        // registered as the tap listener, so taps on rows reach setDocument(DocumentChildModel).
        mDocumentAdapter = new DocumentRecyclerAdapter(this, new ArrayList<DocumentCustomModel>());
        mRecylerViewDocument.setAdapter(mDocumentAdapter);
        mDocumentAdapter.notifyDataSetChanged();
        mDocumentAdapter.setUploadDocumentListener(this);
        // The permission check runs before the fetch and independently of it, so the list loads
        // whether or not the permissions are granted.
        checkPermission();
        // When there is no connection at startup, no fetch is attempted and nothing retries it;
        // only the connectivity alert appears.
        if(NetUtils.isConnected(this)){
            getDocumentList();
        }else {
            AlertDialogue.showInternetAlertDialogue(this);
        }

        if (!isSideBarShow){
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mImgBtnSidebar.setVisibility(View.GONE);
            mFrameBack.setVisibility(View.VISIBLE);
        }else{
            mImgBtnSidebar.setVisibility(View.VISIBLE);
            mFrameBack.setVisibility(View.GONE);
        }

        mImgBtnSidebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.open();
            }
        });


    }

    /**
     * getting and passing the GSON object to our custom document list model
     */


    private void getDocumentList() {
        mPrgressBar.setVisibility(View.VISIBLE);

        if (UserPreference.getInstance(DocumentsActivity.this).isUserLoggedIn()) {

            int mUserId = UserPreference.getInstance(this).getUser().getCandidate_id();
            // The authorization value is the bearer prefix constant followed by the stored token.
            String mKey = StringConstant.BEARER + UserPreference.getInstance(this).getToken();

            HttpImpl.getInstance().getDocumentList(new Repository<JsonObject>() {
                @Override
                public void onComplete() {
                    mPrgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable throwable) {
                    mPrgressBar.setVisibility(View.GONE);
                    if (throwable instanceof HttpException) {
                        // A 500 response gets the generic message without its body being read.
                        // Other HTTP codes are expected to carry a JSON body with an error object.
                        if (((HttpException) throwable).code() == 500) {
                            AlertDialogue.showAlertDialogue(DocumentsActivity.this, "",
                                    StringConstant.SOMETHING_WENT_WRONG);
                        } else {
                            try {

                                // Objects.requireNonNull throws NullPointerException when the
                                // response has no error body, and string() may throw IOException
                                // while reading it.
                                String errorBody = Objects.requireNonNull(((HttpException) throwable).response().errorBody()).string();
                                JSONObject jsonObject = new JSONObject(errorBody);
                                String errorMsg = jsonObject.getJSONObject("error").optString("message");

                                // The helper classifies the whole body: 1 gets the account-deleted
                                // message and 2 gets the session-timeout prompt, both through the
                                // timeout alert. Any other value shows the server's own message.
                                int message_type = ErrorMessageManager.funMessageType(jsonObject);

                                if (message_type == 1) {
                                    AlertDialogue.showAlertTimeOut(DocumentsActivity.this, "",
                                            StringConstant.ACCOUNT_DELETED_MESSAGE);
                                } else if (message_type == 2) {
                                    AlertDialogue.showAlertTimeOut(DocumentsActivity.this,
                                            StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                                } else {
                                    AlertDialogue.showAlertDialogue(DocumentsActivity.this, "", errorMsg);

                                }

                            } catch (JSONException ex) {
                                // A body that is not valid JSON, or that has no error object, ends
                                // the handling here with no alert; the progress bar was already
                                // hidden above.
                                ex.getMessage();

                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // Failures that are not HTTP responses get the generic alert.
                        AlertDialogue.showAlertDialogue(DocumentsActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    }
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    // The payload is expected as success.data. The Gson object is serialised and
                    // re-parsed with org.json so the array can be handed to UserManagerUtil.
                    JsonObject data = jsonObject.getAsJsonObject("success");

                    try {
                        JSONObject mainobjs = new JSONObject(data.toString());
                        JSONArray dataArray = mainobjs.getJSONArray("data");
                        // An empty array keeps whatever rows the adapter already holds and shows a
                        // not-found alert instead.
                        if (dataArray.length() != 0) {
                            ArrayList<DocumentCustomModel> mDocumentList = UserManagerUtil.funcDocumentCustomList(dataArray);

                            mDocumentAdapter.updateData(mDocumentList);
                            mPrgressBar.setVisibility(View.GONE);
                        } else {
                            AlertDialogue.showAlertDialogue(DocumentsActivity.this, "", "No document list found");
                        }

                    } catch (JSONException ex) {
                        // A missing data array or malformed payload is only logged, and the
                        // adapter keeps its current rows.
                        ex.printStackTrace();
                    }
                }
            }, mKey, String.valueOf(mUserId), UserPreference.getInstance(DocumentsActivity.this).getSubdoamin());
        }
    }

    private void backFrameOnclick() {
        finishActivity();

    }

    /**
     * RESULT_OK with an empty intent, so callers see success but receive no extras.
     */
    public void finishActivity() {
        setResult(RESULT_OK, new Intent());
        finish();

    }

    /**
     * Adapter callback for a tapped document. The dialog gets its own listener, so saving from it
     * reloads the list with the same effect as the activity-level setDocument().
     */
    @Override
    public void setDocument(DocumentChildModel mDocument) {

        documentId = mDocument.getDocument_category_id();
        IntentUtil.showDocumentDialog(getSupportFragmentManager(), mDocument, new DocumentDialogueFragment.upDateDocumentListener() {
            @Override
            public void setDocument() {
                getDocumentList();
            }
        });

    }


    private void checkPermission() {
        // Requests all three permissions together if even one of camera, read storage or write
        // storage is not granted.
        if (ContextCompat.checkSelfPermission(DocumentsActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(DocumentsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(DocumentsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            requestMultiplePermissions();
        }
    }

    private void requestMultiplePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {

                }
            }

            // Continuing at once brings back the system prompt without first showing the user any
            // rationale.
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {

            }
        }).onSameThread().check();
    }

    /**
     * Callback defined by DocumentDialogueFragment; it reloads the full list from the server
     * rather than updating a single row.
     */
    @Override
    public void setDocument() {
        getDocumentList();
    }

    /**
     * Side-menu callback keyed by the exact label; labels that match no case do nothing.
     */
    @Override
    public void setTitle(String Title) {
        switch (Title) {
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
                // Today's date is used as both the start and the end of the range, with type 1.
                String date = DateUtil.funCurrentDateOnly();
                IntentUtil.openDetailsTimesheetScreen(this, date, date, 1, true);
                break;


            case "Refer a friend":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openReferFriendScreen(this, true);
                break;

            // Already on this screen, so only the drawer closes.
            case "Documents":
                mDrawerLayout.closeDrawer(Gravity.START);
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
                IntentUtil.openProfileScreen(this);
                break;

            // Sign out leaves the drawer open and passes this activity to the confirmation alert.
            case "Sign Out":

                AlertDialogue.showAlert(DocumentsActivity.this, this);
                break;
            default:
                break;
        }

    }

    /**
     * The back action inside the menu only closes the drawer.
     */
    @Override
    public void onClickBack() {
        mDrawerLayout.closeDrawer(Gravity.START);

    }
}
