/*
 * Lists the clock events of a shift, one row each, with the event's month text and a message that
 * includes its time. The log status picks the button background and the message prefix: 1 clocked
 * in, 2 paused, 3 resumed, 4 clocked out.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.example.core.model.ClockOutModel;
import com.example.core.utils.DateUtil;

import java.util.ArrayList;

public class ClockInLogStatusAdapter extends RecyclerView.Adapter<ClockInLogStatusAdapter.ClockLogViewHolder> {

    private Context mContext;
    /**
     * Assigned as given, so the rows show the caller's list directly.
     */
    private ArrayList<ClockOutModel> mLogList;

    public ClockInLogStatusAdapter(Context mContext, ArrayList<ClockOutModel> mList) {

        this.mContext = mContext;
        this.mLogList = mList;
    }

    @NonNull
    @Override
    public ClockInLogStatusAdapter.ClockLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.clock_in_history_layout, parent, false);
        return new ClockLogViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ClockInLogStatusAdapter.ClockLogViewHolder holder, int position) {

        ClockOutModel logModel = mLogList.get(position);
        String status = logModel.getLog_status();
        // The clocking time string is parsed twice, once for the time and once for the month.
        String clockingTime = logModel.getClocking_time();

        // The time goes into the status message, and the month text goes into the date label.
        String time = DateUtil.convertDateIntoTimeOnly(clockingTime);
        String log_message_date = DateUtil.convertMonthOnly(logModel.getClocking_time());
        holder.mTxtLogDate.setText(log_message_date);

        // status must not be null, as equals is called on it; the four checks are separate ifs,
        // but their values differ, so at most one branch runs.
        if (status.equals("1")) {
            holder.mBtnMessageType.setBackground(mContext.getDrawable(R.drawable.submit_green_btn_bg));
            holder.mTxtLogMessageTime.setText(StringConstant.CLOCKED_IN_MESSAGE + time);
        }
        if (status.equals("2")) {
            holder.mBtnMessageType.setBackground(mContext.getDrawable(R.drawable.pause_bg_shape));
            holder.mTxtLogMessageTime.setText(StringConstant.CLOCKED_PAUSE_MESSAGE + time);

        }
        // Resume reuses the clock-in green background; only the message prefix tells the two
        // apart.
        if (status.equals("3")) {
            holder.mBtnMessageType.setBackground(mContext.getDrawable(R.drawable.submit_green_btn_bg));
            holder.mTxtLogMessageTime.setText(StringConstant.CLOCKED_RESUME_MESSAGE + time);
        }
        // For any status other than 1 to 4, neither view is set, so a recycled row keeps whatever
        // background and message it showed before.
        if (status.equals("4")) {
            holder.mBtnMessageType.setBackground(mContext.getDrawable(R.drawable.shift_unavailable_red));
            holder.mTxtLogMessageTime.setText(StringConstant.CLOCKED_OUT_MESSAGE + time);
        }
    }

    @Override
    public int getItemCount() {
        return mLogList.size();
    }

    class ClockLogViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtLogDate, mTxtLogMessageTime;
        private AppCompatButton mBtnMessageType;

        /**
         * Private, yet the outer adapter can still call it because the class is nested inside it.
         */
        private ClockLogViewHolder(@NonNull View itemView) {

            super(itemView);
            mTxtLogDate = itemView.findViewById(R.id.txtLogDate);
            mTxtLogMessageTime = itemView.findViewById(R.id.txtLogMessageTime);
            mBtnMessageType = itemView.findViewById(R.id.btnMessageType);
        }
    }
}
