/*
 * Shows one assigned booking: job, date, time range, break, hourly rate, address, notes and shift
 * type, plus a map marker for its location. The details come either from a JSON-serialized model
 * in the launching intent or, when the screen is opened from a notification, from a server fetch
 * by id; both paths end in updateUI. updateUI stores the shift type, the signed timesheet id and
 * the coordinates in fields that the signature button and onMapReady read later. The map and the
 * details can arrive in either order, so updateUI re-runs onMapReady once the map exists. The
 * signature button opens the timesheet screen, and the app's assemblerInterface controls whether
 * it is shown.
 */
package com.example.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.ChildVacancyModel;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ErrorMessageManager;
import com.example.core.utils.StringUtil;
import com.example.core.utils.VacancyManagerUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class BookingDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private AppCompatTextView mTxtJobName, mTxtDate, mTxtTime,
            mTxtBreakTime,
            mTxtHourlyRate, mTxtAddress,
            mTxtShiftType,
            mTxtHR,
            mTxtNotes;
    private LinearLayout mLLMap;

    private AppCompatButton mBtnSignature;

    /**
     * assigned_vacancy_id is set in initializeUIs on both paths, while the other two start empty
     * until updateUI fills them; the signature click passes whatever values they hold at the
     * moment of the click.
     */
    private String assigned_vacancy_id,
            shiftType_fromServer = "",
            signed_timesheet_id = "";
    /**
     * Coordinates stay 0.0 until updateUI parses them from the model, so a map that is ready
     * earlier marks 0,0 until updateUI marks it again.
     */
    Double latitude_fromServer = 0.0,
            longitude_fromServer = 0.0;
    private GoogleMap mMap;

    private ProgressBar mProgressbar;
    /**
     * Read from the "screen_open_type" extra, defaulting to 0, and passed on unchanged to the
     * timesheet screen.
     */
    private int screen_type ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);
        initializeUIs();
    }

    public void initializeUIs() {

        FrameLayout frameBack = (FrameLayout) findViewById(R.id.frameBack);
        AppCompatImageButton imgBtnBack = (AppCompatImageButton) findViewById(R.id.imgBtnBack);

        mBtnSignature = (AppCompatButton) findViewById(R.id.btnSignature);

        mTxtJobName = (AppCompatTextView) findViewById(R.id.txtJobName);
        mTxtDate = (AppCompatTextView) findViewById(R.id.txtDate);
        mTxtTime = (AppCompatTextView) findViewById(R.id.txtTime);
        mTxtBreakTime = (AppCompatTextView) findViewById(R.id.txtBreakTime);
        mTxtHourlyRate = (AppCompatTextView) findViewById(R.id.txtHourlyRate);
        mTxtAddress = (AppCompatTextView) findViewById(R.id.txtAddress);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
        mTxtShiftType = (AppCompatTextView) findViewById(R.id.txtShiftType);
        mTxtHR = (AppCompatTextView) findViewById(R.id.mTxtHR);
        mTxtNotes = (AppCompatTextView) findViewById(R.id.txtNotes);
        mLLMap = (LinearLayout) findViewById(R.id.llMap);

        // isNotification decides how the "vacancy_model" extra is read: as JSON for a
        // ChildVacancyModel normally, or as the plain assigned vacancy id when the screen is
        // opened from a notification.
        boolean isNotification = getIntent().getBooleanExtra("isNotification", false);
        screen_type = getIntent().getIntExtra("screen_open_type", 0);

        ChildVacancyModel vacancyModel = null;

        if (!isNotification) {
            String vacancyData = getIntent().getStringExtra("vacancy_model");
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // The extra must hold a JSON object here, because Gson returns null for a null string
            // and the next line reads from the model.
            vacancyModel = gson.fromJson(vacancyData, ChildVacancyModel.class);

            assigned_vacancy_id = vacancyModel.getAssigned_vacancy_id();

        } else {
            assigned_vacancy_id = getIntent().getStringExtra("vacancy_model");
        }

        if (isNotification) {

            if (NetUtils.isConnected(this)) {
                // The fetch fills the screen later through updateUI; without a connection only the
                // internet dialog appears and nothing is fetched.
                getAssignedVacancyDetailsById();
            } else {
                AlertDialogue.showInternetAlertDialogue(this);
            }
        } else {
            // The model is already in hand, so the progress bar is hidden and the views are filled
            // at once.
            mProgressbar.setVisibility(View.GONE);
            updateUI(Objects.requireNonNull(vacancyModel));
        }

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFrameOnclick();

            }
        });

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFrameOnclick();

            }
        });

        // If assemblerInterface is null, the button keeps the visibility the layout gives it.
        CoreApplication application = (CoreApplication) getApplication();
        if (application.assemblerInterface != null) {
            if (!application.assemblerInterface.isNeedToDisableTimesheet()) {
                mBtnSignature.setVisibility(View.VISIBLE);
            } else {
                mBtnSignature.setVisibility(View.GONE);
            }
        }


        mBtnSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openDailyTimesheetScreen(BookingDetailsActivity.this, signed_timesheet_id,
                        assigned_vacancy_id,  screen_type,
                        shiftType_fromServer);
            }
        });

        // The map is requested last; its callback can arrive before or after the fetched details.
        initializeMap();

    }

    public void initializeMap() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.jobDirectionMap);
        // requireNonNull fails at once if the layout has no fragment with this id.
        Objects.requireNonNull(supportMapFragment).getMapAsync(this);
    }


    /**
     * The marker uses the coordinates known when the map becomes ready; updateUI calls this again
     * with coordinates loaded later, and the old marker is cleared. The title dereferences
     * assemblerInterface without a null check.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        CoreApplication application = (CoreApplication) getApplication();
        mMap = map;
        map.clear();
        map.addMarker(new MarkerOptions()
                .position(new LatLng(latitude_fromServer, longitude_fromServer))
                .title(application.assemblerInterface.appname()));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude_fromServer, longitude_fromServer), 12.0f));

    }

    /*Get Assigned Vacancy Details*/
    private void getAssignedVacancyDetailsById() {
        // Stays visible until one of the callbacks below hides it.
        mProgressbar.setVisibility(View.VISIBLE);

        // The request combines the candidate id, a bearer token and the subdomain from preferences
        // with the assigned vacancy id taken from the intent.
        int id = UserPreference.getInstance(this).getUser().getCandidate_id();
        String authorization = StringConstant.BEARER + UserPreference.getInstance(this).getToken();

        HttpImpl.getInstance().getAssignedDetailById(new Repository<JsonObject>() {
            @Override
            public void onComplete() {
                mProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                mProgressbar.setVisibility(View.GONE);
                try {
                    if (e instanceof HttpException) {
                        // An HTTP 500 shows a generic message without reading the body; other
                        // status codes have their body parsed as JSON that holds an "error"
                        // object.
                        if (((HttpException) e).code() == 500) {
                            AlertDialogue.showAlertDialogue(BookingDetailsActivity.this,
                                    "", StringConstant.SOMETHING_WENT_WRONG);

                        } else {
                            // Reading the body can throw IOException, and a body with no "error"
                            // object throws JSONException; both are caught below and no dialog is
                            // shown.
                            String errorBody = Objects.requireNonNull(((HttpException) e).response().errorBody()).string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            JSONObject errorObject = jsonObject.getJSONObject("error");
                            String message = errorObject.optString("message");
                            // Type 1 shows the account-deleted timeout alert and type 2 shows the
                            // session-timeout alert; any other type shows the server's message in
                            // the local dialog, which closes the screen when OK is pressed.
                            int type = ErrorMessageManager.funMessageType(jsonObject);
                            if (type == 1) {
                                AlertDialogue.showAlertTimeOut(BookingDetailsActivity.this,
                                        "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                            } else if (type == 2) {
                                AlertDialogue.showAlertTimeOut(BookingDetailsActivity.this, StringConstant.SESSION_TIME_OUT,
                                        StringConstant.PLEASE_SIGN_IN_AGAIN);
                            } else {
                                showAlertDialogue(BookingDetailsActivity.this,
                                        "", message);
                            }


                        }
                    } else {
                        // Failures that are not HTTP errors, such as I/O errors, get the generic
                        // message.
                        AlertDialogue.showAlertDialogue(BookingDetailsActivity.this,
                                "", StringConstant.SOMETHING_WENT_WRONG);
                    }
                } catch (JSONException jsonException) {
                    // A body that cannot be parsed leaves the user with no message; only the
                    // progress bar is hidden.
                    jsonException.getMessage();

                } catch (IOException IO) {
                    IO.printStackTrace();
                }

            }

            @Override
            public void onNext(JsonObject object) {
                mProgressbar.setVisibility(View.GONE);
                // Expects a body shaped like {"success":{"data":{...}}}; without "data" the screen
                // stays unfilled.
                JsonObject successObject = object.getAsJsonObject("success");
                try {
                    JSONObject jsonObject = new JSONObject(successObject.toString());
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        // Times are parsed using the user's time-format preference.
                        ChildVacancyModel childVacancyModel = VacancyManagerUtil.funAssignedDetailsById(dataObject, UserPreference.getInstance(BookingDetailsActivity.this).getTimeFormat());
                        updateUI(childVacancyModel);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

        }, authorization, id, UserPreference.getInstance(this).getSubdoamin(), assigned_vacancy_id);
    }

    /**
     * Updates the fields read by the signature button and the map before filling the text views.
     */
    private void updateUI(ChildVacancyModel vacancyModel) {
        String date = vacancyModel.getOn_date();
        String jobName = vacancyModel.getJob_name();
        int breakTime = vacancyModel.getBreak_time();
        String rate = vacancyModel.getHourly_rate();
        String address = vacancyModel.getAddress_line();
        shiftType_fromServer = vacancyModel.getShift_type();
        String notes = vacancyModel.getNotes();
        signed_timesheet_id = vacancyModel.getSigned_timesheet_id();

        // A latitude of "null" or "" keeps the earlier value (0.0 at first) and makes the map
        // container visible; anything else goes through Double.valueOf, so "51.5" becomes 51.5 and
        // non-numeric text throws NumberFormatException.
        if(!(vacancyModel.getLatitude().equals("null") || vacancyModel.getLatitude().equals(""))){
            latitude_fromServer = Double.valueOf(vacancyModel.getLatitude());
        }
        else {
            mLLMap.setVisibility(View.VISIBLE);
        }

        // Longitude follows the same rule on its own, so one coordinate can be parsed while the
        // other stays at 0.0.
        if(!(vacancyModel.getLongitude().equals("null")|| vacancyModel.getLongitude().equals(""))){
            longitude_fromServer = Double.valueOf(vacancyModel.getLongitude());
        }
        else {
            mLLMap.setVisibility(View.VISIBLE);
        }


        // notes must not be null; empty or "null" shows the "_ _ _" placeholder.
        if (!(notes.isEmpty() || notes.equals("null"))) {
            mTxtNotes.setText(notes);
        } else {
            mTxtNotes.setText("_ _ _");
        }

        mTxtJobName.setText(jobName);
        mTxtDate.setText(DateUtil.returnDateFormat_ddEEEEyyyy(date));

        // The time line is written unless both start and end are null or empty; in that case the
        // view keeps its earlier text.
        if (!(StringUtil.isNullOrEmpty(vacancyModel.getStart_time()) && StringUtil.isNullOrEmpty(vacancyModel.getEnd_time()))) {

            String start_time;
            String end_time;

            // The preference value "12" selects 12-hour formatting; any other value uses 24-hour
            // formatting.
            if (UserPreference.getInstance(this).getTimeFormat().equals("12")) {
                start_time = DateUtil.funcTime(vacancyModel.getStart_time());
                end_time = DateUtil.funcTime(vacancyModel.getEnd_time());
            } else {
                start_time = DateUtil.funcTime24HourFormat_UI(vacancyModel.getStart_time());
                end_time = DateUtil.funcTime24HourFormat_UI(vacancyModel.getEnd_time());
            }
            mTxtTime.setText(start_time + " - " + end_time);

        }


        // The break is in minutes, so a value of 30 shows as "30 Minutes".
        mTxtBreakTime.setText(breakTime + " Minutes");
        mTxtShiftType.setText(shiftType_fromServer);

        // assemblerInterface must be non-null here. This flag only sets visibility; the rate text
        // is written below either way.
        if (((CoreApplication) getApplication()).assemblerInterface.isHourlyRateShow()) {
            mTxtHourlyRate.setVisibility(View.VISIBLE);
            mTxtHR.setVisibility(View.VISIBLE);
        } else {
            mTxtHourlyRate.setVisibility(View.GONE);
            mTxtHR.setVisibility(View.GONE);

        }

        // A rate that is null, empty or "null" shows as "0.0".
        if (!(StringUtil.isNullOrEmpty(rate) || rate.equals("null"))) {
            mTxtHourlyRate.setText(rate);
        } else {
            mTxtHourlyRate.setText("0.0");
        }

        mTxtAddress.setText(address);

        // signed_timesheet_id must not be null; a non-empty id means a signed timesheet exists, so
        // the button offers editing instead of signing.
        if (!signed_timesheet_id.isEmpty()) {
            mBtnSignature.setText(StringConstant.EDITGETSIGNATURE);
        } else {
            mBtnSignature.setText(StringConstant.GETSIGNATURE);
        }

        // A map that became ready before the details arrived moves to the loaded location.
        if (mMap != null) {
            onMapReady(mMap);
        }
    }


    /*Alert Dialogue*/
    private void showAlertDialogue(Context context, String title, String message) {

        // A null context shows nothing.
        if (context != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Pressing OK both dismisses the dialog and closes the screen, so a server
                    // error message ends the visit.
                    BookingDetailsActivity.this.finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            // Set on the builder before show, so the dialog that is shown cannot be dismissed with
            // back and only OK closes it.
            builder.setCancelable(false);
            builder.show();
        }

    }

    private void backFrameOnclick() {
        // Both back controls share this path.
        IntentUtil.finishActivity(this);
    }


}
