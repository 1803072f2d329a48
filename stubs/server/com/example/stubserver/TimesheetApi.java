/*
 * Stand-in for the agency's REST server: timesheet endpoints (the times and total hours the forms offer, the
 * candidate's signed timesheets, and signing one for an assigned shift) over the State collection
 * "signed_timesheets" and the assigned shifts of ShiftApi. Signature images are kept with State.storeFile; a seeded
 * signature (a name instead of a URL) is drawn and stored the first time it is asked for. Not part of the app.
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TimesheetApi {

    /** The form fields a signed timesheet keeps as they were sent. */
    private static final String[] FORM_FIELDS = {"authorised_name", "comments", "mileage", "no_of_workers", "driver_service",
            "ref_number", "had_induction", "satisfactory_timekeeping", "dressed_appropriately", "team_player",
            "standards_of_care", "travel_expenses"};

    static void register(RestServer rest, State state) {
        rest.on("agency/get_times", call -> {
            JsonArray data = new JsonArray();
            for (LocalTime at = LocalTime.MIDNIGHT; ; ) {
                data.add(ShiftApi.clock(state, at));
                at = at.plusMinutes(15);
                if (at.equals(LocalTime.MIDNIGHT)) break;
            }
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
        rest.on("agency/total_hours", call -> {
            call.user();
            ShiftApi.day(call.param("on_date"));
            String breakText = call.param("break");
            int breakMinutes = breakText.trim().isEmpty() ? 0 : call.intParam("break");
            JsonObject out = new JsonObject();
            out.addProperty("data", hoursText(hours(ShiftApi.time(call.param("start_time")), ShiftApi.time(call.param("end_time")), breakMinutes)));
            return out;
        });
        rest.on("candidate/signed_timesheets", call -> {
            JsonObject user = ShiftApi.own(call, call.query.get("candidate_id"));
            LocalDate from = ShiftApi.day(call.param("date_from"));
            LocalDate until = ShiftApi.day(call.param("date_to"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject signed : ShiftApi.mine(state, "signed_timesheets", user)) {
                LocalDate on = ShiftApi.day(signed.get("on_date").getAsString());
                if (on.isBefore(from) || on.isAfter(until)) continue;
                JsonObject shift = state.find("assigned", "id", signed.get("assigned_vacancy_id").getAsInt());
                JsonObject unit = ShiftApi.unit(state, shift.get("business_unit_id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("assigned_vacancy_details_id", signed.get("assigned_vacancy_id"));
                row.add("business_unit_name", unit.get("business_unit_name"));
                row.add("business_unit_email", unit.get("email"));
                row.add("business_unit_address", unit.get("address_line"));
                row.add("client_name", unit.get("client_name"));
                timesAndSignatures(state, row, signed);
                row.add("authorised_name", signed.get("authorised_name"));
                row.add("comments", signed.get("comments"));
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("data", ShiftApi.sorted(rows, Comparator.comparing(row -> row.get("start_time").getAsString())));
            return out;
        });
        rest.on("candidate/signed_timesheet", call -> {
            JsonObject user = call.user();
            JsonObject shift = ShiftApi.assigned(state, user, call.param("assigned_vacancy_id"));
            JsonObject signed = signedFor(state, shift);
            String askedFor = call.query.get("signed_timesheet_id");
            if (askedFor != null && !askedFor.trim().isEmpty() && (signed == null || !signed.get("id").getAsString().equals(askedFor.trim()))) {
                throw new RestServer.Refusal(404, "This timesheet does not belong to the shift.");
            }
            JsonObject unit = ShiftApi.unit(state, shift.get("business_unit_id").getAsInt());
            JsonObject data = new JsonObject();
            data.add("client_name", unit.get("client_name"));
            data.add("business_unit_name", unit.get("business_unit_name"));
            data.add("business_unit_email", unit.get("email"));
            data.add("business_unit_address", unit.get("address_line"));
            data.add("signed_timesheet_declaration", unit.get("signed_timesheet_declaration"));
            if (signed != null) {
                timesAndSignatures(state, data, signed);
                for (String field : FORM_FIELDS) data.addProperty(field, signed.has(field) ? signed.get(field).getAsString() : "");
            } else {
                // not signed yet: the shift's own values, so that the form starts from them
                LocalDateTime start = LocalDateTime.parse(shift.get("start_time").getAsString(), ShiftApi.DAY_TIME);
                LocalDateTime end = LocalDateTime.parse(shift.get("end_time").getAsString(), ShiftApi.DAY_TIME);
                data.add("on_date", shift.get("on_date"));
                data.addProperty("start_time", ShiftApi.when(state, start));
                data.addProperty("end_time", ShiftApi.when(state, end));
                data.add("break", shift.get("break"));
                data.addProperty("total_hours", hoursText(hours(start.toLocalTime(), end.toLocalTime(), shift.get("break").getAsInt())));
                data.addProperty("candidate_signature", "");
                data.addProperty("authorised_signature", "");
                for (String field : FORM_FIELDS) data.addProperty(field, "");
            }
            JsonObject out = new JsonObject();
            out.addProperty("time_format", ShiftApi.timeFormat(state));
            out.add("data", data);
            return out;
        });
        rest.on("candidate/signed_timesheet_update", call -> {
            JsonObject user = call.user();
            JsonObject shift = ShiftApi.assigned(state, user, call.param("assigned_vacancy_id"));
            LocalDateTime start = ShiftApi.moment(call.param("start_time"));
            LocalDateTime end = ShiftApi.moment(call.param("end_time"));
            String breakText = call.param("break");
            int breakMinutes = breakText.trim().isEmpty() ? 0 : call.intParam("break");
            double hours = Duration.between(start, end).toMinutes() / 60.0 - breakMinutes / 60.0;
            if (!end.isAfter(start) || hours <= 0) {
                throw new RestServer.Refusal(422, "The end time must be after the start time and the break.");
            }
            String name = call.query.get("authorised_name");
            if (name == null || name.trim().isEmpty()) throw new RestServer.Refusal(422, "The authorised name field is required.");
            JsonObject signed = signedFor(state, shift);
            boolean isNew = signed == null;
            if (isNew) {
                signed = new JsonObject();
                signed.addProperty("id", state.nextId());
                signed.add("assigned_vacancy_id", shift.get("id"));
                signed.addProperty("candidate_id", user.get("id").getAsInt());
            }
            for (String part : new String[]{"candidate_signature", "authorised_signature"}) {
                byte[] image = call.parts.get(part);
                if (image != null && image.length > 0) {
                    signed.addProperty(part, state.storeFile(part + "-" + shift.get("id").getAsString() + ".png", image));
                } else if (!signed.has(part) || signed.get(part).getAsString().isEmpty()) {
                    throw new RestServer.Refusal(422, "The " + part.replace('_', ' ') + " is required.");
                }
            }
            signed.add("on_date", shift.get("on_date"));
            signed.addProperty("start_time", start.format(ShiftApi.DAY_TIME));
            signed.addProperty("end_time", end.format(ShiftApi.DAY_TIME));
            signed.addProperty("break", breakMinutes);
            signed.addProperty("total_hours", hoursText(hours));
            for (String field : FORM_FIELDS) {
                String value = call.query.get(field);
                if (value != null) signed.addProperty(field, value);
                else if (!signed.has(field)) signed.addProperty(field, "");
            }
            signed.addProperty("signed_at", LocalDateTime.now().format(ShiftApi.DAY_TIME));
            if (isNew) state.list("signed_timesheets").add(signed);
            shift.addProperty("signed_timesheet_id", signed.get("id").getAsString());
            ShiftApi.event(state, "refreshApprovedVacancyList", user, shift.get("on_date").getAsString());
            return ShiftApi.message(isNew ? "Your timesheet has been signed." : "Your timesheet has been updated.");
        });
    }

    /** Hours between two times of day (an end before the start is on the next day), less the break. */
    static double hours(LocalTime start, LocalTime end, int breakMinutes) {
        long minutes = Duration.between(start, end).toMinutes();
        if (minutes < 0) minutes += 24 * 60;
        return (minutes - breakMinutes) / 60.0;
    }

    /** Hours as the forms show them before " hrs", whole hours in two digits as the app's "00.0" check reads them: "07.5", "12.0", "00.0", "-0.25". */
    static String hoursText(double hours) {
        BigDecimal value = BigDecimal.valueOf(hours).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        String text = value.scale() < 1 ? value.setScale(1).toPlainString() : value.toPlainString();
        return text.indexOf('.') == 1 ? "0" + text : text;
    }

    /** The signed timesheet of an assigned shift, or null while it is not signed. */
    private static JsonObject signedFor(State state, JsonObject shift) {
        String id = shift.has("signed_timesheet_id") ? shift.get("signed_timesheet_id").getAsString() : "";
        return id.isEmpty() ? null : state.find("signed_timesheets", "id", id);
    }

    private static void timesAndSignatures(State state, JsonObject row, JsonObject signed) throws RestServer.Refusal {
        row.add("on_date", signed.get("on_date"));
        row.addProperty("start_time", ShiftApi.when(state, LocalDateTime.parse(signed.get("start_time").getAsString(), ShiftApi.DAY_TIME)));
        row.addProperty("end_time", ShiftApi.when(state, LocalDateTime.parse(signed.get("end_time").getAsString(), ShiftApi.DAY_TIME)));
        row.add("break", signed.get("break"));
        row.add("total_hours", signed.get("total_hours"));
        row.addProperty("candidate_signature", signatureUrl(state, signed, "candidate_signature"));
        row.addProperty("authorised_signature", signatureUrl(state, signed, "authorised_signature"));
    }

    /** The URL of a signature; a seeded one (a signer's name, not a URL) is drawn as a PNG and stored first. */
    private static String signatureUrl(State state, JsonObject signed, String field) {
        String value = signed.has(field) ? signed.get(field).getAsString() : "";
        if (value.isEmpty() || value.startsWith("http")) return value;
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D pen = image.createGraphics();
        pen.setColor(Color.WHITE);
        pen.fillRect(0, 0, 300, 100);
        pen.setColor(Color.BLACK);
        pen.setStroke(new BasicStroke(3));
        int x = 20;
        int y = 60;
        for (char letter : value.toCharArray()) {
            int next = Math.min(280, x + 10 + letter % 7);
            int up = 30 + (letter * 13) % 40;
            pen.drawLine(x, y, next, up);
            x = next;
            y = up;
        }
        pen.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = state.storeFile(field + "-" + signed.get("assigned_vacancy_id").getAsString() + ".png", png.toByteArray());
        signed.addProperty(field, url);
        return url;
    }
}
