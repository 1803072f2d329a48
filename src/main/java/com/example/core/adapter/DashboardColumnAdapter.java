/*
 * Draws dashboard tiles from a list of title strings and picks each tile's icon by comparing the
 * title with fixed names. The Vacancies and Bookings tiles also show a count badge, using the two
 * counts given to the constructor. A tap on a tile passes its title string to the listener set by
 * setDashboardListener.
 */
package com.example.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;

import java.util.ArrayList;

public class DashboardColumnAdapter extends RecyclerView.Adapter<DashboardColumnAdapter.DashboardColumnViewHolder> {
    private Context mContext;
    private ArrayList<String> mDetailsList;
    public getDashboardListener listener;
    /**
     * Both badge counts are assigned only in the constructor, so showing new counts needs a new
     * adapter.
     */
    private int mVacancyCount;
    private int mAssignedVacancyCount;

    public DashboardColumnAdapter(Context context, ArrayList<String> mlist, int vacancyCount, int assignedVacancyCount) {
        this.mContext = context;
        this.mDetailsList = mlist;
        this.mVacancyCount = vacancyCount;
        this.mAssignedVacancyCount = assignedVacancyCount;
    }

    @NonNull
    @Override
    public DashboardColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dashboard_column_list_layout, parent, false);
        return new DashboardColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardColumnViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Titles are matched exactly and case-sensitively. A title that matches none of the names
        // below sets no icon, so the view keeps whatever image it already has.
        final String dashboard = mDetailsList.get(position);
        holder.mTxtTitle.setText(mDetailsList.get(position));
        // The badge is hidden first on every bind because views are reused, so a badge never
        // carries over from a previous tile.
        holder.mTxtVacancyCount.setVisibility(View.GONE);

        // Example: a vacancyCount of 3 makes this tile show the badge text "3".
        if (dashboard.equals("Vacancies")) {
            holder.mImgBtn.setImageResource(R.drawable.vacancy_created);
            // A zero count leaves the badge hidden, as it is for every other tile.
            if (mVacancyCount != 0) {
                holder.mTxtVacancyCount.setText(Integer.toString(mVacancyCount));
                holder.mTxtVacancyCount.setVisibility(View.VISIBLE);
            }
        }
        if (dashboard.equals("Bookings")) {
            holder.mImgBtn.setImageResource(R.drawable.booking_icon);
            // Bookings shows the assigned count, not the vacancy count.
            if (mAssignedVacancyCount != 0) {
                holder.mTxtVacancyCount.setText(Integer.toString(mAssignedVacancyCount));
                holder.mTxtVacancyCount.setVisibility(View.VISIBLE);
            }
        }
        if (dashboard.equals("Documents")) {
            holder.mImgBtn.setImageResource(R.drawable.documents_icon);
        }
        if (dashboard.equals("Availability")) {
            holder.mImgBtn.setImageResource(R.drawable.availability_icon);
        }
        if (dashboard.equals("Timesheet")) {
            holder.mImgBtn.setImageResource(R.drawable.timesheet_dashboard_icon);
        }
        if (dashboard.equals("Refer a Friend")) {
            holder.mImgBtn.setImageResource(R.drawable.referafriend_icon);
        }
        // News and Training share one drawable, and only News is tinted with the news colour.
        if (dashboard.equals("News")) {
            holder.mImgBtn.setImageResource(R.drawable.news_training_icon);
            holder.mImgBtn.setColorFilter(ContextCompat.getColor(mContext, R.color.news));
        }
        if (dashboard.equals("Training")) {
            holder.mImgBtn.setImageResource(R.drawable.news_training_icon);
        }
        // The listener is read at tap time, so a listener set after binding still receives taps.
        holder.mLLVacancies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTileSelected(dashboard);
                }
            }
        });

    }

    public void setDashboardListener(DashboardColumnAdapter.getDashboardListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mDetailsList.size();
    }

    class DashboardColumnViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtTitle;
        private AppCompatImageView mImgBtn;
        private LinearLayout mLLVacancies;
        private AppCompatTextView mTxtVacancyCount;

        private DashboardColumnViewHolder(View itemView) {
            super(itemView);
            mLLVacancies = (LinearLayout) itemView.findViewById(R.id.llVacancies);
            mImgBtn = (AppCompatImageView) itemView.findViewById(R.id.imgColumn);
            mTxtTitle = (AppCompatTextView) itemView.findViewById(R.id.txtTitle);
            mTxtVacancyCount = (AppCompatTextView) itemView.findViewById(R.id.txtVacancyCount);
        }
    }

    /**
     * Receives the exact title string of the tapped tile, such as "Timesheet".
     */
    public interface getDashboardListener {
        void onTileSelected(String title);
    }
}
