/*
 * Displays one shift's clock-in log and its totals, all taken from the launching intent. The
 * intent supplies them under the keys loglist, total_working, total_break and start_end_time. The
 * parcelable list goes straight into ClockInLogStatusAdapter, and the back frame closes the screen
 * with RESULT_OK.
 */
package com.example.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.adapter.ClockInLogStatusAdapter;

import java.util.ArrayList;

public class ShiftLogDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_log_details);
        initializeUIs();
    }

    public void initializeUIs(){
        FrameLayout frameBack=findViewById(R.id.frameBack);
        RecyclerView recyclerViewLog=findViewById(R.id.recyclerViewLog);
        AppCompatTextView txtTotalHours=findViewById(R.id.txtTotalHours);
        AppCompatTextView txtTotalMinute=findViewById(R.id.txtTotalMinute);
        AppCompatTextView txtStartEndTime=findViewById(R.id.txtStartEndTime);
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backFrameOnclick();
            }
        });

        // A raw ArrayList, so the element type is whatever the sender parcelled, and the adapter
        // receives it unchecked.
        ArrayList logInList = getIntent().getParcelableArrayListExtra("loglist");
        String total_break = getIntent().getStringExtra("total_break");
        String total_work = getIntent().getStringExtra("total_working");
        String start_end_time = getIntent().getStringExtra("start_end_time");
        // Concatenating with "" makes a missing extra appear as the text "null" instead of passing
        // null to setText.
        txtStartEndTime.setText(""+start_end_time);
        txtTotalHours.setText(""+total_work);
        // txtTotalMinute shows the total break value taken from the intent.
        txtTotalMinute.setText(""+total_break);
        LinearLayoutManager manger=new LinearLayoutManager(this);
        ClockInLogStatusAdapter mAdapter=new ClockInLogStatusAdapter(this,logInList);

        recyclerViewLog.setLayoutManager(manger);
        recyclerViewLog.setAdapter(mAdapter);
    }
    private void backFrameOnclick(){
        finishActivity();
    }

    public void finishActivity() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
