/*
 * Shows a list of break lengths as tappable rows and reports the tapped value to a registered
 * listener. Each string in the list becomes one row whose text adds a Minutes suffix, while a tap
 * passes back the bare string.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;

import java.util.ArrayList;

public class BreakTimeRecyclerAdapter extends RecyclerView.Adapter<BreakTimeRecyclerAdapter.BreakTimeViewHolder> {

    private Context mContext;
    private ArrayList<String> mBreakTimeList;
    /**
     * Null until setListener is called; taps made before then are ignored.
     */
    private selectListener listener;

    public BreakTimeRecyclerAdapter(Context mContext, ArrayList<String> mBreakTimeList){
        this.mContext = mContext;
        this.mBreakTimeList = mBreakTimeList;
    }

    @NonNull
    @Override
    public BreakTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.break_time_list_layout,parent,false);
        return new BreakTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BreakTimeViewHolder holder, int position) {

        String title = mBreakTimeList.get(position);

        // The suffix is for display only; for an item "15" the row reads "15 Minutes", but the
        // listener later receives "15".
        holder.mTxtTitle.setText(title+" "+"Minutes");

        holder.mTxtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener registered after the row was bound
                // still receives the tap.
                if (listener != null) {
                    listener.setTitle(title);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mBreakTimeList.size();
    }

    public class BreakTimeViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtTitle;

        public BreakTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxtTitle = itemView.findViewById(R.id.txtBreakTime);
        }
    }

    /**
     * Registers the click listener.
     */
    public void setListener(selectListener listener){

        this.listener = listener;
    }

    public interface selectListener{

        /**
         * Receives the list string exactly as stored, without the display suffix.
         */
        public void setTitle(String title);
    }
}
