/*
 * Stand-in for the agency's REST server (see README, "Stand-ins"): a small HTTP server on loopback that answers the
 * app's endpoints (backend/net/ServiceApis.java) from the in-memory State. Not part of the app.
 */
package com.example.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RestServer {

    /** One endpoint: returns the "success" object, or a whole {@link Body}; throws {@link Refusal} to refuse. */
    public interface Endpoint {
        Object handle(Call call) throws Refusal;
    }

    /** A whole response body, sent as it is with status 200. */
    public static class Body {
        final JsonObject json;

        public Body(JsonObject json) {
            this.json = json;
        }
    }

    /** A refusal in the app's error shape: {"error":{"message":...}} with the given HTTP status. */
    public static class Refusal extends Exception {
        final int status;
        final JsonObject error = new JsonObject();

        public Refusal(int status, String message) {
            super(message);
            this.status = status;
            error.addProperty("message", message);
        }

        public Refusal flag(String name) {
            error.addProperty(name, 1);
            return this;
        }
    }

    /**
     * One request: its query (with a form body's fields), headers, body and multipart parts. Each raw query string is
     * also kept in the state's "request_queries".
     */
    public static class Call {
        public final String method;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, byte[]> parts = new LinkedHashMap<>();
        public final byte[] body;
        final String authorization;
        final State state;

        Call(HttpExchange exchange, State state) throws IOException {
            this.state = state;
            method = exchange.getRequestMethod();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                state.list("request_queries").add(raw);
                readPairs(raw);
            }
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                readParts(type.substring(type.indexOf("boundary=") + 9));
            }
            // a form body's fields join the query's, as server frameworks merge them
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                readPairs(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void readPairs(String raw) throws IOException {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        /** A query value; refused when missing. */
        public String param(String name) throws Refusal {
            String value = query.get(name);
            if (value == null) throw new Refusal(422, "The " + name + " field is required.");
            return value;
        }

        public int intParam(String name) throws Refusal {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                throw new Refusal(422, "The " + name + " must be a number.");
            }
        }

        /** The JSON body (for endpoints the app sends JSON to). */
        public JsonObject json() throws Refusal {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(400, "The request body is not JSON.");
            }
        }

        /** The signed-in user that the "bearer" token names; refused without a valid token. */
        public JsonObject user() throws Refusal {
            String prefix = "bearer ";
            if (authorization == null || !authorization.toLowerCase().startsWith(prefix)) {
                throw new Refusal(401, "Unauthenticated.").flag("isUnauthorized");
            }
            JsonObject user = state.userForToken(authorization.substring(prefix.length()).trim());
            if (user == null) throw new Refusal(401, "Unauthenticated.").flag("isUnauthorized");
            return user;
        }

        private void readParts(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            for (String section : text.split(java.util.regex.Pattern.quote(delimiter))) {
                int headerEnd = section.indexOf("\r\n\r\n");
                if (headerEnd < 0) continue;
                String headers = section.substring(0, headerEnd);
                int nameAt = headers.indexOf("name=\"");
                if (nameAt < 0) continue;
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                String content = section.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    private final HttpServer server;
    private final State state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    public RestServer(State state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::api);
        server.createContext("/stub/", this::api);
        server.createContext("/files/", this::file);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void start() {
        server.start();
    }

    private void api(HttpExchange exchange) throws IOException {
        // "/api/candidate/login" is the endpoint "candidate/login"; "/stub/reset" (the agency's side) is "stub/reset"
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("api/")) path = path.substring(4);
        JsonObject out = new JsonObject();
        int status = 200;
        try {
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) throw new Refusal(404, "No such endpoint: " + path);
            Object result;
            synchronized (state) {
                result = endpoint.handle(new Call(exchange, state));
            }
            if (result instanceof Body) {
                out = ((Body) result).json;
            } else {
                out.add("success", (JsonElement) result);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            out.add("error", refusal.error);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out.addProperty("message", "Server Error");
        }
        send(exchange, status, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] data = state.file(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (data == null) send(exchange, 404, "text/plain", new byte[0]);
        else send(exchange, 200, "application/octet-stream", data);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
