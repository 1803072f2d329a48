/*
 * Presents a bottom sheet that loads the available jobs from the server and lets the user pick
 * several of them as preferred positions. onCreateView binds the views, wires the Done and Cancel
 * buttons and installs an empty adapter. When the device is online, it then starts getJobDetails,
 * whose result replaces the adapter data. The adapter reports each selection change through
 * onPopupMultipleCandidateSelect, which keeps the latest list in mJobList. Done hands that list to
 * the positionListener, which comes either from setListener or from the host context in onAttach.
 */
package com.example.core.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.JobDetails;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.SelectPositionRecyAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.preference.UserPreference;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.UserManagerUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class SelectDialoguePositionFragment extends BottomSheetDialogFragment implements SelectPositionRecyAdapter.OnStandardPopupMultipleItemSelect {

    private RecyclerView mRecyclerview;
    private SelectPositionRecyAdapter mDialogueAdapter;
    /**
     * Kept from onCreateDialog so the buttons can close the sheet; DialogFragment creates the
     * dialog before onCreateView runs, so the field is set by the time a button is pressed.
     */
    private BottomSheetDialog bottomSheetDialog;
    private AppCompatTextView mTxtDone, mTxtCancel;
    private ProgressBar mProgressBar;
    /**
     * Holds the latest selection reported by the adapter; it starts empty, so pressing Done
     * without any selection passes an empty list.
     */
    ArrayList<JobDetails> mJobList = new ArrayList<>();
    private positionListener listener;
    private AppCompatTextView mTitle;

    public static SelectDialoguePositionFragment getInstance() {
        return new SelectDialoguePositionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_dialogue_position, container, false);
        mTxtDone = view.findViewById(R.id.txtDone);
        mTxtCancel = view.findViewById(R.id.txtCancel);
        mRecyclerview = view.findViewById(R.id.recyclerView);
        mTitle = view.findViewById(R.id.txtTitlePopupWindow);
        mProgressBar = view.findViewById(R.id.progresBar);
        // The bar stays visible from creation until the job request reports a result or an error.
        mProgressBar.setVisibility(View.VISIBLE);


        //Click listener
        mTxtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, Done passes the selection and closes the sheet; the else
                // branch closes the sheet when no selection list is held.
                if (mJobList != null) {
                    if (listener != null) {
                        listener.setPreferredPositionList(mJobList);
                        bottomSheetDialog.dismiss();
                    }
                } else {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        //Job List
        LinearLayoutManager jobRecyclerLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(jobRecyclerLayoutManager);
        //Setting adapter to recycler view
        mDialogueAdapter = new SelectPositionRecyAdapter(getActivity(), new ArrayList<>());
        mRecyclerview.setAdapter(mDialogueAdapter);
        mDialogueAdapter.setOnStandardPopupMultipleItemSelect(this);

        //Job Details API call
        if (NetUtils.isConnected(getActivity())) {
            getJobDetails();
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }

        return view;
    }

    //Job Details  API call
    private void getJobDetails() {

        mProgressBar.setVisibility(View.VISIBLE);
        // The request is scoped by the stored subdomain, and all three callbacks hide the progress
        // bar.
        HttpImpl.getInstance().getJobDetails(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
                if (e instanceof HttpException) {
                    HttpException exception = (HttpException) e;
                    // A 500 shows the generic something-went-wrong text rather than a server
                    // message. Other codes are read from the JSON error body, where
                    // ErrorMessageManager.funMessageType chooses between the account deleted alert
                    // (1), the session timeout alert (2) and the server's own message.
                    if (exception.code() == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String jsonStr = null;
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
            public void onNext(JsonObject object) {
                mProgressBar.setVisibility(View.GONE);
                // The response is expected as {"success":{"data":[...]}}; it is converted from
                // Gson to org.json to read the array. A data value that is not an array ends in
                // the JSONException handler and leaves the list unchanged.
                JsonObject jsonObject = object.getAsJsonObject("success");

                try {
                    JSONObject jobj = new JSONObject(jsonObject.toString());
                    JSONArray jsonArray = jobj.getJSONArray("data");

                    // An empty array shows the no-jobs alert and leaves the adapter empty.
                    if (jsonArray.length() == 0) {

                        AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.NO_JOBS_FOUND);

                    } else {
                        // This local list goes only to the adapter; the mJobList field changes
                        // only through onPopupMultipleCandidateSelect.
                        ArrayList<JobDetails> mJobList = UserManagerUtil.funParseJobDetails(jsonArray, 1);
                        mDialogueAdapter.updateData(mJobList);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, UserPreference.getInstance(getActivity()).getSubdoamin());

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                BottomSheetBehavior.from((FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet));

            }
        });
        // Touching outside the sheet does not close it, so the user closes it through Done, Cancel
        // or the back key.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        return bottomSheetDialog;

    }

    @Override
    public void onPopupMultipleCandidateSelect(ArrayList<JobDetails> jobList) {
        // Replaces the held selection with the adapter's list each time the user changes it.
        this.mJobList = jobList;
    }

    /**
     * Intended to be called before the sheet is shown; onAttach can still replace this value when
     * the host context implements positionListener.
     */
    public void setListener(positionListener listener) {
        this.listener = listener;
    }

    /**
     * Listener that receives the preferred positions selected in this dialog
     */
    public interface positionListener {
        void setPreferredPositionList(ArrayList<JobDetails> jobList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host context that implements positionListener becomes the listener and replaces
            // one set earlier through setListener; otherwise the failed cast is ignored and the
            // current listener stays.
            listener = (positionListener) context;
        } catch (ClassCastException e) {
        }
    }
}
