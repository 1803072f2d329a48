/*
 * Starts the stand-in servers (see README, "Stand-ins"): the agency's REST server and its socket.io server, on
 * loopback ports, over one State seeded from stubs/server/seed.json. Prints one line
 * "STUB-SERVERS rest=<base url of the API> socket=<socket.io url>" and runs until its standard input closes.
 * Also answers the calls that the agency's own side makes (the start command and the tests use them):
 *   POST /stub/reset                       reload the seed
 *   GET  /stub/state                       the whole state as JSON
 *   POST /stub/admin_message?admin_id&to_role_user_id&message   an admin's chat message to a candidate
 *   POST /stub/activate?candidate_id       the agency activates an applicant (status 6 -> 1)
 *   POST /stub/app_version?platform&version&force_update[&feature]   the agency publishes a new app version
 * Not part of the app.
 */
package com.example.stubserver;

import com.google.gson.JsonObject;

public class StubServers {

    public static void main(String[] args) throws Exception {
        State state = new State(args.length > 0 ? args[0] : "stubs/server/seed.json");
        RestServer rest = new RestServer(state);
        state.baseUrl = rest.url();
        SocketStub socket = new SocketStub(state);
        socket.start();
        Api.register(rest, state);
        socket.register(rest);
        rest.on("stub/state", call -> state.data);
        rest.on("stub/app_version", call -> {
            JsonObject version = new JsonObject();
            version.addProperty("version", call.param("version"));
            version.addProperty("feature", call.query.getOrDefault("feature", ""));
            version.addProperty("force_update", call.intParam("force_update"));
            state.data.getAsJsonObject("app_versions").add(call.param("platform"), version);
            return version;
        });
        rest.on("stub/reset", call -> {
            try {
                state.reset();
            } catch (java.io.IOException e) {
                throw new RestServer.Refusal(500, e.getMessage());
            }
            state.baseUrl = rest.url();
            return new JsonObject();
        });
        rest.start();
        System.out.println("STUB-SERVERS rest=" + rest.url() + "api/ socket=" + socket.url());
        System.out.flush();
        while (System.in.read() >= 0) {
            // runs until the caller closes standard input
        }
        System.exit(0);
    }
}
