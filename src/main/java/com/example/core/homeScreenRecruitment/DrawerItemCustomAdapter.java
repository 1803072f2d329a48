/*
 * Binds a list of SideBarModel entries into drawer rows, each showing a title and an icon. A tap
 * on a row's title or its arrow button passes the entry's name to one registered drawerListener.
 * The adapter keeps the list reference it was given, so updateData appends to the caller's list.
 * The listener can be set at any time, because each click reads the field when it fires and does
 * nothing while the field is null.
 */
package com.example.core.homeScreenRecruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawerItemCustomAdapter extends RecyclerView.Adapter<DrawerItemCustomAdapter.DrawerViewHolder> {

    private Context mContext;
    public drawerListener mDrawerListListener;
    private ArrayList<SideBarModel> mDrawerList;


    /**
     * The list is stored by reference, not copied, so later changes by the caller or by updateData
     * affect the same list.
     */
    public DrawerItemCustomAdapter(Context context, ArrayList<SideBarModel> drawerList) {
        this.mContext = context;
        this.mDrawerList = drawerList;
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.drawer_sidebar_list_layout, parent, false);

        return new DrawerViewHolder(v);
    }

    /**
     * The title text is set only when the name is non-empty. Otherwise the row keeps whatever text
     * its layout or an earlier bind left in place.
     */
    @Override
    public void onBindViewHolder(DrawerViewHolder holder, final int position) {
        final SideBarModel sideBarModel = mDrawerList.get(position);
        if (!StringUtil.isNullOrEmpty(sideBarModel.getName())) {
            holder.mTxtTitle.setText(StringUtil.toTitleCase(sideBarModel.getName()));
        }
        holder.mImgBtnSideBar.setImageResource(sideBarModel.getIcon());
        // Both the arrow and the title report the same name, so tapping either one has the same
        // effect.
        holder.mImgLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerListListener != null) {
                    mDrawerListListener.setTitle(sideBarModel.getName());
                }
            }
        });
        holder.mTxtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerListListener != null) {
                    mDrawerListListener.setTitle(sideBarModel.getName());
                }
            }
        });
        // The entry named exactly "Sign Out", with that case, has its arrow hidden. The title
        // stays clickable.
        if (sideBarModel.getName().equals("Sign Out")) {
            holder.mImgLeftArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the new models after the existing ones rather than replacing them, then redraws every
     * row.
     */
    public void updateData(List<SideBarModel> viewModels) {
        mDrawerList.addAll(viewModels);
        notifyDataSetChanged();
    }

    public void setListener(drawerListener drawerListener) {
        mDrawerListListener = drawerListener;
    }

    @Override
    public int getItemCount() {
        return mDrawerList.size();
    }

    /**
     * Caches the row's child views once per inflated row so binding does not repeat the
     * findViewById lookups.
     */
    class DrawerViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView mTxtTitle;
        AppCompatImageView mImgBtnSideBar;
        AppCompatImageButton mImgLeftArrow;
        FrameLayout mFrameRight;

        private DrawerViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = itemView.findViewById(R.id.txtTitleSideBar);
            mImgBtnSideBar = itemView.findViewById(R.id.imgBtnSideBar);
            mImgLeftArrow = itemView.findViewById(R.id.imgLeftArrow);
            mFrameRight = itemView.findViewById(R.id.frameRight);
        }
    }

    /**
     * Receives the raw, un-title-cased name of the tapped drawer entry.
     */
    public interface drawerListener {

        void setTitle(String title);
    }
}
