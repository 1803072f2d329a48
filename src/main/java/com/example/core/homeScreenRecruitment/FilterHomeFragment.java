/*
 * Shows the list of available jobs fetched from the backend each time the fragment resumes. The
 * views and an empty adapter are set up in onViewCreated, and onResume then runs the request if
 * the device is online. On success the parsed jobs are passed to the adapter and either the list
 * or a no-jobs message is shown; on failure an alert is chosen from the HTTP status and the error
 * body. Tapping a job in the adapter calls back into setJobDetails, which opens the job's detail
 * screen. The progress bar is shown before the request and hidden on success, error and
 * completion.
 */
package com.example.core.homeScreenRecruitment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.BaseFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.UserManagerUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class FilterHomeFragment extends BaseFragment implements JobHomeRecyclerAdapter.jobDetailsListener {

    private ProgressBar mProgressbar;
    private RecyclerView mRecyclerview;
    private AppCompatTextView mTxtRecentJob;
    private AppCompatTextView mTxtNoJobs;
    private JobHomeRecyclerAdapter mJobAdapter;

    public FilterHomeFragment() {
    }

    /**
     * Arguments are attached before the fragment is returned so the framework can restore them
     * when it recreates the fragment.
     */
    public static FilterHomeFragment getInstance(Bundle bundle) {
        FilterHomeFragment filterHomeFragment = new FilterHomeFragment();
        filterHomeFragment.setArguments(bundle);
        return filterHomeFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_filter_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUIs(view);
    }

    /**
     * The adapter starts with an empty list. Rows appear only after a fetch succeeds.
     */
    private void initializeUIs(View view) {
        mProgressbar = view.findViewById(R.id.progressBar);
        mRecyclerview = view.findViewById(R.id.recyclerViewFilter);
        mTxtRecentJob = view.findViewById(R.id.txtRecentJob);
        mTxtNoJobs = view.findViewById(R.id.txtNoJobs);
        mJobAdapter = new JobHomeRecyclerAdapter(getActivity(), new ArrayList<HomeJobModel>());
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.setAdapter(mJobAdapter);
        mJobAdapter.setListener(this);
    }

    /**
     * The jobs are fetched on every resume, not only the first time, so returning from the details
     * screen triggers another request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetUtils.isConnected(getActivity())) {
            getJobDtails();
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
    }

    /**
     * Sends the stored token with the bearer prefix, the stored subdomain and the current user's
     * job ids. The anonymous Repository receives the outcome through onNext, onError and
     * onComplete.
     */
    private void getJobDtails() {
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
                    if (((HttpException) e).response().errorBody() != null) {
                        // A 500 status skips body parsing and shows the generic message.
                        if (((HttpException) e).code() == 500) {
                            AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                        } else {
                            try {
                                // Expects a body such as {"error":{"message":"..."}}.
                                // getJSONObject throws JSONException if the "error" key is
                                // missing, and that exception is caught below. optString returns
                                // an empty string when "message" is absent.
                                String source = ((HttpException) e).response().errorBody().string();
                                JSONObject errorObject = new JSONObject(source);
                                JSONObject errorDetails = errorObject.getJSONObject("error");
                                String message = errorDetails.optString("message");
                                // ErrorMessageManager classifies the error object. Type 1 shows
                                // the account-deleted alert, type 2 shows the session-timeout
                                // alert, and any other value shows the server's own message.
                                int messageType = ErrorMessageManager.funMessageType(errorObject);
                                if (messageType == 1) {
                                    AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                                } else if (messageType == 2) {
                                    AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                                } else {
                                    AlertDialogue.showAlertDialogue(getActivity(), "", message);
                                }

                            } catch (JSONException ex) {
                                ex.getMessage();
                            } catch (IOException ex) {
                                ex.printStackTrace();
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
                // The Gson object is serialised and re-parsed as an org.json object so the "data"
                // array can be read with the org.json API. optJSONArray returns null if "data" is
                // missing.
                JsonObject success = jsonObject.getAsJsonObject("success");
                try {
                    JSONObject successObject = new JSONObject(success.toString());
                    JSONArray jsonArray = successObject.optJSONArray("data");
                    ArrayList<HomeJobModel> data = new ArrayList<>();
                    data.clear();
                    // A non-empty array fills the list and hides the no-jobs text. An empty array
                    // hides the list and its heading and shows the no-jobs text.
                    if (jsonArray.length() != 0) {
                        data.addAll(UserManagerUtil.funParseJobAvailableRecruitment(jsonArray));
                        // updateData replaces the list, so each resume shows the fetched jobs once.
                        mJobAdapter.updateData(data);
                        mRecyclerview.setVisibility(View.VISIBLE);
                        mTxtRecentJob.setVisibility(View.VISIBLE);
                        mTxtNoJobs.setVisibility(View.GONE);
                    } else {
                        mRecyclerview.setVisibility(View.GONE);
                        mTxtRecentJob.setVisibility(View.GONE);
                        mTxtNoJobs.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token, UserPreference.getInstance(getActivity()).getSubdoamin(), UserPreference.getInstance(getActivity()).getUser().getJobIds());
    }

    /**
     * Called by the adapter when the user picks a job.
     */
    @Override
    public void setJobDetails(HomeJobModel homeJobModel) {
        IntentUtil.openJobDetails(getActivity(), homeJobModel);
    }
}
