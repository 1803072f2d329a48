/*
 * Lists JobDetails as selectable time entries with single selection. Binding colours each title
 * from its item's selected flag. A tap marks the tapped item selected, clears every other item,
 * rebinds all rows through notifyDataSetChanged, and reports the tapped item to the
 * OnStandardPopupItemSelect callback. Because every row is rebound, the colours shown afterwards
 * come from the flags set in the loop. updateData replaces the list and rebinds.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.JobDetails;
import com.example.core.R;

import java.util.ArrayList;

public class StartEndTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<JobDetails> mJobDetailsList;

    /**
     * Single-item callback, invoked after the selection flags have been updated.
     */
    public interface OnStandardPopupItemSelect {
        void onTimeSelect(JobDetails tabselectedbean);
    }

    private OnStandardPopupItemSelect onStandardPopupItemSelect;

    public StartEndTimeAdapter(Context mContext, ArrayList<JobDetails> mJobDetailsList) {
        this.mContext = mContext;
        this.mJobDetailsList = mJobDetailsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.time_list_layout, parent, false);
        return new StartEndTimeAdapter.DialogueView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each holder comes from onCreateViewHolder as a DialogueView, so the cast holds.
        final DialogueView allShiftsTabView = (DialogueView) holder;
        final JobDetails tabselectedbean = mJobDetailsList.get(position);

        allShiftsTabView.mTitle.setText(tabselectedbean.getName());

        // The colour is set on both branches because holders are recycled and would otherwise keep
        // a previous item's colour.
        if (tabselectedbean.isSelected()) {
            allShiftsTabView.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            allShiftsTabView.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.dark_grey));
        }

        allShiftsTabView.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves exactly one item selected. For example, tapping index 1 of 3 sets index 1
                // and clears indices 0 and 2.
                for (int i = 0; i < mJobDetailsList.size(); i++) {
                    if (i == position) {
                        mJobDetailsList.get(position).setSelected(true);
                        allShiftsTabView.mTitle.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                    } else {
                        mJobDetailsList.get(i).setSelected(false);
                        allShiftsTabView.mTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    }
                }
                // Qualified with the outer class because this runs inside the anonymous listener.
                // The rebind recolours every row from the updated flags.
                StartEndTimeAdapter.this.notifyDataSetChanged();
                if (onStandardPopupItemSelect != null) {
                    // Passes the item captured at bind time, which is the one just flagged as
                    // selected.
                    onStandardPopupItemSelect.onTimeSelect(tabselectedbean);
                }
            }
        });
    }

    public void setOnStandardPopupItemSelect(OnStandardPopupItemSelect onStandardPopupItemSelect) {
        this.onStandardPopupItemSelect = onStandardPopupItemSelect;
    }

    @Override
    public int getItemCount() {
        return mJobDetailsList.size();
    }


    private class DialogueView extends RecyclerView.ViewHolder {
        AppCompatTextView mTitle;

        public DialogueView(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.txtClientName);
        }
    }

    /**
     * Swaps the list reference, so later taps change flags on the new list.
     */
    public void updateData(ArrayList<JobDetails> mJobDetailsList) {
        this.mJobDetailsList = mJobDetailsList;
        notifyDataSetChanged();

    }
}
