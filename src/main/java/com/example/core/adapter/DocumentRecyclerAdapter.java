/*
 * Lists document groups, and each row shows a group title over a nested list of its
 * DocumentChildModel entries. Each bind builds a fresh DocumentChildRecyclerviewAdapter for the
 * row and registers this adapter as its listener. A button tap in any child row therefore reaches
 * setDocument here and is forwarded to the listener set by setUploadDocumentListener. updateData
 * replaces the contents of the caller's list in place and redraws every row.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.model.DocumentChildModel;
import com.example.core.model.DocumentCustomModel;

import java.util.ArrayList;

public class DocumentRecyclerAdapter extends RecyclerView.Adapter<DocumentRecyclerAdapter.DocumentViewHolder>
        implements DocumentChildRecyclerviewAdapter.uploadDocumentListener {
    private Context mContext;
    private ArrayList<DocumentCustomModel> mDetailsList;
    public getDocumentIdListener listener;

    public DocumentRecyclerAdapter(Context context, ArrayList<DocumentCustomModel> mlist) {
        this.mContext = context;
        this.mDetailsList = mlist;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.newlayout_document_list, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DocumentViewHolder holder, int position) {
        final DocumentCustomModel customModel = mDetailsList.get(position);
        holder.mTxtHeader.setText(customModel.getTitle());

        // A new layout manager and child adapter are created on every bind because holders are
        // reused across groups.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        holder.mRecyclerview.setLayoutManager(layoutManager);

        ArrayList<DocumentChildModel> mList = customModel.getChildList();
        DocumentChildRecyclerviewAdapter adapter = new DocumentChildRecyclerviewAdapter(mContext, mList);
        holder.mRecyclerview.setAdapter(adapter);
        // Without this registration, child button taps would reach no one.
        adapter.setUploadDocumentListener(this);
    }

    /**
     * list must not be null. Passing the adapter's own list would empty it, because clear runs
     * before addAll.
     */
    public void updateData(ArrayList<DocumentCustomModel> list) {
        if (mDetailsList != null) {
            mDetailsList.clear();
            mDetailsList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDetailsList.size();
    }

    class DocumentViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtHeader;
        private RecyclerView mRecyclerview;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            mTxtHeader = (AppCompatTextView) itemView.findViewById(R.id.txtDocumentTitle);
            mRecyclerview = (RecyclerView) itemView.findViewById(R.id.recyclerViewChildDoc);
        }
    }

    /**
     * Relays a tap from any child row. The tap is dropped if no outer listener has been set yet.
     */
    @Override
    public void setDocument(DocumentChildModel customModel) {
        if (listener != null) {
            listener.setDocument(customModel);
        }
    }

    public void setUploadDocumentListener(DocumentRecyclerAdapter.getDocumentIdListener listener) {
        this.listener = listener;
    }

    public interface getDocumentIdListener {
        void setDocument(DocumentChildModel customModel);
    }
}
