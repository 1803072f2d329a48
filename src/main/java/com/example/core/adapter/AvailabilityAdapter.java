/*
 * Shows one row per day of an availability schedule and lets the user toggle early, late, night
 * and unavailable entries on it. onBindViewHolder paints each row from a DataBean, choosing each
 * cell's background from two flags per entry: whether the server already had it and whether it is
 * selected now. A click runs a listener built by setOnClickAvailability, which flips those flags
 * in the list, records the change in the bean's state fields, passes the whole list to the
 * registered selectShiftListener and redraws every row. The adapter keeps the list object it was
 * given and changes it in place, so the caller sees every change.
 */
package com.example.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.DataBean;
import com.example.backend.model.ShiftModel;
import com.example.backend.util.StringConstant;
import com.example.core.R;
import com.example.core.utils.DateUtil;

import java.util.ArrayList;

public class AvailabilityAdapter extends RecyclerView.Adapter<AvailabilityAdapter.ScheduleViewHolder> {

    private Context mContext;
    /**
     * The caller's list object, held by reference; clicks and updateDate modify it in place, and
     * each bound position indexes into it.
     */
    private ArrayList<DataBean> mScheduleListAll;

    public AvailabilityAdapter(Context mContext, ArrayList<DataBean> mScheduleListAll) {
        this.mContext = mContext;
        this.mScheduleListAll = mScheduleListAll;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; attachToRoot is false because
        // RecyclerView adds the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.availability_list_layout, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, final int position) {
        final DataBean dataBean = mScheduleListAll.get(position);

            holder.mTxtDate.setText(DateUtil.getDateOnlyForVacancy(dataBean.getDate()));
            // Shows only the first two characters of the day name, so getDay must be non-null and
            // at least two characters long, or substring throws.
            holder.mTxtScheduleDays.setText(dataBean.getDay().substring(0, 2));
            holder.mTxtEarly.setText(dataBean.getEarly());
            holder.mTxtLate.setText(dataBean.getLate());
            holder.mTxtNight.setText(dataBean.getNight());
            holder.mTxtUnavailable.setText(dataBean.getUnavailable());
            // Shading alternates by row parity to form a checkered grid: on even rows the date,
            // late and unavailable cells get the e6e6e6 color while early and night get
            // white_color, and odd rows swap the two. For example, row 0 has its date cell in
            // e6e6e6 and its early cell in white_color, and row 1 has the reverse.
            if (position % 2 == 0) {
                holder.mLlDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.e6e6e6));
                holder.mFrameLate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.e6e6e6));
                holder.mFrameUnavailable.setBackgroundColor(ContextCompat.getColor(mContext, R.color.e6e6e6));
                holder.mFrameEarly.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_color));
                holder.mFrameNight.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_color));
            } else {
                holder.mLlDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_color));
                holder.mFrameLate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_color));
                holder.mFrameUnavailable.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_color));
                holder.mFrameEarly.setBackgroundColor(ContextCompat.getColor(mContext, R.color.e6e6e6));
                holder.mFrameNight.setBackgroundColor(ContextCompat.getColor(mContext, R.color.e6e6e6));
            }

            // set selected shift
            if (dataBean.isEarlySelectedFromServer()) {
                // Each of early, late and night maps its two flags to one drawable: on the server
                // and selected gives circular_bg_shape, on the server but deselected gives
                // shift_unavailable_red, new and selected gives user_deselected_shift, and neither
                // gives date_unselelcted_bg_shape.
                if (dataBean.isEarlySelected()) {
                    holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circular_bg_shape));
                } else {
                    holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shift_unavailable_red));
                }
            } else {
                if (dataBean.isEarlySelected()) {
                    holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                } else {
                    holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                }
            }
            // Same four-way mapping as for early, applied to the late cell.
            if (dataBean.isLateSelectedFromServer()) {
                if (dataBean.isLateSelected()) {
                    holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circular_bg_shape));
                } else {
                    holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shift_unavailable_red));
                }
            } else {
                if (dataBean.isLateSelected()) {
                    holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                } else {
                    holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                }
            }
            if (dataBean.isNightSelectedFromServer()) {
                if (dataBean.isNightSelected()) {
                    holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circular_bg_shape));
                } else {
                    holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shift_unavailable_red));
                }
            } else {
                if (dataBean.isNightSelected()) {
                    holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                } else {
                    holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                }
            }
            // the unavailable state overrides the shift backgrounds set above
            if (dataBean.isUnavailableSelectedFromServer()) {
                // In this branch unavailable came from the server and is still selected, so its
                // cell gets circular_bg_shape and any shift still marked selected is redrawn as
                // date_unselelcted_bg_shape.
                if (dataBean.isUnavailableSelected()) {
                    holder.mTxtUnavailable.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circular_bg_shape));
                    if (dataBean.isEarlySelected()) {
                        holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                    }
                    if (dataBean.isLateSelected()) {
                        holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                    }
                    if (dataBean.isNightSelected()) {
                        holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                    }
                } else {
                    // Unavailable came from the server but the user deselected it. The unavailable
                    // cell shows shift_unavailable_red and each selected shift shows
                    // user_deselected_shift, which replaces the circular_bg_shape set above for a
                    // server shift. Example: early from the server and selected is first drawn
                    // circular_bg_shape and then user_deselected_shift here.
                    holder.mTxtUnavailable.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shift_unavailable_red));
                    if (dataBean.isEarlySelected()) {
                        holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                    }
                    if (dataBean.isLateSelected()) {
                        holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                    }
                    if (dataBean.isNightSelected()) {
                        holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                    }
                }
            } else {
                // Unavailable is newly selected by the user. A selected shift that came from the
                // server turns shift_unavailable_red, and a selected shift that did not turns
                // date_unselelcted_bg_shape. Example: late from the server and selected is drawn
                // circular_bg_shape above and then shift_unavailable_red here.
                if (dataBean.isUnavailableSelected()) {
                    holder.mTxtUnavailable.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                    if (dataBean.isEarlySelected() && dataBean.isEarlySelectedFromServer()) {
                        holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shift_unavailable_red));
                    } else if (dataBean.isEarlySelected() && !dataBean.isEarlySelectedFromServer()) {
                        holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                    }
                    if (dataBean.isLateSelected() && dataBean.isLateSelectedFromServer()) {
                        holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shift_unavailable_red));
                    } else if (dataBean.isLateSelected() && !dataBean.isLateSelectedFromServer()) {
                        holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                    }
                    if (dataBean.isNightSelected() && dataBean.isNightSelectedFromServer()) {
                        holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shift_unavailable_red));
                    } else if (dataBean.isNightSelected() && !dataBean.isNightSelectedFromServer()) {
                        holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                    }
                } else {
                    // Unavailable is neither on the server nor selected. Selected shifts receive
                    // the same drawables as the per-shift mapping above, and unselected shifts
                    // keep the drawable set there.
                    holder.mTxtUnavailable.setBackground(ContextCompat.getDrawable(mContext, R.drawable.date_unselelcted_bg_shape));
                    if (dataBean.isEarlySelected() && dataBean.isEarlySelectedFromServer()) {
                        holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circular_bg_shape));
                    } else if (dataBean.isEarlySelected() && !dataBean.isEarlySelectedFromServer()) {
                        holder.mTxtEarly.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                    }
                    if (dataBean.isLateSelected() && dataBean.isLateSelectedFromServer()) {
                        holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circular_bg_shape));
                    } else if (dataBean.isLateSelected() && !dataBean.isLateSelectedFromServer()) {
                        holder.mTxtLate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                    }
                    if (dataBean.isNightSelected() && dataBean.isNightSelectedFromServer()) {
                        holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circular_bg_shape));
                    } else if (dataBean.isNightSelected() && !dataBean.isNightSelectedFromServer()) {
                        holder.mTxtNight.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_deselected_shift));
                    }
                }
            }

            // Each listener uses the cell's displayed text as its shift key, and
            // setOnClickAvailability compares that text with the StringConstant values, so a label
            // that differs from them makes a click change no flags. The captured position is
            // refreshed on each rebind, and every click and updateDate trigger a rebind through
            // notifyDataSetChanged.
            holder.mTxtEarly.setOnClickListener(setOnClickAvailability(dataBean.getEarly(), mScheduleListAll, position));
            holder.mTxtLate.setOnClickListener(setOnClickAvailability(dataBean.getLate(), mScheduleListAll, position));
            holder.mTxtNight.setOnClickListener(setOnClickAvailability(dataBean.getNight(), mScheduleListAll, position));
            holder.mTxtUnavailable.setOnClickListener(setOnClickAvailability(dataBean.getUnavailable(), mScheduleListAll, position));


    }

    /**
     * Builds a click listener that toggles one entry of the row at position. A server entry
     * toggles between DELETED and SELECTED and a new entry between NONE and ADDED, in the matching
     * state_E, state_L, state_N or state_U field, so the state records the change against the
     * server. Selecting any shift clears the unavailable selection, and selecting unavailable
     * clears all three shifts, but only the clicked entry's state field is written. shift must be
     * non-null because equals is called on it.
     */
    private View.OnClickListener setOnClickAvailability(final String shift, final ArrayList<DataBean> mScheduleListAll, final int position) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: early came from the server and is selected. One click deselects it with
                // state_E DELETED, and a second click reselects it with state_E SELECTED and
                // clears unavailable.
                if (shift.equals(StringConstant.EARLY)) {
                    if(mScheduleListAll.get(position).isEarlySelectedFromServer()){
                        if (mScheduleListAll.get(position).isEarlySelected()) {
                            mScheduleListAll.get(position).setEarlySelected(false);
                            mScheduleListAll.get(position).state_E = ShiftModel.DELETED;
                        } else {
                            mScheduleListAll.get(position).setEarlySelected(true);
                            mScheduleListAll.get(position).setUnavailableSelected(false);
                            mScheduleListAll.get(position).state_E = ShiftModel.SELECTED;
                        }
                    }else{
                        // An entry not on the server that gets deselected returns to NONE, so
                        // adding and then removing it leaves no recorded change.
                        if (mScheduleListAll.get(position).isEarlySelected()) {
                            mScheduleListAll.get(position).setEarlySelected(false);
                            mScheduleListAll.get(position).state_E = ShiftModel.NONE;
                        } else {
                            mScheduleListAll.get(position).setEarlySelected(true);
                            mScheduleListAll.get(position).setUnavailableSelected(false);
                            mScheduleListAll.get(position).state_E = ShiftModel.ADDED;
                        }
                    }
                 } else if (shift.equals(StringConstant.LATE)) {
                    if(mScheduleListAll.get(position).isLateSelectedFromServer()){
                        if (mScheduleListAll.get(position).isLateSelected()) {
                            mScheduleListAll.get(position).setLateSelected(false);
                            mScheduleListAll.get(position).state_L = ShiftModel.DELETED;
                        } else {
                            mScheduleListAll.get(position).setLateSelected(true);
                            mScheduleListAll.get(position).setUnavailableSelected(false);
                            mScheduleListAll.get(position).state_L = ShiftModel.SELECTED;
                        }
                    }else{
                        if (mScheduleListAll.get(position).isLateSelected()) {
                            mScheduleListAll.get(position).setLateSelected(false);
                            mScheduleListAll.get(position).state_L = ShiftModel.NONE;
                        } else {
                            mScheduleListAll.get(position).setLateSelected(true);
                            mScheduleListAll.get(position).setUnavailableSelected(false);
                            mScheduleListAll.get(position).state_L = ShiftModel.ADDED;
                        }
                    }
                } else if (shift.equals(StringConstant.NIGHT)) {
                    if(mScheduleListAll.get(position).isNightSelectedFromServer()){
                        if (mScheduleListAll.get(position).isNightSelected()) {
                            mScheduleListAll.get(position).setNightSelected(false);
                            mScheduleListAll.get(position).state_N = ShiftModel.DELETED;
                        } else {
                            mScheduleListAll.get(position).setNightSelected(true);
                            mScheduleListAll.get(position).setUnavailableSelected(false);
                            mScheduleListAll.get(position).state_N = ShiftModel.SELECTED;
                        }
                    }else{
                        if (mScheduleListAll.get(position).isNightSelected()) {
                            mScheduleListAll.get(position).setNightSelected(false);
                            mScheduleListAll.get(position).state_N = ShiftModel.NONE;
                        } else {
                            mScheduleListAll.get(position).setNightSelected(true);
                            mScheduleListAll.get(position).setUnavailableSelected(false);
                            mScheduleListAll.get(position).state_N = ShiftModel.ADDED;
                        }
                    }
                } else if (shift.equals(StringConstant.UNAVAILABLE)) {
                    // Turning unavailable on excludes the shifts: all three shift selections are
                    // cleared, and their state fields are left unchanged.
                    if(mScheduleListAll.get(position).isUnavailableSelectedFromServer()){
                        if (mScheduleListAll.get(position).isUnavailableSelected()) {
                            mScheduleListAll.get(position).setUnavailableSelected(false);
                            mScheduleListAll.get(position).state_U = ShiftModel.DELETED;
                        } else {
                            mScheduleListAll.get(position).setUnavailableSelected(true);
                            mScheduleListAll.get(position).setEarlySelected(false);
                            mScheduleListAll.get(position).setLateSelected(false);
                            mScheduleListAll.get(position).setNightSelected(false);
                            mScheduleListAll.get(position).state_U = ShiftModel.SELECTED;
                        }
                    }else{
                        if (mScheduleListAll.get(position).isUnavailableSelected()) {
                            mScheduleListAll.get(position).setUnavailableSelected(false);
                            mScheduleListAll.get(position).state_U = ShiftModel.NONE;
                        } else {
                            mScheduleListAll.get(position).setUnavailableSelected(true);
                            mScheduleListAll.get(position).setEarlySelected(false);
                            mScheduleListAll.get(position).setLateSelected(false);
                            mScheduleListAll.get(position).setNightSelected(false);
                            mScheduleListAll.get(position).state_U = ShiftModel.ADDED;
                        }
                    }
                }

                // The listener receives the whole list rather than the changed row. It is called
                // even when the shift text matched none of the four constants.
                if (shiftListener != null) {
                    shiftListener.setAvailability(mScheduleListAll);
                }

                // Every row is redrawn because one click can change several cells, and the
                // unavailable override ties their backgrounds together.
                notifyDataSetChanged();


            }
        };
    }

    @Override
    public int getItemCount() {
        return mScheduleListAll.size();
    }


    /**
     * Finds the cell views once per inflated row, so binding does no view lookups.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtDate, mTxtEarly, mTxtLate, mTxtNight, mTxtUnavailable, mTxtScheduleDays;
        private LinearLayout mLlDate;
        private FrameLayout mFrameEarly, mFrameLate, mFrameNight, mFrameUnavailable;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            mTxtDate = itemView.findViewById(R.id.txtScheduleDate);
            mTxtEarly = itemView.findViewById(R.id.txtScheduleEarly);
            mTxtLate = itemView.findViewById(R.id.txtScheduleLate);
            mTxtNight = itemView.findViewById(R.id.txtScheduleNight);
            mTxtUnavailable = itemView.findViewById(R.id.txtScheduleUnavailable);
            mTxtScheduleDays = itemView.findViewById(R.id.txtScheduleDays);
            mLlDate = itemView.findViewById(R.id.llDate);
            mFrameEarly = itemView.findViewById(R.id.frameEarly);
            mFrameLate = itemView.findViewById(R.id.frameLate);
            mFrameNight = itemView.findViewById(R.id.frameNight);
            mFrameUnavailable = itemView.findViewById(R.id.frameUnavailable);
        }
    }

    /**
     * Replaces the contents of the held list instead of swapping the reference, so the caller's
     * list object stays the one the adapter and its clicks work on. Nothing happens if the adapter
     * was built with a null list.
     */
    public void updateDate(ArrayList<DataBean> list) {
        if (mScheduleListAll != null) {
            this.mScheduleListAll.clear();
            this.mScheduleListAll.addAll(list);

            notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the caller to receive the whole list after each click. The adapter does not
     * report which row changed.
     */
    public interface selectShiftListener {
        void setAvailability(ArrayList<DataBean> list);
    }

    /**
     * Optional. When it is null, clicks still update the list and redraw the rows but notify no
     * one.
     */
    public AvailabilityAdapter.selectShiftListener shiftListener;

    public void setShiftListener(AvailabilityAdapter.selectShiftListener shiftListener) {
        this.shiftListener = shiftListener;
    }

}
