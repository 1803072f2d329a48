/*
 * Displays a chat thread with two row layouts: messages whose view_type is 1 use the right-hand
 * layout, and all others use the left-hand one. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills in the message text and a
 * date-time line built from the model's date and UTC time. updateData replaces the whole list and
 * redraws every row.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.model.ChatMessageModel;
import com.example.core.utils.DateUtil;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * methods must stay in step.
     */
    private static final int VIEW_TYPE_YOUR = 1;
    private static final int VIEW_TYPE_FRIEND = 2;
    private ArrayList<ChatMessageModel> mChatList;
    private LayoutInflater inflater;

    /**
     * Creates the inflater once from the constructor context and reuses it for every row. Keeps
     * the caller's list object, which updateData later clears and refills.
     */
    public MessageAdapter(Context mContext, ArrayList<ChatMessageModel> mChatList) {
        this.mContext = mContext;
        this.mChatList = mChatList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_YOUR: {
                View view = inflater.inflate(R.layout.right_chat_list_layout, parent, false);
                holder = new RecieverHeaderViewHolder(view);
                break;
            }
            case VIEW_TYPE_FRIEND: {
                View view = inflater.inflate(R.layout.left_chat_list_layput, parent, false);
                holder = new SenderMessageViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageModel chatMessageModel = mChatList.get(position);
        // Any view_type other than 1, such as 0 or 2, falls through to the friend layout.
        if (chatMessageModel.getView_type() == 1) {
            return VIEW_TYPE_YOUR;
        } else {
            return VIEW_TYPE_FRIEND;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessageModel chatMessageModel = mChatList.get(position);
        // A null entry is skipped, so the recycled row keeps showing whatever it displayed before.
        if (chatMessageModel ==  null) {
            return;
        }

        if (holder instanceof RecieverHeaderViewHolder) {
            RecieverHeaderViewHolder recieverHeaderViewHolder = (RecieverHeaderViewHolder) holder;
            recieverHeaderViewHolder.mTxtMessage.setText(chatMessageModel.getMessage());
            // The date and the UTC time are converted separately and joined with one space, giving
            // the date followed by the local time.
            String mStrDate = DateUtil.funDDMMYYYY(chatMessageModel.getDate());
            String mStrTime = DateUtil.funcConvertUTCToLocalTimeFormat(chatMessageModel.getTime());
            recieverHeaderViewHolder.mTxtDateTime.setText(mStrDate + " " + mStrTime);
        } else if (holder instanceof SenderMessageViewHolder) {
            SenderMessageViewHolder senderMessageViewHolder = (SenderMessageViewHolder) holder;
            senderMessageViewHolder.mTxtMessage.setText(chatMessageModel.getMessage());

            String mStrDate = DateUtil.funDDMMYYYY(chatMessageModel.getDate());
            String mStrTime = DateUtil.funcConvertUTCToLocalTimeFormat(chatMessageModel.getTime());
            senderMessageViewHolder.mTxtDateTime.setText(mStrDate + " " + mStrTime);

        }
    }


    public void updateData(ArrayList<ChatMessageModel> mMessageModelArrayList) {
        // When the adapter's list is null the call does nothing and no redraw happens.
        if (mChatList != null) {
            mChatList.clear();
            mChatList.addAll(mMessageModelArrayList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mChatList.size();
    }


    public class RecieverHeaderViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mTxtMessage,mTxtDateTime;

        public RecieverHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxtDateTime = itemView.findViewById(R.id.txtRecieverDateTime);
            mTxtMessage = itemView.findViewById(R.id.txtRecieverMessage);
        }
    }

    public class SenderMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtMessage,mTxtDateTime;

        public SenderMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxtDateTime = itemView.findViewById(R.id.txtSenderDateTime);
            mTxtMessage = itemView.findViewById(R.id.txtSenderMessage);
        }
    }
}
