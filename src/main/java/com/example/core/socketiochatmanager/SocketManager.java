package com.example.core.socketiochatmanager;

import android.content.Context;

import com.example.core.model.AdminListModel;
import com.example.core.preference.UserPreference;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The one socket.io connection of the app, shared by every screen (they add their own listeners
 * to it). The server URL is the Java system property "socket.url", else DEFAULT_SOCKET_URL.
 *
 * On every connect (and reconnect) it emits "getAdminList" with
 * {"from_role_user_id": int, "subdomain": str} for the signed-in user, and it keeps the chat
 * admins from "getAdminListResponse", whose payload is an array of admins
 * [{"id": int (role_user_id of the admin), "name": str, "online": "Y"|"N", "socket_id": str}],
 * or an object holding that array under "result". The server may send that event again at any
 * time (for example when an admin goes on or off line).
 */
public class SocketManager {

    public static final String SOCKET_URL_PROPERTY = "socket.url";
    public static final String DEFAULT_SOCKET_URL = "https://socket.rostering.example";

    private static Socket mSocket;
    /**
     * Replaced by a new list on every update and never changed afterwards, so a list already
     * handed to an adapter stays consistent (ChatAdminFragment reads it once per view).
     * Volatile because the socket thread writes it and the UI reads it.
     */
    private static volatile ArrayList<AdminListModel> mAdminList = new ArrayList<>();
    /**
     * Set by the vacancy list once it has added its "refreshVacancyList" listener to the current
     * socket. A new socket starts without it.
     */
    private static boolean mVacancyListener = false;

    /**
     * Opens a new connection for the signed-in user and makes it the shared socket. A socket
     * opened before (for example for a user who has since signed out) is closed first.
     * Returns null only when the server URL is not a valid URI.
     */
    public static Socket initSocketConnection(Context context) {
        if (mSocket != null) {
            mSocket.off();
            mSocket.disconnect();
            mSocket = null;
        }
        mVacancyListener = false;
        mAdminList = new ArrayList<>();

        final Context appContext = context.getApplicationContext();
        String url = System.getProperty(SOCKET_URL_PROPERTY, DEFAULT_SOCKET_URL);
        final Socket socket;
        try {
            // a connection of its own: the one just closed above must not take the new socket down with it
            IO.Options options = new IO.Options();
            options.forceNew = true;
            socket = IO.socket(url, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                requestAdminList(appContext, socket);
            }
        });
        socket.on("getAdminListResponse", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {
                    updateAdminList(args[0]);
                }
            }
        });
        mSocket = socket;
        socket.connect();
        return socket;
    }

    public static Socket getmSocket() {
        return mSocket;
    }

    // Never null; empty until the server has sent the admins.
    public static ArrayList<AdminListModel> getAdminList() {
        return mAdminList;
    }

    public static void setVAcancyListener(boolean isAdded) {
        mVacancyListener = isAdded;
    }

    public static boolean getVAcancyListener() {
        return mVacancyListener;
    }

    private static void requestAdminList(Context context, Socket socket) {
        UserPreference userPreference = UserPreference.getInstance(context);
        // Nobody is signed in: there is no conversation to list.
        if (!userPreference.isUserLoggedIn()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from_role_user_id", userPreference.getRoleUserId());
            jsonObject.put("subdomain", userPreference.getSubdoamin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("getAdminList", jsonObject);
    }

    private static void updateAdminList(Object data) {
        JSONArray admins = null;
        if (data instanceof JSONArray) {
            admins = (JSONArray) data;
        } else if (data instanceof JSONObject) {
            admins = ((JSONObject) data).optJSONArray("result");
        }
        if (admins == null) {
            return;
        }
        ArrayList<AdminListModel> list = new ArrayList<>();
        for (int i = 0; i < admins.length(); i++) {
            JSONObject object = admins.optJSONObject(i);
            if (object == null) {
                continue;
            }
            AdminListModel model = new AdminListModel();
            model.setId(object.optInt("id"));
            model.setName(object.optString("name"));
            model.setOnline(object.optString("online", "N"));
            model.setSocket_id(object.optString("socket_id"));
            list.add(model);
        }
        mAdminList = list;
    }
}
