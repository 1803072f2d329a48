/*
 * Shows one week of signed timesheet entries, fetched from the server and grouped into sections in
 * a RecyclerView. getInstance packs the week index, start and end dates and mode into arguments,
 * which onCreate reads back. onViewCreated keeps the root view, and every onResume rebuilds the
 * list, works out the date range for the mode, shows it and requests the entries for that range.
 * The response is parsed into DetailsTimesSheetModel rows, grouped by
 * UserManagerUtil.funcSectionHeader and handed to the adapter. Prev/next taps go to the host's
 * clickListener, while item taps come back through setTimesheet.
 */
package com.example.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.DetailsTimesheetRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.DetailsTimesSheetModel;
import com.example.core.model.TimesheetModel;
import com.example.core.model.WeeklyVacancyDateModel;
import com.example.core.preference.UserPreference;
import com.example.core.utils.CalanderUtil;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.UserManagerUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class DetailsTimesheetFragment extends BaseFragment implements DetailsTimesheetRecyclerAdapter.getTimesheetListener {


    private RecyclerView mRecyclerView;
    private ProgressBar mProgresBar;
    private DetailsTimesheetRecyclerAdapter mAdapter;
    private AppCompatTextView mTxtDate,mTxtPrev,mTxtNext;
    /**
     * Public and set through setUploadDocumentListener; while it is null, the prev and next taps
     * do nothing.
     */
    public clickListener clickListener;
    /**
     * Week index passed to CalanderUtil.getWeekDays; it is only read in week mode (mType 1).
     */
    private int week;
    /**
     * Starts as the argument value, but initializeUIs overwrites both dates before the request is
     * made, except when the calendar-mode parse fails.
     */
    private String start_date = "";
    private String end_date = "";
    private View mView;
    /**
     * A field rather than a local, so after parsing it holds the business unit name of the last
     * row in the response.
     */
    private String business_unit_name = "";
    private int mType;
    private AppCompatTextView mTxtNoShiftAssigned;

    /**
     * The Bundle keys must match the ones read in onCreate; arguments set this way are kept by the
     * framework when the fragment is recreated.
     */
    public static DetailsTimesheetFragment getInstance(int week, String startDate, String endDate,int type){
        DetailsTimesheetFragment oFragment = new DetailsTimesheetFragment();
        Bundle b = new Bundle();
        b.putInt("week", week);
        b.putString("startDate", startDate);
        b.putString("endDate", endDate);
        b.putInt("type",type);
        oFragment.setArguments(b);
        return oFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without getInstance; the fields then keep
        // their defaults (week 0, empty dates, type 0, which selects calendar mode).
        if (getArguments() != null) {
            week = getArguments().getInt("week");
            start_date = getArguments().getString("startDate");
            end_date = getArguments().getString("endDate");
            mType = getArguments().getInt("type");
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_details_timesheet;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so onResume, which runs after this, can look up the child views.
        mView = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the adapter is replaced and the timesheet is fetched again each
        // time the fragment comes back to the foreground.
        initializeUIs(mView);
    }

    public void initializeUIs(View view){
        mRecyclerView = view.findViewById(R.id.recyclerViewDetailsTimesheet);
        mProgresBar = view.findViewById(R.id.progresBar);
        mTxtDate = view.findViewById(R.id.txtDate);
        mTxtPrev = view.findViewById(R.id.txtPrev);
        mTxtNext = view.findViewById(R.id.txtNext);
        mTxtNoShiftAssigned = view.findViewById(R.id.txtNoShiftAssigned);
        LinearLayoutManager Vlayoutmanager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(Vlayoutmanager);
        mAdapter = new DetailsTimesheetRecyclerAdapter(getActivity(),new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setTimesheetListener(this);
        mAdapter.notifyDataSetChanged();

        // Only 1 selects week mode; any other type value falls into the calendar branch.
        if(mType == 1){  // week
            mTxtPrev.setVisibility(View.VISIBLE);
            ArrayList<WeeklyVacancyDateModel> days = CalanderUtil.getWeekDays(week);
            // The range always starts at the first entry of the week's day list.
            start_date = DateUtil.returnDateFormat_yyyymmdd(days.get(0).getDate());
            int selected_week = CalanderUtil.getCurrentWeekWithSelectedDate(start_date);
            int current_week = CalanderUtil.getCurrentWeek();

            // In the current week the range ends today rather than on the last day, and Next is
            // hidden because there is no later week to move to.
            if(current_week == selected_week){
                mTxtNext.setVisibility(View.GONE);
                end_date = DateUtil.getCurrentDay();
            }else{
                mTxtNext.setVisibility(View.VISIBLE);
                end_date = DateUtil.returnDateFormat_yyyymmdd(days.get(days.size()-1).getDate());
            }

        }else {  // calendar
            // Calendar mode expects start_date as yyyy-MM-dd and widens it to the whole selected
            // week, taking indices 0 and 6 of the returned array as the first and last day. If
            // parsing fails, the dates stay as passed and the request is still sent.
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date mDate = null;
            try {
                mDate = inputFormat.parse(start_date);
                String[] list = CalanderUtil.getSelectedWeekDays(mDate,1);
                start_date  = list[0];
                end_date =  list[6];
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mTxtPrev.setVisibility(View.GONE);
            mTxtNext.setVisibility(View.GONE);
        }

        String startDate = start_date;
        String endDate = end_date;
        // Start and end go through different DateUtil formatters before being joined as "start -
        // end".
        String displayStartDate=  DateUtil.getDateOnlyForVacancy(startDate);
        String displayEndDate=  DateUtil.funDateFormate_DDMM(endDate);
        String date = displayStartDate  +" - "+ displayEndDate;
        mTxtDate.setText(""+date);
        // When offline only the dialog is shown: no request is made, the progress bar stays hidden
        // and the list stays empty.
        if (NetUtils.isConnected(getActivity())) {
            postSignedTimesheet(startDate, endDate);
        }else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }

        // Re-attached on every resume, replacing the listener set on the previous pass.
        mTxtPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener!=null){
                    clickListener.onClickPrev();
                }
            }
        });
        mTxtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener!=null){
                 clickListener.onClickNext();
                }
            }
        });


    }

    public interface  clickListener{
        void onClickPrev();
        void onClickNext();
    }

    /**
     * The request carries the bearer-prefixed stored token, the candidate id as a string, the two
     * dates and the stored subdomain. The progress bar is shown first and hidden again in
     * onComplete, onError or onNext.
     */
    private void postSignedTimesheet(String startDate, String endDate) {
        mProgresBar.setVisibility(View.VISIBLE);
        String token = StringConstant.BEARER +""+ UserPreference.getInstance(getActivity()).getToken();
        int candidate_id = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();
        HttpImpl.getInstance().signedTimeSheet(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgresBar.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable e) {
                mProgresBar.setVisibility(View.GONE);
                // HTTP 500 and non-HTTP failures, such as network errors, get the generic message.
                // Other HTTP codes read an error body shaped like {"error":{"message":...}}, and
                // ErrorMessageManager picks the dialog: 1 for a deleted account, 2 for a session
                // timeout, otherwise the server message. If the body can't be read or parsed, no
                // dialog appears.
                if (e instanceof HttpException) {
                    int code = ((HttpException) e).code();
                    if (code == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String errorBody = ((HttpException) e).response().errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            JSONObject mObject = jsonObject.getJSONObject("error");
                            String message = mObject.optString("message");
                            int status = ErrorMessageManager.funMessageType(jsonObject);
                            if (status == 1) {
                                AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (status == 2) {
                                AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(getActivity(), "", message);
                            }
                        } catch (JSONException exception) {
                            exception.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else
                    AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
            }

            @Override
            public void onNext(JsonObject mJson) {
                // Expects {"success":{"data":[...]}}; the Gson object is turned back into a string
                // so it can be walked with org.json.
                JsonObject successObject = mJson.getAsJsonObject("success");
                try {
                    JSONObject mObject = new JSONObject(successObject.toString());
                   JSONArray data = mObject.getJSONArray("data");
                    // An empty array shows the no-shift text and leaves the freshly created
                    // adapter empty.
                    if(data.length() != 0) {
                        ArrayList<DetailsTimesSheetModel> listDate = new ArrayList<>();
                        ArrayList<String> rankList = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            DetailsTimesSheetModel mModel = new DetailsTimesSheetModel();
                            JSONObject mObjectData = data.getJSONObject(i);
                            // The opt getters return an empty string, or 0 for break, when a key
                            // is missing, so a partial row still becomes a model instead of
                            // throwing.
                            String assigned_vacancy_details_id = mObjectData.optString("assigned_vacancy_details_id");
                            business_unit_name = mObjectData.optString("business_unit_name");
                            String business_unit_email = mObjectData.optString("business_unit_email");
                            String business_unit_address = mObjectData.optString("business_unit_address");
                            String on_date = mObjectData.optString("on_date");
                            String start_time = mObjectData.optString("start_time");
                            String end_time = mObjectData.optString("end_time");
                            int break_time = mObjectData.optInt("break");
                            String total_hours = mObjectData.optString("total_hours");
                            String candidate_signature = mObjectData.optString("candidate_signature");
                            String authorised_signature = mObjectData.optString("authorised_signature");
                            String authorised_name = mObjectData.optString("authorised_name");
                            String comments = mObjectData.optString("comments");
                            String client_name = mObjectData.optString("client_name");

                            mModel.setOn_date(on_date);
                            mModel.setBusiness_unit_name(business_unit_name);
                            mModel.setAuthorised_name(authorised_name);
                            mModel.setBusiness_unit_address(business_unit_address);
                            mModel.setBusiness_unit_email(business_unit_email);
                            mModel.setBreak_time(break_time);
                            mModel.setStart_time(start_time);
                            mModel.setEnd_time(end_time);
                            mModel.setTotal_hours(total_hours);
                            mModel.setCandidate_signature(candidate_signature);
                            mModel.setAuthorised_signature(authorised_signature);
                            mModel.setComments(comments);
                            mModel.setAssigned_vacancy_details_id(assigned_vacancy_details_id);
                            mModel.setClient_name(client_name);
                            listDate.add(mModel);   // entire data append into local list

                            // Added in step with listDate, so entry i of both lists describes the
                            // same row when they are passed to funcSectionHeader.
                            rankList.add(business_unit_name);

                        }
                        // The adapter receives the grouped section list, not the flat rows.
                        ArrayList<TimesheetModel> mList = UserManagerUtil.funcSectionHeader(listDate, rankList);
                        mAdapter.updateData(mList);
                        // Hidden again here because a view from an earlier empty result may still
                        // show the text.
                        mTxtNoShiftAssigned.setVisibility(View.GONE);

                    }else {
                        mTxtNoShiftAssigned.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A missing success or data member ends parsing here; rows built so far are
                    // discarded and the adapter keeps its current contents.
                    e.printStackTrace();
                }
                // Hidden after every onNext, including the parse-failure path, so the spinner does
                // not depend on onComplete alone.
                mProgresBar.setVisibility(View.GONE);



            }
        },token,String.valueOf(candidate_id),startDate,endDate,UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    @Override
    public void setTimesheet(String day) {
        IntentUtil.openWeeklyTimesheetScreen(getActivity(),day);
    }

    /**
     * Registers the host that handles the prev and next taps; passing null turns them off.
     */
    public void setUploadDocumentListener(clickListener listener){
        this.clickListener = listener;
    }
}
