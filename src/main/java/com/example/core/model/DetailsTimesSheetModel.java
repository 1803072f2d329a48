/*
 * Holds the details of one timesheet: business unit name, email and address, date, start and end
 * times, break, total hours, both signatures, the authorising name, comments, client name and a
 * parent header. It has no logic and is not Parcelable. Every field is package-private and is
 * reached through a getter and setter pair, so the class returns exactly what callers set.
 */
package com.example.core.model;

public class DetailsTimesSheetModel {


    /**
     * All eleven values on this line are Strings, so times and total_hours are kept as text and
     * nothing is parsed here; any that are never set stay null.
     */
    String business_unit_name, business_unit_email, business_unit_address, on_date, start_time, end_time, candidate_signature, authorised_signature, authorised_name, comments,total_hours;
    String assigned_vacancy_details_id;
    /**
     * break_time is the only numeric field, so it reads as 0 when never set, while the String
     * fields read as null.
     */
    int break_time;
    String client_name;
    String parentHeader;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getParentHeader() {
        return parentHeader;
    }

    public void setParentHeader(String parentHeader) {
        this.parentHeader = parentHeader;
    }

    /**
     * The assigned vacancy details id is kept as a String, not an int, so any text given is stored
     * unchanged.
     */
    public String getAssigned_vacancy_details_id() {
        return assigned_vacancy_details_id;
    }

    public void setAssigned_vacancy_details_id(String assigned_vacancy_details_id) {
        this.assigned_vacancy_details_id = assigned_vacancy_details_id;
    }

    public String getBusiness_unit_name() {
        return business_unit_name;
    }

    public void setBusiness_unit_name(String business_unit_name) {
        this.business_unit_name = business_unit_name;
    }

    public String getBusiness_unit_email() {
        return business_unit_email;
    }

    public void setBusiness_unit_email(String business_unit_email) {
        this.business_unit_email = business_unit_email;
    }

    public String getBusiness_unit_address() {
        return business_unit_address;
    }

    public void setBusiness_unit_address(String business_unit_address) {
        this.business_unit_address = business_unit_address;
    }

    public String getOn_date() {
        return on_date;
    }

    public void setOn_date(String on_date) {
        this.on_date = on_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getBreak_time() {
        return break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    /**
     * total_hours is stored as given and is not worked out from start_time, end_time and
     * break_time; changing those does not change it.
     */
    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    public String getCandidate_signature() {
        return candidate_signature;
    }

    public void setCandidate_signature(String candidate_signature) {
        this.candidate_signature = candidate_signature;
    }

    public String getAuthorised_signature() {
        return authorised_signature;
    }

    public void setAuthorised_signature(String authorised_signature) {
        this.authorised_signature = authorised_signature;
    }

    public String getAuthorised_name() {
        return authorised_name;
    }

    public void setAuthorised_name(String authorised_name) {
        this.authorised_name = authorised_name;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
