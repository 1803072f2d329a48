/*
 * Shows one week of the signed-in user's assigned vacancies, with a weekly calendar strip above a
 * list that is filled from the server. Each resume attaches a socket handler and calls loadData.
 * loadData sends the assigned-vacancy request for the week's first through last day, marks today
 * in the calendar and stores today's position in index. The request callback fills the adapter and
 * scrolls the list to index, so both paths share that field. Calendar arrows are forwarded to the
 * host through listenerChildAssigned, and row taps open other screens through IntentUtil.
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
import com.example.core.adapter.AssignedWeekAdapter;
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
 * Acts as the listener for three sources at once: the calendar strip, pull-to-refresh and taps on
 * adapter rows, all wired in initializeUIs.
 */
public class ChildAssignedFragment extends BaseFragment implements
        WeeklyCalanderView.EventListener, SwipeRefreshLayout.OnRefreshListener, AssignedWeekAdapter.selectWeekPosition {
    private RecyclerView mRecyclerViewWeek;
    private AssignedWeekAdapter mWeekAdapter;
    private WeeklyCalanderView weeklyCalanderView;
    private SwipeRefreshLayout mSwipeOnRefresh;
    /**
     * Set by the host; while it is null, next and previous taps from the calendar are dropped.
     */
    public EventListenerChildAssigned listenerChildAssigned;
    /**
     * Position of today within the displayed week, set by loadData and read when a reply scrolls
     * the list. loadData does not reset it when the week lacks today, so it then keeps its last
     * value.
     */
    private int index;
    private ProgressBar mProgressBar;

    /**
     * Read from the arguments in onCreate and handed unchanged to CalanderUtil.getWeekDays; it
     * stays 0 when no arguments were set.
     */
    private int week;
    /**
     * Kept so that onPause can remove exactly the handler onResume added, since off needs the same
     * socket and listener reference.
     */
    private Socket mSocket;
    private Emitter.Listener mRefreshListener;


    /**
     * Stores week in the fragment arguments rather than only in a field, so onCreate can read it
     * back after the system recreates the fragment.
     */
    public static ChildAssignedFragment getInstance(int week) {
        ChildAssignedFragment childAssignedFragment = new ChildAssignedFragment();
        Bundle args = new Bundle();
        args.putInt("week", week);
        childAssignedFragment.setArguments(args);
        return childAssignedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            week = getArguments().getInt("week");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_child_assigned;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUIs runs here, before onResume, so the views exist when loadData and the
        // network callbacks touch them.
        initializeUIs(view);
    }

    /**
     * The adapter starts with an empty list and gets its rows only through updateData in the
     * request callback.
     */
    public void initializeUIs(View view) {
        mRecyclerViewWeek = view.findViewById(R.id.recyclerViewWeekVacancy);
        mProgressBar = view.findViewById(R.id.progressBarAssignedVacancy);
        weeklyCalanderView = view.findViewById(R.id.weeklyShiftCalander);
        mSwipeOnRefresh = view.findViewById(R.id.swipeOnRefresh);
        // Routes calendar taps to onClickNext, onClickPrevious and onClickDate below.
        weeklyCalanderView.listener = this;
        mWeekAdapter = new AssignedWeekAdapter(getActivity(), new ArrayList<VacancyModel>());
        mRecyclerViewWeek.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewWeek.setAdapter(mWeekAdapter);
        mWeekAdapter.notifyDataSetChanged();


        mSwipeOnRefresh.setOnRefreshListener(this);
        // Row taps from the adapter arrive in onClickWeekDate and onClickSelfBooking.
        mWeekAdapter.setOnWeekClickListener(this);
    }

    /**
     * Starts the request before today's position is searched, so the scroll in the reply uses
     * whatever index holds at the moment the reply runs.
     */
    private void loadData() {
        // The first and last entries give the request range, formatted by DateUtil; an empty list
        // from getWeekDays would make get(0) throw.
        ArrayList<WeeklyVacancyDateModel> weeklyShiftList = CalanderUtil.getWeekDays(week);
        final String startDate = DateUtil.returnDateFormat_yyyymmdd(weeklyShiftList.get(0).getDate());
        final String endDate = DateUtil.returnDateFormat_yyyymmdd(weeklyShiftList.get(weeklyShiftList.size() - 1).getDate());
        // Signed out, no request and no internet dialog happen, but the calendar below is still
        // filled.
        if (UserPreference.getInstance(getActivity()).isUserLoggedIn()) {
            if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
                getAssignedVacancy(startDate, endDate, weeklyShiftList);
            } else {
                AlertDialogue.showInternetAlertDialogue(getActivity());
            }
        }

        ArrayList<WeeklyVacancyDateModel> weeklyShiftListExclindeWeek = new ArrayList<WeeklyVacancyDateModel>();
        //Get current date
        Date currentDate = DateUtil.funCurrentDate();

        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so a moment at 14:30
        // and one at 09:00 on the same day both become that day's midnight and compare equal
        // below.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String formatteddate = dateFormatter.format(currentDate);
        Date currentDateWithoutTime = null;
        try {
            currentDateWithoutTime = dateFormatter.parse(formatteddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each day is stripped the same way; the day equal to today is flagged selected and its
        // position saved in index.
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
            // null, never equals, and is simply not selected.
            if (Objects.requireNonNull(currentDateWithoutTime).equals(dateWithoutTime)) {
                model.setSelected(true);
                index = i;
            }
            // Every model is copied, so weeklyShiftListExclindeWeek holds the same days in the
            // same order.
            weeklyShiftListExclindeWeek.add(model);

        }

        weeklyCalanderView.setDateList(weeklyShiftListExclindeWeek);
    }

    /**
     * A socket that does not exist yet is created first. The handler registered for this event has
     * an empty body, so the event does nothing. onPause takes it off again.
     */
    private void refreshAssignedShiftList() {
        // Reuses the shared socket from SocketManager when one exists.
        mSocket = SocketManager.getmSocket();
        if (mSocket == null) {
            mSocket = SocketManager.initSocketConnection(getActivity());
        }

        // Assigning mRefreshListener inside the call keeps the reference that onPause passes to
        // off; each resume adds a new handler and overwrites the field.
        mSocket.on("refreshApprovedVacancyList", mRefreshListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

            }
        });
    }

    /**
     * Sends the request for startDate to endDate with the stored candidate id, a bearer token and
     * the stored subdomain; dateList is passed through so the reply can build rows per day. The
     * progress bar stays visible until onNext, onError or onComplete hides it.
     */
    private void getAssignedVacancy(final String startDate, final String endDate, final ArrayList<WeeklyVacancyDateModel> dateList) {
        final int candidate_id = UserPreference.getInstance(getActivity()).getUser().getCandidate_id();
        // The stored token is prefixed with StringConstant.BEARER before it is sent.
        String token = StringConstant.BEARER + UserPreference.getInstance(getActivity()).getToken();
        mProgressBar.setVisibility(View.VISIBLE);
        HttpImpl.getInstance().assignedVacancies(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {

                // Both loading indicators are stopped first, so neither stays running behind
                // whatever dialog follows.
                mSwipeOnRefresh.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);

                // Non-HTTP failures and HTTP 500 both show the generic message; any other status
                // code shows text taken from the error body.
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            // A missing error body throws here from requireNonNull; a body that is
                            // not JSON or has no error object ends in the JSONException catch,
                            // where no dialog is shown.
                            String errorBody = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject jsonObj = new JSONObject(errorBody);
                            // optString yields an empty message when the error object has no
                            // message field.
                            String msg = jsonObj.getJSONObject("error").optString("message");

                            // Type 1 shows the account-deleted text and type 2 the session-timeout
                            // title, both through showAlertTimeOut; any other value shows msg in a
                            // plain alert.
                            int funMessageType = ErrorMessageManager.funMessageType(jsonObj);
                            if (funMessageType == 1) {
                                AlertDialogue.showAlertTimeOut(getActivity(), "", StringConstant.ACCOUNT_DELETED_MESSAGE);

                            } else if (funMessageType == 2) {
                                AlertDialogue.showAlertTimeOut(getActivity(), StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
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
                // The Gson object is re-read as an org.json object through its string form, so the
                // rest can use JSONObject and JSONArray.
                JsonObject successJ = jsonObject.getAsJsonObject("success");
                ArrayList<VacancyModel> data = new ArrayList<>();
                try {
                    JSONObject successJson = new JSONObject(successJ.toString());
                    String time_format = successJson.optString("time_format");
                    // The server's time format is saved in preferences before the rows are built,
                    // and the same value is passed to the row builder.
                    UserPreference.getInstance(getActivity()).saveTimeFormat(time_format);
                    // A reply without a data array throws here, and the catch leaves the adapter's
                    // previous rows in place.
                    JSONArray dataJsonArray = successJson.getJSONArray("data");
                    data.clear();
                    // A non-empty array is merged with the week's days by
                    // returnAssignedVacancyList; an empty one yields rows built from the days
                    // alone by returnUnsheduledList.
                    if (dataJsonArray.length() != 0) {
                        data = VacancyManagerUtil.returnAssignedVacancyList(dateList, dataJsonArray, time_format);
                        mWeekAdapter.updateData(data);
                    } else {
                        mWeekAdapter.updateData(VacancyManagerUtil.returnUnsheduledList(dateList));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, scrolling to position index.
                mRecyclerViewWeek.scrollToPosition(index);
            }
        }, token, startDate, endDate, candidate_id, UserPreference.getInstance(getActivity()).getSubdoamin());
    }

    @Override
    public void onClickMonth() {

    }

    @Override
    public void onClickNext() {
        if (listenerChildAssigned != null) {
            listenerChildAssigned.onClickNextChildFragment();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mSocket != null) {
            // Removes only the handler this fragment added, leaving any other handlers on the
            // shared socket in place.
            mSocket.off("refreshApprovedVacancyList", mRefreshListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration and loading each check connectivity; offline, neither runs and only the
        // internet dialog appears.
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            refreshAssignedShiftList();
        }

        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            loadData();
        } else {
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }

    }


    @Override
    public void onClickPrevious() {
        if (listenerChildAssigned != null) {
            listenerChildAssigned.onClickPreviousChildFragment();
        }
    }

    @Override
    public void onClickDate(int position, Date date) {
        // The calendar position is used directly as the list's adapter position.
        mRecyclerViewWeek.smoothScrollToPosition(position);
    }

    @Override
    public void onRefresh() {
        if (NetUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            // The reset runs first, so loadData overwrites index with today's position. The reset
            // therefore only matters when no day of the week is today.
            index = 0;
            loadData();
            mSwipeOnRefresh.setRefreshing(true);
        } else {
            mSwipeOnRefresh.setRefreshing(false);
            AlertDialogue.showInternetAlertDialogue(getActivity());
        }
    }

    @Override
    public void onClickWeekDate(int position, String dateString, boolean isSelected) {
        // Opens the booking details screen with the tapped row's position and date string;
        // isSelected is not passed on.
        IntentUtil.openBookingDetailsScreen(getActivity(), position, dateString, false, 1);
    }

    @Override
    public void onClickSelfBooking(String dateString) {
        // Opens the self-booking screen for the tapped date string.
        IntentUtil.openSelfBookingScreen(getActivity(), dateString);
    }

    //Interface
    public interface EventListenerChildAssigned {
        /**
         * Called from onClickNext when the host has set listenerChildAssigned.
         */
        void onClickNextChildFragment();

        /**
         * Called from onClickPrevious when the host has set listenerChildAssigned.
         */
        void onClickPreviousChildFragment();
    }

}
