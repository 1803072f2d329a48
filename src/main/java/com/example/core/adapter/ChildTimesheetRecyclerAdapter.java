/*
 * Binds timesheet detail entries to rows that show the client name, the shift's start and end
 * time, and the day. Times use 12-hour style when the saved preference is "12" and 24-hour style
 * otherwise.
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
import com.example.core.model.DetailsTimesSheetModel;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;

public class ChildTimesheetRecyclerAdapter extends RecyclerView.Adapter<ChildTimesheetRecyclerAdapter.ChildTimesheetViewHolder> {

    private Context mContext;
    /**
     * Assigned as given, so the rows show the caller's list, and any change to it appears only
     * after the adapter is notified.
     */
    private ArrayList<DetailsTimesSheetModel> mDetailsList;


    public ChildTimesheetRecyclerAdapter(Context mContext, ArrayList<DetailsTimesSheetModel> mDetailsList){
        this.mContext = mContext;
        this.mDetailsList = mDetailsList;
    }

    @NonNull
    @Override
    public ChildTimesheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.details_timesheet_list_layout,parent,false);
        return new ChildTimesheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildTimesheetViewHolder holder, int position) {

        DetailsTimesSheetModel mSheetList = mDetailsList.get(position);

        holder.mTxtClientName.setText(mSheetList.getClient_name());
        // The time is shown if either end is present, so a missing end is still passed to the
        // formatter. When both are empty, the text is cleared.
        if (!StringUtil.isNullOrEmpty(mSheetList.getStart_time()) || !StringUtil.isNullOrEmpty(mSheetList.getEnd_time())){

                String start_time = "";
                String end_time = "";

                // The format comes from the user preference, which getAssignedVacancy in
                // ChildAssignedNewFragment saves, not from the entry; a null preference value
                // would throw here.
                if (UserPreference.getInstance(mContext).getTimeFormat().equals("12")){
                    start_time = DateUtil.funcTime(mSheetList.getStart_time());
                    end_time = DateUtil.funcTime(mSheetList.getEnd_time());

                }else {
                    start_time = DateUtil.funcTime24HourFormat_UI(mSheetList.getStart_time());
                    end_time = DateUtil.funcTime24HourFormat_UI(mSheetList.getEnd_time());
                }

                // When one end is missing, the formatter still receives that empty value, and its
                // result fills that side of the dash.
                holder.mTxtStartEndTime.setText(start_time+" - "+end_time);
        } else {
            holder.mTxtStartEndTime.setText("");
        }

        // The date is reformatted on every bind, whatever the time fields hold.
        holder.mTxtDate.setText(DateUtil.funDDMMYYYY(mSheetList.getOn_date()));
    }

    @Override
    public int getItemCount() {
        return mDetailsList.size();
    }

    protected class ChildTimesheetViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtClientName, mTxtStartEndTime, mTxtDate;

        protected ChildTimesheetViewHolder(@NonNull View itemView) {
            super(itemView);

            // Start and end share one text view and are filled as a single range.
            mTxtStartEndTime = itemView.findViewById(R.id.txtStartTime);
            mTxtClientName = itemView.findViewById(R.id.txtClientName);
            mTxtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
