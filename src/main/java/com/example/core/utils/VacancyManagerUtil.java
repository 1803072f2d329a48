/*
 * Converts org.json vacancy and assigned-vacancy payloads into ChildVacancyModel objects. It
 * returns them either bucketed by day into VacancyModel rows, as flat lists, or as single models.
 * The day-bucketed methods walk the caller's list of week dates and format each one with DateUtil.
 * They collect every JSON entry whose "on_date" text equals that formatted date, so each input
 * date yields exactly one row, in input order. The flat and single-object methods keep array order
 * and apply no date filter. Missing scalar keys read as the org.json defaults ("" for optString, 0
 * for optInt), while a missing "business_unit" object throws a NullPointerException.
 */
package com.example.core.utils;

import com.example.backend.model.ChildVacancyModel;
import com.example.backend.model.VacancyModel;
import com.example.core.model.WeeklyVacancyDateModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls share no state; each call builds new lists and
 * models from its arguments.
 */
public class VacancyManagerUtil {

    /**
     * Runs a nested pass of dates by vacancies, so the cost is dates times entries. Example: dates
     * [Mon, Tue] and two vacancies both dated Tue give [Mon: [], Tue: [v1, v2]]. emp_id picks
     * which "staff_rates" row supplies the hourly rate.
     */
    public static ArrayList<VacancyModel> returnVacancyList(int emp_id, ArrayList<WeeklyVacancyDateModel> mDateList, JSONArray mArrayVacancy, String time_format) {
        ArrayList<VacancyModel> mDateArrayList = new ArrayList<>();
        mDateArrayList.clear();
        for (int i = 0; i < mDateList.size(); i++) {
            ArrayList<ChildVacancyModel> mChildList = new ArrayList<>();
            // The match below is exact string equality, so "on_date" must be in the same text form
            // this DateUtil call returns; any other form matches no date.
            String monthly_list_date = DateUtil.returnDateFormat_yyyymmdd(mDateList.get(i).getDate());
            for (int j = 0; j < mArrayVacancy.length(); j++) {
                ChildVacancyModel mChild = new ChildVacancyModel();
                // optJSONObject returns null for an element that is not an object, and the next
                // line then throws.
                JSONObject mVacancyObject = mArrayVacancy.optJSONObject(j);
                if (monthly_list_date.equals(mVacancyObject.optString("on_date"))) {
                    JSONObject business_unit_object = mVacancyObject.optJSONObject("business_unit");
                    mChild.setVacancy_id(mVacancyObject.optInt("id"));
                    mChild.setCode(mVacancyObject.optString("code"));
                    mChild.setNotes(mVacancyObject.optString("notes"));
                    mChild.setStart_time(mVacancyObject.optString("start_time"));
                    mChild.setEnd_time(mVacancyObject.optString("end_time"));
                    mChild.setOn_date(mVacancyObject.optString("on_date"));
                    // A vacancy without a "business_unit" object throws here and aborts the whole
                    // list instead of skipping that one entry.
                    mChild.setClient_id(Objects.requireNonNull(business_unit_object).optInt("client_id"));
                    mChild.setBuisines_unit_name(business_unit_object.optString("business_unit_name"));
                    mChild.setReference_code(business_unit_object.optString("reference_code"));
                    mChild.setAddress_line(business_unit_object.optString("address_line"));
                    mChild.setBusinessUnitEmail(business_unit_object.optString("email"));
                    mChild.setFormatted_number(business_unit_object.optString("formatted_number"));
                    mChild.setLatitude(business_unit_object.optString("latitude"));
                    mChild.setLongitude(business_unit_object.optString("longitude"));
                    mChild.setClient_name(business_unit_object.optString("client_name"));
                    mChild.setBusiness_unit_id(mVacancyObject.optInt("business_unit_id"));
                    mChild.setShift_id(mVacancyObject.optInt("shift_id"));
                    mChild.setBreak_time(mVacancyObject.optInt("break"));
                    mChild.setTotal_hours(mVacancyObject.optInt("total_hours"));
                    // true marks a real vacancy, as opposed to the placeholders
                    // returnUnsheduledList creates with false.
                    mChild.setVacancyAvailable(true);
                    mChild.setJob_name(mVacancyObject.optString("job_title"));
                    mChild.setJob_id(mVacancyObject.optInt("job_id"));
                    mChild.setShift_type(mVacancyObject.optString("shift_type"));
                    // This status can be overwritten below when "assigned_vacancies" is non-empty.
                    mChild.setAssigned_shift_status(mVacancyObject.optString("assigned_status"));
                    mChild.setTime_format(time_format);
                    mChild.setJob_color(mVacancyObject.optString("color"));
                    // A missing "staff_rates" key throws here. An empty array stores "" as the
                    // rate.
                    if (Objects.requireNonNull(mVacancyObject.optJSONArray("staff_rates")).length() != 0) {
                        JSONArray mArrayStaffRate = mVacancyObject.optJSONArray("staff_rates");
                        for (int p = 0; p < mArrayStaffRate.length(); p++) {
                            JSONObject mStaffRateObject = mArrayStaffRate.optJSONObject(p);
                            // Only rows whose employment_type_id equals emp_id are used, and a
                            // later match overwrites an earlier one. If nothing matches, neither
                            // the type nor the rate is set here. Example: emp_id 2 with rows {1,
                            // "10.50"} and {2, "12.00"} gives type 2 and rate "12.00".
                            if (mStaffRateObject.optInt("employment_type_id") == emp_id) {
                                mChild.setEmployment_type_id(mStaffRateObject.optInt("employment_type_id"));
                                // isNull is true for both a missing key and a JSON null, and
                                // either one stores "".
                                if (!mStaffRateObject.isNull("staff_rate")) {
                                    mChild.setHourly_rate(mStaffRateObject.optString("staff_rate"));
                                } else {
                                    mChild.setHourly_rate("");
                                }
                            }
                        }
                    } else {
                        mChild.setHourly_rate("");
                    }
                    // A missing key throws. An empty array leaves the status from
                    // "assigned_status" and sets no status list.
                    if (Objects.requireNonNull(mVacancyObject.optJSONArray("assigned_vacancies")).length() != 0) {
                        ArrayList<String> mShiftList = new ArrayList<>();
                        JSONArray mAssignedVacancyArray = mVacancyObject.optJSONArray("assigned_vacancies");
                        for (int k = 0; k < mAssignedVacancyArray.length(); k++) {
                            JSONObject mObject = mAssignedVacancyArray.optJSONObject(k);
                            // Each entry overwrites the status, so the last entry's status is
                            // kept, while the list keeps all of them in order. Example:
                            // ["pending", "accepted"] gives status "accepted" and a list of both.
                            mChild.setAssigned_shift_status(mObject.optString("status"));
                            mShiftList.add(mObject.optString("status"));
                        }
                        mChild.setmStatusList(mShiftList);
                    }
                    mChildList.add(mChild);
                }
            }
            // The row is added even when no vacancy matched, so the result always has one row per
            // input date.
            mDateArrayList.add(new VacancyModel(monthly_list_date, mChildList));
        }
        return mDateArrayList;
    }

