/*
 * Shows a list of history entries as tappable titles and reports each tap to one registered
 * listener. The host calls updateData to swap the rows and set a type code, and calls setListener
 * to register the listener. On a tap, the row's title, bound position, type code and branch flag
 * go to the listener, and the row's subdomain is passed only when the type code is 1 or 2.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.model.HistoryDropDownModel;

import java.util.ArrayList;

public class HistoryDropDownRecyclerAdapter extends RecyclerView.Adapter<HistoryDropDownRecyclerAdapter.HistoryViewHolder> {
    private Context mContext;
    private ArrayList<HistoryDropDownModel> mHistoryList;
    private selectListener listener;
    /**
     * Type code from the last updateData call. It starts at 0, so until updateData runs every tap
     * sends an empty subdomain.
     */
    private int mType;
    /**
     * Keeps the caller's list object itself, not a copy, so the clear and addAll in updateData
     * change that same list.
     */
    public HistoryDropDownRecyclerAdapter(Context mContext, ArrayList<HistoryDropDownModel> mHistoryList) {
        this.mContext = mContext;
        this.mHistoryList = mHistoryList;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.history_spinner_list_layout,parent,false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        HistoryDropDownModel historyDropDownModel = mHistoryList.get(position);
        holder.mTxtTitle.setText(historyDropDownModel.getTitle());
        // position is captured when the row is bound, so the callback reports the index the row
        // had at its last bind.
        holder.mLlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (mType == 1 || mType == 2) {
                        listener.setTitle(historyDropDownModel.getTitle(), position, historyDropDownModel.getSubdomain(),mType,historyDropDownModel.isBranchExist());
                    } else {
                        listener.setTitle(historyDropDownModel.getTitle(), position, "",mType,historyDropDownModel.isBranchExist());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    /**
     * Does nothing, not even store the type, when the adapter's list is null. Example: type 2 with
     * rows A and B replaces the contents with A and B, and later taps send each row's own
     * subdomain.
     */
    public void updateData(ArrayList<HistoryDropDownModel> historyList,int type) {
        if (mHistoryList != null) {
            mType = type;
            mHistoryList.clear();
            mHistoryList.addAll(historyList);
            notifyDataSetChanged();
        }
    }


      //public interface to handle click events
    public interface selectListener {
         /* this event will send the clicked item's title
         and position to the implementing classes */
        void setTitle(String title,int position,String mStrSubDomain,int mType,boolean isBranchExist);
    }

    /**
     * Registers the click listener; a later call replaces the earlier one.
     */
    public void setListener(selectListener listener) {
        this.listener = listener;
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle;
        private LinearLayout mLlTitle;
        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxtTitle = itemView.findViewById(R.id.txtTitle);
            mLlTitle = itemView.findViewById(R.id.llTitle);

        }
    }
}
