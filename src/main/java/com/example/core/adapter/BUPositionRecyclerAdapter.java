/*
 * Lists named items with a checkbox, lets the user pick exactly one, and narrows the list by a
 * search string. It keeps the displayed list, which is the caller's list object, and a separate
 * copy of all items that filter reads from and that click handling walks to set the single
 * selection. A click marks the item, redraws the rows and reports the item with the current type
 * to the registered selectListener.
 */
package com.example.core.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.model.AssignVacancyModel;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.Locale;

public class BUPositionRecyclerAdapter extends RecyclerView.Adapter<BUPositionRecyclerAdapter.BUPositionViewHolder> {

    private Context mContext;
    /**
     * The rows on display. After the constructor this is the caller's list object, so filter and
     * clearPreviousData change it for the caller too.
     */
    private ArrayList<AssignVacancyModel> mBUPositionList = new ArrayList<>();
    /**
     * A copy of all items, used by filter and by selection, so a selection made while filtered
     * also clears hidden items.
     */
    private ArrayList<AssignVacancyModel> mActuallDataList = new ArrayList<>();
    /**
     * Only the value 2 tints rows with the item's own color.
     */
    private int mType;

    public BUPositionRecyclerAdapter(Context context, ArrayList<AssignVacancyModel> list,int type) {
        this.mContext = context;
        this.mBUPositionList = list;
        mType = type;
        this.mActuallDataList = new ArrayList<>(list);
    }

    @NonNull
    @Override
    public BUPositionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.businessunit_layout, parent, false);
        return new BUPositionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BUPositionViewHolder holder, final int position) {
        final AssignVacancyModel model = mBUPositionList.get(position);

        if (!StringUtil.isNullOrEmpty(model.getName())) {
            holder.mTxtTitle.setText(model.getName());
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so with
        // type 2 every non-empty color must be parseable.
        if(mType == 2 && !StringUtil.isNullOrEmpty(model.getColor())){
            holder.mImgBtnBUPosition.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(model.getColor())));
            holder.mTxtTitle.setTextColor(ColorStateList.valueOf(Color.parseColor(model.getColor())));
        }

        if (model.isSelected()) {
            holder.mImgBtnBUPosition.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_cheched));
            holder.mImgBtnBUPosition.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));

        } else {
            holder.mImgBtnBUPosition.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox));
            holder.mImgBtnBUPosition.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        }


        holder.mImgBtnBUPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //to get single selection
                for (int i = 0; i < mActuallDataList.size(); i++) {
                    // Compares references, so only the clicked object becomes selected, even if
                    // another item has equal fields.
                    AssignVacancyModel item = mActuallDataList.get(i);
                    if (item == model) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
                notifyDataSetChanged();

                if (listener != null) {
                    listener.setTitle(model, mType);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mBUPositionList.size();
    }

    public class BUPositionViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtTitle;
        private AppCompatImageView mImgBtnBUPosition;

        public BUPositionViewHolder(@NonNull View itemView) {
            super(itemView);

            mTxtTitle = itemView.findViewById(R.id.txtTitle);
            mImgBtnBUPosition = itemView.findViewById(R.id.imgBtnBUPosition);
        }
    }

    /**
     * Appends to the displayed list and then rebuilds the full copy from it, so the copy holds
     * whatever was displayed at that moment plus the new items.
     */
    public void updateData(ArrayList<AssignVacancyModel> list,int type) {
        mType = type;
        mBUPositionList.addAll(list);
        notifyDataSetChanged();
        this.mActuallDataList = new ArrayList<>(mBUPositionList);

    }

    /**
     * Does a case-insensitive substring match in the default locale over the full copy, and an
     * empty string restores every item. Example: "ward" keeps "North Ward" and drops "Clinic".
     * Names must be non-null when charText is non-empty.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mBUPositionList.clear();
        if (charText.length() == 0) {
            mBUPositionList.addAll(mActuallDataList);
        } else {
            for (AssignVacancyModel bean : mActuallDataList) {
                if (bean.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mBUPositionList.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties only the displayed list, leaving the full copy intact, and requests no redraw.
     */
    public void clearPreviousData() {
        if (mBUPositionList != null) {
            mBUPositionList.clear();
        }
    }

    public interface selectListener {
        void setTitle(AssignVacancyModel model,int type);
    }

    private selectListener listener;

    public void setListener(selectListener listener) {
        this.listener = listener;
    }
}
