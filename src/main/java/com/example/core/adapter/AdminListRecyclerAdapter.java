/*
 * Shows a list of admins as rows with a display name and an online dot, and reports which admin
 * was tapped. The caller passes in the list, and `updateData` later replaces that same list's
 * contents in place. Each bind reads one `AdminListModel`, sets the name text and the dot's
 * visibility, and attaches a row click handler. The handler passes the admin's name, id and socket
 * id to whichever `getAdminIdListener` is set at the time of the click.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.model.AdminListModel;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;

public class AdminListRecyclerAdapter extends RecyclerView.Adapter<AdminListRecyclerAdapter.AdminViewHolder> {
    /**
     * Used only to get a `LayoutInflater` for new rows.
     */
    private Context mContext;
    /**
     * This is the caller's list object. It is used by reference, so its contents are what the
     * adapter shows.
     */
    private ArrayList<AdminListModel> mAdminList;
    /**
     * This field is null until `setAdminListListener` is called, and row clicks are ignored while
     * it is null.
     */
    public getAdminIdListener listener;
    public AdminListRecyclerAdapter(Context mContext, ArrayList<AdminListModel> mAdminList) {
        this.mContext = mContext;
        this.mAdminList = mAdminList;
    }

    @NonNull
    @Override
    public AdminViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.admin_chat_list_layout, parent, false);
        return new AdminViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdminViewHolder holder, int i) {
        final AdminListModel adminListModel = mAdminList.get(i);
       // When the name has text, it is shown in title case.
       if(!StringUtil.isNullOrEmpty(adminListModel.getName())){
           holder.mTxtAdminName.setText(StringUtil.toTitleCase(adminListModel.getName()));
       }

       // This check runs second, so it overrides the one above. A name that is null, empty, or the
       // literal text "null" always ends up shown as "Admin".
       if(adminListModel.getName() == null||adminListModel.getName().equals("null")||adminListModel.getName().isEmpty()){
           holder.mTxtAdminName.setText("Admin");
       }
        // Only the exact value "Y" shows the online dot. Both branches set visibility because a
        // recycled row may still show the dot from an earlier admin.
        if (adminListModel.getOnline().equals("Y")) {
            holder.mImgOnline.setVisibility(View.VISIBLE);
        }else{
            holder.mImgOnline.setVisibility(View.GONE);
        }
        // The listener is read when the click happens, not when the row is bound. A listener set
        // after binding still gets clicks from rows already on screen.
        holder.mLLVacancies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                   listener.setAdminId(adminListModel.getName(),adminListModel.getId(),
                           adminListModel.getSocket_id());
                }
            }
        });
    }

    /**
     * Looks up the row's three views once, so binding does not repeat the `findViewById` calls.
     */
    class AdminViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLLVacancies;
        private AppCompatImageView mImgOnline;
        private AppCompatTextView mTxtAdminName;
        private AdminViewHolder(@NonNull View itemView) {
            super(itemView);
            mLLVacancies = itemView.findViewById(R.id.llAdminList);
            mImgOnline = itemView.findViewById(R.id.imgOnline);
            mTxtAdminName = itemView.findViewById(R.id.txtAdminName);
        }
    }

    @Override
    public int getItemCount() {
        return mAdminList.size();
    }

    /**
     * Copies the new items into the existing list object rather than swapping in a new reference,
     * and does nothing if the adapter's list is null.
     */
    public void updateData(ArrayList<AdminListModel> list) {
        if (mAdminList != null) {
            mAdminList.clear();
            mAdminList.addAll(list);
        }

    }

    public void setAdminListListener(getAdminIdListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the tapped admin's name, numeric id and socket id.
     */
    public interface getAdminIdListener {
        void setAdminId(String adminName, int adminId, String socketId);
    }


}