    /**
     * Builds one placeholder child per date without reading any JSON, in the same per-date shape
     * returnVacancyList returns.
     */
    public static ArrayList<VacancyModel> returnUnsheduledList(ArrayList<WeeklyVacancyDateModel> mDateList) {
        ArrayList<VacancyModel> mDateArrayList = new ArrayList<>();
        for (int i = 0; i < mDateList.size(); i++) {
            ArrayList<ChildVacancyModel> mChildList = new ArrayList<>();
            ChildVacancyModel mChild = new ChildVacancyModel();
            String monthly_list_date = DateUtil.returnDateFormat_yyyymmdd(mDateList.get(i).getDate());
            mChild.setOn_date(monthly_list_date);
            mChild.setVacancyAvailable(false);
            // Stores the text "null" as the rate, whereas returnVacancyList stores "" when there
            // is no rate.
            mChild.setHourly_rate("null");
            mChildList.add(mChild);
            mDateArrayList.add(new VacancyModel(monthly_list_date, mChildList));
        }
        return mDateArrayList;
    }

    /**
     * Buckets assigned entries by date as returnVacancyList does. The rate comes straight from
     * "display_staff_rate" with no emp_id lookup, the colour comes from "job_color", and
     * client_name is not set.
     */
    public static ArrayList<VacancyModel> returnAssignedVacancyList(ArrayList<WeeklyVacancyDateModel> mDateList, JSONArray mAssignedVacancyArray, String time_format) {
        ArrayList<VacancyModel> mDateArrayList = new ArrayList<>();
        for (int i = 0; i < mDateList.size(); i++) {
            ArrayList<ChildVacancyModel> mChildList = new ArrayList<>();
            String monthly_list_date = DateUtil.returnDateFormat_yyyymmdd(mDateList.get(i).getDate());
            for (int j = 0; j < mAssignedVacancyArray.length(); j++) {
                ChildVacancyModel mChildModel = new ChildVacancyModel();
                JSONObject mAssignedVacancyObject = mAssignedVacancyArray.optJSONObject(j);
                // Entries dated outside mDateList match no row and are dropped.
                if (monthly_list_date.equals(mAssignedVacancyObject.optString("on_date"))) {
                    mChildModel.setCode(mAssignedVacancyObject.optString("code"));
                    mChildModel.setBusiness_unit_id(mAssignedVacancyObject.optInt("business_unit_id"));
                    mChildModel.setJob_id(mAssignedVacancyObject.optInt("job_id"));
                    mChildModel.setShift_id(mAssignedVacancyObject.optInt("shift_id"));
                    mChildModel.setOn_date(mAssignedVacancyObject.optString("on_date"));
                    mChildModel.setBreak_time(mAssignedVacancyObject.optInt("break"));
                    mChildModel.setTotal_hours(mAssignedVacancyObject.optInt("total_hours"));
                    mChildModel.setVacancy_id(mAssignedVacancyObject.optInt("vacancy_id"));
                    mChildModel.setAssigned_shift_status(mAssignedVacancyObject.optString("status"));
                    mChildModel.setNotes(mAssignedVacancyObject.optString("notes"));
                    mChildModel.setTime_format(time_format);
                    mChildModel.setHourly_rate(mAssignedVacancyObject.optString("display_staff_rate"));
                    mChildModel.setSigned_timesheet_id(mAssignedVacancyObject.optString("signed_timesheet_id"));
                    mChildModel.setStart_time(mAssignedVacancyObject.optString("start_time"));
                    mChildModel.setEnd_time(mAssignedVacancyObject.optString("end_time"));
                    // Here "id" is the assignment's own id, kept as a string; the vacancy id is
                    // read from "vacancy_id" above.
                    mChildModel.setAssigned_vacancy_id(mAssignedVacancyObject.optString("id"));
                    mChildModel.setJob_color(mAssignedVacancyObject.optString("job_color"));
                    JSONObject business_unit_object = mAssignedVacancyObject.optJSONObject("business_unit");
                    mChildModel.setClient_id(Objects.requireNonNull(business_unit_object).optInt("client_id"));
                    mChildModel.setBuisines_unit_name(business_unit_object.optString("business_unit_name"));
                    mChildModel.setReference_code(business_unit_object.optString("reference_code"));
                    mChildModel.setAddress_line(business_unit_object.optString("address_line"));
                    mChildModel.setBusinessUnitEmail(business_unit_object.optString("email"));
                    mChildModel.setFormatted_number(business_unit_object.optString("formatted_number"));
                    mChildModel.setLatitude(business_unit_object.optString("latitude"));
                    mChildModel.setLongitude(business_unit_object.optString("longitude"));
                    mChildModel.setJob_name(mAssignedVacancyObject.optString("job_title"));
                    mChildModel.setShift_type(mAssignedVacancyObject.optString("shift_type"));
                    mChildModel.setVacancyAvailable(true);
                    mChildList.add(mChildModel);
                }
            }
            mDateArrayList.add(new VacancyModel(monthly_list_date, mChildList));
        }
        return mDateArrayList;
    }

