/*
 * Shows the signed-in user's name, job and profile picture above a menu list, and routes each menu
 * tap to another screen or to logout. initializeUIs binds the views, starts the picture load
 * through profileImage, builds the menu strings and registers this fragment as the adapter's click
 * listener. setIndex then matches each tapped string to pick an action. The picture is fetched off
 * the main thread by DownloadImage and is loaded again on every onResume. Logout first asks for
 * confirmation, then calls the server, and clears stored preferences and returns to sign-in only
 * once that call reports success.
 */
package com.example.core.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.adapter.ProfileRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.CalanderUtil;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class MoreFragment extends BaseFragment implements ProfileRecyclerAdapter.selectListListener {

    private CircleImageView mCircularProfileImage;
    /**
     * Filled in initializeUIs with the first entry that CalanderUtil.getSelectedWeekDays returns
     * for today. It is passed as both the start and the end date when the signed timesheet screen
     * opens, and stays empty until initializeUIs runs.
     */
    private String startDate = "";
    /**
     * Shown while the profile picture downloads, and hidden when the download finishes or when the
     * default picture is used instead.
     */
    private ProgressBar mProgressBar;

    //Get fragment instance
    public static MoreFragment getInstance(Bundle args) {
        MoreFragment moreFragment = new MoreFragment();
        moreFragment.setArguments(args);
        return moreFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_more;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUIs(view);
    }

    //Initialising UI elements
    public void initializeUIs(View view) {
        RecyclerView profileRecyclerView = view.findViewById(R.id.recyclerViewProfile);
        AppCompatTextView mTxtCandidateName = view.findViewById(R.id.txtCandidateName);
        mCircularProfileImage = view.findViewById(R.id.circularProfileImage);
        AppCompatTextView mTxtDesignation = view.findViewById(R.id.txtDesignation);
        mProgressBar = view.findViewById(R.id.progressBarMore);

        // Starts the picture load before the menu is built; because onResume calls profileImage as
        // well, the first display of the fragment triggers two loads.
        profileImage();
        // Name and job text are filled only for a logged-in user; otherwise the layout's own text
        // stays. Adding the empty string turns a null value into the text "null" rather than
        // passing null to setText.
        if (UserPreference.getInstance(getActivity()).isUserLoggedIn()) {
            String mCandidateName = UserPreference.getInstance(getActivity()).getUser().getName();
            String mJobName = UserPreference.getInstance(getActivity()).getUser().getJobName();
            mTxtCandidateName.setText("" + mCandidateName);
            mTxtDesignation.setText("" + mJobName);

        }
        LinearLayoutManager jobRecyclerLayoutManager = new LinearLayoutManager(getActivity());
        CoreApplication coreApplication = (CoreApplication) getActivity().getApplicationContext();
        // The application's assembler interface decides whether the Documents entry appears, so
        // the menu has either four or five entries.
        boolean document = coreApplication.assemblerInterface.isDocumentShow();
        // These exact strings are compared in setIndex, so renaming an entry here without changing
        // setIndex leaves a tap on that entry with no action.
        ArrayList<String> profileItemList = new ArrayList<>();
        profileItemList.add("Profile");
        if (document) {
            profileItemList.add("Documents");
        }
        profileItemList.add("Signed Timesheet");
        profileItemList.add("Refer a friend");
        profileItemList.add("LogOut");

        profileRecyclerView.setLayoutManager(jobRecyclerLayoutManager);
        /*create object of custom adapter and set to recycler view*/
        ProfileRecyclerAdapter profileRecyclerAdapter = new ProfileRecyclerAdapter(getActivity(), profileItemList);
        profileRecyclerView.setAdapter(profileRecyclerAdapter);
        // The adapter calls setIndex with the tapped entry's string; taps only arrive later, so
        // registering after setAdapter is enough.
        profileRecyclerAdapter.setJobListener(this);

        String[] selectedWeekDaysArray = CalanderUtil.getSelectedWeekDays(DateUtil.funCurrentDate(), 1);
        startDate = selectedWeekDaysArray[0];

    }

    //Click adapter
    @Override
    public void setIndex(String item) {

        // All entries are distinct, so at most one of these checks matches, and an unknown string
        // does nothing.
        if (item.equals("Profile")) {
            IntentUtil.openProfileScreen(getActivity());
        }

        if (item.equals("Documents")) {
            IntentUtil.openDocumentScreen(getActivity(), false);
        }

        if (item.equals("Signed Timesheet")) {
            IntentUtil.openDetailsTimesheetScreen(getActivity(), startDate, startDate, 1, false);
        }

        if (item.equals("Refer a friend")) {
            IntentUtil.openReferFriendScreen(getActivity(), false);
        }

        // Logout needs a connection because the server is called before any local data is cleared;
        // offline, the user only gets the internet alert.
        if (item.equals("LogOut")) {
            if (NetUtils.isConnected(getActivity())) {
                showAlert();
            } else {
                AlertDialogue.showInternetAlertDialogue(getActivity());
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading again on each resume means a picture URL stored in preferences while this
        // fragment was in the background is shown on return.
        profileImage();
    }

    //Loads the profile image, or shows the default one when none is set
    private void profileImage() {

        // The stored picture value is compared with the text "null", which marks a user without a
        // picture; any other value is treated as a URL to download.
        if (!UserPreference.getInstance(getActivity()).getUser().getProfile_img().equals("null")) {

            new DownloadImage().execute(UserPreference.getInstance(getActivity()).getUser().getProfile_img());
        } else {
            // The default drawable is set as the view background rather than as its bitmap, and
            // the progress bar is hidden because no download runs.
            mCircularProfileImage.setBackground(getResources().getDrawable(R.drawable.profile_img));
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads and decodes the picture: onPreExecute and onPostExecute run on the main thread and
     * touch the views, while doInBackground runs on a worker thread.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Only the first URL is used. Any failure while opening or decoding is caught and printed,
         * and the method then returns whatever bitmap was decoded, or null if none was.
         */
        protected Bitmap doInBackground(String... urls) {
            String imageURL = urls[0];
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into ImageView
            mCircularProfileImage.setImageBitmap(result);
            // The progress bar is hidden whether or not a bitmap arrived; a null result leaves the
            // image view without a bitmap.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a confirmation dialog; the logout request is sent only when OK is pressed, and Cancel
     * just closes the dialog.
     */
    private void showAlert() {


        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Logout");
        alert.setMessage("Are you sure you want to Logout?");
        alert.setIcon(R.drawable.ic_logout);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request carries the user id, the candidate id and the stored subdomain, all
                // read from preferences at the moment OK is pressed.
                HttpImpl.getInstance().getLogout(new Repository() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An HTTP 500 shows the exception's own message, other HTTP codes are read
                        // from the JSON error body, and any non-HTTP failure shows the generic
                        // something-went-wrong text.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            if (exception.code() == 500) {

                                AlertDialogue.showAlertDialogue(getActivity(), "", exception.message());

                            } else {
                                try {
                                    String jsonStr = null;
                                    // The body is expected to look like {"error":{"message":...}}.
                                    // ErrorMessageManager.funMessageType reads the whole object
                                    // and its result picks the alert: for example, 2 gives the
                                    // session timeout alert asking to sign in again. A body that
                                    // is not such JSON is caught, and no alert is shown.
                                    jsonStr = ((HttpException) e).response().errorBody().string();
                                    JSONObject jobj = new JSONObject(jsonStr);
                                    JSONObject jsonError = jobj.getJSONObject("error");
                                    String mError = jsonError.optString("message");
                                    int messageType = ErrorMessageManager.funMessageType(jobj);

                                    //Message type 1 for Account deleted
                                    if (messageType == 1) {
                                        AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                                    } else {
                                        if (messageType == 2) {

                                            AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                                        } else {

                                            AlertDialogue.showAlertDialogue(getActivity(), "", mError);

                                        }
                                    }

                                } catch (JSONException exception1) {
                                    exception1.getMessage();
                                } catch (IOException exception2) {
                                    exception2.printStackTrace();
                                }
                            }
                        } else {
                            AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                        }
                    }

                    @Override
                    public void onNext(Object job) {
                        // Preferences are cleared only after the server has accepted the logout.
                        // The sign-in screen then opens and the host activity is finished.
                        UserPreference.getInstance(getActivity()).clearPref();

                        IntentUtil.openCreateSigninScreen(getActivity());
                        getActivity().finish();

                    }
                }, String.valueOf(UserPreference.getInstance(getActivity()).getUser().getUser_id()), String.valueOf(UserPreference.getInstance(getActivity()).getUser().getCandidate_id()), UserPreference.getInstance(getActivity()).getSubdoamin());
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        alert.show();


    }


}
