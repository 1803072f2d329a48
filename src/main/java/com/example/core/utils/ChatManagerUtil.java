package com.example.core.utils;

import com.example.core.model.ChatMessageModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns chat socket payloads into ChatMessageModel rows. A message object carries
 * from_role_user_id, to_role_user_id, message, date ("yyyy-MM-dd") and time (UTC "hh:mm a"),
 * the same fields ChatMessageActivity sends with "addMessage".
 * view_type 1 is the user's own message, 2 a message from the admin.
 */
public class ChatManagerUtil {

    private static final int VIEW_TYPE_OWN = 1;
    private static final int VIEW_TYPE_ADMIN = 2;

    /**
     * The history of one conversation ("result" of getMessagesResponse), oldest first as given.
     * A message sent by the admin is the admin's, every other one is the user's own.
     */
    public static ArrayList<ChatMessageModel> funcChatMessages(JSONArray messages, int adminId) {
        // A null array throws NullPointerException; entries that are not objects are skipped.
        ArrayList<ChatMessageModel> list = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject object = messages.optJSONObject(i);
            if (object == null) {
                continue;
            }
            // A missing from_role_user_id reads as 0, so it counts as the admin's only when
            // adminId is 0.
            int viewType = object.optInt("from_role_user_id") == adminId ? VIEW_TYPE_ADMIN : VIEW_TYPE_OWN;
            list.add(createMessage(object, viewType));
        }
        return list;
    }

    /**
     * A live message ("addMessageResponse"). Only a message sent by this admin is returned; the
     * list is empty for messages of other conversations, and for the user's own messages, which
     * the screen has already added when sending them.
     */
    public static ArrayList<ChatMessageModel> funcSenderChatMessages(JSONObject message, int adminId) {
        ArrayList<ChatMessageModel> list = new ArrayList<>();
        // to_role_user_id is not checked; only the sender decides.
        if (message.optInt("from_role_user_id") == adminId) {
            list.add(createMessage(message, VIEW_TYPE_ADMIN));
        }
        return list;
    }

    // The message the user has just sent, as a one-row list.
    public static ArrayList<ChatMessageModel> funcUserChatMessages(JSONObject message) {
        ArrayList<ChatMessageModel> list = new ArrayList<>();
        list.add(createMessage(message, VIEW_TYPE_OWN));
        return list;
    }

    /**
     * Missing fields become empty strings, never null.
     */
    private static ChatMessageModel createMessage(JSONObject object, int viewType) {
        ChatMessageModel model = new ChatMessageModel();
        model.setMessage(object.optString("message"));
        model.setDate(object.optString("date"));
        model.setTime(object.optString("time"));
        model.setView_type(viewType);
        return model;
    }
}
