/*
 * Shows one timesheet row per day: weekday, date, start and end times in the user's preferred 12-
 * or 24-hour format, total hours, break minutes, the authoriser's name and the authoriser's
 * signature image. The signature is fetched from its URL by a GetImageTask started in
 * onBindViewHolder, which shows the row's progress bar first and decodes the downloaded stream
 * into a bitmap on a background thread. The bound model is stored as the image view's tag, and the
 * task applies its bitmap and hides the progress bar only if that tag still holds its model. Rows
 * without a signature URL hide the progress bar at once.
 */
package com.example.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.model.DetailsTimesSheetModel;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StringUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class WeeklyShiftRecyclerAdapter extends RecyclerView.Adapter<WeeklyShiftRecyclerAdapter.WeeklyViewHolder> {

    private ArrayList<DetailsTimesSheetModel> mWeeklyShiftList;
    private Context mContext;

    public WeeklyShiftRecyclerAdapter(ArrayList<DetailsTimesSheetModel> weeklyShiftList, Context context) {
        this.mWeeklyShiftList = weeklyShiftList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public WeeklyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.weekly_timesheet_list_layout, parent, false);
        return new WeeklyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeeklyViewHolder holder, int position) {

        DetailsTimesSheetModel model = mWeeklyShiftList.get(position);

        // The weekday comes from only the first ten characters of on_date, while the date text
        // below uses the whole value; on_date must be at least ten characters long.
        String day = DateUtil.getDaysOnly(model.getOn_date().substring(0, 10));

        holder.mTxtDate.setText(DateUtil.funDDMMYYYY(model.getOn_date()));

        // Either time being present is enough. If both are missing the start and end views are
        // cleared.
        if(!StringUtil.isNullOrEmpty(model.getStart_time()) || !StringUtil.isNullOrEmpty(model.getEnd_time())){
            String startTime = null;
            String endTime = null;

            // The time format is read from UserPreference on each bind; "12" picks the 12-hour
            // formatter and any other value the 24-hour one, and getTimeFormat must not return
            // null.
            if(UserPreference.getInstance(mContext).getTimeFormat().equals("12")){
                startTime = DateUtil.funcTime(model.getStart_time());
                endTime = DateUtil.funcTime(model.getEnd_time());
            } else {
                startTime = DateUtil.funcTime24HourFormat_UI(model.getStart_time());
                endTime = DateUtil.funcTime24HourFormat_UI(model.getEnd_time());
            }

            holder.mTxtStartTime.setText(startTime);
            holder.mTxtEndTime.setText(endTime);
        } else {
            holder.mTxtStartTime.setText("");
            holder.mTxtEndTime.setText("");
        }

        holder.mTxtAuthorizedName.setText(model.getAuthorised_name());
        // Total hours and break time are shown as their raw values followed by " hrs" and " min".
        holder.mTxtTotalHour.setText(model.getTotal_hours()+" hrs");
        holder.mTxtBreakTime.setText(model.getBreak_time()+" min");
        holder.mTxtDay.setText(day);

        // A new task starts on every bind. The image is cleared first, so no row shows a recycled
        // view's bitmap, and tagged with its row, so a late task leaves a rebound holder alone.
        GetImageTask imageTask = new GetImageTask(model, holder);
        holder.mImgSignature.setImageBitmap(null);
        holder.mImgSignature.setTag(model);
        // Only null skips the download; any other value starts the task, and if opening or
        // decoding fails the task returns null, which still hides the progress bar and leaves the
        // image empty.
        if(model.getAuthorised_signature() != null){
            imageTask.execute(model.getAuthorised_signature());
        } else {
            holder.mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mWeeklyShiftList.size();
    }

    public class WeeklyViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtDay;
        private AppCompatTextView mTxtDate;
        private AppCompatTextView mTxtStartTime;
        private AppCompatTextView mTxtEndTime;
        private AppCompatTextView mTxtTotalHour;
        private AppCompatTextView mTxtAuthorizedName;
        private AppCompatImageView mImgSignature;
        private AppCompatTextView mTxtBreakTime;
        private ProgressBar mProgressBar;

        private WeeklyViewHolder(@NonNull View itemView) {
            super(itemView);

            mTxtDay = itemView.findViewById(R.id.txtWeeklyDay);
            mTxtDate = itemView.findViewById(R.id.txtWeeklydate);
            mTxtStartTime = itemView.findViewById(R.id.txtWeeklyStartTime);
            mTxtEndTime = itemView.findViewById(R.id.txtWeeklyEndTime);
            mTxtTotalHour = itemView.findViewById(R.id.txtWeeklyTotalPayable);
            mTxtAuthorizedName = itemView.findViewById(R.id.txtWeeklyAuthrisedName);
            mImgSignature = itemView.findViewById(R.id.imgWeeklySignature);
            mTxtBreakTime = itemView.findViewById(R.id.txtWeeklyBreakTime);
            mProgressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Each task holds the holder it was made for. If that holder is rebound before the download
     * ends, the late result is dropped.
     */
    class GetImageTask extends AsyncTask<String, Void, Bitmap> {
        private final DetailsTimesSheetModel timesSheetModel;
        /**
         * Kept so onPostExecute can check whether this holder still shows the same model.
         */
        private final WeeklyViewHolder viewHolder;

        public  GetImageTask( DetailsTimesSheetModel timesSheetModel, WeeklyViewHolder viewHolder) {
            this.timesSheetModel = timesSheetModel;
            this.viewHolder = viewHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download, so the progress bar shows while the
            // image loads.
            viewHolder.mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            Bitmap bitmap = null;
            // The stream is closed by the try-with-resources block; any exception, such as a
            // malformed URL or a failed connection, is printed and leaves the bitmap null.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Compares by identity with the tag set in onBindViewHolder; if the holder was rebound
            // to another model, both the progress bar and the image are left to that newer bind.
            if (viewHolder.mImgSignature.getTag() == timesSheetModel) {
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.mImgSignature.setImageBitmap(result);
            }
        }
    }
}
