/*
 * Shows the recruitment home screen: two cards with the first available jobs, an about section
 * with the agency's name, description and logo, and links to the candidate form and the full job
 * list. Views are looked up once in onViewCreated, and the shared socket is fetched or created
 * there too. Each onResume, if the device is online, loads the job list and the agency details and
 * registers a socket listener. When the server emits the activation event, the candidate profile
 * is fetched again and stored in UserPreference, and the app moves to another screen. Network
 * callbacks write into the view fields, so they depend on intitializeUIs having run first.
 */
package com.example.core.homeScreenRecruitment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.BaseFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.UserDetailsBean;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.ImageUtil;
import com.example.core.utils.StringUtil;
import com.example.core.utils.UserManagerUtil;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class JobHomeFragment extends BaseFragment {

    /**
     * The suffix 1 or 2 tells which card a view belongs to: setData fills the views ending in 1
     * from the first job and those ending in 2 from the second.
     */
    private AppCompatTextView mTxtShift1, mTxtShift2;
    private AppCompatTextView mTxtJobTitle1, mTxtJobShift1, mTxtJobTitle2, mTxtJobShift2;
    private AppCompatTextView mTxtJobLocation1, mTxtJobLocation2;
    private AppCompatTextView mTxtShiftRate1, mTxtShiftDate1, mTxtShiftRate2, mTxtShiftDate2;
    private AppCompatTextView mTxtName, mTxtDescription;
    private CircleImageView mProfileImage;
    private ProgressBar mProgressbar;
    private AppCompatTextView mTxtSeeAll;
    private LinearLayout mLlJobList;
    private AppCompatTextView mTxtNoJobs;
    private CardView mCardView1, mCardView2;
    /**
     * The socket is shared through SocketManager. The listener instance is kept in a field so that
     * the same object can later be passed to off() to unregister it.
     */
    private Socket mSocket;
    private Emitter.Listener mActivatedListener;

    /**
     * The bundle is attached with setArguments, so Android restores it if the fragment is
     * recreated.
     */
    public static JobHomeFragment getInstance(Bundle args) {
        JobHomeFragment jobHomeFragment = new JobHomeFragment();
        jobHomeFragment.setArguments(args);
        return jobHomeFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_job_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound here, before onResume runs any network call whose callback writes
        // into these fields.
        intitializeUIs(view);
    }

    private void intitializeUIs(View view) {
        mTxtShift1 = view.findViewById(R.id.txtShift1);
        mTxtShift2 = view.findViewById(R.id.txtShift2);
        mTxtJobTitle1 = view.findViewById(R.id.txtJobTitle1);
        mTxtJobTitle2 = view.findViewById(R.id.txtJobTitle2);
        mTxtJobShift1 = view.findViewById(R.id.txtJobShift1);
        mTxtJobShift2 = view.findViewById(R.id.txtJobShift2);
        mTxtJobLocation1 = view.findViewById(R.id.txtJobLocation1);
        mTxtJobLocation2 = view.findViewById(R.id.txtJobLocation2);
        mTxtShiftRate1 = view.findViewById(R.id.txtShiftRate1);
        mTxtShiftRate2 = view.findViewById(R.id.txtShiftRate2);
        mTxtShiftDate1 = view.findViewById(R.id.txtJobDate1);
        mTxtShiftDate2 = view.findViewById(R.id.txtJobDate2);
        mTxtName = view.findViewById(R.id.txtName);
        mTxtDescription = view.findViewById(R.id.txtDescription);
        mProfileImage = view.findViewById(R.id.imgProfile);
        mProgressbar = view.findViewById(R.id.progressBar);
        mTxtSeeAll = view.findViewById(R.id.txtSeeAll);
        LinearLayout llProfile = view.findViewById(R.id.llProfile);
        mLlJobList = view.findViewById(R.id.llJobList);
        mTxtNoJobs = view.findViewById(R.id.txtNoJobs);
        mCardView1 = view.findViewById(R.id.cardView1);
        mCardView2 = view.findViewById(R.id.cardView2);

        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openCandidateFormScreen(getActivity());
            }
        });

        mTxtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openJobListScreen(getActivity());
            }
        });
        // An existing shared connection is reused, and a new one is created only when
        // SocketManager has none yet.
        mSocket = SocketManager.getmSocket();
        if (mSocket == null) {
            mSocket = SocketManager.initSocketConnection(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The job list is loaded only while online. When offline, a dialog is shown instead and
        // the cards keep whatever they showed before.
        if (NetUtils.isConnected(getActivity())) {
            getJobDtails();
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
        // Runs on every resume; the listener added on an earlier resume is replaced, not stacked.
        if (NetUtils.isConnected(getActivity())) {
            addCandidateAppFullAccessHandler();
            getAgency();
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
    }

    /**
     * Fetches the agency for the stored subdomain and fills the about section. Failures are
     * ignored, so the section keeps its layout defaults.
     */
    private void getAgency() {
        HttpImpl.getInstance().getAgency(new Repository<JsonObject>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The payload sits under "success". It is turned into an org.json object through
                // its text so that the opt methods can be used.
                JsonObject data = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject response = new JSONObject(data.toString());
                    JSONObject agencyObject = response.getJSONObject("agency");
                    // optString returns "" for a missing key and the text "null" for a JSON null
                    // value, which is why the logo is compared with "null" below.
                    String agencyName = agencyObject.optString("name");
                    String agencyLogo = agencyObject.optString("agency_logo");
                    String agencyDescription = agencyObject.optString("app_recruitment_about_content");
                    // The header always gets the "About " prefix. A missing name gives just "About
                    // ".
                    mTxtName.setText("About " + agencyName);
                    // An empty description leaves the text from the layout unchanged.
                    if (!StringUtil.isNullOrEmpty(agencyDescription)) {
                        mTxtDescription.setText(agencyDescription);
                        // Linkify.ALL makes web addresses, email addresses, phone numbers and map
                        // addresses in the description clickable.
                        Linkify.addLinks(mTxtDescription, Linkify.ALL);
                    }
                    // A JSON null logo shows the app icon. A missing key yields "", which goes to
                    // the download, fails to parse as a URL, and leaves the image as it was.
                    if (!agencyLogo.equals("null"))
                        new DownloadImage().execute(agencyLogo);
                    else mProfileImage.setImageResource(R.drawable.app_icon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    // Downloads the agency logo from its url
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {
            String imageUrl = URL[0];
            Bitmap bitmap = null;
            try {
                java.net.URL url = new URL(imageUrl);
                bitmap = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                // scale the logo
                result = ImageUtil.funcImageDimension220(result);
                //set image of your imageview
                mProfileImage.setImageBitmap(result);
            }
        }
    }

    /**
     * When the server emits this event, the candidate profile is reloaded. The socket callback
     * arrives off the main thread, so the work is posted to the UI thread. onDestroyView takes the
     * listener off again.
     */
    private void addCandidateAppFullAccessHandler() {
        if (mSocket != null) {
            // Any listener from an earlier call is unregistered before the new one is added, so
            // the event triggers only one profile reload.
            removeCandidateAppFullAccessHandler();
            mSocket.on("activatedCandidateAppFullAccess", mActivatedListener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            Log.i("activated", "" + mSocket);
                            getCandidateProfileDetails();
                        }
                    });
                }
            });
        }
    }

    private void removeCandidateAppFullAccessHandler() {
        if (mSocket != null && mActivatedListener != null) {
            mSocket.off("activatedCandidateAppFullAccess", mActivatedListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeCandidateAppFullAccessHandler();
    }

    private void getCandidateProfileDetails() {
        // The candidate id and token are read from preferences at call time. The token is sent
        // with the BEARER prefix.
        int mCandidateId = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();
        String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();

        HttpImpl.getInstance().getCandidateProfile(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {

                // A 500 gets a generic message. Other HTTP errors are parsed as
                // {"error":{"message":...}}. ErrorMessageManager turns the body into a type: 1
                // shows the account-deleted alert, 2 shows the session-timeout alert, and anything
                // else shows the server's message. Non-HTTP errors also get the generic message.
                if (e instanceof HttpException) {

                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "",
                                StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String errorBody = ((HttpException) e).response().errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            JSONObject errorObject = jsonObject.getJSONObject("error");
                            String errorMessage = errorObject.optString("message");
                            int messageType = ErrorMessageManager.funMessageType(jsonObject);
                            if (messageType == 1) {
                                AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (messageType == 2) {
                                AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT,
                                        StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(getActivity(), "", errorMessage);
                            }

                        } catch (JSONException ex) {
                            ex.getMessage();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                } else {
                    AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                JsonObject data = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject dataObject = new JSONObject(String.valueOf(data));

                    JSONObject candidateData = dataObject.optJSONObject("candidate_data");
                    // The profile values are written to preferences before navigating, so the next
                    // screen reads the updated subdomain, tenant, email and user.
                    UserPreference.getInstance(getActivity()).saveRoleUserId(dataObject.optInt("role_user_id"));
                    String subdoamin = dataObject.optString("subdomain");
                    String adminEmail = dataObject.optString("agency_email");
                    int tenantId = dataObject.optInt("tenant_id");

                    UserPreference.getInstance(getActivity()).saveIsLoggedIn(true);
                    UserPreference.getInstance(getActivity()).saveSubdomain(subdoamin);
                    UserPreference.getInstance(getActivity()).saveAgencyEmail(adminEmail);
                    UserPreference.getInstance(getActivity()).saveTenantId(tenantId);
                    // The cast requires the application class to be CoreApplication. Its
                    // assemblerInterface supplies the app name and the recruitment feature flag.
                    CoreApplication coreApplication = (CoreApplication) getActivity().getApplicationContext();

                    UserPreference.getInstance(getActivity()).saveAgencyName(coreApplication.assemblerInterface.appname());

                    UserDetailsBean userDetails = UserManagerUtil.parseUserDetails(dataObject);

                    // setUser must come before the getUser calls below, which read and change this
                    // new user object.
                    UserPreference.getInstance(getActivity()).setUser(userDetails);
                    // candidateData comes from optJSONObject, so it is null when "candidate_data" is
                    // absent, and this line then throws a NullPointerException.
                    if (!candidateData.optString("profile_img").equals("null")) {
                        String profile_img = candidateData.optString("profile_img");
                        UserPreference.getInstance(getActivity()).getUser().setProfile_img(profile_img);
                    }

                    // Status id 6 with the recruitment feature on opens the recruitment tabs. Any
                    // other case opens the drawer tab screen and calls finishAffinity, which
                    // closes this activity and those below it in the task.
                    if ((UserPreference.getInstance(getActivity()).getUser().getCandidate_status_id() == 6) && (coreApplication.assemblerInterface.isNeedToShowRecruitmentFeature())) {
                        IntentUtil.openTabRecruitmentScreen(getActivity());
                    } else {
                        IntentUtil.openDrawerTabScreen(getActivity(), false);
                        getActivity().finishAffinity();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token, mCandidateId, UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    /**
     * Loads the available jobs for the stored subdomain, filtered by the stored user's job ids,
     * and shows them in the two cards.
     */
    private void getJobDtails() {
        // The spinner is hidden again in every callback: completion, error and data.
        mProgressbar.setVisibility(View.VISIBLE);
        String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();
        HttpImpl.getInstance().getAvailableJobs(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressbar.setVisibility(View.GONE);
                if (e instanceof HttpException) {

                    HttpException ex = (HttpException) e;
                    // An HTTP error without an error body shows no dialog. Otherwise it is handled
                    // the same way as in getCandidateProfileDetails.
                    if (ex.response().errorBody() != null) {

                        if (((HttpException) e).code() == 500) {
                            AlertDialogue.showAlertDialogue(getActivity(), "",
                                    StringConstant.SOMETHING_WENT_WRONG);
                        } else {
                            try {
                                String errorBody = ((HttpException) e).response().errorBody().string();
                                JSONObject jsonObject = new JSONObject(errorBody);
                                JSONObject errorObject = jsonObject.getJSONObject("error");
                                String errorMessage = errorObject.optString("message");

                                int messageType = ErrorMessageManager.funMessageType(jsonObject);
                                if (messageType == 1) {
                                    AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                                } else if (messageType == 2) {
                                    AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT,
                                            StringConstant.PLEASE_SIGN_IN_AGAIN);
                                } else {
                                    AlertDialogue.showAlertDialogue(getActivity(), "", errorMessage);
                                }

                            } catch (JSONException ex2) {
                                ex2.getMessage();
                            } catch (IOException ex2) {
                                ex2.printStackTrace();
                            }
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                mProgressbar.setVisibility(View.GONE);
                JsonObject data = jsonObject.getAsJsonObject("success");

                try {
                    JSONObject object = new JSONObject(data.toString());
                    JSONArray jsonArray = object.optJSONArray("data");

                    // A non-empty array fills the cards and shows the list and "See all". An empty
                    // one hides both and shows the no-jobs text instead.
                    if (jsonArray.length() != 0) {
                        ArrayList<HomeJobModel> mList = UserManagerUtil.funParseJobAvailableRecruitment(jsonArray);
                        setData(mList);
                        mLlJobList.setVisibility(View.VISIBLE);
                        mTxtSeeAll.setVisibility(View.VISIBLE);
                        mTxtNoJobs.setVisibility(View.GONE);
                    } else {
                        mLlJobList.setVisibility(View.GONE);
                        mTxtSeeAll.setVisibility(View.GONE);
                        mTxtNoJobs.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token, UserPreference.getInstance(getActivity()).getSubdoamin(),
                UserPreference.getInstance(getActivity()).getUser().getJobIds());
    }

    // Fills the two job cards with the first jobs of the list
    private void setData(ArrayList<HomeJobModel> mList) {
        // The list must not be empty; the caller only calls this after checking the array length.
        // Jobs past the second one appear only through "See all".
        HomeJobModel data = mList.get(0);
        mTxtJobShift1.setText(data.getJob_type());
        mTxtJobTitle1.setText(data.getTitle());
        mTxtJobLocation1.setText(data.getAddress_line());
        mTxtShiftRate1.setText(data.getRate());
        // Only the first ten characters of created_at are passed to the date formatter, so the
        // value must be at least ten characters long.
        mTxtShiftDate1.setText(DateUtil.funDateFormate_DDMMMMYY(data.getCreated_at().substring(0, 10)));
        mTxtShift1.setText(StringUtil.FirstCharacterPrintTest(data.getJob_type()));
        // With a single job the second card is hidden. With two or more, only index 1 fills it.
        if (mList.size() > 1) {
            mCardView2.setVisibility(View.VISIBLE);
            HomeJobModel data2 = mList.get(1);
            mTxtJobShift2.setText(data2.getJob_type());
            mTxtJobTitle2.setText(data2.getTitle());
            mTxtJobLocation2.setText(data2.getAddress_line());
            mTxtShiftRate2.setText(data2.getRate());
            mTxtShiftDate2.setText(DateUtil.funDateFormate_DDMMMMYY(data2.getCreated_at().substring(0, 10)));
            mTxtShift2.setText(StringUtil.FirstCharacterPrintTest(data2.getJob_type()));
        } else {
            mCardView2.setVisibility(View.GONE);
        }
    }
}