    /**
     * Maps every array element to one model in array order, with no date grouping or filtering. It
     * adds the confirmation flag and clocking fields, which the day-bucketed methods do not set.
     */
    public static ArrayList<ChildVacancyModel> funAssignedVacancyListForHistory(JSONArray mAssignedVacancyArray, String time_format) {
        ArrayList<ChildVacancyModel> mChildList = new ArrayList<>();
        for (int j = 0; j < mAssignedVacancyArray.length(); j++) {
            ChildVacancyModel mChildModel = new ChildVacancyModel();
            JSONObject mAssignedVacancyObject = mAssignedVacancyArray.optJSONObject(j);
            mChildModel.setCode(mAssignedVacancyObject.optString("code"));
            mChildModel.setBusiness_unit_id(mAssignedVacancyObject.optInt("business_unit_id"));
            mChildModel.setJob_id(mAssignedVacancyObject.optInt("job_id"));
            mChildModel.setShift_id(mAssignedVacancyObject.optInt("shift_id"));
            mChildModel.setOn_date(mAssignedVacancyObject.optString("on_date"));
            mChildModel.setBreak_time(mAssignedVacancyObject.optInt("break"));
            mChildModel.setTotal_hours(mAssignedVacancyObject.optInt("total_hours"));
            mChildModel.setVacancy_id(mAssignedVacancyObject.optInt("vacancy_id"));
            // There is no requireNonNull here, but a missing "business_unit" still throws a
            // NullPointerException on the next line.
            JSONObject business_unit_object = mAssignedVacancyObject.optJSONObject("business_unit");
            mChildModel.setClient_id(business_unit_object.optInt("client_id"));
            mChildModel.setBuisines_unit_name(business_unit_object.optString("business_unit_name"));
            mChildModel.setReference_code(business_unit_object.optString("reference_code"));
            mChildModel.setAddress_line(business_unit_object.optString("address_line"));
            mChildModel.setBusinessUnitEmail(business_unit_object.optString("email"));
            mChildModel.setFormatted_number(business_unit_object.optString("formatted_number"));
            mChildModel.setLatitude(business_unit_object.optString("latitude"));
            mChildModel.setLongitude(business_unit_object.optString("longitude"));
            mChildModel.setJob_name(mAssignedVacancyObject.optString("job_title"));
            mChildModel.setShift_type(mAssignedVacancyObject.optString("shift_type"));
            mChildModel.setNotes(mAssignedVacancyObject.optString("notes"));
            mChildModel.setJob_color(mAssignedVacancyObject.optString("job_color"));
            mChildModel.setTime_format(time_format);
            mChildModel.setHourly_rate(mAssignedVacancyObject.optString("display_staff_rate"));
            mChildModel.setSigned_timesheet_id(mAssignedVacancyObject.optString("signed_timesheet_id"));
            mChildModel.setStart_time(mAssignedVacancyObject.optString("start_time"));
            mChildModel.setEnd_time(mAssignedVacancyObject.optString("end_time"));
            mChildModel.setAssigned_vacancy_id(mAssignedVacancyObject.optString("id"));
            // The flag is kept as an int; a missing key reads 0.
            mChildModel.setIs_confirm(mAssignedVacancyObject.optInt("is_confirm"));
            // A missing clocking_id reads 0 and a missing clocking_log_status reads "".
            int clocking_id = mAssignedVacancyObject.optInt("clocking_id");
            String clocking_status = mAssignedVacancyObject.optString("clocking_log_status");
            mChildModel.setClocking_id(clocking_id);
            mChildModel.setClocking_log_status(clocking_status);

            mChildList.add(mChildModel);
        }
        return mChildList;
    }

