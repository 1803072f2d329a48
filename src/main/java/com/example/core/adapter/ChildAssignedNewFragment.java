/*
 * Shows one week of the signed-in candidate's assigned vacancies, with a weekly calendar strip
 * above a list of per-day rows. The week value from getInstance is turned into that week's dates,
 * and the first and last of them bound the server request. The response fills the row adapter, and
 * the strip marks today. Loading runs on every onResume and on pull-to-refresh. A socket listener
 * is attached when the view is created online and removed in onDestroyView. Calendar arrow taps go
 * up to the host through listenerChildAssigned, and row taps open the booking or self-booking
 * screens.
 */
package com.example.core.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.VacancyModel;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.BaseFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.WeeklyVacancyDateModel;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.CalanderUtil;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.VacancyManagerUtil;
import com.example.core.utils.WeeklyCalanderView;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class ChildAssignedNewFragment extends BaseFragment implements WeeklyCalanderView.EventListener, SwipeRefreshLayout.OnRefreshListener, AssignedWeekAdapter.selectWeekPosition {

    /**
     * Read back from the arguments in onCreate; stays 0 when no arguments were set.
     */
    private int week;
    /**
     * Row to scroll to after a load: today's position in the week, set by loadData; keeps its last
     * value when today is outside the week.
     */
    private int index;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerViewWeek;
    private SwipeRefreshLayout mSwipeOnRefresh;
    private AssignedWeekAdapter mWeekAdapter;
    /**
     * Set by the host; the calendar's next and previous taps are dropped while it is null.
     */
    public EventListenerChildAssigned listenerChildAssigned;
    private WeeklyCalanderView weeklyCalanderView;
    private Socket mSocket;
    /**
     * Kept so that onDestroyView removes this exact listener instance from the socket.
     */
    private Emitter.Listener mRefreshListener;

    /**
     * The week is stored in the arguments bundle, which Android restores when it recreates the
     * fragment, and onCreate reads it back.
     */
    public static ChildAssignedNewFragment getInstance(int week) {

        ChildAssignedNewFragment fragmentFirst = new ChildAssignedNewFragment();
        Bundle args = new Bundle();
        args.putInt("week", week);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            week = getArguments().getInt("week");
        }
    }

    @Override
    public int getLayoutRes() { return R.layout.fragment_child_assigned; }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUIs(view);
    }

    public void initializeUIs(View view) {

        mRecyclerViewWeek = view.findViewById(R.id.recyclerViewWeekVacancy);
        mProgressBar = view.findViewById(R.id.progressBarAssignedVacancy);
        weeklyCalanderView = view.findViewById(R.id.weeklyShiftCalander);
        mSwipeOnRefresh = view.findViewById(R.id.swipeOnRefresh);
        // The calendar view calls back into this fragment for arrow, month and date taps.
        weeklyCalanderView.listener = this;
        // Starts with an empty list; rows appear only once getAssignedVacancy passes data to
        // updateData.
        mWeekAdapter = new AssignedWeekAdapter(getActivity(),new ArrayList<>());
        mRecyclerViewWeek.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewWeek.setAdapter(mWeekAdapter);
        mWeekAdapter.notifyDataSetChanged();
        mSwipeOnRefresh.setOnRefreshListener(this);

        mWeekAdapter.setOnWeekClickListener(this);

        // The first load happens in onResume through loadData; this only attaches the socket
        // listener, and only when online. onDestroyView takes it off again.
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            refreshAssignedShiftList();
        }
    }

    private void refreshAssignedShiftList() {

        // Reuses the shared socket when one exists, otherwise opens a new connection.
        mSocket = SocketManager.getmSocket();
        if (mSocket == null) {
            mSocket = SocketManager.initSocketConnection(getActivity());
        }

        // The listener is assigned inside the call, so the same object is stored for the later off
        // call.
        mSocket.on("refreshApprovedVacancyList", mRefreshListener = new Emitter.Listener() {

            @Override
            public void call(Object... args) {
            }
        });
    }

    private void loadData() {

        // The first and last entries of the week list give the request range, so the list must not
        // be empty.
        ArrayList<WeeklyVacancyDateModel> totalWeekDates = CalanderUtil.getWeekDays(week);
        String start_date = DateUtil.returnDateFormat_yyyymmdd(totalWeekDates.get(0).getDate());
        String end_date = DateUtil.returnDateFormat_yyyymmdd(totalWeekDates.get(totalWeekDates.size() - 1).getDate());

       // The request runs only for a signed-in user, and when offline an alert is shown instead;
       // the calendar below is filled in either case.
       if (UserPreference.getInstance(getActivity()).isUserLoggedIn()) {
            if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
                getAssignedVacancy(start_date, end_date, totalWeekDates);
            } else {
                AlertDialogue.showInternetAlertDialogue(getActivity());
            }
        }

        ArrayList<WeeklyVacancyDateModel> mList = new ArrayList<>();

        // Today is formatted to yyyy-MM-dd and parsed back to drop the time of day; a current time
        // of 14:30 comes back as midnight of the same day, so equals later compares whole days.
        Date currentDate = DateUtil.funCurrentDate();

        SimpleDateFormat pstFormat = new SimpleDateFormat("yyyy-MM-dd");
        String inputDate = pstFormat.format(currentDate);
        Date provideDate = null;
        try {
            provideDate = pstFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each week date is normalised the same way; the one equal to today is marked selected and
        // its position saved in index. If today's parse failed, provideDate stays null and
        // requireNonNull throws.
        for (int i = 0; i < totalWeekDates.size(); i++) {
            WeeklyVacancyDateModel curDate = totalWeekDates.get(i);

            SimpleDateFormat pstFormatValue = new SimpleDateFormat("yyyy-MM-dd");
            String inputDateValue = pstFormatValue.format(curDate.getDate());
            Date provideDateValue = null;
            try {
                provideDateValue = pstFormatValue.parse(inputDateValue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (Objects.requireNonNull(provideDate).equals(provideDateValue)) {
                curDate.setSelected(true);
                index = i;
            }
            mList.add(curDate);
        }
        // The strip gets all dates of the week, with today marked when it falls inside the week.
        weeklyCalanderView.setDateList(mList);
    }

    private void getAssignedVacancy(String start_date, String end_date, ArrayList<WeeklyVacancyDateModel> mDateList) {

       // The candidate id, bearer token and subdomain all come from the stored user session and
       // are sent with the date range.
       int id = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();
        String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();
        // Hidden again in onComplete, onError and onNext, so a request that ends in either onNext
        // or onError also hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        HttpImpl.getInstance().assignedVacancies(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable) {

               // Also stops the pull-to-refresh spinner, which onRefresh leaves running for a
               // signed-in user.
               mSwipeOnRefresh.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                if (throwable instanceof HttpException) {
                    // A 500 gets a generic message without its body being read; other HTTP codes
                    // have their body parsed for the server's own message.
                    if (((HttpException) throwable).code() == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {

                            String error = Objects.requireNonNull(((HttpException) throwable).response().errorBody()).string();
                            JSONObject jObjError = new JSONObject(error);
                            String error_msg = jObjError.getJSONObject("error").optString("message");
                            // Message type 1 and message type 2 each get the time-out alert, with
                            // the account-deleted text and the session time-out text; any other
                            // type shows error.message from the body.
                            int message_type = ErrorMessageManager.funMessageType(jObjError);

                            if (message_type == 1) {
                                AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (message_type == 2) {
                                AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(getActivity(), "", error_msg);
                            }
                        } catch (JSONException e) {
                            // When the error body is not the expected JSON, no alert is shown;
                            // only the spinner and progress bar were cleared above.
                            e.getMessage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any error that is not an HttpException shows the generic message.
                    AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject mObject) {

                mSwipeOnRefresh.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                // The payload sits under "success"; its time_format is saved to preferences before
                // the rows are built, and it is also handed to the row builder.
                JsonObject mainObject = mObject.getAsJsonObject("success");
                ArrayList<VacancyModel> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(mainObject.toString());

                    String time_format = jsonObject.optString("time_format");
                    UserPreference.getInstance(getActivity()).saveTimeFormat(time_format);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    list.clear();

                    // An empty data array still yields rows: the unscheduled list is built from
                    // the week dates alone.
                    if (jsonArray.length() == 0) {
                        ArrayList<VacancyModel> mList = VacancyManagerUtil.returnUnsheduledList(mDateList);
                        mWeekAdapter.updateData(mList);
                    } else {

                        ArrayList<VacancyModel> mList = VacancyManagerUtil.returnAssignedVacancyList(mDateList, jsonArray, time_format);
                        mWeekAdapter.updateData(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the rows are replaced, so index refers to the new list; it also runs
                // when parsing threw and the rows were left unchanged.
                mRecyclerViewWeek.scrollToPosition(index);
            }
        }, token, start_date, end_date, id, UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    /**
     * Implemented by the host to move to the next or the previous week's fragment.
     */
    public interface EventListenerChildAssigned {
        void onClickNextChildFragment();
        void onClickPreviousChildFragment();
    }

    @Override
    public void onClickNext() {

        if (listenerChildAssigned != null) {
            listenerChildAssigned.onClickNextChildFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including the first time the fragment is shown.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the view was created offline, because the socket is only fetched when online.
        if (mSocket != null) {
            mSocket.off("refreshApprovedVacancyList", mRefreshListener);
        }
    }

    @Override
    public void onClickMonth() {

    }

    @Override
    public void onClickPrevious() {

        if (listenerChildAssigned != null) {
            listenerChildAssigned.onClickPreviousChildFragment();
        }
    }

    @Override
    public void onClickDate(int position, Date date) {

        // The calendar position is used directly as the row position in the week list.
        mRecyclerViewWeek.smoothScrollToPosition(position);
    }

    @Override
    public void onRefresh() {

        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            loadData();
            // The spinner keeps running only when loadData actually sent a request, which needs a
            // signed-in user; the request callbacks stop it.
            mSwipeOnRefresh.setRefreshing(UserPreference.getInstance(getActivity()).isUserLoggedIn());
            index = 0;
        } else {
            mSwipeOnRefresh.setRefreshing(false);
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
    }

    @Override
    public void onClickWeekDate(int pos, String vacancyData, boolean isOpenTapVacancy) {

        // isOpenTapVacancy is not forwarded; fixed values false and 2 are passed as the last two
        // arguments.
        IntentUtil.openBookingDetailsScreen(getActivity(), pos, vacancyData, false, 2);
    }

    @Override
    public void onClickSelfBooking(String date) {

        // Opens self booking for the date string that the adapter reports.
        IntentUtil.openSelfBookingScreen(getActivity(), date);
    }
}
