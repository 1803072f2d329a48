/*
 * Shows one week of open vacancies for the signed-in user, with a weekly calendar strip above a
 * list filled from the server. Each resume calls loadData. loadData requests the week's date
 * range, marks today in the calendar and stores today's position in index, and the reply scrolls
 * to that position. A socket handler for refreshVacancyList is added only while the
 * vacancy-listener flag in SocketManager reads false, and it reloads the week whenever that event
 * arrives. The type argument is passed through to the job-direction screen when a row is tapped.
 */
package com.example.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.VacancyModel;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.VacancyWeekRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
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

/**
 * Listens to the calendar strip, pull-to-refresh and adapter row taps, all wired in initializeUIs.
 */
public class ChildVacancyFragment extends BaseFragment implements WeeklyCalanderView.EventListener, SwipeRefreshLayout.OnRefreshListener, VacancyWeekRecyclerAdapter.selectWeekPosition {
    private RecyclerView mRecyclerView;
    private WeeklyCalanderView weeklyShiftCalander;
    /**
     * Set by the host; while it is null, next and previous calendar taps are dropped.
     */
    public EventListenerChildVacancy listenerChildVacancy;
    private SwipeRefreshLayout mSwipeOnRefresh;
    /**
     * week goes to CalanderUtil.getWeekDays and mType to the job-direction screen; both stay 0
     * when no arguments were set.
     */
    private int week, mType;
    private VacancyWeekRecyclerAdapter mWeekAdapter;
    private ProgressBar mProgressBar;
    /**
     * Today's position in the displayed week, set by loadData and read when a reply scrolls the
     * list; it keeps its last value when the week lacks today.
     */
    private int index;

