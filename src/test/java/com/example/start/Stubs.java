package com.example.start;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Brings up the stand-in servers of stubs/server (one process for the whole test run, on loopback ports), points the
 * app at them through ServiceFactory's and SocketManager's settings, and makes the agency side's calls.
 */
public final class Stubs {

    private Stubs() {
    }

    /** Starts the stand-in servers once, or reloads their seed when they run already. */
    public static synchronized void start() {
        // System properties outlive each test within the JVM. Once backend.baseUrl is set, later
        // calls reseed the running servers rather than spawning a second process.
        if (System.getProperty("backend.baseUrl") == null) {
            try {
                String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
                Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                        "-cp", classPath, "com.example.stubserver.StubServers", "stubs/server/seed.json")
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                // The child's first stdout line is the handshake, and this read blocks until it
                // arrives. Null means the child exited before printing it; its stderr is inherited
                // so the cause shows in the test output.
                String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
                if (line == null || !line.startsWith("STUB-SERVERS ")) throw new IllegalStateException("stand-in servers: " + line);
                // The handshake is "STUB-SERVERS key=value key=value". Only the key "rest" sets
                // backend.baseUrl; any other key sets socket.url. The limit of 2 keeps '=' inside
                // values, and a setting without '=' throws.
                for (String setting : line.substring("STUB-SERVERS ".length()).split(" ")) {
                    String[] pair = setting.split("=", 2);
                    System.setProperty(pair[0].equals("rest") ? "backend.baseUrl" : "socket.url", pair[1]);
                }
                // Kills the server process when the test JVM exits.
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        } else {
            agency("stub/reset", "");
        }
    }

    /** Makes an agency-side call ("stub/activate", "stub/admin_message", "stub/state", ...) and returns its reply. */
    public static String agency(String path, String query) {
        try {
            String api = System.getProperty("backend.baseUrl");
            // backend.baseUrl must end in "api/", because the agency calls sit at the server root
            // ("…/api/" plus "stub/state" gives "…/stub/state"). The query is appended as given,
            // so callers encode it.
            URL url = new URL(api.substring(0, api.length() - "api/".length()) + path + (query.isEmpty() ? "" : "?" + query));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Every path but stub/state is a POST with an empty body. Opening and writing the
            // output stream is what sends it as a POST.
            connection.setRequestMethod(path.equals("stub/state") ? "GET" : "POST");
            if (!path.equals("stub/state")) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new byte[0]);
                }
            }
            // A status of 400 or more is read from the error stream, so a refusal's body comes
            // back as text instead of an exception.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                 Scanner scanner = new Scanner(in, "UTF-8")) {
                // The "\\A" delimiter makes the whole body one token; an empty body gives "".
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-ins' whole state (GET /stub/state). */
    public static JsonObject state() {
        return JsonParser.parseString(agency("stub/state", "")).getAsJsonObject().getAsJsonObject("success");
    }

    /**
     * Runs the main looper, its clock going on with real time (frames, delays), until the condition holds (replies
     * arrive on other threads), for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass advances the main looper's clock 20 ms and runs what is due; the sleep
            // lets replies from other threads land.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Delivers a push message as the system does: to the service that the manifest registers for
     * com.google.firebase.MESSAGING_EVENT, started with the message's extras.
     */
    public static Service push(Context context, Bundle message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()).putExtras(message);
        // Throws when the manifest registers no such service; with several, the first match is
        // used.
        ResolveInfo info = context.getPackageManager().queryIntentServices(intent, 0).get(0);
        try {
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            // The service's onStartCommand gets flags 0 and startId 1.
            return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
