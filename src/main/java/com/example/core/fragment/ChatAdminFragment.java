/*
 * Lists the admins that SocketManager.getAdminList returns in a vertical RecyclerView. When a row
 * is tapped, the adapter calls setAdminId. That opens the chat screen with the admin's id, that
 * admin's unread count and uid, plus the total unread count taken from the hosting
 * DrawerTabActivity.
 */
package com.example.core.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.adapter.AdminListRecyclerAdapter;
import com.example.core.homeScreenRecruitment.DrawerTabActivity;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.AdminListModel;
import com.example.core.socketiochatmanager.SocketManager;

import java.util.ArrayList;

public class ChatAdminFragment extends BaseFragment implements AdminListRecyclerAdapter.getAdminIdListener {

    public static ChatAdminFragment getInstance(Bundle bundle) {
        ChatAdminFragment chatAdminFragment = new ChatAdminFragment();
        chatAdminFragment.setArguments(bundle);
        return chatAdminFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_chat_admin;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeUIs(view);
    }

    /* initialize all the views */
    private void initializeUIs(View layoutView) {

        RecyclerView mRecyclerView = layoutView.findViewById(R.id.recyclerViewChat);

        // The list is read once, each time the view is built.
        ArrayList<AdminListModel> admin_list = SocketManager.getAdminList();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        AdminListRecyclerAdapter adminListRecyclerAdapter = new AdminListRecyclerAdapter(getActivity(), admin_list);
        mRecyclerView.setAdapter(adminListRecyclerAdapter);
        // Clicks can only happen after the list is shown, so setting the listener after setAdapter
        // still catches every tap.
        adminListRecyclerAdapter.setAdminListListener(this);
    }

    private int getUnreadMeassgaeCount() {
        // The cast requires the host activity to be DrawerTabActivity; any other host throws
        // ClassCastException.
        return ((DrawerTabActivity)getActivity()).sendUnreadMessageCount();
    }

    @Override
    public void setAdminId(String id, int unread_count, String AdminUid) {

        // The arguments go in this order: admin id, this admin's unread count, admin uid, and then
        // the total unread count from the host.
        IntentUtil.openChatMessageScreen(getActivity(),id,unread_count,AdminUid, getUnreadMeassgaeCount());
    }
}
