/*
 * Stand-in for the agency's REST server: recruitment endpoints (see README, "Stand-ins"): the agency's about page, the
 * jobs open for sign-up, registering an applicant (candidate_status_id 6), the published vacancies for the recruitment
 * home, the application forms built for a job and the applicant's saved answers and documents. Works on State's
 * "agency", "agency_profile", "jobs", "candidates", "available_jobs", "built_forms", "document_categories",
 * "candidate_documents" and "candidate_form_data". Registered by AccountApi. Not part of the app.
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RecruitmentApi {

    static void register(RestServer rest, State state) {
        rest.on("agency/get_agency", call -> {
            call.param("subdomain");
            JsonObject agency = AccountApi.pick(state.data.getAsJsonObject("agency"), "name");
            JsonObject profile = state.data.getAsJsonObject("agency_profile");
            agency.add("agency_logo", profile.has("agency_logo") ? profile.get("agency_logo") : JsonNull.INSTANCE);
            agency.add("app_recruitment_about_content", profile.get("app_recruitment_about_content"));
            JsonObject success = new JsonObject();
            success.add("agency", agency);
            return success;
        });

        rest.on("recruitment/get_general_details", call -> {
            call.param("subdomain");
            JsonArray jobs = new JsonArray();
            for (JsonElement element : state.list("jobs")) {
                JsonObject job = element.getAsJsonObject();
                if (job.get("is_deleted").getAsInt() == 0) jobs.add(AccountApi.pick(job, "id", "name", "color", "is_selected"));
            }
            JsonObject data = new JsonObject();
            data.add("jobs", jobs);
            return AccountApi.withData(data);
        });

        // the query names are ServiceApis.registerCandidate's
        rest.on("recruitment/register_candidate", call -> {
            String subdomain = call.param("subdomain");
            if (!AccountApi.agencySubdomain(state).equals(subdomain) && state.find("branches", "slug", subdomain) == null) {
                throw new RestServer.Refusal(422, "This agency does not exist.");
            }
            JsonObject job = state.find("jobs", "id", call.intParam("job_id"));
            if (job == null || job.get("is_deleted").getAsInt() != 0 || job.get("is_selected").getAsInt() != 1) {
                throw new RestServer.Refusal(422, "The selected job is invalid.");
            }
            String email = call.param("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new RestServer.Refusal(422, "The email must be a valid email address.");
            if (state.find("candidates", "email", email) != null) throw new RestServer.Refusal(422, "The email has already been taken.");
            String password = call.param("password");
            if (password.length() < 6) throw new RestServer.Refusal(422, "The password must be at least 6 characters.");
            if (!password.equals(call.param("password_confirm"))) throw new RestServer.Refusal(422, "The password confirmation does not match.");
            String firstName = call.param("first_name").trim();
            String lastName = call.param("last_name").trim();
            String prefix = call.param("mobile_prefix").trim();
            String number = call.param("mobile_number").trim();

            JsonObject candidate = new JsonObject();
            candidate.addProperty("id", state.nextId());
            candidate.addProperty("user_id", state.nextId());
            candidate.addProperty("role_user_id", state.nextId());
            candidate.addProperty("email", email);
            candidate.addProperty("password", password);
            candidate.addProperty("first_name", firstName);
            candidate.addProperty("last_name", lastName);
            candidate.addProperty("full_name", firstName + " " + lastName);
            candidate.addProperty("candidate_status_id", 6);
            candidate.add("employment_type", JsonNull.INSTANCE);
            JsonArray jobs = new JsonArray();
            jobs.add(AccountApi.pick(job, "id", "name"));
            candidate.add("jobs", jobs);
            candidate.add("dob", JsonNull.INSTANCE);
            candidate.add("place_of_birth", JsonNull.INSTANCE);
            candidate.add("gender", JsonNull.INSTANCE);
            candidate.addProperty("mobile_number", number);
            candidate.addProperty("formatted_mobile_number", prefix + " " + number);
            candidate.add("nationality", JsonNull.INSTANCE);
            candidate.add("dbs_state", JsonNull.INSTANCE);
            candidate.addProperty("profile_img", "null");
            candidate.addProperty("place", call.param("place").trim());
            candidate.addProperty("address", call.param("address").trim());
            candidate.addProperty("postcode", call.param("postcode").trim());
            candidate.addProperty("firebase_uin", "");
            state.list("candidates").add(candidate);

            JsonObject success = AccountApi.message("Your account has been created.");
            success.add("candidate_id", candidate.get("id"));
            return success;
        });

        rest.on("recruitment/get_available_jobs", call -> {
            call.user();
            call.param("subdomain");
            Set<String> jobIds = ids(call.query.get("job_ids"));
            JsonArray data = new JsonArray();
            for (JsonElement element : state.list("available_jobs")) {
                JsonObject vacancy = element.getAsJsonObject();
                if (vacancy.get("is_published").getAsInt() != 1 || vacancy.get("is_deleted").getAsInt() != 0) continue;
                if (!jobIds.isEmpty() && !jobIds.contains(vacancy.get("job_id").getAsString())) continue;
                JsonObject job = state.find("jobs", "id", vacancy.get("job_id").getAsInt());
                JsonObject out = vacancy.deepCopy();
                out.add("job", AccountApi.pick(job, "id", "name", "description", "is_deleted", "is_selected", "status", "job_code", "color"));
                data.add(out);
            }
            return AccountApi.withData(data);
        });

        rest.on("recruitment/get_built_form", call -> {
            call.user();
            call.param("subdomain");
            Set<String> jobIds = ids(call.param("job_id"));
            JsonArray data = new JsonArray();
            for (JsonElement element : state.list("built_forms")) {
                JsonObject form = element.getAsJsonObject();
                if (!jobIds.contains(form.get("job_id").getAsString())) continue;
                JsonObject out = form.deepCopy();
                for (JsonElement section : out.getAsJsonArray("sections")) {
                    for (JsonElement field : section.getAsJsonObject().getAsJsonArray("fields")) {
                        JsonObject fieldObject = field.getAsJsonObject();
                        if (fieldObject.get("fieldType").getAsString().equals("Compliance")) {
                            fieldObject.add("compliance", compliance(state, fieldObject.remove("categories").getAsJsonArray()));
                        }
                    }
                }
                data.add(out);
            }
            return AccountApi.withData(data);
        });

        rest.on("recruitment/get_candidate_additional", call -> {
            JsonObject candidate = AccountApi.me(call);
            JsonObject data = new JsonObject();
            data.add("form_data", formData(state, candidate).deepCopy());
            JsonArray documents = new JsonArray();
            for (JsonElement element : state.list("candidate_documents")) {
                JsonObject upload = element.getAsJsonObject();
                if (upload.get("candidate_id").getAsInt() == candidate.get("id").getAsInt()) {
                    documents.add(AccountApi.documentOut(state, upload));
                }
            }
            data.add("candidate_documents", documents);
            return AccountApi.withData(data);
        });

        rest.on("recruitment/store_candidate_additional", call -> {
            JsonObject candidate = AccountApi.me(call);
            JsonElement answers = call.json().get("form_data");
            if (answers == null || !answers.isJsonObject()) throw new RestServer.Refusal(422, "The form data field is required.");
            JsonObject saved = formData(state, candidate);
            for (Map.Entry<String, JsonElement> answer : answers.getAsJsonObject().entrySet()) {
                if (answer.getValue().isJsonNull()) saved.remove(answer.getKey());
                else saved.add(answer.getKey(), answer.getValue());
            }
            return AccountApi.message("Your details have been saved.");
        });
    }

    /** The document categories a form's compliance field lists, with their documents as the form reads them. */
    private static JsonArray compliance(State state, JsonArray categoryIds) {
        JsonArray out = new JsonArray();
        for (JsonElement id : categoryIds) {
            JsonObject category = state.find("document_categories", "id", id.getAsInt());
            if (category == null) continue;
            JsonObject row = AccountApi.pick(category, "id", "title");
            JsonArray documents = new JsonArray();
            for (JsonElement element : category.getAsJsonArray("documents")) {
                JsonObject document = element.getAsJsonObject();
                JsonObject item = AccountApi.pick(document, "id", "title", "description");
                item.add("document_category_id", category.get("id"));
                // the form reads these flags with optBoolean
                item.addProperty("is_mandatory", document.get("is_mandatory").getAsInt() == 1);
                item.addProperty("has_issue_date", document.get("has_issue_date").getAsInt() == 1);
                item.addProperty("has_expiry_date", document.get("has_expiry_date").getAsInt() == 1);
                documents.add(item);
            }
            row.add("documents", documents);
            out.add(row);
        }
        return out;
    }

    /** The candidate's saved answers in "candidate_form_data" (created empty when missing). */
    private static JsonObject formData(State state, JsonObject candidate) {
        if (!state.data.has("candidate_form_data")) state.data.add("candidate_form_data", new JsonObject());
        JsonObject all = state.data.getAsJsonObject("candidate_form_data");
        String id = candidate.get("id").getAsString();
        if (!all.has(id)) all.add(id, new JsonObject());
        return all.getAsJsonObject(id);
    }

    /** "3,7" -> {"3","7"}; null or blank -> empty. */
    private static Set<String> ids(String list) {
        Set<String> ids = new HashSet<>();
        if (list == null) return ids;
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }
}
