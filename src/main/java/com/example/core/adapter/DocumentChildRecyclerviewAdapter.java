/*
 * Lists the documents of one group, and each row shows a title and an upload status label. The
 * status text chooses the row's styling. Tapping the row opens the document's URL in a web view
 * through IntentUtil when a URL is present, and tapping the button hands the DocumentChildModel to
 * the listener. DocumentRecyclerAdapter registers itself as that listener to pass the event
 * upward.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.DocumentChildModel;

import java.util.ArrayList;

public class DocumentChildRecyclerviewAdapter extends RecyclerView.Adapter<DocumentChildRecyclerviewAdapter.DocumentChildViewHolder> {
    private Context mContext;
    private ArrayList<DocumentChildModel> mDetailsList;
    /**
     * Stays null until setUploadDocumentListener runs, so button taps before then do nothing.
     */
    public uploadDocumentListener listener;

    public DocumentChildRecyclerviewAdapter(Context context, ArrayList<DocumentChildModel> mlist) {
        this.mContext = context;
        this.mDetailsList = mlist;
    }

    @NonNull
    @Override
    public DocumentChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.document_child_list_layout, parent, false);
        return new DocumentChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentChildViewHolder holder, int position) {
        final DocumentChildModel documentCustomModel = mDetailsList.get(position);
        holder.mTxtSubTitle.setText(documentCustomModel.getDocument_title());
        holder.mTxtDone.setText(documentCustomModel.getUpload_title());
        // Only the exact text "Done" gets the edit icon and the done background. Any other label
        // gets the refresh icon and the required background. getUpload_title() must not be null
        // here.
        if (documentCustomModel.getUpload_title().equals("Done")) {
            holder.mImgUploadEditBtn.setBackgroundResource(R.drawable.edit_icon);
            holder.mTxtDone.setBackgroundResource(R.drawable.document_done_bg);
        } else {
            holder.mImgUploadEditBtn.setBackgroundResource(R.drawable.refresh_doc);
            holder.mTxtDone.setBackgroundResource(R.drawable.document_required_bg);
        }
        holder.mLlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is opened only when it is neither empty nor the literal text "null".
                // getDocuments_url() itself must not be null, or this check throws.
                if (!documentCustomModel.getDocuments_url().equals("null") && !documentCustomModel.getDocuments_url().isEmpty()) {
                    IntentUtil.openWebView(mContext, documentCustomModel.getDocuments_url(), 2, "Document View");
                }
            }
        });
        // The whole model is passed to the listener, not just an id.
        holder.mImgUploadEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.setDocument(documentCustomModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDetailsList.size();
    }

    class DocumentChildViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtSubTitle, mTxtDone;
        private LinearLayout mLlMain;
        private AppCompatImageButton mImgUploadEditBtn;

        private DocumentChildViewHolder(View itemView) {
            super(itemView);
            mTxtSubTitle = (AppCompatTextView) itemView.findViewById(R.id.txtSubTitle);
            mLlMain = (LinearLayout) itemView.findViewById(R.id.llDocument);
            mImgUploadEditBtn = (AppCompatImageButton) itemView.findViewById(R.id.imgUploadBtn);
            mTxtDone = (AppCompatTextView) itemView.findViewById(R.id.txtDone);
        }
    }

    public void setUploadDocumentListener(DocumentChildRecyclerviewAdapter.uploadDocumentListener listener) {
        this.listener = listener;
    }

    public interface uploadDocumentListener {
        void setDocument(DocumentChildModel customModel);
    }
}
