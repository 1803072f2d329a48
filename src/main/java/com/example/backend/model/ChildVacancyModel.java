/*
 * Holds one vacancy or shift record as mutable fields with getters and setters, and lets Android
 * pass it between components as a Parcel. writeToParcel and the Parcel constructor walk the same
 * subset of fields in the same order, so each read picks up the value its matching write put
 * there. A handful of fields are outside that subset and come back as 0, false or null after a
 * round trip. The class is also its own Comparator, ordering records by the text of their start
 * time, so any instance can be handed to a sort.
 */
package com.example.backend.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;

public class ChildVacancyModel implements Parcelable, Comparator<ChildVacancyModel> {

    private String code;
    private int business_unit_id;
    private int job_id;
    private int shift_id;
    private String shift_type;
    private int break_time;
    private double total_hours;
    private int client_id;
    private String buisines_unit_name;
    private String reference_code;
    private String address_line;
    private String latitude;
    private String longitude;
    private String job_name;
    /**
     * Starts as an empty string rather than null, but only for objects built with the no-arg
     * constructor; the Parcel constructor overwrites it with whatever was written, which is null
     * if the field was null.
     */
    private String assigned_shift_status = "";
    private String client_name;
    private int vacancy_id;
    private String hourly_rate;
    private String start_time;
    private String end_time;
    private String on_date;
    /**
     * Written to the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean isVacancyAvailable;
    /**
     * May be null; the Parcel write and read keep a null list as null.
     */
    private ArrayList<String> mStatusList;
    private String businessUnitEmail;
    private int employment_type_id;
    /**
     * This field is not part of the Parcel layout, and neither are total_distance,
     * clocking_log_status, is_confirm, client_rate, signed_timesheet_id, assigned_vacancy_id and
     * notes. An instance rebuilt from a Parcel therefore holds the type's default in each of them.
     */
    private int clocking_id;
    private int total_distance;

    private String clocking_log_status;
    private boolean is_timesheet_assigned;
    /**
     * An int kept apart from the boolean isConfirm; no method here keeps the two in step, and only
     * the boolean travels through the Parcel.
     */
    private int is_confirm;
    private String client_rate;
    private String signed_timesheet_id;
    private String formatted_number;
    private String assigned_vacancy_id;
    /**
     * Read and written through getIsConfirm and setIsConfirm, and carried in the Parcel as a byte.
     */
    private boolean isConfirm;

    /**
     * Parcelled as an int straight after isConfirm.
     */
    private int unConfirmedAssignedVacancy_id;
    private String time_format;
    private String job_color;

    /**
     * Leaves every field at its Java default except assigned_shift_status, which starts as an
     * empty string.
     */
    public ChildVacancyModel() {
    }

    public String getJob_color() {
        return job_color;
    }

    public void setJob_color(String job_color) {
        this.job_color = job_color;
    }

    public int getIs_confirm() {
        return is_confirm;
    }

    public void setIs_confirm(int is_confirm) {
        this.is_confirm = is_confirm;
    }

    public String getSigned_timesheet_id() {
        return signed_timesheet_id;
    }

    public void setSigned_timesheet_id(String signed_timesheet_id) {
        this.signed_timesheet_id = signed_timesheet_id;
    }

    public String getClient_rate() {
        return client_rate;
    }

    public void setClient_rate(String client_rate) {
        this.client_rate = client_rate;
    }

    public int getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(int total_distance) {
        this.total_distance = total_distance;
    }

    public String getTime_format() {
        return time_format;
    }

    public void setTime_format(String time_format) {
        this.time_format = time_format;
    }

    public int getClocking_id() {
        return clocking_id;
    }

    public void setClocking_id(int clocking_id) {
        this.clocking_id = clocking_id;
    }

    public String getClocking_log_status() {
        return clocking_log_status;
    }

    public void setClocking_log_status(String clocking_log_status) {
        this.clocking_log_status = clocking_log_status;
    }

    public boolean isIs_timesheet_assigned() {
        return is_timesheet_assigned;
    }

    public void setIs_timesheet_assigned(boolean is_timesheet_assigned) {
        this.is_timesheet_assigned = is_timesheet_assigned;
    }

