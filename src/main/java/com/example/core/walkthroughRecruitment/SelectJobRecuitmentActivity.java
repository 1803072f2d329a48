/*
 * Picker screen that loads the job list for the app's subdomain, lets the user narrow it with a
 * SearchView and returns the chosen job to the caller. The incoming job_id and job_name extras
 * seed the result, and job_id is also handed to the job parser. Tapping a row overwrites both
 * values and closes the screen at once. The back frame, the back button and a row tap all exit
 * through finishActivity. finishActivity returns RESULT_OK with job_name and job_id when a name is
 * held, and RESULT_CANCELED otherwise. The search text is kept in selectedText and leads either to
 * the adapter's filter or to showFullData, which refills the list from the adapter's snapshot.
 */
package com.example.core.walkthroughRecruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.JobDetails;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.utils.UserManagerUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class SelectJobRecuitmentActivity extends AppCompatActivity implements RecruitmentJobRecyclerAdapter.getJobIdListener, Animation.AnimationListener
{

    private AppCompatImageButton mImgBtnBack;
    private RecyclerView mReclerView;
    private RecruitmentJobRecyclerAdapter mJobAdapter;
    private ProgressBar mProgressBar;
    private Animation animation;

    private SearchView mSearchView;
    private AppCompatTextView mTxtCancel;
    private FrameLayout mFrameBack;
    /**
     * Latest search text. The Cancel control reads it to decide whether a reset is needed.
     */
    private String selectedText = "";
    /**
     * Starts as the caller's job_name, which is null if that extra is missing, and is replaced by
     * a row tap. Whether it is non-empty decides the result code.
     */
    private String job_name = "";
    private int job_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_job_recuitment);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        animation.setAnimationListener(this);

        initializeUIs();
    }

    private void initializeUIs()
    {
        mFrameBack = (FrameLayout) findViewById(R.id.framBack);
        mSearchView = (SearchView) findViewById(R.id.searchView);
        mTxtCancel = (AppCompatTextView) findViewById(R.id.txtCancel);
        mReclerView = findViewById(R.id.recyclerViewJob);
        mProgressBar = findViewById(R.id.progressBar);
        mImgBtnBack = (AppCompatImageButton) findViewById(R.id.imgBtnBack);

        // A missing job_id extra becomes 0.
        job_id = getIntent().getIntExtra("job_id", 0);
        job_name = getIntent().getStringExtra("job_name");

        // The adapter starts empty, and rows arrive through updateData once the request succeeds.
        mJobAdapter = new RecruitmentJobRecyclerAdapter(this, new ArrayList<JobDetails>());
        mReclerView.setLayoutManager(new LinearLayoutManager(SelectJobRecuitmentActivity.this));
        mReclerView.setAdapter(mJobAdapter);
        mJobAdapter.setJobListListener(this);

        // With no connection only the alert is shown and the list stays empty. This class makes no
        // further attempt to load.
        if (NetUtils.isConnected(this))
        {
            getJobDetails();
        }
        else
        {
            AlertDialogue.showInternetAlertDialogue(SelectJobRecuitmentActivity.this);
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            // Submit and text change use the same rule: non-empty text filters the list, and empty
            // text shows every job.
            public boolean onQueryTextSubmit(String query)
            {
                selectedText = query;
                if (!selectedText.isEmpty())
                    mJobAdapter.filter(query);
                else
                    showFullData();
                return true;
            }


            public boolean onQueryTextChange(String query)
            {
                selectedText = query;
                if (!selectedText.isEmpty())
                    mJobAdapter.filter(query);
                else
                    showFullData();

                return true;
            }
        });

        mSearchView.setFocusable(false);

        mFrameBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishActivity();
            }
        });

        mImgBtnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishActivity();
            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resets only when there is search text. It clears focus and shows every job, but
                // leaves the query in the field and in selectedText unchanged.
                if (!selectedText.isEmpty())
                {
                    mSearchView.clearFocus();
                    showFullData();
                }
            }
        });
    }

    public void finishActivity()
    {
        Intent intent = new Intent();
        // Example: after a tap on a job named "Nurse" with id 12, the caller gets RESULT_OK with
        // both extras. If job_name is null or empty, the caller gets RESULT_CANCELED with an
        // intent that has no extras.
        if (job_name != null && job_name.length()!=0)
        {
            intent.putExtra("job_name", job_name);
            intent.putExtra("job_id", job_id);
            setResult(RESULT_OK, intent);
        }
        else
        {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    private void showFullData()
    {
        // getAllData must be read before clearPreviousData. Only the shown list is cleared, so the
        // snapshot still holds every row for updateData to append back, and updateData then takes
        // a new snapshot of the refilled list.
        final List<JobDetails> mData = mJobAdapter.getAllData();
        mJobAdapter.clearPreviousData();
        mJobAdapter.updateData(mData);
    }

    private void getJobDetails()
    {
        CoreApplication coreApplication = ((CoreApplication) getApplicationContext());
        // The subdomain from the application's assembler interface is passed along with the job
        // request below.
        String subdomain = coreApplication.assemblerInterface.subdomain();

        mProgressBar.setVisibility(View.VISIBLE);

        HttpImpl.getInstance().getJobDetailsNew(new Repository<JsonObject>()
        {
            @Override
            public void onComplete()
            {
                // The progress bar is hidden in the complete, error and next callbacks alike, so
                // whichever callback arrives first hides it.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e)
            {
                mProgressBar.setVisibility(View.GONE);

                if (e instanceof HttpException)
                {
                    try
                    {
                        // An HTTP error body is read as {"error":{"message":...}}, and that
                        // message is shown in an alert. A body without an error object throws
                        // JSONException, and an unreadable body throws IOException. Both are
                        // caught, so no alert appears in either case.
                        String errorBodyString = ((HttpException) e).response().errorBody().string();
                        JSONObject errorJson = new JSONObject(errorBodyString);
                        String errorMessage = errorJson.getJSONObject("error").optString("message");
                        AlertDialogue.showAlertDialogue(SelectJobRecuitmentActivity.this, "", errorMessage);

                    }
                    catch (JSONException e1)
                    {
                        e1.getMessage();
                    }
                    catch (IOException e2)
                    {
                        e2.printStackTrace();
                    }
                }
                else
                {
                    // Any failure that is not an HTTP error gets the generic message.
                    AlertDialogue.showAlertDialogue(SelectJobRecuitmentActivity.this, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject)
            {
                mProgressBar.setVisibility(View.GONE);

                // The expected shape is {"success":{"data":{"jobs":[...]}}}. The Gson object is
                // rebuilt as an org.json object from its string form so that the parser receives a
                // JSONArray.
                JsonObject jsonObjectSuccess = jsonObject.getAsJsonObject("success");
                try
                {
                    JSONObject successObject = new JSONObject(jsonObjectSuccess.toString());
                    JSONObject jsonObjectData = successObject.optJSONObject("data");
                    JSONArray jsonJobArray = jsonObjectData.optJSONArray("jobs");


                    ArrayList<JobDetails> jobList = UserManagerUtil.funParseJobDetailsRecuitment(jsonJobArray, job_id);

                    // The parsed jobs are appended to the still-empty list and become the snapshot
                    // that later searches filter.
                    mJobAdapter.updateData(jobList);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, subdomain);
    }

    /**
     * The three animation callbacks exist only to satisfy Animation.AnimationListener and do
     * nothing.
     */
    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }


    /**
     * Called by the adapter when a row is tapped. The tapped job replaces any earlier choice, and
     * the screen closes, returning RESULT_OK when that job's name is non-empty.
     */
    @Override
    public void setJobId(JobDetails jobDetails)
    {
        job_name = jobDetails.getName();
        job_id = jobDetails.getId();

        finishActivity();
    }
}
