/*
 * Lists profile names as plain strings and passes the tapped name to a listener. Each tap first
 * asks the RecyclerView to rebind every row, then calls the listener set through setJobListener or
 * assigned to the public field.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;

import java.util.ArrayList;

public class ProfileRecyclerAdapter extends RecyclerView.Adapter<ProfileRecyclerAdapter.ProfileViewHolder> {
    private Context mContext;
    private ArrayList<String> mProfileList;
    /**
     * Null until a listener is set; without one, taps still trigger the full rebind.
     */
    public selectListListener listener;

    /**
     * Keeps the caller's list object; the adapter never changes its contents.
     */
    public ProfileRecyclerAdapter(Context mContext, ArrayList<String> mProfileList) {
        this.mContext = mContext;
        this.mProfileList = mProfileList;
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.profile_list_layout,parent,false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        String profileModel = mProfileList.get(position);
        holder.mTxtTitle.setText(profileModel);

        // Every row gets the same selected circle background, whatever its name and whichever row
        // was tapped.
        holder.mImgSelect.setBackgroundResource(R.drawable.profile_selected_circular_bg);
        holder.mTxtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a rebind of all rows before the callback runs. Because each bind sets
                // the same background, the rows look the same afterwards.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.setIndex(profileModel);
                }
            }
        });
    }

    //public interface to handle click events
    public interface selectListListener {
        //this event will send the clicked item's title
        // to the implementing classes
        void setIndex(String profile);
    }

    public void setJobListener(selectListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mProfileList.size();
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageButton mImgSelect;
        private AppCompatTextView mTxtTitle;

        public ProfileViewHolder(@NonNull View itemView) {
            super(itemView);

            mImgSelect = itemView.findViewById(R.id.imgSelect);
            mTxtTitle = itemView.findViewById(R.id.txtProfileTitle);

        }
    }
}
