/*
 * Shows a list of job options as rows, each with a title and a radio-style image. Tapping a row's
 * image marks that option selected and clears every other one, redraws the list, and then passes
 * the chosen option to the listener set with setJobListListener. The selection state lives in the
 * OptionModel objects of the list given to the constructor. The adapter keeps that same list
 * reference, so the caller's objects carry the new flags. If no listener is set, the selection
 * still changes but nothing is reported.
 */
package com.example.core.candidateFormRecruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;

public class FormSelectJobRecycler extends RecyclerView.Adapter<FormSelectJobRecycler.JobViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list itself, not a copy, so the selected flags written in the click
     * handler land in the caller's OptionModel objects.
     */
    private ArrayList<OptionModel> mJobList;
    public getJobListener listener;

    public FormSelectJobRecycler(Context context, ArrayList<OptionModel> jobList) {
        mJobList = jobList;
        mContext = context;

    }

    @NonNull
    @Override
    public JobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.recruitment_form_select_job_list, parent, false);
        return new FormSelectJobRecycler.JobViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JobViewHolder holder, int position) {

        final OptionModel jobDetails = mJobList.get(position);
        // An empty or null value clears the text the recycled row showed.
        if (!StringUtil.isNullOrEmpty(jobDetails.getOptionValue())) {
            holder.mTxtTitle.setText(StringUtil.toTitleCase(jobDetails.getOptionValue()));
        } else {
            holder.mTxtTitle.setText("");
        }


        // Both branches set the icon and the tint because rows are recycled: a selected row reused
        // for an unselected option must get its outline and grey tint back.
        if (jobDetails.isSelected()) {
            holder.mImgBtn.setImageDrawable(mContext.getDrawable(R.drawable.radio_button));
            holder.mImgBtn.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.mImgBtn.setImageDrawable(mContext.getDrawable(R.drawable.circle_outline));
            holder.mImgBtn.setColorFilter(mContext.getResources().getColor(R.color._4F4F4F));
        }

        //Set onClickListener
        holder.mImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This keeps a single selection. The loop sets true only at the bound position and
                // false everywhere else, so tapping row 1 of three rows leaves [false, true,
                // false].
                for (int i = 0; i < mJobList.size(); i++) {

                    OptionModel getJobDetails = mJobList.get(i);
                    if (i == position) {
                        getJobDetails.setSelected(true);
                    } else {
                        getJobDetails.setSelected(false);
                    }
                }

                // The whole list is redrawn because the row that was selected before may be
                // anywhere, and its icon has to go back to the outline.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.setJobName(jobDetails);
                }
            }
        });
    }

    public void setJobListListener(getJobListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mJobList.size();
    }

    /**
     * The holder looks up the image and title views once for each inflated row, so binding only
     * updates them.
     */
    class JobViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView mImgBtn;
        AppCompatTextView mTxtTitle;

        private JobViewHolder(View view) {
            super(view);
            this.mImgBtn = view.findViewById(R.id.imgBtn);
            this.mTxtTitle = view.findViewById(R.id.txtTitle);
        }
    }

    /**
     * The host implements this to receive the option object that was just marked selected.
     */
    public interface getJobListener {
        void setJobName(OptionModel jobModel);
    }
}
