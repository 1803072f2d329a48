/*
 * Shows a bottom sheet listing times fetched from the server so the user can pick a start or end
 * time. onCreateView reads the type (1 is start, anything else end) and the current time from the
 * arguments. It sets up the list with an empty adapter that reports taps back to onTimeSelect, and
 * loads the data only when the device is online. Each string in the response's success.data array
 * becomes a JobDetails, marked selected when it equals the passed time. Done hands the tapped item
 * and the type to the listener. The listener comes from setListener or from the host context in
 * onAttach.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.JobDetails;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.StartEndTimeAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.preference.UserPreference;
import com.example.core.utils.ErrorMessageManager;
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

public class StartEndTimeCustomDialogue extends BottomSheetDialogFragment implements StartEndTimeAdapter.OnStandardPopupItemSelect {
    /**
     * Assigned in onCreateDialog; the Done and Cancel handlers dismiss through it.
     */
    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView mRecyclerview;
    private StartEndTimeAdapter mDialogueAdapter;
    private AppCompatTextView mTxtDone, mTxtCancel, mTitle;
    private int mType = 0;
    private positionListener listener;
    /**
     * Replaced by the "time" argument; it decides which fetched entry starts selected.
     */
    private String mTime = "";
    /**
     * Stays null until the adapter reports a tap, so opening and pressing Done without tapping
     * just closes the sheet.
     */
    JobDetails mSelectedTime = null;
    private ProgressBar mProgressBar;

    public static StartEndTimeCustomDialogue getInstance(String mTime, int mType) {
        StartEndTimeCustomDialogue dialogue = new StartEndTimeCustomDialogue();
        Bundle args = new Bundle();
        args.putInt("type", mType);
        args.putString("time", mTime);
        dialogue.setArguments(args);
        return dialogue;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.start_end_time_layout, container, false);
        mTxtDone = mView.findViewById(R.id.txtDone);
        mTxtCancel = mView.findViewById(R.id.txtCancel);
        mRecyclerview = mView.findViewById(R.id.recyclerView);
        mTitle = mView.findViewById(R.id.txtTitlePopupWindow);
        mProgressBar = mView.findViewById(R.id.progresBar);
        // Both values come from the arguments, so instances must be made through getInstance.
        mType = getArguments().getInt("type");
        mTime = getArguments().getString("time");
        if (mType == 1) {
            mTitle.setText("Start Time");
        } else {
            mTitle.setText("End Time");
        }

        // Stays visible until one of the request callbacks hides it.
        mProgressBar.setVisibility(View.VISIBLE);

        mTxtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a selection, the sheet is dismissed only after the listener receives the
                // item; with no selection, Done closes the sheet straight away.
                if (mSelectedTime != null) {
                    if (listener != null) {
                        listener.setPreferredPositionData(mSelectedTime, mType);
                        bottomSheetDialog.dismiss();
                    }
                } else {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerview.setLayoutManager(layoutManager);
        // Starts empty; onNext fills it through updateData once the response arrives.
        mDialogueAdapter = new StartEndTimeAdapter(getActivity(), new ArrayList<>());
        mRecyclerview.setAdapter(mDialogueAdapter);
        mDialogueAdapter.setOnStandardPopupItemSelect(StartEndTimeCustomDialogue.this);

        if (NetUtils.isConnected(getActivity())) {
            getTimes();
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
        return mView;
    }

    /**
     * The request is scoped by the subdomain stored in UserPreference, passed as the last
     * argument.
     */
    private void getTimes() {
        mProgressBar.setVisibility(View.VISIBLE);
        HttpImpl.getInstance().getTime(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
                // HTTP 500 and non-HTTP errors show the generic message. For other HTTP codes the
                // JSON error body is read: message type 1 shows the account-deleted alert, 2 the
                // session time-out alert, and anything else shows error.message. If the body can't
                // be read or parsed, no alert appears.
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String strResponse = ((HttpException) e).response().errorBody().string();
                            JSONObject jObjError = new JSONObject(strResponse);
                            String error_message = jObjError.getJSONObject("error").optString("message");
                            int messageType = ErrorMessageManager.funMessageType(jObjError);
                            if (messageType == 1) {
                                AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (messageType == 2) {
                                AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(getActivity(), "", error_message);
                            }
                        } catch (JSONException e2) {
                            e2.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject object) {
                mProgressBar.setVisibility(View.GONE);
                // Expects the shape {"success":{"data":[...]}}; the Gson object is turned into
                // org.json through its string form.
                JsonObject successObj = object.getAsJsonObject("success");
                try {
                    JSONObject jSuccessResponse = new JSONObject(successObj.toString());
                    JSONArray data = jSuccessResponse.getJSONArray("data");
                    // An empty data array leaves the adapter's current list as it is.
                    if (data.length() != 0) {
                        ArrayList<JobDetails> mArrTime = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JobDetails details = new JobDetails();
                            details.setName(data.getString(i));
                            // For example, mTime "09:00" and data ["08:00","09:00"] give two
                            // items, and only the second is marked selected.
                            if (mTime.equals(details.getName())) {
                                details.setSelected(true);
                            }else{
                                details.setSelected(false);
                            }
                            mArrTime.add(details);
                        }
                        mDialogueAdapter.updateData(mArrTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment creates a BottomSheetDialog, which makes this cast hold; the
        // reference is kept for the click handlers.
        bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The sheet container only exists once the dialog is shown, so its behavior is set
                // here: it can't be dragged and starts collapsed.
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setDraggable(false); // if false user cant pull the bottom sheet
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        // Touches outside don't close the sheet; only Done or Cancel do.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        return bottomSheetDialog;
    }

    public interface positionListener {
        void setPreferredPositionData(JobDetails preference, int type);
    }

    @Override
    public void onTimeSelect(JobDetails selecetedTime) {
        mSelectedTime = selecetedTime;

    }

    public void setListener(positionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host context that implements positionListener replaces any listener from
            // setListener; otherwise the cast fails silently and the earlier listener stays.
            listener = (positionListener) context;
        } catch (ClassCastException e) {
        }
    }
}
