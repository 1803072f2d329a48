/*
 * Shows the details of one assigned shift, passed as JSON in the "assigned_shift_details" extra.
 * initializeUIs binds the views, parses the JSON with Gson into a ChildVacancyModel, wires both
 * back controls, and hands the model to updateUI. updateUI formats the date, times, break, rate,
 * notes and business unit using DateUtil and the user's preferences. The hourly rate row appears
 * only when the application's assembler allows it, and both back controls finish with RESULT_OK.
 */
package com.example.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.backend.model.ChildVacancyModel;
import com.example.core.R;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DashboardClockInDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_clock_in_details);
        initializeUIs();
    }
    /*UIs*/
    AppCompatTextView mTxtPosition, mTxtDate, mTxtTime, mTxtHourlyRate, mTxtBreak, mTxtShiftType, mTxtName, mTxtBusinessUnitName, mTxtAddressLine, mTxtCandidate, mTxtHR, mTxtNotes;

    public void initializeUIs() {
        FrameLayout frameBackClock = findViewById(R.id.frameBackClock);
        AppCompatImageButton btnBack = findViewById(R.id.imgBtnBack);
        mTxtPosition = findViewById(R.id.txtPosition);
        mTxtDate = findViewById(R.id.txtDate);
        mTxtTime = findViewById(R.id.txtTime);
        mTxtHourlyRate = findViewById(R.id.txtHourlyRate);
        mTxtBreak = findViewById(R.id.txtBreakTime);
        mTxtShiftType = findViewById(R.id.txtShiftType);
        mTxtName = findViewById(R.id.txtName);
        mTxtBusinessUnitName = findViewById(R.id.txtBusinessUnitName);
        mTxtAddressLine = findViewById(R.id.txtAddressLine);
        mTxtCandidate = findViewById(R.id.txtCandidate);
        mTxtHR = findViewById(R.id.txtHR);
        mTxtNotes = findViewById(R.id.txtNotes);

        String shiftDetailsJson = getIntent().getStringExtra("assigned_shift_details");
        // Pretty printing only affects serialisation; parsing here is ordinary Gson mapping onto
        // the model's fields.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        ChildVacancyModel childVacancyModels = gson.fromJson(shiftDetailsJson, ChildVacancyModel.class);
        /*set click*/
        frameBackClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFrameOnclick();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFrameOnclick();
            }
        });
        updateUI(childVacancyModels);
    }
    /*update ui*/
    private void updateUI(ChildVacancyModel childVacancyModels) {
        // Requires the application to be a CoreApplication whose assemblerInterface is already
        // set. The rate value and its label are shown or hidden together.
        boolean  isHourlyRate = ((CoreApplication) getApplication()).assemblerInterface.isHourlyRateShow();
        if (isHourlyRate){
            mTxtHourlyRate.setVisibility(View.VISIBLE);
            mTxtHR.setVisibility(View.VISIBLE);
        }else {
            mTxtHourlyRate.setVisibility(View.GONE);
            mTxtHR.setVisibility(View.GONE);
        }
        String job_name = childVacancyModels.getJob_name();
        String buisines_unit_name = childVacancyModels.getBuisines_unit_name();
        String address_line = childVacancyModels.getAddress_line();
        String shift_type = childVacancyModels.getShift_type();
        String formattedDate = DateUtil.returnDateFormat_ddEEEEyyyy(childVacancyModels.getOn_date());
        String start_time = DateUtil.convertDateIntoTimeOnly(childVacancyModels.getStart_time());
        String end_time = DateUtil.convertDateIntoTimeOnly(childVacancyModels.getEnd_time());
        int break_time = childVacancyModels.getBreak_time();
        String hourly_rate = childVacancyModels.getHourly_rate();
        String time = start_time + " - " + end_time;
        String notes = childVacancyModels.getNotes();

        mTxtCandidate.setText("Hi " + UserPreference.getInstance(this).getUser().getName());
        // Notes that are empty or hold the literal text "null" show the placeholder "_ _ _".
        if (!notes.isEmpty() && !notes.equals("null")) {
            mTxtNotes.setText("" + notes);
        } else {
            mTxtNotes.setText("_ _ _");
        }
        // The time line is set when either the start or the end is present; otherwise the layout's
        // own text stays. A "12" preference picks DateUtil.funcTime, and any other value picks the
        // 24-hour formatter.
        if (!StringUtil.isNullOrEmpty(childVacancyModels.getStart_time()) || !StringUtil.isNullOrEmpty(childVacancyModels.getEnd_time())) {
            String startTime, endTime;
            if (UserPreference.getInstance(this).getTimeFormat().equals("12")) {
                startTime = DateUtil.funcTime(childVacancyModels.getStart_time());
                endTime = DateUtil.funcTime(childVacancyModels.getEnd_time());
            } else {
                startTime = DateUtil.funcTime24HourFormat_UI(childVacancyModels.getStart_time());
                endTime = DateUtil.funcTime24HourFormat_UI(childVacancyModels.getEnd_time());
            }
            mTxtTime.setText(startTime + " - " + endTime);
        }
        mTxtDate.setText("" + formattedDate);
        // Concatenating with "" shows a null field as the text "null".
        mTxtPosition.setText("" + job_name);
        mTxtHourlyRate.setText("" + hourly_rate);
        // The break is shown in minutes, so a break_time of 30 displays "30 Minutes".
        mTxtBreak.setText(break_time + " Minutes");
        mTxtBusinessUnitName.setText("" + buisines_unit_name);
        // Shows the first two characters of the business unit name, so "Harbor" gives "Ha". This
        // requires a name of at least two characters.
        mTxtName.setText("" + buisines_unit_name.substring(0, 2));
        mTxtAddressLine.setText("" + address_line);
        mTxtShiftType.setText("" + shift_type);
    }
    /*finish activity*/
    private void backFrameOnclick() {
        finishActivity();
    }
    /*finish activity*/
    public void finishActivity() {
        // The result intent carries no extras; RESULT_OK only signals that the screen closed.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
