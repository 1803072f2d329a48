/*
 * Stand-in for the agency's REST server: shift endpoints (open vacancies and applying for them, the candidate's
 * assigned shifts and confirming them, availability, self-booking by business unit and shift) over the State
 * collections "business_units" (with their "shifts" and "jobs"), "vacancies", "applications", "assigned" and
 * "availability"; job names and colours come from "jobs". Times are kept as "yyyy-MM-dd HH:mm" and sent in the
 * agency's time_format. The timesheet endpoints are in TimesheetApi. Not part of the app.
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ShiftApi {

    static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final List<String> AVAILABILITIES = Arrays.asList("E", "L", "N", "U");
    private static final String[] BU_FIELDS = {"client_id", "business_unit_name", "reference_code", "address_line",
            "email", "formatted_number", "latitude", "longitude", "client_name"};

    static void register(RestServer rest, State state) {
        rest.on("candidate/assigned_vacancies", call -> {
            JsonObject user = own(call, call.query.get("candidate_id"));
            LocalDate from = day(call.param("date_from"));
            String to = call.query.get("date_to");
            LocalDate until = to == null || to.isEmpty() ? null : day(to);
            LocalDate today = LocalDate.now();
            List<JsonObject> rows = new ArrayList<>();
            int upcoming = 0;
            for (JsonObject shift : mine(state, "assigned", user)) {
                LocalDate on = LocalDate.parse(shift.get("on_date").getAsString());
                if (!on.isBefore(today)) upcoming++;
                if (!on.isBefore(from) && (until == null || !on.isAfter(until))) rows.add(assignedRow(state, shift));
            }
            int open = 0;
            for (JsonElement element : state.list("vacancies")) {
                JsonObject vacancy = element.getAsJsonObject();
                if (!day(vacancy.get("on_date").getAsString()).isBefore(today) && hasJob(user, vacancy.get("job_id").getAsInt())
                        && application(state, user, vacancy) == null) open++;
            }
            int unread = 0;
            for (JsonObject notification : mine(state, "notifications", user)) {
                if (!notification.has("read_at") || notification.get("read_at").isJsonNull()) unread++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("time_format", timeFormat(state));
            out.add("data", sorted(rows));
            out.addProperty("vacancy_count", open);
            out.addProperty("assigned_vacancy_count", upcoming);
            out.addProperty("unread_notifications_count", unread);
            return out;
        });
        rest.on("candidate/assigned_vacancy_confirm", call -> {
            JsonObject user = own(call, call.query.get("candidate_id"));
            JsonObject shift = assigned(state, user, call.param("assigned_vacancy_id"));
            if (shift.get("is_confirm").getAsInt() == 1) throw new RestServer.Refusal(422, "This shift is already confirmed.");
            shift.addProperty("is_confirm", 1);
            event(state, "refreshApprovedVacancyList", user, shift.get("on_date").getAsString());
            return message("Thank you, the shift on " + shift.get("on_date").getAsString() + " is confirmed.");
        });
        rest.on("candidate/assigned_vacancy", call -> {
            JsonObject user = own(call, call.query.get("candidate_id"));
            JsonObject out = new JsonObject();
            out.add("data", assignedRow(state, assigned(state, user, call.param("assign_id"))));
            return out;
        });
        rest.on("candidate/vacancy_list", call -> {
            JsonObject user = own(call, call.query.get("candidate_id"));
            LocalDate from = day(call.param("date_from"));
            LocalDate until = day(call.param("date_to"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : state.list("vacancies")) {
                JsonObject vacancy = element.getAsJsonObject();
                LocalDate on = day(vacancy.get("on_date").getAsString());
                if (!on.isBefore(from) && !on.isAfter(until) && hasJob(user, vacancy.get("job_id").getAsInt())) {
                    rows.add(vacancyRow(state, user, vacancy));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("time_format", timeFormat(state));
            out.add("data", sorted(rows));
            return out;
        });
        rest.on("candidate/vacancy", call -> {
            JsonObject user = own(call, call.query.get("candidate_id"));
            JsonObject out = new JsonObject();
            out.add("data", vacancyRow(state, user, vacancy(state, call.param("vacancy_id"))));
            return out;
        });
        rest.on("candidate/apply_for_vacancy", call -> {
            JsonObject body = call.json();
            JsonObject user = own(call, text(body, "candidate_id"));
            JsonObject vacancy = vacancy(state, text(body, "vacancy_id"));
            if (day(vacancy.get("on_date").getAsString()).isBefore(LocalDate.now())) {
                throw new RestServer.Refusal(422, "This vacancy has already passed.");
            }
            if (!hasJob(user, vacancy.get("job_id").getAsInt())) {
                throw new RestServer.Refusal(422, "This vacancy is not for one of your positions.");
            }
            if (application(state, user, vacancy) != null) {
                throw new RestServer.Refusal(422, "You have already applied for this vacancy.");
            }
            JsonObject applied = new JsonObject();
            applied.addProperty("id", state.nextId());
            applied.addProperty("vacancy_id", vacancy.get("id").getAsInt());
            applied.addProperty("candidate_id", user.get("id").getAsInt());
            applied.addProperty("status", "applied");
            applied.addProperty("applied_at", LocalDateTime.now().format(DAY_TIME));
            state.list("applications").add(applied);
            event(state, "refreshVacancyList", user, vacancy.get("on_date").getAsString());
            return message("You have applied for the vacancy on " + vacancy.get("on_date").getAsString() + ".");
        });
        rest.on("candidate/get_availability", call -> {
            JsonObject body = call.json();
            JsonObject user = own(call, text(body, "candidate_id"));
            LocalDate from = day(text(body, "date_from"));
            LocalDate until = day(text(body, "date_to"));
            List<JsonObject> days = new ArrayList<>();
            for (JsonObject available : mine(state, "availability", user)) {
                LocalDate on = day(available.get("date").getAsString());
                if (!on.isBefore(from) && !on.isAfter(until)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("date", available.get("date").getAsString());
                    row.add("availabilities", available.get("availabilities").deepCopy());
                    days.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.add("data", sorted(days, Comparator.comparing(row -> row.get("date").getAsString())));
            return out;
        });
        rest.on("candidate/add_availability", call -> {
            JsonObject body = call.json();
            JsonObject user = own(call, text(body, "candidate_id"));
            if (!body.has("availability") || !body.get("availability").isJsonArray()) {
                throw new RestServer.Refusal(422, "The availability field is required.");
            }
            List<JsonObject> given = new ArrayList<>();
            for (JsonElement element : body.getAsJsonArray("availability")) {
                JsonObject entry = element.getAsJsonObject();
                String date = day(text(entry, "date")).toString();
                JsonArray marks = new JsonArray();
                for (JsonElement mark : entry.getAsJsonArray("availabilities")) {
                    if (!AVAILABILITIES.contains(mark.getAsString())) {
                        throw new RestServer.Refusal(422, "Unknown availability \"" + mark.getAsString() + "\" on " + date + ".");
                    }
                    if (!marks.contains(mark)) marks.add(mark.getAsString());
                }
                if (marks.contains(new JsonPrimitive("U")) && marks.size() > 1) {
                    throw new RestServer.Refusal(422, "On " + date + " you cannot be unavailable and available at once.");
                }
                JsonObject row = new JsonObject();
                row.addProperty("candidate_id", user.get("id").getAsInt());
                row.addProperty("date", date);
                row.add("availabilities", marks);
                given.add(row);
            }
            // the days sent replace the stored ones; so does the whole date_from..date_to range the screen showed
            String fromText = body.has("date_from") ? body.get("date_from").getAsString() : "";
            String toText = body.has("date_to") ? body.get("date_to").getAsString() : "";
            LocalDate from = fromText.isEmpty() ? null : day(fromText);
            LocalDate until = toText.isEmpty() ? null : day(toText);
            JsonArray stored = state.list("availability");
            for (int i = stored.size() - 1; i >= 0; i--) {
                JsonObject row = stored.get(i).getAsJsonObject();
                if (row.get("candidate_id").getAsInt() != user.get("id").getAsInt()) continue;
                LocalDate on = day(row.get("date").getAsString());
                boolean inRange = from != null && until != null && !on.isBefore(from) && !on.isAfter(until);
                boolean sent = given.stream().anyMatch(g -> g.get("date").getAsString().equals(on.toString()));
                if (inRange || sent) stored.remove(i);
            }
            for (JsonObject row : given) {
                if (row.getAsJsonArray("availabilities").size() > 0) stored.add(row);
            }
            return message("Your availability has been updated.");
        });
        rest.on("agency/businessunits_by_job", call -> {
            call.user();
            int jobId = call.intParam("job_id");
            JsonArray data = new JsonArray();
            for (JsonElement element : state.list("business_units")) {
                JsonObject unit = element.getAsJsonObject();
                if (unitJob(unit, jobId) == null) continue;
                JsonObject row = new JsonObject();
                row.add("id", unit.get("id"));
                row.add("business_unit_name", unit.get("business_unit_name"));
                row.add("client_id", unit.get("client_id"));
                row.add("client_name", unit.get("client_name"));
                row.add("ref_code", unit.get("reference_code"));
                data.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
        rest.on("agency/business_unit_shifts", call -> {
            call.user();
            JsonObject unit = unit(state, call.intParam("business_unit_id"));
            JsonArray data = new JsonArray();
            for (JsonElement element : unit.getAsJsonArray("shifts")) {
                JsonObject shift = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", shift.get("id"));
                row.add("shift_name", shift.get("shift_name"));
                row.addProperty("start_time", clock(state, time(shift.get("start_time").getAsString())));
                row.addProperty("end_time", clock(state, time(shift.get("end_time").getAsString())));
                data.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("time_format", timeFormat(state));
            out.add("data", data);
            return out;
        });
        rest.on("agency/assign_multiple_dates", call -> {
            JsonObject user = own(call, call.query.get("candidate_id"));
            JsonObject unit = unit(state, call.intParam("business_unit_id"));
            int jobId = call.intParam("job_id");
            JsonObject unitJob = unitJob(unit, jobId);
            if (unitJob == null || !hasJob(user, jobId)) {
                throw new RestServer.Refusal(422, "This position cannot be booked at " + unit.get("business_unit_name").getAsString() + ".");
            }
            JsonObject shiftType = null;
            for (JsonElement element : unit.getAsJsonArray("shifts")) {
                if (element.getAsJsonObject().get("id").getAsInt() == call.intParam("shift_id")) shiftType = element.getAsJsonObject();
            }
            if (shiftType == null) throw new RestServer.Refusal(422, "The selected shift does not belong to this business unit.");
            String startText = call.query.get("start_time");
            String endText = call.query.get("end_time");
            LocalTime start = time(startText == null || startText.isEmpty() ? shiftType.get("start_time").getAsString() : startText);
            LocalTime end = time(endText == null || endText.isEmpty() ? shiftType.get("end_time").getAsString() : endText);
            String breakText = call.query.get("break");
            int breakMinutes = breakText == null || breakText.isEmpty() ? 0 : call.intParam("break");
            if (TimesheetApi.hours(start, end, breakMinutes) <= 0) {
                throw new RestServer.Refusal(422, "The break is longer than the shift.");
            }
            JsonArray booked = new JsonArray();
            JsonArray refused = new JsonArray();
            for (String text : call.param("dates").split(",")) {
                if (text.trim().isEmpty()) continue;
                LocalDate on = day(text.trim());
                if (on.isBefore(LocalDate.now())) {
                    refused.add("You cannot book " + on + ": the date has passed.");
                    continue;
                }
                boolean taken = false;
                for (JsonObject shift : mine(state, "assigned", user)) {
                    if (shift.get("on_date").getAsString().equals(on.toString())) taken = true;
                }
                if (taken) {
                    refused.add("You already have a shift on " + on + ".");
                    continue;
                }
                JsonObject shift = new JsonObject();
                int id = state.nextId();
                shift.addProperty("id", id);
                shift.addProperty("vacancy_id", state.nextId());
                shift.addProperty("candidate_id", user.get("id").getAsInt());
                shift.addProperty("code", "SB-" + id);
                shift.addProperty("on_date", on.toString());
                shift.addProperty("start_time", on.atTime(start).format(DAY_TIME));
                shift.addProperty("end_time", (end.isAfter(start) ? on : on.plusDays(1)).atTime(end).format(DAY_TIME));
                shift.addProperty("break", breakMinutes);
                shift.addProperty("business_unit_id", unit.get("id").getAsInt());
                shift.addProperty("job_id", jobId);
                shift.addProperty("shift_id", shiftType.get("id").getAsInt());
                shift.addProperty("status", "approved");
                String notes = call.query.get("notes");
                shift.addProperty("notes", notes == null ? "" : notes);
                shift.add("display_staff_rate", unitJob.get("staff_rate"));
                shift.addProperty("signed_timesheet_id", "");
                shift.addProperty("is_confirm", 1);
                state.list("assigned").add(shift);
                booked.add("Your " + shiftType.get("shift_name").getAsString() + " shift on " + on + " at "
                        + unit.get("business_unit_name").getAsString() + " is booked.");
            }
            if (booked.size() > 0) event(state, "refreshApprovedVacancyList", user, call.param("dates"));
            JsonObject success = new JsonObject();
            success.add("message", booked);
            JsonObject error = new JsonObject();
            error.add("message", refused);
            JsonObject whole = new JsonObject();
            whole.add("success", success);
            whole.add("error", error);
            return new RestServer.Body(whole);
        });
        TimesheetApi.register(rest, state);
    }

    /** The signed-in candidate; refused when a candidate_id is sent that names someone else. */
    static JsonObject own(RestServer.Call call, String candidateId) throws RestServer.Refusal {
        JsonObject user = call.user();
        if (candidateId != null && !candidateId.trim().isEmpty() && !candidateId.trim().equals(user.get("id").getAsString())) {
            throw new RestServer.Refusal(403, "You can only see and change your own shifts.");
        }
        return user;
    }

    /** The objects of a collection that belong to the candidate (by "candidate_id"). */
    static List<JsonObject> mine(State state, String collection, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : state.list(collection)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("candidate_id") && object.get("candidate_id").getAsString().equals(user.get("id").getAsString())) {
                out.add(object);
            }
        }
        return out;
    }

    /** One of the candidate's assigned shifts; refused for unknown ids and other candidates' shifts. */
    static JsonObject assigned(State state, JsonObject user, String id) throws RestServer.Refusal {
        JsonObject shift = state.find("assigned", "id", id.trim());
        if (shift == null || !shift.get("candidate_id").getAsString().equals(user.get("id").getAsString())) {
            throw new RestServer.Refusal(404, "This shift is not assigned to you.");
        }
        return shift;
    }

    private static JsonObject vacancy(State state, String id) throws RestServer.Refusal {
        JsonObject vacancy = state.find("vacancies", "id", id.trim());
        if (vacancy == null) throw new RestServer.Refusal(404, "This vacancy is no longer available.");
        return vacancy;
    }

    private static JsonObject application(State state, JsonObject user, JsonObject vacancy) {
        for (JsonObject applied : mine(state, "applications", user)) {
            if (applied.get("vacancy_id").getAsInt() == vacancy.get("id").getAsInt()) return applied;
        }
        return null;
    }

    static JsonObject unit(State state, int id) throws RestServer.Refusal {
        JsonObject unit = state.find("business_units", "id", id);
        if (unit == null) throw new RestServer.Refusal(404, "This business unit does not exist.");
        return unit;
    }

    /** The business unit's entry for a job ({id, staff_rate}), or null when the unit has no such job. */
    private static JsonObject unitJob(JsonObject unit, int jobId) {
        for (JsonElement element : unit.getAsJsonArray("jobs")) {
            if (element.getAsJsonObject().get("id").getAsInt() == jobId) return element.getAsJsonObject();
        }
        return null;
    }

    private static boolean hasJob(JsonObject user, int jobId) {
        if (!user.has("jobs") || !user.get("jobs").isJsonArray()) return false;
        for (JsonElement job : user.getAsJsonArray("jobs")) {
            if (job.getAsJsonObject().get("id").getAsInt() == jobId) return true;
        }
        return false;
    }

    /** An assigned shift as the app reads it (VacancyManagerUtil). */
    static JsonObject assignedRow(State state, JsonObject shift) throws RestServer.Refusal {
        JsonObject row = shift.deepCopy();
        row.remove("candidate_id");
        dressed(state, row, shift);
        row.addProperty("job_color", jobField(state, shift.get("job_id").getAsInt(), "color"));
        return row;
    }

    private static JsonObject vacancyRow(State state, JsonObject user, JsonObject vacancy) throws RestServer.Refusal {
        JsonObject row = vacancy.deepCopy();
        dressed(state, row, vacancy);
        row.addProperty("color", jobField(state, vacancy.get("job_id").getAsInt(), "color"));
        JsonObject applied = application(state, user, vacancy);
        JsonArray statuses = new JsonArray();
        if (applied != null) {
            row.add("assigned_status", applied.get("status"));
            JsonObject status = new JsonObject();
            status.add("status", applied.get("status"));
            statuses.add(status);
        } else {
            row.add("assigned_status", JsonNull.INSTANCE);
        }
        row.add("assigned_vacancies", statuses);
        if (!row.has("staff_rates")) row.add("staff_rates", new JsonArray());
        return row;
    }

    /** Adds what both kinds of row share: times in the agency's format, hours, job title, shift type and business unit. */
    private static void dressed(State state, JsonObject row, JsonObject stored) throws RestServer.Refusal {
        LocalDateTime start = LocalDateTime.parse(stored.get("start_time").getAsString(), DAY_TIME);
        LocalDateTime end = LocalDateTime.parse(stored.get("end_time").getAsString(), DAY_TIME);
        row.addProperty("start_time", when(state, start));
        row.addProperty("end_time", when(state, end));
        row.addProperty("total_hours", TimesheetApi.hours(start.toLocalTime(), end.toLocalTime(), stored.get("break").getAsInt()));
        row.addProperty("job_title", jobField(state, stored.get("job_id").getAsInt(), "name"));
        JsonObject unit = unit(state, stored.get("business_unit_id").getAsInt());
        for (JsonElement element : unit.getAsJsonArray("shifts")) {
            JsonObject shift = element.getAsJsonObject();
            if (shift.get("id").getAsInt() == stored.get("shift_id").getAsInt()) row.add("shift_type", shift.get("shift_name"));
        }
        row.add("business_unit", businessUnit(unit));
    }

    static JsonObject businessUnit(JsonObject unit) {
        JsonObject out = new JsonObject();
        for (String field : BU_FIELDS) out.add(field, unit.get(field));
        return out;
    }

    /** A job's "name" or "color" from the "jobs" collection (grey when the job is not there). */
    private static String jobField(State state, int jobId, String field) {
        JsonObject job = state.find("jobs", "id", jobId);
        if (job != null && job.has(field)) return job.get(field).getAsString();
        return field.equals("color") ? "#8A8A8A" : "";
    }

    static String timeFormat(State state) {
        JsonObject agency = state.data.getAsJsonObject("agency");
        return agency != null && agency.has("time_format") ? agency.get("time_format").getAsString() : "24";
    }

    /** "yyyy-MM-dd HH:mm", or "yyyy-MM-dd hh:mm a" when the agency's time_format is "12". */
    static String when(State state, LocalDateTime at) {
        return at.format(DateTimeFormatter.ofPattern(timeFormat(state).equals("12") ? "yyyy-MM-dd hh:mm a" : "yyyy-MM-dd HH:mm", Locale.ENGLISH));
    }

    /** "HH:mm", or "hh:mm a" when the agency's time_format is "12". */
    static String clock(State state, LocalTime at) {
        return at.format(DateTimeFormatter.ofPattern(timeFormat(state).equals("12") ? "hh:mm a" : "HH:mm", Locale.ENGLISH));
    }

    /** A day sent as "yyyy-MM-dd" (anything after the first ten characters is ignored). */
    static LocalDate day(String text) throws RestServer.Refusal {
        try {
            return LocalDate.parse(text.trim().length() > 10 ? text.trim().substring(0, 10) : text.trim());
        } catch (DateTimeParseException | NullPointerException e) {
            throw new RestServer.Refusal(422, "\"" + text + "\" is not a date (yyyy-MM-dd).");
        }
    }

    /** A time of day sent as "HH:mm" or "hh:mm a". */
    static LocalTime time(String text) throws RestServer.Refusal {
        for (String pattern : new String[]{"H:mm", "h:mm a"}) {
            try {
                return LocalTime.parse(text.trim().toUpperCase(Locale.ENGLISH), DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
            } catch (DateTimeParseException | NullPointerException e) {
                // try the next pattern
            }
        }
        throw new RestServer.Refusal(422, "\"" + text + "\" is not a time (HH:mm).");
    }

    /** A moment sent as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd hh:mm a". */
    static LocalDateTime moment(String text) throws RestServer.Refusal {
        if (text == null || text.trim().length() < 12) throw new RestServer.Refusal(422, "\"" + text + "\" is not a date and time.");
        return day(text).atTime(time(text.trim().substring(11)));
    }

    static String text(JsonObject body, String field) throws RestServer.Refusal {
        if (!body.has(field) || body.get(field).isJsonNull()) throw new RestServer.Refusal(422, "The " + field + " field is required.");
        return body.get(field).getAsString();
    }

    static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return out;
    }

    /** Tells the socket stand-in about a change that the agency's side broadcasts to the apps. */
    static void event(State state, String name, JsonObject user, String date) {
        JsonObject payload = new JsonObject();
        payload.addProperty("candidate_id", user.get("id").getAsInt());
        payload.addProperty("date", date);
        state.events.accept(name, payload);
    }

    private static JsonArray sorted(List<JsonObject> rows) {
        return sorted(rows, Comparator.comparing((JsonObject row) -> row.get("on_date").getAsString()).thenComparing(row -> row.get("id").getAsInt()));
    }

    static JsonArray sorted(List<JsonObject> rows, Comparator<JsonObject> order) {
        rows.sort(order);
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }
}