    public int getBreak_time() {
        return break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public String getBuisines_unit_name() {
        return buisines_unit_name;
    }

    public void setBuisines_unit_name(String buisines_unit_name) {
        this.buisines_unit_name = buisines_unit_name;
    }

    public String getReference_code() {
        return reference_code;
    }

    public void setReference_code(String reference_code) {
        this.reference_code = reference_code;
    }

    public String getAddress_line() {
        return address_line;
    }

    public void setAddress_line(String address_line) {
        this.address_line = address_line;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getAssigned_shift_status() {
        return assigned_shift_status;
    }

    public void setAssigned_shift_status(String assigned_shift_status) {
        this.assigned_shift_status = assigned_shift_status;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public int getVacancy_id() {
        return vacancy_id;
    }

    public void setVacancy_id(int vacancy_id) {
        this.vacancy_id = vacancy_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getBusiness_unit_id() {
        return business_unit_id;
    }

    public void setBusiness_unit_id(int business_unit_id) {
        this.business_unit_id = business_unit_id;
    }

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public int getShift_id() {
        return shift_id;
    }

    public void setShift_id(int shift_id) {
        this.shift_id = shift_id;
    }

    public double getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(double total_hours) {
        this.total_hours = total_hours;
    }

    public String getHourly_rate() {
        return hourly_rate;
    }

    public void setHourly_rate(String hourly_rate) {
        this.hourly_rate = hourly_rate;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getOn_date() {
        return on_date;
    }

    public void setOn_date(String on_date) {
        this.on_date = on_date;
    }

    public boolean isVacancyAvailable() {
        return isVacancyAvailable;
    }

    public void setVacancyAvailable(boolean vacancyAvailable) {
        isVacancyAvailable = vacancyAvailable;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object's
     * list.
     */
    public ArrayList<String> getmStatusList() {
        return mStatusList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setmStatusList(ArrayList<String> mStatusList) {
        this.mStatusList = mStatusList;
    }

    public String getBusinessUnitEmail() {
        return businessUnitEmail;
    }

    public void setBusinessUnitEmail(String businessUnitEmail) {
        this.businessUnitEmail = businessUnitEmail;
    }

    public String getShift_type() {
        return shift_type;
    }

    public void setShift_type(String shift_type) {
        this.shift_type = shift_type;
    }

    public int getEmployment_type_id() {
        return employment_type_id;
    }

    public void setEmployment_type_id(int employment_type_id) {
        this.employment_type_id = employment_type_id;
    }

    public String getFormatted_number() {
        return formatted_number;
    }

    public void setFormatted_number(String formatted_number) {
        this.formatted_number = formatted_number;
    }

    /**
     * Rebuilds an object from a Parcel filled by writeToParcel. Parcel values carry no names, so
     * each read must sit at the same position and use the same type as its write; a single shift
     * would misalign every later field.
     */
    protected ChildVacancyModel(Parcel in) {
        code = in.readString();
        business_unit_id = in.readInt();
        job_id = in.readInt();
        shift_id = in.readInt();
        shift_type = in.readString();
        break_time = in.readInt();
        total_hours = in.readDouble();
        client_id = in.readInt();
        buisines_unit_name = in.readString();
        reference_code = in.readString();
        address_line = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        job_name = in.readString();
        assigned_shift_status = in.readString();
        client_name = in.readString();
        vacancy_id = in.readInt();
        hourly_rate = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        on_date = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written for this flag.
        isVacancyAvailable = in.readByte() != 0;
        // Reads the list written by writeStringList, giving a new ArrayList, or null when null was
        // written.
        mStatusList = in.createStringArrayList();
        businessUnitEmail = in.readString();
        employment_type_id = in.readInt();
        formatted_number = in.readString();
        is_timesheet_assigned = in.readByte() != 0;
        isConfirm = in.readByte() != 0;
        unConfirmedAssignedVacancy_id = in.readInt();
        time_format = in.readString();
        job_color = in.readString();
    }

    /**
     * Factory the Android framework looks up by this exact name to recreate instances and to
     * allocate typed arrays of them.
     */
    public static final Creator<ChildVacancyModel> CREATOR = new Creator<ChildVacancyModel>() {
        @Override
        public ChildVacancyModel createFromParcel(Parcel in) {
            return new ChildVacancyModel(in);
        }

        @Override
        public ChildVacancyModel[] newArray(int size) {
            return new ChildVacancyModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(business_unit_id);
        dest.writeInt(job_id);
        dest.writeInt(shift_id);
        dest.writeString(shift_type);
        dest.writeInt(break_time);
        dest.writeDouble(total_hours);
        dest.writeInt(client_id);
        dest.writeString(buisines_unit_name);
        dest.writeString(reference_code);
        dest.writeString(address_line);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(job_name);
        dest.writeString(assigned_shift_status);
        dest.writeString(client_name);
        dest.writeInt(vacancy_id);
        dest.writeString(hourly_rate);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(on_date);
        dest.writeByte((byte) (isVacancyAvailable ? 1 : 0));
        dest.writeStringList(mStatusList);
        dest.writeString(businessUnitEmail);
        dest.writeInt(employment_type_id);
        dest.writeString(formatted_number);
        dest.writeByte((byte) (is_timesheet_assigned ? 1 : 0));
        dest.writeByte((byte) (isConfirm ? 1 : 0));
        dest.writeInt(unConfirmedAssignedVacancy_id);
        dest.writeString(time_format);
        dest.writeString(job_color);
    }

    @Override
    public int compare(ChildVacancyModel p1, ChildVacancyModel p2) {
        // Ordering is by String.compareTo, character by character. So "09:00" sorts before
        // "10:00", but "9:00" sorts after "10:00" because '9' is greater than '1'. A null start
        // time in p1 throws NullPointerException, and so does a null in p2.
        return p1.getStart_time().compareTo(p2.getStart_time());
    }

    public String getAssigned_vacancy_id() {
        return assigned_vacancy_id;
    }

    public void setAssigned_vacancy_id(String assigned_vacancy_id) {
        this.assigned_vacancy_id = assigned_vacancy_id;
    }

    public boolean getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    public int getUnConfirmedAssignedVacancy_id() {
        return unConfirmedAssignedVacancy_id;
    }

    public void setUnConfirmedAssignedVacancy_id(int unConfirmedAssignedVacancy_id) {
        this.unConfirmedAssignedVacancy_id = unConfirmedAssignedVacancy_id;
    }

    /**
     * Declared after the Parcel code and left out of both writeToParcel and the Parcel
     * constructor.
     */
    private String notes;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
