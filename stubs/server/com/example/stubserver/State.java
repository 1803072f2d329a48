/*
 * Stand-in for the agency's data (see README, "Stand-ins"): the REST and socket.io stand-ins' state, held in memory
 * and seeded from stubs/server/seed.json. Dates in the seed are written {{today}}, {{today+3}}, {{today-1}}
 * and become yyyy-MM-dd days relative to the day the seed is loaded. Not part of the app.
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class State {

    private static final Pattern DAY = Pattern.compile("\\{\\{today([+-]\\d+)?\\}\\}");

    private final String seedPath;
    /** The whole data set: one top-level key a collection (see seed.json). */
    public JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId;
    /** Where the REST stand-in's changes are told to the socket stand-in: (event, payload). */
    public BiConsumer<String, JsonObject> events = (event, payload) -> { };
    public String baseUrl = "";

    public State(String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
    }

    /** Loads the seed again: every change is forgotten. */
    public synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        Matcher matcher = DAY.matcher(text);
        StringBuffer resolved = new StringBuffer();
        while (matcher.find()) {
            long offset = matcher.group(1) == null ? 0 : Long.parseLong(matcher.group(1));
            matcher.appendReplacement(resolved, LocalDate.now().plusDays(offset).toString());
        }
        matcher.appendTail(resolved);
        data = JsonParser.parseString(resolved.toString()).getAsJsonObject();
        tokens.clear();
        files.clear();
        nextId = 1000;
    }

    public int nextId() {
        return nextId++;
    }

    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first object of a collection whose field equals the value, or null. */
    public JsonObject find(String collection, String field, Object value) {
        for (JsonElement element : list(collection)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    /** Signs a user in: a new token that names the user from then on. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    public void dropTokens(int userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    public JsonObject userForToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : find("candidates", "id", id);
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String storeFile(String name, byte[] content) {
        String stored = nextId() + "-" + name;
        files.put(stored, content);
        return baseUrl + "files/" + stored;
    }

    public byte[] file(String name) {
        return files.get(name);
    }
}
