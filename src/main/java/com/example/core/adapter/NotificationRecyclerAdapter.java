/*
 * Shows a list of notifications, each row with a title, icon, time and text, a background that
 * marks unread items, and a card colour chosen by notification type. Taps on a row and on its
 * delete button go to one listener: a row tap sends a type code derived from the notification
 * type, and a delete tap sends the notification id and the row's current position. The host then
 * edits the list through addNotifications, removeNotificationByIndex, removeLoading, clear or
 * removeAllNotifications, and each of these notifies the RecyclerView itself.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.model.NotificationModel;
import com.example.core.utils.NotificationConstant;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.NotificationViewHolder> {
    private Context mContext;
    private ArrayList<NotificationModel> mNotificationList;

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private boolean isLoaderVisible = false;

    public NotificationRecyclerAdapter(Context mContext, ArrayList<NotificationModel> mNotificationList) {
        this.mContext = mContext;
        this.mNotificationList = mNotificationList;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notifcation_list_layout,parent,false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        NotificationModel notificationModel = mNotificationList.get(position);

        if (notificationModel == null) {
            return;
        }

        // The type string is mapped through NotificationConstant to a display title here, and to
        // an image resource below.
        holder.mTxtNotificationName.setText(NotificationConstant.funNotificationType(notificationModel.getNotification_type()));

        holder.mTxtNotificationTime.setText(notificationModel.getCreated_at());
        holder.mTxtNotificationDescription.setText(notificationModel.getText());

        int nImageId = NotificationConstant.funNotificationImageType(notificationModel.getNotification_type());
        holder.mImgNotification.setImageResource(nImageId);

        // Unread notifications get the highlighted background and read ones the plain white
        // background. Both branches set a background, so a recycled row never keeps the previous
        // item's look.
        if (!notificationModel.isNotificationRead()) {
            holder.mLlCell.setBackgroundResource(R.drawable.unread_notification_bg);
        } else {
            holder.mLlCell.setBackgroundResource(R.drawable.notification_left_white_bg);
        }

        // Cancelled shifts get one colour, reminders another, and every other type a third default
        // colour. getNotification_type must be non-null here and in the click handler, because
        // equals is called on it.
        if (notificationModel.getNotification_type().equals("candidate_shift_cancel")) {
            holder.mCardViewMain.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.FF5F58));
        } else if (notificationModel.getNotification_type().equals("candidate_shift_reminder")) {
            holder.mCardViewMain.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.notification_cancelled));
        } else {
            holder.mCardViewMain.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color._2AC995));
        }

        holder.mLlCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Type codes sent: 1 for a created vacancy, 2 for an assigned shift or a
                    // reminder, and 0 for a document expiry. Any other notification type makes the
                    // row tap do nothing.
                    if (notificationModel.getNotification_type().equals("candidate_vacancy_created")) {
                        listener.onClickNotification(1,notificationModel.getNotificationId(),notificationModel.getVacancy_assigned_id(),notificationModel.getRead_at(),notificationModel.getNotification_type(),notificationModel);
                    } else if (notificationModel.getNotification_type().equals("candidate_shift_assigned") || notificationModel.getNotification_type().equals("candidate_shift_reminder")) {
                        listener.onClickNotification(2,notificationModel.getNotificationId(),notificationModel.getVacancy_assigned_id(),notificationModel.getRead_at(),notificationModel.getNotification_type(),notificationModel);
                    } else if (notificationModel.getNotification_type().equals("candidate_document_expiry")) {
                        listener.onClickNotification(0,notificationModel.getNotificationId(),notificationModel.getVacancy_assigned_id(),notificationModel.getRead_at(),notificationModel.getNotification_type(),notificationModel);
                    }
                }
            }
        });

        holder.mImgBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed is the holder's at the time of the tap, so earlier
                    // removals with notifyItemRemoved are already counted in it.
                    listener.onClickDeleteNotificationById(notificationModel.getNotificationId(),holder.getBindingAdapterPosition());
                }
            }
        });
    }

    /**
     * Public, and also set through setOnNotificationClickListener. While it is null, both the row
     * and the delete taps are ignored.
     */
    public selectNotificationPosition listener;

    //public interface to handle click events
    public interface selectNotificationPosition {
        /* this event will send the clicked notification's details
        and position to the implementing classes */
        void onClickNotification(int type, int nNotficationId, int nAssigneVacancyId, String mStrReadAt, String mStrNotificationType,NotificationModel notificationModel);

        void onClickDeleteNotificationById(int nNotficationId, int position);
    }

    public void setOnNotificationClickListener(selectNotificationPosition listener) {
        this.listener = listener;
    }


    /**
     * Expects a non-empty list: on an empty one the index is -1 and ArrayList.get throws. Example:
     * with five items it drops index 4, unless that entry is null, and then sends
     * notifyItemRemoved(4).
     */
    public void removeLoading() {
        isLoaderVisible = false;
        final int position = mNotificationList.size() - 1;
        NotificationModel item = getItem(position);
        if (item != null) {
            mNotificationList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /*get the index delete the data*/
    public void removeNotificationByIndex(int nIndex) {
        // nIndex must be within 0 to size-1. notifyItemRemoved lets the RecyclerView update just
        // that row and shift each later position down by one.
        mNotificationList.remove(nIndex);
        notifyItemRemoved(nIndex);
    }

    public void  removeAllNotifications() {
        mNotificationList.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size-1 rather than returning
     * null.
     */
    NotificationModel getItem(int position) {
        return mNotificationList.get(position);
    }

    @Override
    public int getItemCount() {
        // Reports zero when the adapter was given no list, instead of failing.
        return mNotificationList == null ? 0 : mNotificationList.size();
    }


    public void addNotifications(ArrayList<NotificationModel> list) {
        // Appends the new page and then removes duplicates in place. The adapter keeps the same
        // list object, and the first copy of each entry stays in its original order.
        mNotificationList.addAll(list);
        removeDuplicates(mNotificationList);
        notifyDataSetChanged();
    }

    /*this clear all notification list data and update data on UI*/
    public void clear() {
        mNotificationList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes skips the adapter's notify
     * calls.
     */
    public ArrayList<NotificationModel> getData() {
        return mNotificationList;
    }


    /**
     * Uses a LinkedHashSet, so equality follows NotificationModel's equals and hashCode, and the
     * first occurrence of each entry keeps its place. Example: A, B, A, C becomes A, B, C.
     */
    private ArrayList<NotificationModel> removeDuplicates(ArrayList<NotificationModel> list) {
        Set<NotificationModel> set = new LinkedHashSet<>();
        // Add the elements to set
        set.addAll(list);
        // Clear the list
        list.clear();
        // add the elements of set
        // with no duplicates to the list
        list.addAll(set);
        return list;
    }


    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTxtNotificationName,mTxtNotificationTime,mTxtNotificationDescription;
        AppCompatImageView mImgNotification;
        LinearLayout mLlCell,mLlDelete;
        AppCompatImageButton mImgBtnDelete;
        CardView mCardViewMain;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);

            mTxtNotificationName = itemView.findViewById(R.id.txtNotificationName);
            mTxtNotificationTime = itemView.findViewById(R.id.txtNotificationTime);
            mTxtNotificationDescription = itemView.findViewById(R.id.txtNotificationDescription);
            mImgNotification = itemView.findViewById(R.id.imgNotification);
            mLlCell = itemView.findViewById(R.id.llCell);
            mLlDelete = itemView.findViewById(R.id.llDelete);
            mImgBtnDelete = itemView.findViewById(R.id.imgBtnDelete);
            mCardViewMain = itemView.findViewById(R.id.llMain);
        }
    }
}
