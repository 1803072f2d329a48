/*
 * RecyclerView adapter that shows JobDetails as colored cards, with a check mark on the selected
 * job, and supports text filtering. It keeps two lists: mJobList holds the rows currently shown,
 * and mAllActualData is a snapshot of the full set that filter searches and getAllData returns.
 * updateData appends to the shown list and then takes a new snapshot of it, while filter rebuilds
 * the shown list from the snapshot. Row taps go to an optional getJobIdListener along with the
 * tapped JobDetails.
 */
package com.example.core.walkthroughRecruitment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.JobDetails;
import com.example.core.R;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecruitmentJobRecyclerAdapter extends RecyclerView.Adapter<RecruitmentJobRecyclerAdapter.JobViewHolder>
{
    public getJobIdListener listener;
    private Context mContext;
    private ArrayList<JobDetails> mJobList;
    private ArrayList<JobDetails> mAllActualData;

    public RecruitmentJobRecyclerAdapter(Context mContext, ArrayList<JobDetails> mJobList)
    {

        this.mContext = mContext;
        // The caller's list is kept by reference, so the clear and add calls in this class also
        // change that list.
        this.mJobList = mJobList;

        // This is a copy rather than an alias, because filtering clears mJobList and the copy
        // keeps the full set to refill it from.
        this.mAllActualData = new ArrayList<>(this.mJobList);
    }

    @Override
    public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        LayoutInflater inflater=LayoutInflater.from(mContext);
        View convertView= inflater.inflate(R.layout.recruitment_select_job_list,parent,false);

        JobViewHolder jobViewHolder = new JobViewHolder(convertView);

        return jobViewHolder;
    }

    @Override
    public void onBindViewHolder(JobViewHolder holder, int position)
    {
        final JobDetails jobDetails = mJobList.get(position);

        if (!StringUtil.isNullOrEmpty(jobDetails.getName()))
        {
            // The title is set only for a non-empty name and is converted to title case first.
            holder.mTxtTitle.setText(StringUtil.toTitleCase(jobDetails.getName()));
        }

        // Both branches set the image and the tint, so a recycled row never keeps the other row's
        // state.
        if (jobDetails.isSelected())
        {
            holder.mImgView.setImageResource(R.drawable.check_mark);
            holder.mImgView.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
        else
        {
            holder.mImgView.setImageResource(R.drawable.circle_outline);
            holder.mImgView.setColorFilter(ContextCompat.getColor(mContext, R.color._8A8A8A));
        }

        holder.mConsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The listener is read at tap time, so a listener set after binding still receives
                // taps.
                if (listener!=null)
                listener.setJobId(jobDetails);
            }
        });

        // getColor must return a string that Color.parseColor accepts, such as "#1E88E5".
        // Otherwise parseColor throws IllegalArgumentException during binding.
        holder.mCardView.setCardBackgroundColor(Color.parseColor(jobDetails.getColor()));

    }



    public void setJobListListener(getJobIdListener listener)
    {
        this.listener = listener;
    }

    public void updateData(List<JobDetails> viewModels)
    {
        // Appends rather than replaces, so a caller that wants a replacement calls
        // clearPreviousData first.
        mJobList.addAll(viewModels);

        notifyDataSetChanged();

        // The snapshot is taken from the shown list. If updateData is called while a filter is
        // active, the filtered rows plus the new ones become the full set.
        this.mAllActualData = new ArrayList<>(mJobList);
    }

    public List<JobDetails> getAllData()
    {
        // Returns the snapshot list itself, not a copy. updateData replaces this list with a new
        // one rather than changing it.
        return mAllActualData;
    }

    public void clearPreviousData()
    {
        if (mJobList != null)
        {
            // Only the shown list is cleared and the snapshot is kept, which is what lets a caller
            // refill the list from getAllData afterwards.
            mJobList.clear();
        }
    }

    public void filter(String query)
    {
        // query must not be null. Matching is a case-insensitive substring test on the name, so
        // "eng" matches "Senior Engineer". filter never changes the snapshot.
        query = query.toLowerCase(Locale.getDefault());
        mJobList.clear();

        if (query.length() == 0)
        {
            // An empty query brings back every entry in the snapshot, in snapshot order.
            mJobList.addAll(mAllActualData);
        }
        else
        {
            for (JobDetails temp : mAllActualData)
            {

                if (temp.getName().toLowerCase(Locale.getDefault()).contains(query))
                {
                    mJobList.add(temp);
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return mJobList.size();
    }



    /**
     * Holds the four views of one row. The constraint layout is the tap target, and the card
     * carries the job's color.
     */
    class JobViewHolder extends RecyclerView.ViewHolder{

        AppCompatImageView mImgView;
        AppCompatTextView mTxtTitle;
        CardView mCardView;
        ConstraintLayout mConsLayout;

        private JobViewHolder(View itemView)
        {
            super(itemView);

            mImgView = (AppCompatImageView) itemView.findViewById(R.id.imgBtnJob);
            mTxtTitle = (AppCompatTextView) itemView.findViewById(R.id.txtTitle);
            mCardView = (CardView) itemView.findViewById(R.id.cardView);
            mConsLayout = (ConstraintLayout) itemView.findViewById(R.id.consLayout);
        }
    }

    public interface getJobIdListener
    {
        void setJobId(JobDetails jobDetails);

    }

}
