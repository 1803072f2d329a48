/*
 * Stand-in for the agency's REST server: account endpoints (see README, "Stand-ins"): branches and agencies for the
 * sign-in screen, sign-in and sign-out, the forgotten-password OTP, the profile, the push token, the app version and web
 * alert flags, jobs, documents and notifications. Works on State's "candidates", "branches", "password_resets",
 * "app_versions", "web_alerts", "jobs", "document_categories", "candidate_documents" and "notifications". Also registers
 * the recruitment endpoints (RecruitmentApi). Not part of the app.
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AccountApi {

    /** The app asks for the next page only once 30 rows are listed (core.utils.PaginationListener). */
    static final int PAGE_SIZE = 30;
    private static final Random RANDOM = new Random();

    static void register(RestServer rest, State state) {
        rest.on("branches", call -> {
            String subdomain = call.param("subdomain");
            JsonArray data = new JsonArray();
            for (JsonElement element : state.list("branches")) {
                JsonObject branch = element.getAsJsonObject();
                if (branch.get("agency_subdomain").getAsString().equals(subdomain)) {
                    data.add(pick(branch, "id", "name", "slug"));
                }
            }
            if (data.size() == 0 && !agencySubdomain(state).equals(subdomain)) throw new RestServer.Refusal(404, "Agency not found.");
            return withData(data);
        });

        rest.on("tenants_by_email", call -> {
            JsonObject candidate = state.find("candidates", "email", call.param("email").trim());
            if (candidate == null) throw new RestServer.Refusal(404, "No agency found for this email address.");
            JsonObject agency = state.data.getAsJsonObject("agency");
            JsonObject tenant = pick(agency, "name", "subdomain");
            tenant.addProperty("isBranchExist", state.find("branches", "agency_subdomain", agencySubdomain(state)) != null);
            JsonArray data = new JsonArray();
            data.add(tenant);
            return withData(data);
        });

        // candidate/login serves both the sign-in screen and the recruitment sign-in after registration (with role_id)
        rest.on("candidate/login", call -> {
            String subdomain = call.param("subdomain");
            if (!agencySubdomain(state).equals(subdomain) && state.find("branches", "slug", subdomain) == null) {
                throw new RestServer.Refusal(422, "This agency does not exist.");
            }
            JsonObject candidate = state.find("candidates", "email", call.param("email").trim());
            if (candidate == null || !candidate.get("password").getAsString().equals(call.param("password"))) {
                throw new RestServer.Refusal(422, "Invalid email or password.");
            }
            JsonObject success = session(state, candidate, subdomain);
            success.addProperty("token", state.issueToken(candidate));
            return success;
        });

        rest.on("candidate/logout", call -> {
            JsonObject candidate = state.find("candidates", "id", call.intParam("candidate_id"));
            if (candidate == null || candidate.get("user_id").getAsInt() != call.intParam("user_id")) {
                throw new RestServer.Refusal(422, "The selected user is invalid.");
            }
            state.dropTokens(candidate.get("id").getAsInt());
            return message("You have been signed out.");
        });

        rest.on("forgot_password", call -> {
            JsonObject candidate = state.find("candidates", "email", call.param("email").trim());
            if (candidate == null) throw new RestServer.Refusal(422, "We can't find a user with that email address.");
            int userId = candidate.get("user_id").getAsInt();
            removeAll(state.list("password_resets"), "user_id", userId);
            JsonObject reset = new JsonObject();
            reset.addProperty("user_id", userId);
            reset.addProperty("email", candidate.get("email").getAsString());
            reset.addProperty("otp", String.format("%06d", RANDOM.nextInt(1000000)));
            reset.addProperty("verified", false);
            state.list("password_resets").add(reset);
            JsonObject success = message("We have emailed you a one-time password.");
            success.addProperty("user_id", userId);
            return success;
        });

        rest.on("verify_otp", call -> {
            JsonObject reset = passwordReset(state, call);
            reset.addProperty("verified", true);
            JsonObject success = message("The one-time password is verified. Please choose a new password.");
            success.addProperty("user_id", reset.get("user_id").getAsInt());
            return success;
        });

        rest.on("password_reset", call -> {
            JsonObject reset = passwordReset(state, call);
            if (!reset.get("verified").getAsBoolean()) throw new RestServer.Refusal(422, "Please verify the one-time password first.");
            String password = call.param("password");
            if (password.length() < 6) throw new RestServer.Refusal(422, "The password must be at least 6 characters.");
            if (!password.equals(call.param("confirm_password"))) {
                throw new RestServer.Refusal(422, "The password confirmation does not match.");
            }
            JsonObject candidate = state.find("candidates", "user_id", reset.get("user_id").getAsInt());
            candidate.addProperty("password", password);
            state.dropTokens(candidate.get("id").getAsInt());
            removeAll(state.list("password_resets"), "user_id", reset.get("user_id").getAsInt());
            return message("Your password has been reset. Please sign in with your new password.");
        });

        rest.on("candidate/profile", call -> session(state, me(call), call.param("subdomain")));

        rest.on("candidate/update_profile", call -> {
            JsonObject candidate = me(call);
            setIfPresent(call, candidate, "station", "place");
            setIfPresent(call, candidate, "nationality", "nationality");
            setIfPresent(call, candidate, "dob", "dob");
            setIfPresent(call, candidate, "gender", "gender");
            byte[] picture = call.parts.get("profile_img");
            if (picture != null) {
                if (picture.length == 0) throw new RestServer.Refusal(422, "The profile img must be an image.");
                candidate.addProperty("profile_img", state.storeFile("profile-" + candidate.get("id").getAsInt() + ".jpg", picture));
            }
            return status("Success", "Your profile has been updated.");
        });

        rest.on("candidate/update_firebase_uin", call -> {
            me(call).addProperty("firebase_uin", call.param("firebase_uin"));
            return message("The push token has been saved.");
        });

        rest.on("get_app_version", call -> {
            call.user();
            JsonObject versions = state.data.getAsJsonObject("app_versions");
            String platform = call.param("platform");
            if (versions == null || !versions.has(platform)) throw new RestServer.Refusal(404, "No version for platform " + platform + ".");
            return withData(versions.get(platform).deepCopy());
        });

        rest.on("agency/web_notification_status", call -> {
            call.param("subdomain");
            return withData(state.data.getAsJsonObject("web_alerts").deepCopy());
        });

        rest.on("jobs", call -> {
            call.param("subdomain");
            JsonArray data = new JsonArray();
            for (JsonElement element : state.list("jobs")) {
                JsonObject job = element.getAsJsonObject();
                if (job.get("is_deleted").getAsInt() == 0) data.add(pick(job, "id", "job_code", "name"));
            }
            return withData(data);
        });

        rest.on("candidate/documents", call -> {
            JsonObject candidate = me(call);
            JsonArray data = new JsonArray();
            for (JsonElement element : state.list("document_categories")) {
                JsonObject category = element.getAsJsonObject();
                JsonObject row = pick(category, "id", "title");
                JsonArray documents = new JsonArray();
                for (JsonElement documentElement : category.getAsJsonArray("documents")) {
                    JsonObject document = documentElement.getAsJsonObject();
                    JsonObject out = pick(document, "id", "title", "description", "is_mandatory", "has_issue_date", "has_expiry_date");
                    JsonArray uploads = new JsonArray();
                    JsonObject upload = candidateDocument(state, candidate, document.get("id").getAsInt());
                    if (upload != null) uploads.add(documentOut(state, upload));
                    out.add("candidate_documents", uploads);
                    documents.add(out);
                }
                row.add("documents", documents);
                data.add(row);
            }
            return withData(data);
        });

        rest.on("candidate/upload_documents", call -> {
            JsonObject candidate = me(call);
            int documentId = call.intParam("document_id");
            if (document(state, documentId) == null) throw new RestServer.Refusal(422, "The selected document is invalid.");
            JsonObject upload = candidateDocument(state, candidate, documentId);
            byte[] file = call.parts.get("document");
            if (upload == null && file == null) throw new RestServer.Refusal(422, "The document field is required.");
            for (String field : new String[]{"issue_date", "expiry_date"}) {
                String value = call.query.get(field);
                try {
                    if (value != null) LocalDate.parse(value);
                } catch (RuntimeException e) {
                    throw new RestServer.Refusal(422, "The " + field.replace('_', ' ') + " is not a valid date.");
                }
            }
            if (upload == null) {
                upload = new JsonObject();
                upload.addProperty("id", state.nextId());
                upload.addProperty("candidate_id", candidate.get("id").getAsInt());
                upload.addProperty("document_id", documentId);
                state.list("candidate_documents").add(upload);
            }
            if (file != null) upload.addProperty("file", state.storeFile("document-" + upload.get("id").getAsInt(), file));
            for (String field : new String[]{"issue_date", "expiry_date"}) {
                String value = call.query.get(field);
                upload.add(field, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
            }
            String description = call.query.get("description");
            upload.add("description", description == null ? JsonNull.INSTANCE : new JsonPrimitive(description));
            return status("Success", "The document has been uploaded.");
        });

        rest.on("candidate/get_notifications", call -> {
            JsonObject candidate = me(call);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement element : state.list("notifications")) {
                JsonObject notification = element.getAsJsonObject();
                if (notification.get("candidate_id").getAsInt() == candidate.get("id").getAsInt()) mine.add(notification);
            }
            mine.sort((a, b) -> {
                int byTime = b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString());
                return byTime != 0 ? byTime : b.get("id").getAsInt() - a.get("id").getAsInt();
            });
            int page = call.query.containsKey("page") ? call.intParam("page") : 1;
            if (page < 1) page = 1;
            int lastPage = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                JsonObject out = pick(mine.get(i), "id", "object_id", "notification_type", "text", "object_date", "created_at");
                JsonElement readAt = mine.get(i).get("read_at");
                // the app counts a notification as unread when read_at is absent
                if (readAt != null && !readAt.isJsonNull()) out.add("read_at", readAt);
                data.add(out);
            }
            JsonObject notifications = new JsonObject();
            notifications.addProperty("current_page", page);
            notifications.addProperty("last_page", lastPage);
            notifications.addProperty("per_page", PAGE_SIZE);
            notifications.addProperty("total", mine.size());
            notifications.add("data", data);
            JsonObject success = new JsonObject();
            success.add("notifications", notifications);
            return success;
        });

        rest.on("candidate/view_notification", call -> {
            JsonObject notification = notification(state, call);
            if (!notification.has("read_at") || notification.get("read_at").isJsonNull()) {
                notification.addProperty("read_at", now());
            }
            return message("The notification has been read.");
        });

        rest.on("candidate/delete_notification", call -> {
            JsonObject notification = notification(state, call);
            removeAll(state.list("notifications"), "id", notification.get("id").getAsInt());
            return message("The notification has been deleted.");
        });

        rest.on("candidate/delete_all_notifications", call -> {
            JsonObject candidate = call.user();
            if (candidate.get("user_id").getAsInt() != call.intParam("user_id")) {
                throw new RestServer.Refusal(403, "This action is unauthorized.");
            }
            removeAll(state.list("notifications"), "candidate_id", candidate.get("id").getAsInt());
            return message("All notifications have been deleted.");
        });

        RecruitmentApi.register(rest, state);
    }

    /** The signed-in candidate; refused when the request names another candidate. */
    static JsonObject me(RestServer.Call call) throws RestServer.Refusal {
        JsonObject candidate = call.user();
        String candidateId = call.query.get("candidate_id");
        if (candidateId != null && !candidateId.trim().equals(candidate.get("id").getAsString())) {
            throw new RestServer.Refusal(403, "This action is unauthorized.");
        }
        return candidate;
    }

    /** The sign-in / profile answer: the session fields and candidate_data (UserManagerUtil.parseUserDetails). */
    static JsonObject session(State state, JsonObject candidate, String subdomain) {
        JsonObject agency = state.data.getAsJsonObject("agency");
        JsonObject success = new JsonObject();
        success.addProperty("subdomain", subdomain);
        success.add("agency_email", agency.get("email"));
        success.add("tenant_id", agency.get("tenant_id"));
        success.add("role_user_id", candidate.get("role_user_id"));
        JsonObject data = candidate.deepCopy();
        data.remove("password");
        success.add("candidate_data", data);
        return success;
    }

    static String agencySubdomain(State state) {
        return state.data.getAsJsonObject("agency").get("subdomain").getAsString();
    }

    /** The document definition with that id, from "document_categories" (with its category's id added), or null. */
    static JsonObject document(State state, int documentId) {
        for (JsonElement element : state.list("document_categories")) {
            for (JsonElement document : element.getAsJsonObject().getAsJsonArray("documents")) {
                if (document.getAsJsonObject().get("id").getAsInt() == documentId) {
                    JsonObject out = document.getAsJsonObject().deepCopy();
                    out.add("document_category_id", element.getAsJsonObject().get("id"));
                    return out;
                }
            }
        }
        return null;
    }

    static JsonObject candidateDocument(State state, JsonObject candidate, int documentId) {
        for (JsonElement element : state.list("candidate_documents")) {
            JsonObject upload = element.getAsJsonObject();
            if (upload.get("candidate_id").getAsInt() == candidate.get("id").getAsInt()
                    && upload.get("document_id").getAsInt() == documentId) {
                return upload;
            }
        }
        return null;
    }

    /** A candidate document as the app reads it: dates dd-MM-yyyy, the file as a full URL. */
    static JsonObject documentOut(State state, JsonObject upload) {
        JsonObject out = pick(upload, "id", "document_id", "file", "issue_date", "expiry_date", "description");
        for (String field : new String[]{"issue_date", "expiry_date"}) {
            JsonElement value = upload.get(field);
            if (value != null && !value.isJsonNull()) {
                out.addProperty(field, LocalDate.parse(value.getAsString()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            }
        }
        JsonElement file = upload.get("file");
        if (file != null && !file.isJsonNull() && !file.getAsString().startsWith("http")) {
            out.addProperty("file", state.baseUrl + file.getAsString());
        }
        return out;
    }

    private static JsonObject passwordReset(State state, RestServer.Call call) throws RestServer.Refusal {
        JsonObject reset = state.find("password_resets", "user_id", call.intParam("user_id"));
        if (reset == null || !reset.get("otp").getAsString().equals(call.param("otp").trim())) {
            throw new RestServer.Refusal(422, "The one-time password is invalid.");
        }
        return reset;
    }

    private static JsonObject notification(State state, RestServer.Call call) throws RestServer.Refusal {
        JsonObject candidate = call.user();
        JsonObject notification = state.find("notifications", "id", call.intParam("notification_id"));
        if (notification == null || notification.get("candidate_id").getAsInt() != candidate.get("id").getAsInt()) {
            throw new RestServer.Refusal(404, "Notification not found.");
        }
        return notification;
    }

    private static void setIfPresent(RestServer.Call call, JsonObject candidate, String param, String field) {
        String value = call.query.get(param);
        if (value != null) candidate.addProperty(field, value);
    }

    static void removeAll(JsonArray array, String field, int value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            JsonElement own = array.get(i).getAsJsonObject().get(field);
            if (own != null && !own.isJsonNull() && own.getAsInt() == value) array.remove(i);
        }
    }

    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) out.add(field, from.get(field).deepCopy());
        }
        return out;
    }

    static JsonObject withData(JsonElement data) {
        JsonObject success = new JsonObject();
        success.add("data", data);
        return success;
    }

    static JsonObject message(String message) {
        JsonObject success = new JsonObject();
        success.addProperty("message", message);
        return success;
    }

    static JsonObject status(String status, String message) {
        JsonObject success = message(message);
        success.addProperty("status", status);
        return success;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