    /**
     * Maps entries like funAssignedVacancyListForHistory, but returns only those whose numeric
     * "is_confirm" is not 1. It stores "id" both as an int unconfirmed id and as a string
     * assignment id.
     */
    public static ArrayList<ChildVacancyModel> funAssignedConfirmBooking(JSONArray mAssignedVacancyArray, String time_format) {
        ArrayList<ChildVacancyModel> mChildList = new ArrayList<>();
        for (int j = 0; j < mAssignedVacancyArray.length(); j++) {
            ChildVacancyModel mChildModel = new ChildVacancyModel();
            JSONObject mAssignedVacancyObject = mAssignedVacancyArray.optJSONObject(j);
            mChildModel.setCode(mAssignedVacancyObject.optString("code"));
            mChildModel.setBusiness_unit_id(mAssignedVacancyObject.optInt("business_unit_id"));
            mChildModel.setJob_id(mAssignedVacancyObject.optInt("job_id"));
            mChildModel.setShift_id(mAssignedVacancyObject.optInt("shift_id"));
            mChildModel.setOn_date(mAssignedVacancyObject.optString("on_date"));
            mChildModel.setBreak_time(mAssignedVacancyObject.optInt("break"));
            mChildModel.setTotal_hours(mAssignedVacancyObject.optInt("total_hours"));
            mChildModel.setVacancy_id(mAssignedVacancyObject.optInt("vacancy_id"));
            // optBoolean gives true only for a JSON true or the string "true", so a numeric flag
            // such as 1 reads as false.
            mChildModel.setIsConfirm(mAssignedVacancyObject.optBoolean("is_confirm"));
            mChildModel.setUnConfirmedAssignedVacancy_id(mAssignedVacancyObject.optInt("id"));
            JSONObject business_unit_object = mAssignedVacancyObject.optJSONObject("business_unit");
            mChildModel.setClient_id(business_unit_object.optInt("client_id"));
            mChildModel.setBuisines_unit_name(business_unit_object.optString("business_unit_name"));
            mChildModel.setReference_code(business_unit_object.optString("reference_code"));
            mChildModel.setAddress_line(business_unit_object.optString("address_line"));
            mChildModel.setBusinessUnitEmail(business_unit_object.optString("email"));
            mChildModel.setFormatted_number(business_unit_object.optString("formatted_number"));
            mChildModel.setLatitude(business_unit_object.optString("latitude"));
            mChildModel.setLongitude(business_unit_object.optString("longitude"));
            mChildModel.setJob_name(mAssignedVacancyObject.optString("job_title"));
            mChildModel.setShift_type(mAssignedVacancyObject.optString("shift_type"));
            mChildModel.setTime_format(time_format);
            mChildModel.setHourly_rate(mAssignedVacancyObject.optString("display_staff_rate"));
            mChildModel.setSigned_timesheet_id(mAssignedVacancyObject.optString("signed_timesheet_id"));
            mChildModel.setStart_time(mAssignedVacancyObject.optString("start_time"));
            mChildModel.setEnd_time(mAssignedVacancyObject.optString("end_time"));
            mChildModel.setAssigned_vacancy_id(mAssignedVacancyObject.optString("id"));
            int clocking_id = mAssignedVacancyObject.optInt("clocking_id");
            String clocking_status = mAssignedVacancyObject.optString("clocking_log_status");
            mChildModel.setClocking_id(clocking_id);
            mChildModel.setClocking_log_status(clocking_status);

            // The filter reads the flag as a number, so 1 drops the entry, while 0, a missing key
            // or any non-numeric value keeps it. Example: [{is_confirm:1}, {is_confirm:0}, {}]
            // keeps the second and third. Each model is fully built before this check.
            if (mAssignedVacancyObject.optInt("is_confirm") != 1)
                mChildList.add(mChildModel);
        }
        return mChildList;
    }

