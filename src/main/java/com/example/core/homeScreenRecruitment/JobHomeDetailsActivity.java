/*
 * Shows one job's details from the HomeJobModel passed in the launching intent under the key
 * "homejobdetails". Onto the screen go the title, location, rate and description, and a short text
 * derived from the title. The back frame and the cross icon both close the screen with RESULT_OK,
 * and the apply button opens the candidate form.
 */
package com.example.core.homeScreenRecruitment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.core.R;
import com.example.core.intentutil.IntentUtil;
import com.example.core.utils.StringUtil;

public class JobHomeDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_home_details);
        initializeUIs();
    }

    private void initializeUIs() {
        // The extra must be present, because the fields of jobModel are read below without a null
        // check.
        HomeJobModel jobModel = getIntent().getParcelableExtra("homejobdetails");
        FrameLayout framLeft = (FrameLayout) findViewById(R.id.framBack);
        AppCompatImageView imgCross = (AppCompatImageView) findViewById(R.id.imgBack);
        AppCompatTextView txtJobName = (AppCompatTextView) findViewById(R.id.txtJobName);
        AppCompatTextView txtJobNAddress = (AppCompatTextView) findViewById(R.id.txtJobLocation);
        AppCompatTextView txtJobRate = (AppCompatTextView) findViewById(R.id.txtJobRate);
        AppCompatTextView txtName = (AppCompatTextView) findViewById(R.id.txtName);
        AppCompatTextView txtDescription = (AppCompatTextView) findViewById(R.id.txtDescription);
        AppCompatButton btnApply = (AppCompatButton) findViewById(R.id.btnApply);
        AppCompatButton btnReview = (AppCompatButton) findViewById(R.id.btnReview);

        framLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();

            }
        });
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // The title is set when it is non-empty. The next check sets it again unless it is the
        // literal text "null".
        if (!StringUtil.isNullOrEmpty(jobModel.getTitle())) {
            txtJobName.setText(StringUtil.toTitleCase(jobModel.getTitle()));
        }
        if (!jobModel.getTitle().equals("null")) {
            txtJobName.setText(StringUtil.toTitleCase(jobModel.getTitle()));
        }
        if (!StringUtil.isNullOrEmpty(jobModel.getAddress_line())) {
            txtJobNAddress.setText(jobModel.getAddress_line());
        }
        if (!StringUtil.isNullOrEmpty(jobModel.getRate())) {
            txtJobRate.setText(jobModel.getRate());
        }
        if (!StringUtil.isNullOrEmpty(jobModel.getTitle())) {

            // StringUtil.FirstCharacterPrintTest is given the job title, and its result fills the
            // txtName view.
            txtName.setText(StringUtil.FirstCharacterPrintTest(jobModel.getTitle()));

        }
        // Descriptions are rendered as HTML markup. An empty value, or the literal text "null",
        // clears the field instead.
        if (!StringUtil.isNullOrEmpty(jobModel.getDescription()) && !jobModel.getDescription().equals("null"))
            txtDescription.setText(Html.fromHtml(jobModel.getDescription()));
        else {
            txtDescription.setText("");
        }
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openCandidateFormScreen(JobHomeDetailsActivity.this);
            }
        });

        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Returns RESULT_OK with an empty intent, so a caller that started this screen for a result
     * sees a success code and no extra data.
     */
    public void finishActivity(){
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
