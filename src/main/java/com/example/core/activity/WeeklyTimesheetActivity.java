/*
 * Shows one week of timesheet entries, passed as JSON in the gsonData extra and parsed with Gson.
 * The screen shows the client, business unit and location from the first entry, the worker's name
 * from UserPreference, the summed hours, the joined comments and a list of days through
 * WeeklyShiftRecyclerAdapter. The first non-null candidate signature URL is then fetched by
 * GetImageTask on a background thread. The task shows the progress bar while it loads and puts the
 * decoded bitmap into the signature image.
 */
package com.example.core.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.adapter.WeeklyShiftRecyclerAdapter;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.DetailsTimesSheetModel;
import com.example.core.model.TimesheetModel;
import com.example.core.preference.UserPreference;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WeeklyTimesheetActivity extends AppCompatActivity {


    private AppCompatImageView mImgCandidateSignature;
    private ProgressBar mProgressBar;
    /**
     * Running total of hours across all entries. Only the loop in initializeUIs adds to it.
     */
    double result = 0;
    private String candidate_signature = "";
    /**
     * Set once a signature URL has been taken, so later entries cannot replace it.
     */
    private boolean isCandidateSign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_timesheets);
        initializeUIs();
    }


    /**
     * Initialize All UIs
     */
    public void initializeUIs() {

        AppCompatImageView mImgCancelCross = (AppCompatImageView) findViewById(R.id.img_cross_cancel);
        RecyclerView recyclerViewWeeklyShift = (RecyclerView) findViewById(R.id.recyclerViewWeeklyTimesheet);
        AppCompatTextView atxtTotal = (AppCompatTextView) findViewById(R.id.tv_total_payable);
        AppCompatTextView atxtWorkerName = (AppCompatTextView) findViewById(R.id.tv_worker_name);
        AppCompatTextView atxtClientName = (AppCompatTextView) findViewById(R.id.tv_clint_name);
        AppCompatTextView atxtBusinessName = (AppCompatTextView) findViewById(R.id.tv_business_name);
        AppCompatTextView atxtLocation = (AppCompatTextView) findViewById(R.id.tv_location);
        AppCompatTextView atxtComments = (AppCompatTextView) findViewById(R.id.txtComments);
        mImgCandidateSignature = (AppCompatImageView) findViewById(R.id.imgCandidateSignature);
        mProgressBar = (ProgressBar) findViewById(R.id.progresBarWeeklyShift);

        //Get the Data here.
        String jsonData = getIntent().getStringExtra("gsonData");

        //conver json to java object
        TimesheetModel myModel = new GsonBuilder().setPrettyPrinting().create().fromJson(jsonData, TimesheetModel.class);
        // The list must hold at least one entry, because the header fields below read get(0).
        ArrayList<DetailsTimesSheetModel> mList = myModel.getmList();

        atxtClientName.setText(mList.get(0).getClient_name() + "");
        atxtBusinessName.setText(mList.get(0).getBusiness_unit_name() + "");
        atxtLocation.setText(mList.get(0).getBusiness_unit_address() + "");
        atxtWorkerName.setText(UserPreference.getInstance(WeeklyTimesheetActivity.this).getUser().getName() + "");
        recyclerViewWeeklyShift.setLayoutManager(new LinearLayoutManager(WeeklyTimesheetActivity.this));

        //calculate total value of each day arrays.
        List<String> commentsList = new ArrayList<>();

        // Each total_hours string must parse as a double, or parseDouble throws. For example "7.5"
        // and "8" add up to 15.5, shown as "15.5 hrs". Comments are collected only when they are
        // non-empty.
        for (int i = 0; i < mList.size(); i++) {
            double total_hrs = Double.parseDouble(mList.get(i).getTotal_hours());
            result = result + total_hrs;
            if (mList.get(i).getComments().length() != 0) {
                commentsList.add(mList.get(i).getComments());
            }
        }


        StringBuilder builder = new StringBuilder();
        if (commentsList.size() != 0) {
            for (String s : commentsList) {
                builder.append(s);
                builder.append(", ");
            }
            String finalComments = builder.toString();
            // Joining ["late", "ok"] first gives "late, ok, ". Cutting the last two characters
            // removes the trailing separator and leaves "late, ok". With no comments the text view
            // is left untouched.
            finalComments = finalComments.substring(0, finalComments.length() - 2);
            atxtComments.setText(finalComments + "");
        }


        atxtTotal.setText(result + " hrs");

        recyclerViewWeeklyShift.setAdapter(new WeeklyShiftRecyclerAdapter(mList, WeeklyTimesheetActivity.this));

        mImgCancelCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelImgCrossOnclick();
            }
        });

        //get the candidate_signature here
        for (int i = 0; i < mList.size(); i++) {
            // Takes the signature of the first entry that has a non-null one.
            if (mList.get(i).getCandidate_signature() != null & !isCandidateSign) {
                candidate_signature = mList.get(i).getCandidate_signature();
                isCandidateSign = true;
            }
        }

        //get weekly signature image
        if (candidate_signature != null) {
            new GetImageTask().execute(candidate_signature);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * finish the current activity.
     */
    private void cancelImgCrossOnclick() {
        IntentUtil.finishActivity(WeeklyTimesheetActivity.this);
    }


    /**
     * As an inner class, the task reaches the activity's progress bar and signature view directly.
     */
    class GetImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download starts, so the progress bar can be shown
            // safely.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String imgUrl = params[0];
            Bitmap mIcon = null;
            try {

                // Opens the URL and decodes the stream into a bitmap off the main thread. Any
                // exception is printed and leaves the bitmap null.
                InputStream in = new URL(imgUrl).openStream();
                mIcon = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            mProgressBar.setVisibility(View.GONE);
            // Back on the main thread. A failed download passes null here, which leaves the
            // signature view empty.
            mImgCandidateSignature.setImageBitmap(result);
        }
    }
}
