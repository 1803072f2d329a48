/*
 * Lists JobDetails in a popup as rows that can each be toggled on or off, so several can be
 * selected at once. Binding colours the title and shows the tick from each item's selected flag. A
 * tap flips the tapped item's flag and updates that row's colour and tick directly, without a
 * notify call. It then passes the whole list to the OnStandardPopupMultipleItemSelect callback, so
 * the receiver can read every flag. updateData swaps the backing list and rebinds every row.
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

import com.example.backend.model.JobDetails;
import com.example.core.R;

import java.util.ArrayList;

public class SelectPositionRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<JobDetails> list;

    /**
     * Receives the full list, not just the changed item, after each toggle.
     */
    public interface OnStandardPopupMultipleItemSelect {
        void onPopupMultipleCandidateSelect(ArrayList<JobDetails> tabselectedbean);
    }

    private OnStandardPopupMultipleItemSelect mOnStandardPopupMultipleItemSelect;

    public SelectPositionRecyAdapter(Context mContext, ArrayList<JobDetails> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_job_list_layout, parent, false);
        return new DialogueView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only creates DialogueView, so this cast holds for each holder it
        // makes.
        DialogueView allShiftsTabView = (DialogueView) holder;
        final JobDetails tabselectedbean = list.get(position);
        allShiftsTabView.title.setText(tabselectedbean.getName());
        // Selected rows use the primary colour and show the tick. Unselected rows are dark grey
        // with the tick removed from the layout. Both states are set because holders are recycled.
        allShiftsTabView.title.setTextColor(mContext.getResources().getColor(tabselectedbean.isSelected() ? R.color.colorPrimary : R.color.dark_grey));
        allShiftsTabView.imgTick.setVisibility(tabselectedbean.isSelected() ? View.VISIBLE : View.GONE);

        allShiftsTabView.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index equal to the bound position is changed. Other items keep their
                // flags, which is what makes this a multi-select. For example, with indices 0 and
                // 2 selected, tapping 1 leaves all three selected.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        // Toggles in place: a selected item becomes unselected and an unselected
                        // one becomes selected. The bound views are updated at once to match the
                        // new flag.
                        if (list.get(position).isSelected()) {
                            list.get(position).setSelected(false);
                            allShiftsTabView.title.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                            allShiftsTabView.imgTick.setVisibility(View.GONE);
                        } else {
                            list.get(position).setSelected(true);
                            allShiftsTabView.title.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                            allShiftsTabView.imgTick.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Called after the toggle, so the list it receives already holds the new state.
                if (mOnStandardPopupMultipleItemSelect != null) {
                    mOnStandardPopupMultipleItemSelect.onPopupMultipleCandidateSelect(list);
                }
            }
        });
    }

    public void setOnStandardPopupMultipleItemSelect(OnStandardPopupMultipleItemSelect onStandardPopupMultipleItemSelect) {
        this.mOnStandardPopupMultipleItemSelect = onStandardPopupMultipleItemSelect;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class DialogueView extends RecyclerView.ViewHolder {
        /**
         * title, linearLayout and imgTick are looked up once per inflated row, so binding only
         * sets their values.
         */
        AppCompatTextView title;
        LinearLayout linearLayout;
        private AppCompatImageView imgTick;

        public DialogueView(@NonNull View itemView) {

            super(itemView);
            title = itemView.findViewById(R.id.txtClientName);
            linearLayout = itemView.findViewById(R.id.llPopup);
            imgTick = itemView.findViewById(R.id.imgTick);
        }
    }

    /**
     * Replaces the list reference and rebinds every row from the new items' flags.
     */
    public void updateData(ArrayList<JobDetails> list){
        this.list = list;
        notifyDataSetChanged();
    }
}
