/*
 * Draws a row of date cells from a list of WeeklyVacancyDateModel and keeps one of them marked as
 * selected. Each bind reads the model's selected flag to choose between white-on-highlight and
 * grey-on-white styling. A tap sets the flag on the tapped index only, tells the listener that
 * index and its date, then redraws every cell. The model list is the caller's object, so the
 * selection flags persist in it, and updateDate replaces its contents in place.
 */
package com.example.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.model.WeeklyVacancyDateModel;
import com.example.core.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class CustomDateRecyclerAdapter extends RecyclerView.Adapter<CustomDateRecyclerAdapter.VacancyViewHolder> {
    private Context mContext;
    private ArrayList<WeeklyVacancyDateModel> mDateList;
    public CustomDateRecyclerAdapter.setSelectedDatePosition listener;

    public CustomDateRecyclerAdapter(Context context, ArrayList<WeeklyVacancyDateModel> mlist) {
        this.mContext = context;
        this.mDateList = mlist;
    }

    @NonNull
    @Override
    public VacancyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vacancy_date_list_layout, parent, false);
        return new VacancyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VacancyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final WeeklyVacancyDateModel mDate = mDateList.get(position);
        // Only the first two characters of each DateUtil string are shown, so both strings must be
        // at least two characters long. A day string such as "Monday" would show as "Mo".
        holder.mTxtVacancyDay.setText(DateUtil.returnDayOnly(mDate.getDate()).substring(0, 2));
        holder.mTxtVacancyDate.setText(DateUtil.returDateOnly(mDate.getDate()).substring(0, 2));

        // Both branches set every colour and background, so a reused cell never keeps the look of
        // the row it showed before.
        if (!mDate.isSelected()) {
            mDateList.get(position).setSelected(false);
            holder.mTxtVacancyDay.setTextColor(mContext.getResources().getColor(R.color.D0D0D0));
            holder.mTxtVacancyDate.setTextColor(mContext.getResources().getColor(R.color._4F4F4F));
            holder.mLlDate.setBackgroundColor(mContext.getResources().getColor(R.color.white_color));
        } else {
            mDateList.get(position).setSelected(true);
            holder.mTxtVacancyDay.setTextColor(mContext.getResources().getColor(R.color.white_color));
            holder.mTxtVacancyDate.setTextColor(mContext.getResources().getColor(R.color.white_color));
            holder.mLlDate.setBackgroundResource(R.drawable.date_selected_bg);
        }

        holder.mLlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every other flag is cleared so that at most one date stays selected. position is
                // the index captured when this row was last bound.
                for (int i = 0; i < mDateList.size(); i++) {
                    WeeklyVacancyDateModel dateModel = mDateList.get(i);
                    if (i == position) {
                        dateModel.setSelected(true);
                    } else {
                        dateModel.setSelected(false);
                    }
                }
                if (listener != null) {
                    listener.onClick(position, mDate.getDate());
                }
                // Redraws all cells, so the old selection loses its highlight and the new one
                // gains it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    public class VacancyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTxtVacancyDay, mTxtVacancyDate;
        LinearLayout mLlDate;
        int mViewWidth;

        private VacancyViewHolder(View itemView) {
            super(itemView);
            mTxtVacancyDay = (AppCompatTextView) itemView.findViewById(R.id.txtVacancyDay);
            mTxtVacancyDate = (AppCompatTextView) itemView.findViewById(R.id.txtVacancyDate);
            mLlDate = (LinearLayout) itemView.findViewById(R.id.llDate);
            mViewWidth = defineViewWidth(mContext);
        }

        // Width of one of seven day cells, shrunk to fit the screen if needed
        private int defineViewWidth(final Context context) {
            final int resource_width = (int) context.getResources().getDimension(R.dimen._5sdp);
            int width;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            final WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
            // Example: a 60-pixel cell on a 360-pixel-wide screen gives 420 > 360, so each cell
            // gets 360 / 7 = 51 pixels by integer division.
            if ((resource_width * 7) > displayMetrics.widthPixels) {
                width = displayMetrics.widthPixels / 7;
            } else {
                width = resource_width;
            }
            return width;
        }
    }

    public void setClickListener(CustomDateRecyclerAdapter.setSelectedDatePosition listener) {
        this.listener = listener;
    }

    /**
     * Callback for a tapped date. It receives the date's list index and the model's Date.
     */
    public interface setSelectedDatePosition {
        void onClick(int mSelectedDatePosition, Date date);
    }

    /**
     * A null argument is ignored. Passing the adapter's own list would empty it, because clear
     * runs before addAll.
     */
    public void updateDate(ArrayList<WeeklyVacancyDateModel> dateModelList) {
        if (dateModelList != null) {
            mDateList.clear();
            mDateList.addAll(dateModelList);
            notifyDataSetChanged();
        }
    }
}
