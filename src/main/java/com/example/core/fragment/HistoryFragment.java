/*
 * Shows the signed-in candidate's assigned shift history for yesterday, the current week or the
 * current month, chosen from a dropdown popup. A choice reaches setTitle, which sets shift_type to
 * 1, 2 or 3 and calls one of the funSet methods. That method fills start_date and end_date, and
 * loadData then requests that range when the device is online. Yesterday and week replies appear
 * as a list, and month replies appear as green calendar events, where tapping a day opens a dialog
 * with that day's items. When the view is created online, a socket listener is registered, and
 * onDestroyView removes it.
 */
package com.example.core.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.ChildVacancyModel;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.HistoryDropDownRecyclerAdapter;
import com.example.core.adapter.WeekHistoryRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.HistoryDropDownModel;
import com.example.core.model.WeeklyVacancyDateModel;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.CalanderUtil;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.VacancyManagerUtil;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Implements the dropdown adapter's selectListener, so the adapter reports each choice through
 * setTitle.
 */
public class HistoryFragment extends BaseFragment implements HistoryDropDownRecyclerAdapter.selectListener {

    /**
     * Non-null only while the dropdown is on screen. The click handler checks this to avoid
     * opening a second popup, and dismisPopupWindow resets it to null.
     */
    private PopupWindow popupWindow;
    private RecyclerView mRecyclerViewWeekly;
    private WeekHistoryRecyclerAdapter mWeeklyAdapter;
    private HistoryDropDownRecyclerAdapter mAdapter;
    private ProgressBar mProgressBar;
    private AppCompatTextView mTxtVacancyType, mTxtMonthDate, mTxtCurrentMonthYear, mTxtNoShiftHistory, mTxtShiftName;
    private LinearLayout mLLSecond,mLLThird, mLlShiftTypeList;
    /**
     * Bounds of the range sent to the API. They are empty until onResume first runs a funSet
     * method, and each funSet method sets both before it calls loadData.
     */
    private String start_date = "", end_date = "";
    /**
     * 1 means yesterday, 2 the week and 3 the month. setTitle maps dropdown positions 0 to 2 onto
     * these values, and onResume and onNext read it to choose the range and the display.
     */
    private int shift_type = 1;
    private Socket mSocket;
    private Emitter.Listener mRefreshListener;
    private CompactCalendarView mCompactCalendarView;
    /**
     * Replaced on each successful reply. showMonthlyShift reads it, so it must be filled before
     * that call.
     */
    private ArrayList<ChildVacancyModel> assignedVacancyList;

    @Override
    public int getLayoutRes(){
        return R.layout.fragment_history;
    }

    public static HistoryFragment getInstance(Bundle args){
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUIs(view);
    }


    /**
     * Binds the views and prepares the calendar. It also makes the single dropdown adapter that
     * every later popup reuses. The two labels start at Yesterday to match the initial shift_type
     * of 1.
     */
    public void initializeUIs(View view) {
        mRecyclerViewWeekly = view.findViewById(R.id.recyclerViewWeekHistory);
        mLLSecond = view.findViewById(R.id.llSecond);
        mLLThird = view.findViewById(R.id.llThird);
        mTxtVacancyType = view.findViewById(R.id.txtVacancyType);
        mTxtMonthDate = view.findViewById(R.id.txtMonthDate);
        mTxtCurrentMonthYear = view.findViewById(R.id.txtCurrentMonthYear);
        mProgressBar = view.findViewById(R.id.progressBarHistory);
        mTxtNoShiftHistory = view.findViewById(R.id.txtNoShiftHistory);
        mCompactCalendarView = view.findViewById(R.id.compactcalendar_view);
        mLlShiftTypeList = view.findViewById(R.id.llShiftTypeList);
        mTxtShiftName = view.findViewById(R.id.txtShiftName);

        mCompactCalendarView.removeAllEvents();
        // Month scrolling is turned off so the calendar stays on the current month, which is the
        // range funSetOneMonthDate requests.
        mCompactCalendarView.shouldScrollMonth(false);

        mAdapter = new HistoryDropDownRecyclerAdapter(getActivity(), new ArrayList<HistoryDropDownModel>());

        // requireNonNull throws if the fragment is not attached. When offline, no socket is set
        // up, so mSocket stays null.
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            refreshAssignedShiftList();
        }

