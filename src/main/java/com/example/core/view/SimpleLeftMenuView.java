/*
 * Builds a navigation drawer whose header shows the stored user's name and whose body is a
 * RecyclerView list of menu entries. Each constructor inflates the custom layout into the view
 * itself and then fills the list. initLayout must run before setData, because setData needs the
 * mRecyclerView that initLayout looks up. The entries are added in a fixed order, and the
 * timesheet, documents and chat entries are included or left out by flags from the application's
 * assembler interface. Title events from the adapter and clicks on the profile button are both
 * forwarded to one outer listener, which can be set after construction.
 */
package com.example.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.homeScreenRecruitment.DrawerItemCustomAdapter;
import com.example.core.homeScreenRecruitment.SideBarModel;
import com.example.core.preference.UserPreference;
import com.example.core.utils.StringUtil;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements the adapter's listener interface so that it can pass the adapter's callbacks on to
 * its own host.
 */
public class SimpleLeftMenuView extends NavigationView implements DrawerItemCustomAdapter.drawerListener
{
    /**
     * Outer receiver for title and back events. It stays null until setListener is called, and
     * each use checks for null first.
     */
    public drawerListener mDrawerListListener;
    private LayoutInflater mInflater;
    private Context mContext;
    private RecyclerView mRecyclerView;

    public SimpleLeftMenuView(@NonNull Context context)
    {
        super(context);
        this.mContext = context;
        // The inflater has to be fetched before initLayout runs, because initLayout inflates
        // through it. The other two constructors follow the same order.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // setData installs the adapter on mRecyclerView, so it must come after initLayout has
        // assigned that field.
        initLayout();
        setData();
    }

    public SimpleLeftMenuView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLayout();
        setData();
    }

    public SimpleLeftMenuView(@NonNull Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLayout();
        setData();
    }

    private void initLayout()
    {
        @SuppressLint("InflateParams")
        View v = mInflater.inflate(R.layout.custom_side_bar_layout, this);
        mRecyclerView = v.findViewById(R.id.recyclerView);

        final AppCompatImageButton imgProfile = (AppCompatImageButton) v.findViewById(R.id.imgProfile);
        final AppCompatTextView txtCandidateName = (AppCompatTextView) v.findViewById(R.id.txtCandidateName);

        // The name is read once, at construction, so later changes to the stored user do not
        // refresh the header. A null or empty name leaves the layout's default text in place.
        if (!StringUtil.isNullOrEmpty(UserPreference.getInstance(mContext).getUser().getName()))
        {
            txtCandidateName.setText(UserPreference.getInstance(mContext).getUser().getName());
        }

        imgProfile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A click that comes before setListener is called is ignored instead of throwing.
                if (mDrawerListListener != null)
                {
                    mDrawerListListener.onClickBack();

                }
            }
        });
    }

    private void setData()
    {
        SideBarModel objHome = new SideBarModel(R.drawable.home_white, "Home");
        SideBarModel objJobs = new SideBarModel(R.drawable.vacancy_white, "Vacancies");
        SideBarModel objAvailability = new SideBarModel(R.drawable.availability_white, "Availability");
        SideBarModel objTimeSheet = new SideBarModel(R.drawable.timesheet_white, "Timesheet");
        SideBarModel objReferFriend = new SideBarModel(R.drawable.referafriend_white, "Refer a friend");
        SideBarModel objDocument = new SideBarModel(R.drawable.documents_white, "Documents");
        SideBarModel objChat = new SideBarModel(R.drawable.chat_white, "Chat");
        SideBarModel objNotification = new SideBarModel(R.drawable.notification_white, "Notification");
        SideBarModel objProfile = new SideBarModel(R.drawable.profile_white, "Profile");
        SideBarModel objLogOut = new SideBarModel(R.drawable.logout_white, "Sign Out");

        // The application context must be a CoreApplication, or this cast throws
        // ClassCastException. Its assemblerInterface supplies the feature flags used below.
        CoreApplication coreApp = (CoreApplication) Objects.requireNonNull(mContext).getApplicationContext();


        // The order of the adds is the order on screen. For example, with timesheet disabled and
        // documents and chat shown, Refer a friend is at index 3, Documents at 4 and Chat at 5.
        ArrayList<SideBarModel> models = new ArrayList<>();
        models.add(objHome);
        models.add(objJobs);
        models.add(objAvailability);
        if (!coreApp.assemblerInterface.isNeedToDisableTimesheet())
        models.add(objTimeSheet);
        models.add(objReferFriend);
        if (coreApp.assemblerInterface!=null&&coreApp.assemblerInterface.isDocumentShow())
        models.add(objDocument);
        if (!coreApp.assemblerInterface.isNeedToDisableChat())
        models.add(objChat);
        models.add(objNotification);
        models.add(objProfile);
        models.add(objLogOut);

        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(mContext, models);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        // Makes this view the adapter's callback target, and its setTitle override below relays
        // each title outward.
        adapter.setListener(this);
    }

    @Override
    public void setTitle(String title)
    {
        // When no outer listener has been set, the title is dropped.
        if (mDrawerListListener != null)
            mDrawerListListener.setTitle(title);
    }

    /**
     * Can be called at any time after construction. Passing null turns relaying off.
     */
    public void setListener(drawerListener mDrawerListListener)
    {
        this.mDrawerListListener = mDrawerListListener;
    }


    /**
     * Contract for the drawer's host: setTitle receives titles relayed from the list, and
     * onClickBack fires when the profile button is tapped.
     */
    public interface drawerListener
    {
        void setTitle(String title);

        void onClickBack();
    }
}
