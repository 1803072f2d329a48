/*
 * Stand-in for the agency's socket.io server (see README, "Stand-ins"): chat between candidates and the agency's admins,
 * the agency's web alerts and its live refresh events, on a loopback port over the shared State. Built on netty-socketio
 * (socket.io 1.x / Engine.IO 3, which the app's nkzawa client speaks). A client is known by the role_user_id it sends
 * as from_role_user_id. Not part of the app.
 * From the app:  getAdminList{from_role_user_id,subdomain}, getMessages{from_role_user_id,to_role_user_id},
 *   addMessage / addMessageToOtherdevice{type,fileFormat,filePath,from_role_user_id,to_role_user_id,message,time,date,
 *   toSocketId}, typing{typing,socket_id,from_role_user_id,to_role_user_id}, and the web alerts
 *   candidateUpdatedAvailability, candidateTimesheetSigned, selfBooked, confirmApprovedVacancy (subdomain, {message}),
 *   kept in "agency_alerts".
 * To the app:    getAdminListResponse [admins], getMessagesResponse{to_role_user_id,result:[messages]},
 *   addMessageResponse{message}, typing (to the other side), refreshVacancyList / refreshApprovedVacancyList (from the
 *   REST stand-in through State.events), activatedCandidateAppFullAccess{candidate_id,candidate_status_id}.
 * The agency's side: POST /stub/admin_message?admin_id&to_role_user_id&message, POST /stub/activate?candidate_id.
 */
