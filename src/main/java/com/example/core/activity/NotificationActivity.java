/*
 * Shows the signed-in user's notifications as a paged list with pull-to-refresh, and lets the user
 * open one, mark it read, delete one or delete all. initializeUIs wires the views, the side menu,
 * the adapter and a PaginationListener. getNotifications asks for the page held in currentPage,
 * and its onNext parses that page into NotificationModel rows and adds them to the adapter. The
 * paging fields (currentPage, totalPage, isLastPage, isLoading) are shared by the scroll listener,
 * the fetch callback and onRefresh, which resets them. Each delete asks for confirmation in a
 * dialog before its network call, and side-menu picks arrive in setTitle and open other screens by
 * their title.
 */
package com.example.core.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.NotificationRecyclerAdapter;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.NotificationModel;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.PaginationListener;
import com.example.core.view.SimpleLeftMenuView;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Acts as the adapter's click listener, the swipe layout's refresh listener and the side menu's
 * listener, so callbacks from all three arrive in this activity's methods.
 */
public class NotificationActivity extends AppCompatActivity implements
        NotificationRecyclerAdapter.selectNotificationPosition,
        SwipeRefreshLayout.OnRefreshListener, SimpleLeftMenuView.drawerListener {

    private RecyclerView mRecyclerview;
    private SwipeRefreshLayout mSwipeOnRefresh;
    /**
     * mTxtClearAll is shown once a non-empty page loads and hidden when a page comes back empty.
     * mTxtNotificationMessage is the empty-list text and is shown in the opposite cases.
     */
    private AppCompatTextView mTxtClearAll, mTxtNotificationMessage;
    private ProgressBar mProgressBar;
    private NotificationRecyclerAdapter mAdapter;
    private DrawerLayout mDrawerLayout;


    /**
     * Kept as a field because the same instance is handed to PaginationListener, which reads the
     * list's scroll position through it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The page number sent with every getNotifications request. It starts at
     * PaginationListener.PAGE_START, goes up by one in loadMoreItems and returns to PAGE_START in
     * onRefresh.
     */
    private int currentPage = PaginationListener.PAGE_START;
    /**
     * Returned to the scroll listener through the isLastPage() override. It becomes true when a
     * loaded page number is no longer below totalPage, and onRefresh sets it back to false.
     */
    private boolean isLastPage = false;
    /**
     * Replaced by the server's "last_page" on every non-empty response, so 30 only matters before
     * the first page arrives. Example: last_page 3 with currentPage 3 gives 3 < 3 false, which
     * marks the last page.
     */
    private int totalPage = 30;
    /**
     * Set to true in loadMoreItems before the next page is requested, and set back to false after
     * a non-empty page has been added in onNext.
     */
    private boolean isLoading = false;
    /**
     * Incremented once per parsed notification across all loaded pages, and reset to zero in
     * onRefresh.
     */
    private int itemCount =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeUIs, because every findViewById call there looks
        // inside it.
        setContentView(R.layout.activity_notification);
        initializeUIs();
    }

    private void initializeUIs() {
        // The extra defaults to false, so a caller that leaves it out gets the back button and a
        // locked drawer.
        boolean isSideBarShow = getIntent().getBooleanExtra("isSideBarShow", false);
        FrameLayout fmBack = findViewById(R.id.frameBack);
        mTxtClearAll = findViewById(R.id.txtClearAll);
        mRecyclerview = findViewById(R.id.recyclerviewNotification);
        mProgressBar = findViewById(R.id.progressBar);
        mTxtNotificationMessage = findViewById(R.id.txtNotificationMessage);
        mSwipeOnRefresh = findViewById(R.id.swipeOnRefresh);

        AppCompatImageButton imgBtnSideBar = findViewById(R.id.imgBtnSidebar);
        SimpleLeftMenuView simpleLeftMenuView = findViewById(R.id.simpleSideMenuView);
        simpleLeftMenuView.setListener(this);
        mDrawerLayout = findViewById(R.id.drawerLayout);

        if (!isSideBarShow) {
            // Locking it closed stops an edge swipe from opening the menu on screens that show a
            // back button instead of the menu button.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            imgBtnSideBar.setVisibility(View.GONE);
            fmBack.setVisibility(View.VISIBLE);
        } else {
            imgBtnSideBar.setVisibility(View.VISIBLE);
            fmBack.setVisibility(View.GONE);
        }

        imgBtnSideBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.open();
            }
        });

        mSwipeOnRefresh.setOnRefreshListener(this);
        // Stays hidden until a response shows that the list is empty.
        mTxtNotificationMessage.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(layoutManager);
        // Starts with no rows. Each loaded page is appended through addNotifications, and
        // onRefresh or an empty page clears it.
        mAdapter = new NotificationRecyclerAdapter(this, new ArrayList<>());
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnNotificationClickListener(this);
        mRecyclerview.setHasFixedSize(true);


        fmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.finishActivity(NotificationActivity.this);
            }
        });


        mTxtClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete-all runs only from the dialog's OK button, never straight from this tap.
                showAlertDeleteAllNotification("Confirmation Required", "Are you sure want to delete all Notifications?");

            }
        });

        // The first page is requested only when a connection is present. Otherwise an alert is
        // shown and the list stays empty until a pull-to-refresh succeeds.
        if (NetUtils.isConnected(this)) {
            getNotifications();
        } else {
            AlertDialogue.showInternetAlertDialogue(this);
        }

        // These overrides hand the activity's own isLastPage and isLoading fields to
        // PaginationListener. loadMoreItems is the hook it calls to fetch the next page.
        mRecyclerview.addOnScrollListener(new PaginationListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // The page number goes up before the request, so getNotifications asks for the
                // following page. Example: after page 1 has loaded, this call requests page 2.
                currentPage++;

                if (NetUtils.isConnected(NotificationActivity.this)) {
                    getNotifications();
                } else {
                    AlertDialogue.showInternetAlertDialogue(NotificationActivity.this);
                }

            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row, for example so a row that onClickNotification marked read looks read
        // when the user returns from the screen it opened.
        mAdapter.notifyDataSetChanged();
    }

    private void getNotifications() {
        // Hidden again in onComplete, onError and onNext, so it clears whichever way the request
        // ends.
        mProgressBar.setVisibility(View.VISIBLE);
        int candidate_id = UserPreference.getInstance(NotificationActivity.this).getUser().getCandidate_id();
        String token = StringConstant.BEARER + UserPreference.getInstance(NotificationActivity.this).getToken();

        // The request sends the bearer token, the candidate id as text, the stored subdomain and
        // currentPage. The results come back through the three callbacks below.
        HttpImpl.getInstance().getNotifications(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
                // Also stops the pull-to-refresh spinner, which onRefresh started.
                mSwipeOnRefresh.setRefreshing(false);
                if (e instanceof HttpException) {
                    // A 500 gets the generic message. Any other HTTP status is read as a JSON
                    // error body of the form {"error":{"message":...}}.
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(NotificationActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            // getJSONObject throws a JSONException when the body has no "error"
                            // object. The catch below takes it, so no dialog is shown in that
                            // case.
                            String errorJsonString = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject jsonObject = new JSONObject(errorJsonString);
                            String message = jsonObject.getJSONObject("error").optString("message");
                            // Type 1 shows the account-deleted timeout alert, type 2 shows the
                            // session-timeout alert, and any other value shows the server's own
                            // message.
                            int messageType = ErrorMessageManager.funMessageType(jsonObject);
                            if (messageType == 1) {
                                AlertDialogue.showAlertTimeOut(NotificationActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (messageType == 2) {
                                AlertDialogue.showAlertTimeOut(NotificationActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(NotificationActivity.this, "", message);
                            }
                        } catch (JSONException jsonException) {
                            jsonException.getMessage();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                } else {
                    // Any throwable that is not an HttpException gets the generic message.
                    AlertDialogue.showAlertDialogue(NotificationActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject notificationsObject) {
                mSwipeOnRefresh.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                // The expected body is {"success":{"notifications":{"last_page":n,"data":[...]}}}.
                JsonObject successObj = notificationsObject.getAsJsonObject("success");

                try {

                    // Re-parses the Gson object as org.json so the opt* getters can be used, which
                    // return defaults instead of throwing when a key is missing.
                    JSONObject notificationObject = new JSONObject(successObj.toString());
                    JSONObject jsonObjectNotificationData = notificationObject.optJSONObject("notifications");

                    // optInt gives 0 when "last_page" is missing. In that case currentPage <
                    // totalPage is false for any page of 0 or more, so the page is treated as the
                    // last one.
                    totalPage = Objects.requireNonNull(jsonObjectNotificationData).optInt("last_page");
                    JSONArray jsonArray = jsonObjectNotificationData.optJSONArray("data");
                    // A new list is built for each response, so notificationList only ever holds
                    // the page parsed most recently.
                    notificationList = new ArrayList<>();

                    // An empty "data" array skips the parsing and goes to the else branch, which
                    // empties the list and shows the empty message.
                    if (Objects.requireNonNull(jsonArray).length() != 0) {
                        notificationList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            itemCount++;
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            NotificationModel notificationModel = new NotificationModel();
                            // Missing keys fall back to 0 for optInt and to an empty string for
                            // optString, so a partial row still produces a model.
                            notificationModel.setNotificationId(jsonObject.optInt("id"));
                            // The server's "object_id" is stored as the vacancy-assigned id.
                            // onClickNotification later receives it as objectId and passes it to
                            // the screen it opens.
                            notificationModel.setVacancy_assigned_id(jsonObject.optInt("object_id"));
                            notificationModel.setNotification_type(jsonObject.optString("notification_type"));
                            notificationModel.setText(jsonObject.optString("text"));
                            notificationModel.setObject_date(jsonObject.optString("object_date"));
                            notificationModel.setCreated_at(jsonObject.optString("created_at"));

                            // isNull is true for a missing key and for JSON null. Unread items store
                            // the literal text "null", which is the value onClickNotification checks.
                            if (!jsonObject.isNull("read_at")) {
                                notificationModel.setNotificationRead(true);
                                notificationModel.setRead_at(jsonObject.optString("read_at"));
                            } else {
                                notificationModel.setNotificationRead(false);
                                notificationModel.setRead_at("null");
                            }
                            notificationList.add(notificationModel);
                        }


                        mAdapter.addNotifications(notificationList);
                        // Example: with last_page 3, pages 1 and 2 leave paging open, and page 3
                        // sets isLastPage so the scroll listener stops asking for more.
                        if (currentPage < totalPage) {
                            mAdapter.addNotifications(notificationList);
                        } else {
                            isLastPage = true;
                        }
                        isLoading = false;
                        mTxtClearAll.setVisibility(View.VISIBLE);
                        mTxtNotificationMessage.setVisibility(View.GONE);
                        // swapAdapter keeps the rows shown, and so the scroll position.
                        mRecyclerview.swapAdapter(mAdapter, false);

                    } else {
                        // This runs for any page whose data array is empty, whether it is the
                        // first page or a later one, and it removes every row from the adapter.
                        mAdapter.removeAllNotifications();
                        mTxtClearAll.setVisibility(View.GONE);
                        mTxtNotificationMessage.setVisibility(View.VISIBLE);
                    }



                } catch (JSONException e) {
                    // A parse failure is only logged, so the list and the paging flags keep their
                    // earlier values.
                    e.printStackTrace();
                }

            }
        }, token, String.valueOf(candidate_id), UserPreference.getInstance(this).getSubdoamin(), currentPage);
    }

    /**
     * Set to true in the single-delete success callback just before it is read.
     */
    private boolean isItemDeleted;

    /**
     * Delete Notification Method
     *
     * @param notification_id : notification id
     * @param position        : position of the particular row  which is need to delete on click, before that call the showAlertDeleteSuccess() method
     */
    private void deleteNotifications(int notification_id, int position) {
        mProgressBar.setVisibility(View.VISIBLE);
        String token = StringConstant.BEARER + UserPreference.getInstance(NotificationActivity.this).getToken();
        HttpImpl.getInstance().deleteNotifications(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(JsonObject response) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(NotificationActivity.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                // The model is looked up through the adapter position before
                // removeNotificationByIndex runs. After the removal, the same position would point
                // at the next row.
                notificationList.remove(mAdapter.getData().get(position));
                mAdapter.removeNotificationByIndex(position);
                isItemDeleted = true;
                if (isItemDeleted) {
                    mRecyclerview.swapAdapter(mAdapter, false);

                    // Re-adds the rows of the last parsed page, minus the deleted one, and applies
                    // the same currentPage check that getNotifications uses.
                    mAdapter.addNotifications(notificationList);
                    if (currentPage < totalPage) {
                        mAdapter.addNotifications(notificationList);
                    } else {
                        isLastPage = true;
                    }

                    mAdapter.notifyDataSetChanged();
                    // This local variable hides the itemCount field. It holds the adapter's row
                    // count after the delete.
                    int itemCount = mAdapter.getItemCount();
                    if (itemCount == 0) {
                        // Once the last row is gone, the empty-list text is shown. The clear-all
                        // button's visibility is not changed here.
                        mTxtNotificationMessage.setVisibility(View.VISIBLE);
                    }
                }


            }
        }, token, notification_id, UserPreference.getInstance(this).getSubdoamin());
    }

    /**
     * Shows a Delete or Cancel prompt, and deleteNotifications runs only when Delete is pressed.
     * The dialog is shown through the builder, so the builder's setCancelable(false) stops the
     * back key from closing it.
     */
    public void showAlertDeleteSuccess(int notification_id, int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteNotifications(notification_id, position);
                dialog.dismiss();
            }
        });
        alertDialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Same pattern as the single-delete prompt, but it takes a caller-supplied title and message,
     * and OK leads to deleteAllNotifications.
     */
    public void showAlertDeleteAllNotification(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAllNotifications();
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Delete All Notification Method
     */
    private void deleteAllNotifications() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Delete-all identifies the user by user_id, while the list request uses candidate_id.
        int userId = UserPreference.getInstance(NotificationActivity.this).getUser().getUser_id();
        String token = StringConstant.BEARER + UserPreference.getInstance(NotificationActivity.this).getToken();
        HttpImpl.getInstance().deleteAllNotifications(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(JsonObject response) {
                mProgressBar.setVisibility(View.GONE);
                // Fetches the page held in currentPage again. If the server returns an empty data
                // array, the empty branch in getNotifications clears the list and shows the empty
                // message.
                getNotifications();
                Toast.makeText(NotificationActivity.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
            }
        }, token, userId, UserPreference.getInstance(this).getSubdoamin());
    }

    @Override
    public void onClickNotification(int type, int notificationId,  int objectId, String readAt, String text, NotificationModel notificationModel) {
        // The text "null" is the value that the parsing step stores for unread rows. Such rows are
        // reported read to the server and flagged read on the model, and onResume redraws them.
        if (readAt.equals("null")) {
            viewNotifications(notificationId);
            notificationModel.setNotificationRead(true);
        }
        // Type 1 opens the job direction screen, type 2 opens booking details and type 0 opens
        // documents, the first two using objectId. Any other type only marks the row read.
        if (type == 1) {
            IntentUtil.openJobDirectionScreen(this,1, String.valueOf(objectId), true,3);
        } else if (type == 2) {
            IntentUtil.openBookingDetailsScreen(this, 3, String.valueOf(objectId), true, 3);
        } else if (type == 0) {
            IntentUtil.openDocumentScreen(this, false);
        }

    }

    @Override
    public void onClickDeleteNotificationById(int notification_id, int position) {
        // A single delete always goes through the confirmation dialog first, and the adapter
        // position is carried along for removing the row afterwards.
        showAlertDeleteSuccess(notification_id, position);

    }

    private void viewNotifications(int notification_id) {
        String token = StringConstant.BEARER + UserPreference.getInstance(NotificationActivity.this).getToken();
        // The success result is ignored. Errors are handled the same way as in getNotifications,
        // but with no progress bar or refresh spinner to stop.
        HttpImpl.getInstance().viewNotifications(new Repository() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() == 500) {
                        AlertDialogue.showAlertDialogue(NotificationActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                    } else {
                        try {
                            String errorJsonString = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject jsonObject = new JSONObject(errorJsonString);
                            String message = jsonObject.getJSONObject("error").optString("message");
                            int messageType = ErrorMessageManager.funMessageType(jsonObject);
                            if (messageType == 1) {
                                AlertDialogue.showAlertTimeOut(NotificationActivity.this, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (messageType == 2) {
                                AlertDialogue.showAlertTimeOut(NotificationActivity.this, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                AlertDialogue.showAlertDialogue(NotificationActivity.this, "", message);
                            }
                        } catch (JSONException jsonException) {
                            jsonException.getMessage();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                } else {
                    AlertDialogue.showAlertDialogue(NotificationActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(Object onNext) {

            }
        }, token, notification_id, UserPreference.getInstance(NotificationActivity.this).getSubdoamin());
    }

    @Override
    public void onRefresh() {
        // The paging state goes back to its starting values so the next request asks for the first
        // page and the scroll listener can load more again.
        itemCount =0;
        currentPage = PaginationListener.PAGE_START;
        isLastPage = false;
        // The old rows are removed first, so the first page that is fetched again is not appended
        // after them.
        mAdapter.clear();
        if(NetUtils.isConnected(this)){
            getNotifications();
            // The spinner is turned off in onNext or onError when the request finishes.
            mSwipeOnRefresh.setRefreshing(true);
        }else {
            // No request runs, so the spinner that the pull started is stopped here.
            mSwipeOnRefresh.setRefreshing(false);
            AlertDialogue.showInternetAlertDialogue(this);
        }
    }

    @Override
    public void setTitle(String title) {
        // Picks the screen by the menu item's exact title, so a title that is renamed or not
        // listed here falls through and nothing happens.
        switch (title) {
            case "Home":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(NotificationActivity.this, false);
                break;
            case "Vacancies":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openVacancyActivity(NotificationActivity.this, true);
                break;
            case "Availability":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openAvailabilityActivity(NotificationActivity.this, true);
                break;
            case "Timesheet":
                mDrawerLayout.closeDrawer(Gravity.START);
                String dateCurrent = DateUtil.funCurrentDateOnly();
                // The timesheet screen opens with today's date as both its start and end date.
                IntentUtil.openDetailsTimesheetScreen(NotificationActivity.this, dateCurrent, dateCurrent, 1, true);
                break;
            case "Refer a friend":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openReferFriendScreen(NotificationActivity.this, true);
                break;
            case "Documents":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDocumentScreen(NotificationActivity.this, true);
                break;
            case "Chat":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(NotificationActivity.this, true);
                break;
            case "Notification":
                // This screen is already showing, so the drawer is just closed.
                mDrawerLayout.closeDrawer(Gravity.START);
                break;

            case "Profile":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openProfileScreen(NotificationActivity.this);
                break;
            case "Sign Out":
                // Sign Out shows a confirmation alert and leaves the drawer open, unlike the other
                // entries.
                AlertDialogue.showAlert(NotificationActivity.this, NotificationActivity.this);
                break;
        }
    }

    @Override
    public void onClickBack() {
        // The menu's back control closes the drawer and keeps the user on this screen.
        mDrawerLayout.closeDrawer(Gravity.START);
    }


    /**
     * Holds this screen's last parsed page. It is rebuilt on every non-empty load and re-added to
     * the adapter after a single delete.
     */
    private ArrayList<NotificationModel> notificationList;
}
