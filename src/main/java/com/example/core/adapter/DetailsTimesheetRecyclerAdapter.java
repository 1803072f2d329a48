/*
 * Lists timesheet groups, and each row shows a title over a nested vertical list built from that
 * model's getmList(). Tapping either the header area or the arrow button turns the row's
 * TimesheetModel into a JSON string with Gson and hands it to the listener, so receivers get text
 * rather than the object. updateData swaps the contents of the caller's list in place and redraws
 * all rows.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.model.TimesheetModel;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DetailsTimesheetRecyclerAdapter extends RecyclerView.Adapter<DetailsTimesheetRecyclerAdapter.TimesheetViewHolder> {

    private Context mContext;
    private ArrayList<TimesheetModel> mDetailsList;
    /**
     * The field is public and can also be set through setTimesheetListener. While it is null, taps
     * are ignored.
     */
    public getTimesheetListener listener;

    public DetailsTimesheetRecyclerAdapter(Context context, ArrayList<TimesheetModel> mList) {
        this.mContext = context;
        this.mDetailsList = mList;
    }

    @NonNull
    @Override
    public TimesheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.details_header_list_layout, parent, false);
        return new TimesheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TimesheetViewHolder holder, int position) {
        final TimesheetModel timesheetModel = mDetailsList.get(position);
        holder.mTxtHeader.setText(timesheetModel.getTitle());


        // Both click targets run the same serialisation. It happens at tap time, so the JSON
        // reflects the model's fields at that moment.
        holder.mConsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String json = new Gson().toJson(timesheetModel);
                if (listener != null) {
                    listener.setTimesheet(json);
                }
            }
        });
        holder.mImgBtnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String json = new Gson().toJson(timesheetModel);
                if (listener != null) {
                    listener.setTimesheet(json);
                }
            }
        });

        // A new layout manager and child adapter are built on every bind, because the holder may
        // have shown a different model before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        holder.mRecyclerView.setLayoutManager(layoutManager);

        ChildTimesheetRecyclerAdapter childTimesheetRecyclerAdapter = new ChildTimesheetRecyclerAdapter(mContext,timesheetModel.getmList());
        holder.mRecyclerView.setAdapter(childTimesheetRecyclerAdapter);
        childTimesheetRecyclerAdapter.notifyDataSetChanged();

    }

    /**
     * list must not be null, since the null check covers only the adapter's own list. Passing that
     * same list object would empty it, because clear runs first.
     */
    public void updateData(ArrayList<TimesheetModel> list) {
        if (mDetailsList != null) {
            mDetailsList.clear();
            mDetailsList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setTimesheetListener(DetailsTimesheetRecyclerAdapter.getTimesheetListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mDetailsList.size();
    }

    class TimesheetViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtHeader;
        private AppCompatImageButton mImgBtnClick;
        private RecyclerView mRecyclerView;
        private ConstraintLayout mConsHeader;

        public TimesheetViewHolder(View itemView) {
            super(itemView);
            mTxtHeader = (AppCompatTextView) itemView.findViewById(R.id.txtHeader);
            mImgBtnClick = (AppCompatImageButton) itemView.findViewById(R.id.imgRightArrow);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerViewTimesheet);
            mConsHeader = (ConstraintLayout) itemView.findViewById(R.id.consHeader);
        }
    }

    /**
     * Callback carrying the Gson JSON form of one TimesheetModel.
     */
    public interface getTimesheetListener {
        void setTimesheet(String timesheetJson);
    }
}
