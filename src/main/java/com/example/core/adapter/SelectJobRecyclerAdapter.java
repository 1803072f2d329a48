/*
 * Shows a list of JobDetails as tappable titles with single selection. Binding sets each row's
 * text and a click handler. A tap flags the tapped item, clears the flag on every other item, asks
 * the RecyclerView to rebind all rows, and then hands the tapped item to the registered
 * selectJobListener. updateJobList swaps in a new list, so later taps and counts use that list.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.JobDetails;
import com.example.core.R;

import java.util.ArrayList;

public class SelectJobRecyclerAdapter extends RecyclerView.Adapter<SelectJobRecyclerAdapter.JobViewHolder> {
    private Context mContext;
    private ArrayList<JobDetails> mJobDetailsList;
    /**
     * Optional callback. When it is null, taps still update the selection flags but report
     * nothing.
     */
    public selectJobListener listener;

    public interface selectJobListener{
        void setJobTitle(JobDetails _jobDetails);
    }

    public SelectJobRecyclerAdapter(Context mContext, ArrayList<JobDetails> mJobDetailsList) {
        this.mContext = mContext;
        this.mJobDetailsList = mJobDetailsList;
    }

    @Override
    public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_job_type_list_layout, parent, false);

        return new JobViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JobViewHolder holder, final int position) {
        // The item is captured here, so the click handler reports the item that was bound to this
        // row.
        final JobDetails selectJob = mJobDetailsList.get(position);
        holder.mTxtJobTitle.setText(selectJob.getName());
        holder.mTxtJobTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks the whole list so that any earlier selection is cleared. For example,
                // tapping index 2 of 4 leaves only index 2 selected.
                for (int i = 0; i < mJobDetailsList.size(); i++) {
                    if (i == position) {
                        mJobDetailsList.get(position).setSelected(true);
                    } else {
                        mJobDetailsList.get(i).setSelected(false);
                    }
                }
                // Flags changed on items other than the tapped one, so every row is rebound rather
                // than a single row.
                notifyDataSetChanged();
                if (listener!=null){
                    listener.setJobTitle(selectJob);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mJobDetailsList.size();
    }

    public class JobViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtJobTitle;
        public JobViewHolder(View itemView) {
            super(itemView);
            mTxtJobTitle = itemView.findViewById(R.id.txtJobTitle);
        }
    }

    /**
     * Replaces the list reference without copying it, so the caller's list is the one that later
     * taps modify.
     */
    public void updateJobList(ArrayList<JobDetails> mJobDetailsList){
        this.mJobDetailsList = mJobDetailsList;
        notifyDataSetChanged();
    }


    public void setJobListener(selectJobListener listener){
        this.listener = listener;
    }
}