        mTxtVacancyType.setText("Yesterday");

        mTxtShiftName.setText("Yesterday");

        mLlShiftTypeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dropdown only when none is showing. dismisPopupWindow nulls the field,
                // so the dropdown can open again after a pick or a pause.
                if(getActivity() != null && popupWindow == null) {
                    showShiftTypeList();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the range picked last (yesterday at first), which the labels
        // still name.
        if (shift_type == 2) {
            funSetWeekDate();
        } else if (shift_type == 3) {
            funSetOneMonthDate();
        } else {
            funSetYesterdayDate();
        }
    }

    /**
     * Called after every selection and on pause. It nulls the field so the click handler will open
     * a fresh popup next time.
     */
    public void dismisPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Builds the three range entries and shows them in a popup anchored below mLlShiftTypeList.
     * The popup is as wide as that anchor, and the shared adapter is refilled on every call.
     */
    private void showShiftTypeList() {
        ArrayList<HistoryDropDownModel> shiftTypeModels = new ArrayList<>();
        HistoryDropDownModel model = new HistoryDropDownModel("Yesterday");
        HistoryDropDownModel model1 = new HistoryDropDownModel("This Week");
        HistoryDropDownModel model2 = new HistoryDropDownModel("This Month");

        // The order of these entries must match the positions 0, 1 and 2 that setTitle handles.
        shiftTypeModels.add(model);
        shiftTypeModels.add(model1);
        shiftTypeModels.add(model2);

        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getActivity())
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View inflatedView = inflater.inflate(R.layout.gender_list_layout, null);
        RecyclerView mRecyclerViewGender = inflatedView.findViewById(R.id.recyclerViewGender);
        mRecyclerViewGender.setLayoutManager(new LinearLayoutManager(getActivity()));
        popupWindow = new PopupWindow(inflatedView, mLlShiftTypeList.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdapter.updateData(shiftTypeModels, 3);
        mRecyclerViewGender.setAdapter(mAdapter);
        popupWindow.showAsDropDown(mLlShiftTypeList, 0, 0, Gravity.BOTTOM);
        // Because the popup is neither outside-touchable nor focusable, it is closed through
        // dismisPopupWindow, either after a selection or on pause.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // The listener is attached after the adapter is set, and choices come back through
        // setTitle.
        mAdapter.setListener(HistoryFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dropdown so it does not stay up over a paused screen, and clears the field.
        dismisPopupWindow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mSocket is null when the view was created offline, so there is no listener to remove.
        if (mSocket != null) {
            mSocket.off("refreshApprovedVacancyList", mRefreshListener);
        }
    }

    /**
     * Sets the header to the current month and year and adds one green event per assigned item on
     * its on_date. Each event carries its ChildVacancyModel as data, so a day tap can recover the
     * items.
     */
    private void showMonthlyShift() {

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        Date date = new Date(System.currentTimeMillis());
        mTxtCurrentMonthYear.setText(sdf.format(date)+"");

        mCompactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
        mCompactCalendarView.shouldScrollMonth(false);

        for (int i = 0; i < assignedVacancyList.size(); i++) {
            Date date1 = null;
            try {
                // on_date is parsed as yyyy-MM-dd. An item whose date fails to parse is logged and
                // skipped, and the loop goes on with the rest.
                date1 = new SimpleDateFormat("yyyy-MM-dd").parse(assignedVacancyList.get(i).getOn_date());
                Event ev1 = new Event(Color.GREEN, Objects.requireNonNull(date1).getTime(), assignedVacancyList.get(i));
                mCompactCalendarView.addEvent(ev1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        mCompactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Collects the data of every event on the tapped day. For example, two shifts on
                // that day give a two-item list for the dialog.
                List<Event> events = mCompactCalendarView.getEvents(dateClicked);
                ArrayList<ChildVacancyModel> model = new ArrayList<>();
                for(int i = 0;i<events.size();i++) {
                    model.add((ChildVacancyModel) events.get(i).getData());
                }
                // A day with no events shows a toast instead of the dialog.
                if(model.size()>0) {
                    IntentUtil.showHistoryDateDialog(getChildFragmentManager(),model);
                } else {
                    Toast.makeText(getActivity(), "You don't have shift in this date", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {

            }
        });
    }

    /**
     * When offline, only the internet alert is shown, and the screen keeps whatever it showed
     * last.
     */
    private void loadData() {
        if(NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            getAssignedVacancy(start_date, end_date);
        } else {
            AlertDialogue.showInternetAlertDialogue(getContext());
        }
    }

    //Set yesterday's date as start and end date
    private void funSetYesterdayDate() {
        // Both bounds are the same day, so the request covers exactly one day. No date label is
        // set because onNext hides mTxtMonthDate when shift_type is 1.
        start_date = DateUtil.yesterdayDate();
        end_date = DateUtil.yesterdayDate();
        loadData();
    }

    //Set week date start and end date
    private void funSetWeekDate() {
        // The first and last entries of the returned week list become the range bounds.
        ArrayList<WeeklyVacancyDateModel> weekDays = CalanderUtil.getWeekDays(0);
        start_date = DateUtil.returnDateFormat_yyyymmdd(weekDays.get(0).getDate());
        end_date = DateUtil.returnDateFormat_yyyymmdd(weekDays.get(weekDays.size() - 1).getDate());
        // The label is built from the two bounds through the DateUtil helpers. onNext makes it
        // visible for the week range.
        mTxtMonthDate.setText(DateUtil.returnMonthNameOnly(start_date) + " " + DateUtil.getDateOnlyForVacancy(start_date) + "-" + DateUtil.getDateOnlyForVacancy(end_date));
        loadData();
    }

    private void refreshAssignedShiftList() {
        // Reuses the shared socket and only opens a new connection when none exists yet.
        // onDestroyView takes the listener off again.
        mSocket = SocketManager.getmSocket();
        if(mSocket == null) {
            mSocket = SocketManager.initSocketConnection(getActivity());
        }
        mSocket.on("refreshApprovedVacancyList", mRefreshListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

            }
        });

    }

    /**
     * Builds a Date for every day of the current month and sends the first and last as the range.
     * For example, a 30-day month gives 30 dates, and the range runs from day 1 to day 30.
     */
    private void funSetOneMonthDate() {
        // Get current month days.
        ArrayList<Date> datelist = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        // Setting the 1st before reading the day count keeps the calendar inside the current month
        // while the loop sets each day in turn.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int noDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        datelist.clear();
        for(int i = 0 ; i<noDays; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i+1);
            datelist.add(calendar.getTime());
        }

        start_date = DateUtil.returnDateFormat_yyyymmdd(datelist.get(0));
        end_date = DateUtil.returnDateFormat_yyyymmdd(datelist.get(datelist.size() - 1));

        loadData();
    }

    /* Call Api for get all assigned vacancies with specific dates*/
    private void getAssignedVacancy(final String startDate, String endDate) {
        int user_id = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();
        String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();
        mProgressBar.setVisibility(View.VISIBLE);
        HttpImpl.getInstance().assignedVacancies(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // A 500 gives the generic alert. For other HTTP errors the error body is read as
                // JSON, and its error.message is shown unless ErrorMessageManager returns type 1
                // (account deleted) or type 2 (session timeout). A non-HTTP error gives the
                // generic alert.
                mProgressBar.setVisibility(View.GONE);
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        ResponseBody body = ((HttpException) e).response().errorBody();
                        String responseError;
                        try {
                            responseError = Objects.requireNonNull(body).string();
                            //extracting error

                            JSONObject object = new JSONObject(responseError);
                            JSONObject error = object.getJSONObject("error");
                            String errorMessage = error.optString("message");
                            int type = ErrorMessageManager.funMessageType(object);

                            if(type == 1){
                                AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if(type == 2) {
                                AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(getActivity(), "", errorMessage);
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
            public void onNext(JsonObject value) {
                mProgressBar.setVisibility(View.GONE);

                // The payload sits under "success". Its time_format is saved to preferences and
                // also passed to the list builder, which formats the shift times.
                JsonObject jonse = value.getAsJsonObject("success");
                try {
                    JSONObject res = new JSONObject(jonse.toString());

                    // for formatted time add string
                    String timeFormat = res.optString("time_format");
                    UserPreference.getInstance(getActivity()).saveTimeFormat(timeFormat);

                    JSONArray data = res.getJSONArray("data");
                    assignedVacancyList = new ArrayList<>();
                    // Each reply replaces the month's events, so a range loaded again is not
                    // drawn twice.
                    mCompactCalendarView.removeAllEvents();
                    if(data.length() != 0) {
                        // For yesterday and week, a new layout manager and adapter are made on
                        // each reply. The adapter receives shift_type along with the list.
                        if(shift_type == 1 || shift_type == 2) {
                            assignedVacancyList.clear();
                            assignedVacancyList = VacancyManagerUtil.funAssignedVacancyListForHistory(data,timeFormat);
                            LinearLayoutManager mVerticalLayoutManagerSent = new LinearLayoutManager(getActivity());
                            mRecyclerViewWeekly.setLayoutManager(mVerticalLayoutManagerSent);
                            mWeeklyAdapter = new WeekHistoryRecyclerAdapter(
                                    getActivity(),assignedVacancyList,shift_type
                            );
                            mRecyclerViewWeekly.setAdapter(mWeeklyAdapter);
                            mWeeklyAdapter.notifyDataSetChanged();
                            mLLSecond.setVisibility(View.VISIBLE);
                            mTxtMonthDate.setVisibility(View.VISIBLE);
                        } else {
                            // For month, the list is rebuilt and then drawn as calendar events.
                            // The list must be set before showMonthlyShift reads it.
                            assignedVacancyList.clear();
                            assignedVacancyList = VacancyManagerUtil.funAssignedVacancyListForHistory(data,timeFormat);
                            showMonthlyShift();
                        }

                        // The date label is hidden for yesterday and shown for week and month.
                        if(shift_type == 1) {
                            mTxtMonthDate.setVisibility(View.GONE);
                        } else {
                            mTxtMonthDate.setVisibility(View.VISIBLE);
                        }
                        mTxtNoShiftHistory.setVisibility(View.GONE);
                    } else {
                        // With no data, showMonthlyShift is not called, so the month header is set
                        // here instead. The empty message is shown, and the list section is
                        // hidden.
                        if (shift_type == 3) {
                            SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
                            Date date = new Date(System.currentTimeMillis());
                            mTxtCurrentMonthYear.setText(sdf.format(date) + "");
                        }
                        mTxtNoShiftHistory.setVisibility(View.VISIBLE);
                        mTxtMonthDate.setVisibility(View.GONE);
                        mLLSecond.setVisibility(View.GONE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, token, startDate, endDate,user_id, UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    @Override
    public void setTitle(String title, int pos, String weeks, int count, boolean isChecked) {
        mTxtShiftName.setText(""+title);
        if(pos == 0) {
            shift_type = 1;
            mLLSecond.setVisibility(View.VISIBLE);
            mLLThird.setVisibility(View.GONE);
            mTxtVacancyType.setText(StringConstant.YESTERDAY);
            funSetYesterdayDate();
        } else if(pos == 1) {
            shift_type = 2;
            mLLSecond.setVisibility(View.VISIBLE);
            mLLThird.setVisibility(View.GONE);
            mTxtVacancyType.setText(StringConstant.WEEK);
            funSetWeekDate();
        } else if(pos == 2) {
            shift_type = 3;
            mLLSecond.setVisibility(View.GONE);
            mLLThird.setVisibility(View.VISIBLE);
            mTxtVacancyType.setText(StringConstant.MONTH);
            funSetOneMonthDate();
        }
        dismisPopupWindow();
    }
}
