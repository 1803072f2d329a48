/*
 * Shows country names as tappable rows and narrows them with a case-insensitive substring filter.
 * It keeps two lists: mPopulatingData is the caller's list and is what the RecyclerView draws,
 * while mAllActualData is the adapter's own copy that filter searches. A tap on a row's text
 * reports that row's string to the listener set by setCountryListener.
 */
package com.example.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryRecyclerviewAdapter extends RecyclerView.Adapter<CountryRecyclerviewAdapter.CountryViewHolder> {
    /**
     * This is the same list object the caller passed in, so the caller sees every clear, add and
     * filter made on it.
     */
    private ArrayList<String> mPopulatingData;

    private ArrayList<String> mAllActualData;
    private Context mContext;
    private CountryRecyclerviewAdapter.selectCountryListener mCountryListener;

    public CountryRecyclerviewAdapter(Context mContext, ArrayList<String> mPopulatingData) {
        this.mContext = mContext;
        this.mPopulatingData = mPopulatingData;
        // The copy is taken at construction. filter reads from it, so emptying the visible list
        // does not lose any entries.
        mAllActualData = new ArrayList<>(mPopulatingData);
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.history_spinner_list_layout, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final String country = mPopulatingData.get(position);
        holder.mView.setVisibility(View.VISIBLE);
        holder.mTxtCountryName.setBackgroundColor(mContext.getColor(R.color.white_color));
        holder.mTxtCountryName.setText(country);
        holder.mTxtCountryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCountryListener != null) {
                    mCountryListener.onCountrySelected(country);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mPopulatingData.size();
    }

    protected class CountryViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTxtCountryName;
        View mView;


        protected CountryViewHolder(View itemView) {
            super(itemView);
            mTxtCountryName = (AppCompatTextView) itemView.findViewById(R.id.txtTitle);
            mView = itemView.findViewById(R.id.view);
        }
    }

    public interface selectCountryListener {
        void onCountrySelected(String country);
    }


    public void updateData(List<String> dataList) {
        // New items are appended to the visible list, and the copy is then rebuilt from that list.
        // If a filter is active, the copy ends up holding only the visible matches plus the new
        // items.
        mPopulatingData.addAll(dataList);
        notifyDataSetChanged();
        mAllActualData = new ArrayList<>(mPopulatingData);
    }

    /**
     * Only the visible list is emptied. mAllActualData is kept, and the RecyclerView is not
     * notified here.
     */
    public void clearPreviousData() {
        if (mPopulatingData != null) {
            mPopulatingData.clear();
        }
    }

    public void filter(String text) {
        // text must not be null. Example: "IN" becomes "in", so "India" and "Finland" are kept and
        // "Chad" is dropped. An empty string restores every entry of mAllActualData.
        String lowerCaseText = text.toLowerCase(Locale.getDefault());
        mPopulatingData.clear();
        if (lowerCaseText.length() == 0) {
            mPopulatingData.addAll(mAllActualData);
        } else {
            for (String wp : mAllActualData) {
                if (wp.toLowerCase(Locale.getDefault()).contains(lowerCaseText)) {
                    mPopulatingData.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live visible list, not a copy.
     */
    public List<String> getFilteredData() {
        return mPopulatingData;
    }

    public List<String> getAllActualData() {
        return mAllActualData;
    }

    public void setCountryListener(CountryRecyclerviewAdapter.selectCountryListener listener) {
        this.mCountryListener = listener;
    }
}