    /**
     * Both values go into the arguments bundle so onCreate can read them back after recreation.
     */
    public static ChildVacancyFragment getInstance(int week, int type) {

        ChildVacancyFragment fragment = new ChildVacancyFragment();
        Bundle args = new Bundle();
        args.putInt("week", week);
        args.putInt("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with fields such as index, across configuration changes of the host
        // activity instead of building a new one.
        setRetainInstance(true);
        if (getArguments() != null) {
            week = getArguments().getInt("week");
            mType = getArguments().getInt("type");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_child_vacancy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUIs(view);
    }

    /**
     * The adapter starts empty; rows arrive only through updateData in the request callback.
     */
    public void initializeUIs(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerViewVacancy);
        weeklyShiftCalander = view.findViewById(R.id.weeklyShiftCalander);
        mProgressBar = view.findViewById(R.id.progressBarVacancy);
        mSwipeOnRefresh = view.findViewById(R.id.swipeOnRefresh);
        // Calendar taps go to onClickNext, onClickPrevious and onClickDate.
        weeklyShiftCalander.listener = this;
        mWeekAdapter = new VacancyWeekRecyclerAdapter(getActivity(), new ArrayList<VacancyModel>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mWeekAdapter);
        // Row taps from the adapter arrive in onClickWeekDate.
        mWeekAdapter.setOnWeekClickListener(this);
        mWeekAdapter.notifyDataSetChanged();

        mSwipeOnRefresh.setOnRefreshListener(this);
    }


    // Load Data and Event
    private void loadData() {

        // Builds the week, starts the request, then marks today, so the scroll in the reply uses
        // whatever index holds when the reply runs. An empty list from getWeekDays would make
        // get(0) throw.
        final ArrayList<WeeklyVacancyDateModel> weeklyShiftList = CalanderUtil.getWeekDays(week);
        final String startDate = DateUtil.returnDateFormat_yyyymmdd(weeklyShiftList.get(0).getDate());
        final String endDate = DateUtil.returnDateFormat_yyyymmdd(weeklyShiftList.get(weeklyShiftList.size() - 1).getDate());
        // Signed out, no request or dialog occurs, but the calendar is still filled below.
        if (UserPreference.getInstance(getActivity()).isUserLoggedIn()) {
            // Read before the connectivity check, so getUser must return a user whenever
            // isUserLoggedIn is true.
            int candidate_id = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();

            if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
                getVacancies(weeklyShiftList, startDate, endDate, candidate_id);
            } else {
                AlertDialogue.showInternetAlertDialogue(getActivity());
            }
        }

        ArrayList<WeeklyVacancyDateModel> weeklyShiftListExclindeWeek = new ArrayList<WeeklyVacancyDateModel>();
        //Get current date
        Date currentDate = DateUtil.funCurrentDate();

        // Formatting to yyyy-MM-dd and parsing back drops the time of day: a moment at 18:05 and
        // one at 07:40 on the same day both parse to that day's midnight and then compare equal.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String formatteddate = dateFormatter.format(currentDate);
        Date currentDateWithoutTime = null;
        try {
            currentDateWithoutTime = dateFormatter.parse(formatteddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each day is stripped the same way; the day equal to today is marked selected and its
        // position stored in index.
        for (int i = 0; i < weeklyShiftList.size(); i++) {
            WeeklyVacancyDateModel model = weeklyShiftList.get(i);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = simpleDateFormat.format(model.getDate());
            Date dateWithoutTime = null;
            try {
                dateWithoutTime = simpleDateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // requireNonNull throws if parsing today failed; a day whose own parse failed stays
            // null and is simply not selected.
            if (Objects.requireNonNull(currentDateWithoutTime).equals(dateWithoutTime)) {
                model.setSelected(true);
                index = i;
            }
            // All days are copied, so the calendar receives the whole week in order.
            weeklyShiftListExclindeWeek.add(model);
        }

        weeklyShiftCalander.setDateList(weeklyShiftListExclindeWeek);

    }

    /**
     * Requests vacancies for startDate to endDate with the candidate id, a bearer token and the
     * stored subdomain. The employment type id is read before the call and captured for the row
     * builder in onNext.
     */
    private void getVacancies(final ArrayList<WeeklyVacancyDateModel> dateList, final String startDate, final String endDate, final int candidateId) {
        mProgressBar.setVisibility(View.VISIBLE);
        final int employment_type_id = UserPreference.getInstance(getActivity()).getUser().getEmployment_type_id();
        String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();
        HttpImpl.getInstance().getVacancies(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {

                // Both loading indicators are cleared first, so no spinner stays running behind
                // the dialog that follows.
                mProgressBar.setVisibility(View.GONE);
                mSwipeOnRefresh.setRefreshing(false);
                // HTTP 500 and non-HTTP failures show the generic message; other status codes take
                // their text from the error body.
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            // A missing error body throws from requireNonNull here; a non-JSON
                            // body or one without an error object lands in the JSONException catch
                            // and shows no dialog.
                            String errorBody = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject jsonObj = new JSONObject(errorBody);
                            String msg = jsonObj.getJSONObject("error").optString("message");

                            // Type 1 shows the account-deleted text and type 2 the session-timeout
                            // title through showAlertTimeOut; any other value shows msg, which is
                            // empty when the server sent no message.
                            int funMessageType = ErrorMessageManager.funMessageType(jsonObj);
                            if (funMessageType==1){
                                AlertDialogue.showAlertTimeOut(getActivity(),"",StringConstant.ACCOUNT_DELETED_MESSAGE);

                            }else if (funMessageType==2){
                                AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            }else{
                                AlertDialogue.showAlertDialogue(getActivity(), "", msg);
                            }
                        } catch (JSONException exception) {
                            exception.getMessage();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                // Indicators are cleared before parsing, so they are hidden even if parsing
                // throws.
                mSwipeOnRefresh.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                JsonObject successJ = jsonObject.getAsJsonObject("success");
                try {
                    ArrayList<VacancyModel> data = new ArrayList<>();
                    // The Gson object is re-read as org.json through its string form.
                    JSONObject successJson = new JSONObject(successJ.toString());
                    String time_format = successJson.optString("time_format");
                    // The time format is stored before the rows are built and is also passed to
                    // the builder.
                    UserPreference.getInstance(getActivity()).saveTimeFormat(time_format);
                    // Without a data array this throws, and the catch keeps the adapter's previous
                    // rows.
                    JSONArray dataJsonArray = successJson.getJSONArray("data");
                    data.clear();
                    // A non-empty array is merged with the week's days and the employment type id
                    // by returnVacancyList; an empty one yields rows built from the days alone by
                    // returnUnsheduledList.
                    if (dataJsonArray.length() != 0) {

                        data = VacancyManagerUtil.returnVacancyList(employment_type_id,dateList, dataJsonArray, time_format);
                        mWeekAdapter.updateData(data);

                    } else {
                        mWeekAdapter.updateData(VacancyManagerUtil.returnUnsheduledList(dateList));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Scrolls to position index even when parsing failed.
                mRecyclerView.scrollToPosition(index);
            }
        }, token, startDate, endDate, candidateId, UserPreference.getInstance(getActivity()).getSubdoamin());
    }


    @Override
    public void onClickMonth() {

    }

    @Override
    public void onClickNext() {
        if (listenerChildVacancy != null) {
            listenerChildVacancy.onClickNextChildFragment();
        }
    }

    @Override
    public void onClickPrevious() {
        if (listenerChildVacancy != null) {
            listenerChildVacancy.onClickPreviousChildFragment();
        }
    }

    @Override
    public void onClickDate(int position, Date date) {
        // The calendar position is used directly as the list's adapter position.
        mRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Uses the shared socket, creating it when absent, and sets the vacancy-listener flag in
     * SocketManager before adding the handler, so onResume adds no second handler while the flag
     * stays set.
     */
    private void refreshVacancyList() {
        Socket mSocket = SocketManager.getmSocket();
        if (mSocket == null) {
            mSocket = SocketManager.initSocketConnection(getActivity());
        }
        SocketManager.setVAcancyListener(true);
        mSocket.on("refreshVacancyList", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The handler skips the reload once getActivity returns null, and it posts
                // loadData to the main thread because loadData updates views.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            // Registration is skipped while SocketManager reports the flag as set;
            // refreshVacancyList sets it before adding its handler.
            if (!SocketManager.getVAcancyListener()) {
                refreshVacancyList();
            }
        }

        // Offline, the week is not loaded and only the internet dialog appears.
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            if (getActivity() != null) {
                loadData();
            }
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }

    }

    /**
     * Nothing is detached here; the handler added in refreshVacancyList stays on the socket and
     * relies on its getActivity check.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            // The spinner is started before loadData, so the reply or error handler can clear it.
            mSwipeOnRefresh.setRefreshing(true);
            loadData();
            // loadData has already set index to today's position by this point, and the reply
            // scrolls only later, so a refresh scrolls to the first row.
            index = 0;
        } else {
            mSwipeOnRefresh.setRefreshing(false);
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
    }

    @Override
    public void onClickWeekDate(int position, String dateString, boolean isSelected) {
        // Opens the job-direction screen with the row's position, its date string and mType from
        // the arguments; isSelected is not passed on.
        IntentUtil.openJobDirectionScreen(getActivity(), position, dateString, false, mType);

    }



    //Interface
    public interface EventListenerChildVacancy {
        /**
         * Called from onClickNext when the host has set listenerChildVacancy.
         */
        void onClickNextChildFragment();

        /**
         * Called from onClickPrevious when the host has set listenerChildVacancy.
         */
        void onClickPreviousChildFragment();
    }

}