    /**
     * Maps one vacancy detail object the same way returnVacancyList maps a single vacancy. Time
     * format and colour are not set. "business_unit" and "staff_rates" have to be
     * present, or a NullPointerException is thrown.
     */
    public static ChildVacancyModel funcVacancyDetails(JSONObject mObject, int emp_id) {
        ChildVacancyModel mChild = new ChildVacancyModel();

        JSONObject business_unit_object = mObject.optJSONObject("business_unit");
        mChild.setVacancy_id(mObject.optInt("id"));
        mChild.setNotes(mObject.optString("notes"));
        mChild.setCode(mObject.optString("code"));
        mChild.setStart_time(mObject.optString("start_time"));
        mChild.setEnd_time(mObject.optString("end_time"));
        mChild.setOn_date(mObject.optString("on_date"));
        mChild.setClient_id(business_unit_object.optInt("client_id"));
        mChild.setBuisines_unit_name(business_unit_object.optString("business_unit_name"));
        mChild.setReference_code(business_unit_object.optString("reference_code"));
        mChild.setAddress_line(business_unit_object.optString("address_line"));
        mChild.setBusinessUnitEmail(business_unit_object.optString("email"));
        mChild.setFormatted_number(business_unit_object.optString("formatted_number"));
        mChild.setLatitude(business_unit_object.optString("latitude"));
        mChild.setLongitude(business_unit_object.optString("longitude"));
        mChild.setClient_name(business_unit_object.optString("client_name"));
        mChild.setBusiness_unit_id(mObject.optInt("business_unit_id"));
        mChild.setShift_id(mObject.optInt("shift_id"));
        mChild.setBreak_time(mObject.optInt("break"));
        mChild.setTotal_hours(mObject.optInt("total_hours"));
        mChild.setVacancyAvailable(true);
        mChild.setJob_name(mObject.optString("job_title"));
        mChild.setJob_id(mObject.optInt("job_id"));
        mChild.setShift_type(mObject.optString("shift_type"));
        // Unlike returnVacancyList, "assigned_vacancies" is not read here, so this status is final
        // and no status list is set.
        mChild.setAssigned_shift_status(mObject.optString("assigned_status"));

        // The rate comes from the emp_id row as in returnVacancyList: a later match wins, and no
        // match leaves the rate unset.
        if (mObject.optJSONArray("staff_rates").length() != 0) {
            JSONArray mArrayStaffRate = mObject.optJSONArray("staff_rates");
            for (int p = 0; p < mArrayStaffRate.length(); p++) {
                JSONObject mStaffRateObject = mArrayStaffRate.optJSONObject(p);
                if (mStaffRateObject.optInt("employment_type_id") == emp_id) {
                    mChild.setEmployment_type_id(mStaffRateObject.optInt("employment_type_id"));
                    if (!mStaffRateObject.isNull("staff_rate")) {
                        mChild.setHourly_rate(mStaffRateObject.optString("staff_rate"));
                    } else {
                        // The text "null" is stored here and below, where returnVacancyList stores
                        // "".
                        mChild.setHourly_rate("null");
                    }
                }
            }
        } else {
            mChild.setHourly_rate("null");
        }
        return mChild;
    }