package com.example.stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.ExceptionListenerAdapter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class SocketStub {

    private static final ObjectMapper JACKSON = new ObjectMapper();

    private final State state;
    private final SocketIOServer server;
    private final int port;
    /** The connected clients of each role_user_id. Guarded by the state's lock. */
    private final Map<Integer, Set<SocketIOClient>> clients = new HashMap<>();

    public SocketStub(State state) throws IOException {
        this.state = state;
        try (ServerSocket probe = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        config.setExceptionListener(new ExceptionListenerAdapter() {
            @Override
            public void onEventException(Exception e, List<Object> args, SocketIOClient client) {
                e.printStackTrace();
            }
        });
        server = new SocketIOServer(config);

        server.addDisconnectListener(client -> {
            synchronized (state) {
                Integer id = client.get("role_user_id");
                if (id == null) return;
                Set<SocketIOClient> set = clients.get(id);
                if (set == null || !set.remove(client) || !set.isEmpty()) return;
                clients.remove(id);
                JsonObject admin = state.find("admins", "id", id);
                if (admin != null) {
                    // the admin's last connection is gone: off line
                    admin.addProperty("online", "N");
                    server.getBroadcastOperations().sendEvent("getAdminListResponse", plain(state.list("admins")));
                }
            }
        });
        on("getAdminList", (client, data) -> {
            identify(client, data);
            String subdomain = string(data, "subdomain");
            String agency = state.data.getAsJsonObject("agency").get("subdomain").getAsString();
            // the admins of the agency the app names, by its subdomain or one of its branches' slugs; another agency's
            // app has none here
            boolean ours = subdomain == null || subdomain.equals(agency) || state.find("branches", "slug", subdomain) != null;
            JsonArray admins = ours ? state.list("admins") : new JsonArray();
            client.sendEvent("getAdminListResponse", plain(admins));
        });
        on("getMessages", (client, data) -> {
            int from = identify(client, data);
            int to = number(data, "to_role_user_id");
            JsonArray result = new JsonArray();
            for (JsonElement element : state.list("messages")) {
                JsonObject message = element.getAsJsonObject();
                int a = number(message, "from_role_user_id");
                int b = number(message, "to_role_user_id");
                if ((a == from && b == to) || (a == to && b == from)) result.add(message);
            }
            JsonObject response = new JsonObject();
            response.addProperty("to_role_user_id", to);
            response.add("result", result);
            client.sendEvent("getMessagesResponse", plain(response));
        });
        on("addMessage", (client, data) -> {
            int from = identify(client, data);
            int to = number(data, "to_role_user_id");
            String text = string(data, "message");
            if (from == 0 || to == 0 || text == null || text.trim().isEmpty()) return;
            JsonObject message = data.deepCopy();
            message.addProperty("id", state.nextId());
            state.list("messages").add(message);
            client.sendEvent("addMessageResponse", plain(message));
            deliver(to, "addMessageResponse", message, null);
        });
        // the sender's own other connections (another device signed in as the same user)
        on("addMessageToOtherdevice", (client, data) -> deliver(identify(client, data), "addMessageResponse", data, client));
        on("typing", (client, data) -> {
            identify(client, data);
            deliver(number(data, "to_role_user_id"), "typing", data, null);
        });
        for (String alert : new String[]{"candidateUpdatedAvailability", "candidateTimesheetSigned", "selfBooked",
                "confirmApprovedVacancy"}) {
            server.addMultiTypeEventListener(alert, (client, args, ack) -> {
                synchronized (state) {
                    JsonObject payload = json(args.size() > 1 ? args.get(1) : null);
                    Integer roleUserId = client.get("role_user_id");
                    JsonObject candidate = roleUserId == null ? null : state.find("candidates", "role_user_id", roleUserId);
                    JsonObject record = new JsonObject();
                    record.addProperty("id", state.nextId());
                    record.addProperty("event", alert);
                    record.addProperty("subdomain", args.size() > 0 ? (String) args.get(0) : null);
                    record.addProperty("message", string(payload, "message"));
                    record.addProperty("role_user_id", roleUserId);
                    record.addProperty("candidate_id", candidate == null ? null : candidate.get("id").getAsInt());
                    record.addProperty("created_at", LocalDateTime.now().withNano(0).toString());
                    state.list("agency_alerts").add(record);
                }
            }, String.class, Object.class);
        }
        state.events = (event, payload) -> server.getBroadcastOperations().sendEvent(event, plain(payload));
    }

    public void start() {
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** The agency's side of the chat and of recruitment. */
    public void register(RestServer rest) {
        rest.on("stub/admin_message", call -> {
            int adminId = call.intParam("admin_id");
            int to = call.intParam("to_role_user_id");
            String text = call.param("message").trim();
            if (state.find("admins", "id", adminId) == null) throw new RestServer.Refusal(404, "No such admin.");
            if (state.find("candidates", "role_user_id", to) == null) throw new RestServer.Refusal(404, "No such candidate.");
            if (text.isEmpty()) throw new RestServer.Refusal(422, "The message field is required.");
            SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.US);
            time.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonObject message = new JsonObject();
            message.addProperty("id", state.nextId());
            message.addProperty("type", "text");
            message.addProperty("fileFormat", "");
            message.addProperty("filePath", "");
            message.addProperty("from_role_user_id", adminId);
            message.addProperty("to_role_user_id", to);
            message.addProperty("message", text);
            message.addProperty("time", time.format(new Date()));
            message.addProperty("date", LocalDate.now().toString());
            state.list("messages").add(message);
            deliver(to, "addMessageResponse", message, null);
            deliver(adminId, "addMessageResponse", message, null);
            return message;
        });
        rest.on("stub/activate", call -> {
            JsonObject candidate = state.find("candidates", "id", call.intParam("candidate_id"));
            if (candidate == null) throw new RestServer.Refusal(404, "No such candidate.");
            if (number(candidate, "candidate_status_id") != 6) {
                throw new RestServer.Refusal(422, "The candidate is not an applicant.");
            }
            candidate.addProperty("candidate_status_id", 1);
            JsonObject payload = new JsonObject();
            payload.addProperty("candidate_id", candidate.get("id").getAsInt());
            payload.addProperty("candidate_status_id", 1);
            deliver(number(candidate, "role_user_id"), "activatedCandidateAppFullAccess", payload, null);
            return payload;
        });
    }

    /** A handler of a one-object event, run under the state's lock with the payload as Gson. */
    private interface Handler {
        void handle(SocketIOClient client, JsonObject data);
    }

    private void on(String event, Handler handler) {
        server.addEventListener(event, Object.class, (DataListener<Object>) (client, data, ack) -> {
            synchronized (state) {
                handler.handle(client, json(data));
            }
        });
    }

    /** Notes which role_user_id the client is (from_role_user_id) and returns it, 0 if it sent none. */
    private int identify(SocketIOClient client, JsonObject data) {
        int id = number(data, "from_role_user_id");
        if (id == 0) return 0;
        Integer known = client.get("role_user_id");
        if (known != null && known == id) return id;
        if (known != null && clients.containsKey(known)) clients.get(known).remove(client);
        client.set("role_user_id", id);
        clients.computeIfAbsent(id, key -> new LinkedHashSet<>()).add(client);
        JsonObject admin = state.find("admins", "id", id);
        if (admin != null) {
            // an admin's own connection: it is on line, reachable at this socket
            admin.addProperty("online", "Y");
            admin.addProperty("socket_id", client.getSessionId().toString());
            server.getBroadcastOperations().sendEvent("getAdminListResponse", plain(state.list("admins")));
        }
        return id;
    }

    /** Sends the event to every connection of the role_user_id, except the one given. */
    private void deliver(int roleUserId, String event, JsonElement payload, SocketIOClient except) {
        Set<SocketIOClient> set = clients.get(roleUserId);
        if (set == null) return;
        Object data = plain(payload);
        for (SocketIOClient client : new ArrayList<>(set)) {
            if (client != except) client.sendEvent(event, data);
        }
    }

    /** Gson -> plain maps and lists, which netty-socketio's Jackson writes as JSON. */
    private static Object plain(JsonElement element) {
        try {
            return JACKSON.readValue(element.toString(), Object.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A received payload (maps and lists from Jackson) as a Gson object; an empty one if it is not an object. */
    private static JsonObject json(Object data) {
        try {
            JsonElement element = JsonParser.parseString(JACKSON.writeValueAsString(data));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(JsonObject object, String name) {
        try {
            return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
