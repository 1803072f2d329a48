/*
 * Shows a chat with one admin over a Socket.IO socket shared through SocketManager. The admin id,
 * display name and target socket id come from the intent. When online, the screen takes the shared
 * socket, creating it if none exists, registers listeners for "getMessagesResponse" and
 * "addMessageResponse", and then emits "getMessages" with the user's and the admin's ids. A
 * history response for this admin replaces the held list only when it is longer, while incoming
 * and sent messages are appended; each change goes through updateUI, which rebinds the adapter and
 * scrolls to the end. Focus changes on the input emit "typing" events, and onDestroy removes the
 * two listeners.
 */
package com.example.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.util.NetUtils;
import com.example.core.R;
import com.example.core.adapter.MessageAdapter;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.ChatMessageModel;
import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;
import com.example.core.utils.ChatManagerUtil;
import com.example.core.utils.DateUtil;
import com.example.core.utils.StringUtil;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageActivity extends AppCompatActivity {
    /*var*/
    private AppCompatEditText mEtMessage;
    private RecyclerView mRecyclerView;
    /**
     * Messages on screen. It starts empty, is replaced by a longer history response, and is
     * appended to by incoming and sent messages.
     */
    ArrayList<ChatMessageModel> mPreviousMessageList = new ArrayList<>();
    /**
     * Created once in initializeUIs with an empty list; updateUI pushes mPreviousMessageList into
     * it on every change.
     */
    private MessageAdapter mMessageAdapter;
    private ProgressBar mProgressBar;
    /**
     * Kept as a field so updateUI can switch on stackFromEnd after each rebind.
     */
    LinearLayoutManager layoutManager;
    /*socket*/
    private Socket mSocket;
    /**
     * Each instance of this screen has its own, so a second chat keeps the first one's admin id
     * and socket id, which its listeners compare against.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Defaults to 0 when the extra is absent. It is sent as to_role_user_id and used to match
     * incoming history responses.
     */
    int admin_id;
    /**
     * Sent as toSocketId and socket_id; it becomes "" when the intent carries the literal text
     * "null".
     */
    String socket_id;
    /* this screen's listeners on the shared socket, removed in onDestroy */
    private Emitter.Listener mMessagesListener, mNewMessageListener;
    /**
     * Index of the last message, set to size - 1 after each list change. With 5 messages it is 4,
     * and updateUI scrolls to position 5.
     */
    int lastIndexPosition ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_message);
        initializeUIs();
    }
    /*initialize views*/
    private void initializeUIs() {
        // Keeps the soft keyboard closed when the screen opens, even though the input field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        admin_id = getIntent().getIntExtra("admin_id",0);
        String name = getIntent().getStringExtra("name");
        socket_id = getIntent().getStringExtra("socket_id");
        int unread_message_count = getIntent().getIntExtra("unread_message_count",0);
        if (socket_id.equals("null")){
            socket_id = "";
        }
        mEtMessage = findViewById(R.id.etTypeMessage);
        AppCompatImageButton btnSendMessage = findViewById(R.id.imgBtnSendMessage);
        mRecyclerView = findViewById(R.id.recyclerViewMessage);
        AppCompatTextView txtSenderName = findViewById(R.id.txtSenderName);
        FrameLayout frameBack =  findViewById(R.id.frameBack);
        AppCompatImageButton btnBack = findViewById(R.id.imgBtnBack);
        mProgressBar = findViewById(R.id.progressBar);

        AppCompatTextView txtNotification = findViewById(R.id.txtNotification);
        AppCompatImageView imgNotification = findViewById(R.id.imgNotification);
        // The badge shows the stored unread notification count and is hidden when that count is
        // zero.
        if (UserPreference.getInstance(this).getUnread_notifications_count() !=0){
            txtNotification.setVisibility(View.VISIBLE);
            txtNotification.setText(""+UserPreference.getInstance(this).getUnread_notifications_count());
        }else {
            txtNotification.setVisibility(View.GONE);
        }
        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openNotificationScreen(ChatMessageActivity.this,false);
            }
        });
        if (!StringUtil.isNullOrEmpty(name)){
            txtSenderName.setText(""+StringUtil.toTitleCase(name));
        }
        // Runs after the title-case step and overrides it, so an empty name or the literal text
        // "null" shows "Admin".
        if (name.equals("null") || name.isEmpty()){
            txtSenderName.setText("Admin");
        }
        // Hidden by the runnable in getMessageResponse; when offline that runnable never runs, so
        // the bar stays visible.
        mProgressBar.setVisibility(View.VISIBLE);
        // Without a connection mSocket is never assigned, so send and the typing events that fire
        // on focus change do nothing.
        if (NetUtils.isConnected(this)){
            initSocketConnection();
        }
        /*set click listener*/
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSend();
            }
        });
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        //set up message list
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mMessageAdapter = new MessageAdapter(this,new ArrayList<>());
        mRecyclerView.setAdapter(mMessageAdapter);
        /*set on focus listener*/
        mEtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    //show typing
                    showOnTypingMessage();
                } else {
                    //typing stopped...
                    showTypingStopped();
                }
            }
        });
    }
    /*finish activity*/
    public void finishActivity() {
        // The result intent carries no extras; RESULT_OK only tells the caller that the screen
        // closed.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
    /*socket connection*/
    private void initSocketConnection(){
        // Reuses the app-wide socket. When none exists yet, SocketManager is asked to create one
        // and is read again.
        mSocket = SocketManager.getmSocket();
        if (mSocket == null){
            SocketManager.initSocketConnection(this);
            mSocket = SocketManager.getmSocket();
        }
        getMessageResponse();
    }
    /*get message*/
    public void getMessageResponse(){
        // Written into the shared jsonObject field; put replaces existing keys, so repeated calls
        // send the current ids.
        int from_role_user_id = UserPreference.getInstance(this).getRoleUserId();
        try {
            jsonObject.put("from_role_user_id",from_role_user_id);
            jsonObject.put("to_role_user_id",admin_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress bar is hidden as soon as the request is emitted, not when the response
        // comes back. The listeners are added first, so a quick response is not missed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When this is called from onCreate on the main thread, runOnUiThread runs the
                // block at once, so the listeners are registered and the request is emitted before
                // initializeUIs creates the adapter and layout manager.
                getClientMessageResponse();
                mSocket.emit("getMessages", jsonObject);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
    /*get client message response*/
    private void getClientMessageResponse() {
        // Socket callbacks arrive off the main thread, so each one posts to runOnUiThread before
        // touching the views. Each call to this method adds another listener, and the existing
        // ones are not removed first; onDestroy removes them.
        mSocket.on("getMessagesResponse", mMessagesListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = null;
                        try {
                            data = new JSONObject(args[0].toString());
                            // Responses addressed to another admin are dropped. optInt gives 0
                            // when the field is missing, which matches only an admin_id of 0.
                            int to_role_user_id = data.optInt("to_role_user_id");
                            if (admin_id==to_role_user_id){
                                ArrayList<ChatMessageModel> chatMessageModels =  ChatManagerUtil.funcChatMessages(Objects.requireNonNull(data.optJSONArray("result")),admin_id);
                                // Rebinds the list currently held even when the response is not
                                // taken.
                                updateUI();
                                if (chatMessageModels.size() != 0){
                                    // The response is taken only when it is strictly longer. If 10
                                    // messages are held and 8 arrive, the 10 stay, so locally
                                    // appended messages survive a shorter server history.
                                    if (chatMessageModels.size()>mPreviousMessageList.size()){
                                        mPreviousMessageList = chatMessageModels;
                                        lastIndexPosition = mPreviousMessageList.size()-1;
                                        updateUI();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
        addNewsMessages();
    }
    /*update ui*/
    private void updateUI(){
        // The adapter is set again after updateData, so the RecyclerView rebinds from the new
        // list.
        mMessageAdapter.updateData(mPreviousMessageList);
        mRecyclerView.setAdapter(mMessageAdapter);
        // Scrolling and the change notice are skipped while the list is empty.
        if (mPreviousMessageList.size()!=0) {
            mRecyclerView.smoothScrollToPosition(lastIndexPosition+1);
            mMessageAdapter.notifyDataSetChanged();
        }
        // Makes the list fill from the bottom, so the newest messages sit above the input.
        layoutManager.setStackFromEnd(true);
    }
    /*get client next message*/
    private void addNewsMessages(){
        mSocket.on("addMessageResponse", mNewMessageListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = null;
                        try {
                            data = new JSONObject(args[0].toString());
                            // Converts the single event payload to models; whatever comes back is
                            // appended, and an empty result leaves the screen untouched.
                            ArrayList<ChatMessageModel> chatMessageModels =  ChatManagerUtil.funcSenderChatMessages(data,admin_id);
                            if (chatMessageModels.size() !=0){
                                mPreviousMessageList.addAll(chatMessageModels);
                                lastIndexPosition = mPreviousMessageList.size()-1;
                                updateUI();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }
    /*attempt to send message*/
    private void attemptSend() {
        // The time comes from DateUtil's local-to-UTC conversion, while the date is the device's
        // local calendar day as year-month-day.
        String time = DateUtil.funConvertLocalToUTCTimeformat();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        String date = s.format(Calendar.getInstance().getTime());
        String message = Objects.requireNonNull(mEtMessage.getText()).toString().trim();
        // Blank or whitespace-only input, or no socket (opened offline), is ignored, and the text
        // field keeps what was typed.
        if (TextUtils.isEmpty(message) || mSocket == null) {
            return;
            }
        // Cleared only after the checks pass, so a skipped send keeps the text.
        mEtMessage.setText("");
        int from_role_user_id = UserPreference.getInstance(this).getRoleUserId();
        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put("type","text");
            messageJson.put("fileFormat","");
            messageJson.put("filePath","");
            messageJson.put("from_role_user_id",from_role_user_id);
            messageJson.put("to_role_user_id",admin_id);
            messageJson.put("message",message);
            messageJson.put("time",time);
            messageJson.put("date",date);
            messageJson.put("toSocketId",socket_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same payload is emitted under two event names.
        mSocket.emit("addMessage", messageJson);
        mSocket.emit("addMessageToOtherdevice",messageJson);
        // The sent message is added to the list at once from the outgoing JSON, without waiting
        // for a server echo.
        ArrayList<ChatMessageModel> chatMessageModels = ChatManagerUtil.funcUserChatMessages(messageJson);
        mPreviousMessageList.addAll(chatMessageModels);
        lastIndexPosition = mPreviousMessageList.size()-1;
        updateUI();
    }
    /*show user on typing message*/
    private void showOnTypingMessage(){
        // The "typing" key holds the text "typing..." here and false in showTypingStopped; the
        // other three keys are the same in both.
        JSONObject js = new JSONObject();
        try {
            js.put("typing","typing...");
            js.put("socket_id",socket_id);
            js.put("from_role_user_id",UserPreference.getInstance(this).getRoleUserId());
            js.put("to_role_user_id",admin_id);
        } catch (JSONException e){
            e.printStackTrace();
        }
        if (mSocket != null) mSocket.emit("typing", js);
    }
    /*typing stopped */
    private void showTypingStopped(){
        JSONObject js = new JSONObject();
        try {
            js.put("typing",false);
            js.put("socket_id",socket_id);
            js.put("from_role_user_id",UserPreference.getInstance(this).getRoleUserId());
            js.put("to_role_user_id",admin_id);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        if (mSocket != null) mSocket.emit("typing", js);
    }

    @Override
    protected void onDestroy() {
        // mSocket is null when the screen opened offline. off removes only the listener instances
        // held in these two fields, and the shared socket's other handlers stay in place.
        if (mSocket != null) {
            mSocket.off("getMessagesResponse", mMessagesListener);
            mSocket.off("addMessageResponse", mNewMessageListener);
        }
        super.onDestroy();
    }


}