    /**
     * Maps one assigned object like the list methods, without clocking fields. "is_confirm" is
     * read as an int and compared with 1, so a numeric 1 gives true here, where the optBoolean
     * read in funAssignedConfirmBooking gives false.
     */
    public static ChildVacancyModel funAssignedDetailsById(JSONObject mObject, String time_format) {
        ChildVacancyModel mChild = new ChildVacancyModel();
        mChild.setCode(mObject.optString("code"));
        mChild.setBusiness_unit_id(mObject.optInt("business_unit_id"));
        mChild.setJob_id(mObject.optInt("job_id"));
        mChild.setShift_id(mObject.optInt("shift_id"));
        mChild.setOn_date(mObject.optString("on_date"));
        mChild.setBreak_time(mObject.optInt("break"));
        mChild.setTotal_hours(mObject.optInt("total_hours"));
        mChild.setVacancy_id(mObject.optInt("vacancy_id"));
        mChild.setIsConfirm(mObject.optInt("is_confirm") == 1);
        mChild.setUnConfirmedAssignedVacancy_id(mObject.optInt("id"));
        // A missing "business_unit" makes the next line throw a NullPointerException.
        JSONObject business_unit_object = mObject.optJSONObject("business_unit");
        mChild.setClient_id(business_unit_object.optInt("client_id"));
        mChild.setBuisines_unit_name(business_unit_object.optString("business_unit_name"));
        mChild.setReference_code(business_unit_object.optString("reference_code"));
        mChild.setAddress_line(business_unit_object.optString("address_line"));
        mChild.setBusinessUnitEmail(business_unit_object.optString("email"));
        mChild.setFormatted_number(business_unit_object.optString("formatted_number"));
        mChild.setLatitude(business_unit_object.optString("latitude"));
        mChild.setLongitude(business_unit_object.optString("longitude"));
        mChild.setJob_name(mObject.optString("job_title"));
        mChild.setShift_type(mObject.optString("shift_type"));
        mChild.setNotes(mObject.optString("notes"));
        mChild.setTime_format(time_format);
        mChild.setAssigned_shift_status(mObject.optString("status"));
        mChild.setStart_time(mObject.optString("start_time"));
        mChild.setEnd_time(mObject.optString("end_time"));
        mChild.setAssigned_vacancy_id(mObject.optString("id"));
        // The display rate is taken as sent; there is no lookup in "staff_rates".
        mChild.setHourly_rate(mObject.optString("display_staff_rate"));
        mChild.setSigned_timesheet_id(mObject.optString("signed_timesheet_id"));
        return mChild;
    }
}
