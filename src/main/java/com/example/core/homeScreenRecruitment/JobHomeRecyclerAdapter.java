/*
 * Adapts a list of HomeJobModel jobs to RecyclerView rows and reports a tapped row's job to a
 * registered listener. It keeps two lists: mJobList holds what is displayed, and mAllActualData is
 * a copy that filter searches. The constructor and updateData take the copy from the live list,
 * while filter and clearPreviousData change only the live list. Every change to the live list is
 * followed by notifyDataSetChanged.
 */
package com.example.core.homeScreenRecruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JobHomeRecyclerAdapter extends RecyclerView.Adapter<JobHomeRecyclerAdapter.JobHomeViewHolder> {

    private Context mContext;
    private ArrayList<HomeJobModel> mJobList;
    private ArrayList<HomeJobModel> mAllActualData;
    public jobDetailsListener mJobDetailsListener;

    public JobHomeRecyclerAdapter(Context context, ArrayList<HomeJobModel> mList) {
        mContext = context;
        // The caller's list object is used as the live list itself, so clear and addAll here also
        // change the caller's list.
        mJobList = mList;
        mAllActualData= new ArrayList<HomeJobModel>(mJobList);
    }

    @Override
    public JobHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.job_home_list_layout, parent, false);
        return new JobHomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JobHomeViewHolder holder, int position) {
        HomeJobModel jobdetail = mJobList.get(position);
        // Empty fields clear their views, so a recycled row keeps no text from another job.
        if (!StringUtil.isNullOrEmpty(jobdetail.getTitle())){
            holder.mTxtTitle.setText(StringUtil.toTitleCase(jobdetail.getTitle()));
        } else {
            holder.mTxtTitle.setText("");
        }
        if (!StringUtil.isNullOrEmpty(jobdetail.getAddress_line())){
            holder.mTxtJobLocation.setText(jobdetail.getAddress_line());
        } else {
            holder.mTxtJobLocation.setText("");
        }
        if (!StringUtil.isNullOrEmpty(jobdetail.getRate())){
            holder.mTxtShiftRate.setText(jobdetail.getRate());
        } else {
            holder.mTxtShiftRate.setText("");
        }
        if (!StringUtil.isNullOrEmpty(jobdetail.getJob_type())){
            holder.mTxtShiftType.setText(jobdetail.getJob_type());
        } else {
            holder.mTxtShiftType.setText("");
        }
        if (!StringUtil.isNullOrEmpty(jobdetail.getTitle())){
            holder.mTxtShortName.setText(StringUtil.FirstCharacterPrintTest(jobdetail.getTitle()));
            // The badge text comes from the title, and its color from the job model.
            holder.mTxtShortName.setSolidColor(jobdetail.getColor());
        } else {
            holder.mTxtShortName.setText("");
        }

        if (!StringUtil.isNullOrEmpty(jobdetail.getCreated_at())){
            // The first ten characters of created_at go to the date formatter, just as in
            // JobHomeFragment.setData.
            holder.mTxtShiftDate.setText(DateUtil.funDateFormate_DDMMMMYY(jobdetail.getCreated_at().substring(0,10)));
        } else {
            holder.mTxtShiftDate.setText("");
        }

        // The listener is set again on each bind, so a click reports the job bound most recently.
        // With no listener set, clicks do nothing.
        holder.mLlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJobDetailsListener!=null){
                    mJobDetailsListener.setJobDetails(jobdetail);
                }
            }
        });

    }

    public void setListener(jobDetailsListener listener){
        mJobDetailsListener = listener;
    }

    /**
     * The live list is replaced and the view refreshed first. The snapshot is then copied from it,
     * so later filters search the new data.
     */
    public void updateData(List<HomeJobModel> viewModels) {

        mJobList.clear();
        mJobList.addAll(viewModels);
        notifyDataSetChanged();
        mAllActualData = new ArrayList<HomeJobModel>(mJobList);
    }
    /**
     * Returns the snapshot list itself, not a copy.
     */
    public List<HomeJobModel> getAllData(){
        return mAllActualData;
    }
    /**
     * Only the live list is emptied, and the list is told so. The snapshot keeps the old items,
     * so an empty filter afterwards brings them back.
     */
    public void clearPreviousData() {

        if (mJobList != null) {
            mJobList.clear();
            notifyDataSetChanged();
        }
    }

    public void filter(String query) {

        // Both sides are lowercased with the default locale, so matching ignores case. For
        // example, the query "Nur" matches the name "Night Nurse". An empty query restores every
        // item, and the query must not be null.
        query = query.toLowerCase(Locale.getDefault());
        mJobList.clear();
        if (query.length() == 0) {
            mJobList.addAll(mAllActualData);
        } else {
            for (HomeJobModel item : mAllActualData) {
                if (item.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                    mJobList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return mJobList.size();
    }

    class JobHomeViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTxtTitle, mTxtJobLocation, mTxtShiftType, mTxtShiftRate, mTxtShiftDate;
        CircularTextView mTxtShortName;
        LinearLayout mLlMain;

        private JobHomeViewHolder(View itemView) {
            super(itemView);

            mTxtTitle = itemView.findViewById(R.id.txtJobTitle);
            mTxtJobLocation = itemView.findViewById(R.id.txtJobLocation);
            mTxtShiftDate = itemView.findViewById(R.id.txtShiftDate);
            mTxtShiftType = itemView.findViewById(R.id.txtShiftType);
            mTxtShiftRate = itemView.findViewById(R.id.txtShiftRate);
            mTxtShortName = itemView.findViewById(R.id.txtShortName);
            mLlMain = itemView.findViewById(R.id.llMain);
        }
    }


    /**
     * Callback used for row clicks. It receives the HomeJobModel bound to the tapped row.
     */
    public interface jobDetailsListener {
        public void setJobDetails(HomeJobModel mViewModel);
    }
}
