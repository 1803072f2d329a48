/*
 * Plain holder for one candidate's profile. Every field is private and set through a setter, but
 * only some have getters: the ids, names, profile image and job lists. The other fields are
 * written here and read back only through Gson, which serializes fields directly rather than
 * through accessors.
 */
package com.example.core.model;

/**
 * Signed-in candidate's profile as filled by UserManagerUtil.parseUserDetails. UserPreference
 * stores it as JSON with Gson, so the field names are the keys of the saved text.
 */
public class UserDetailsBean {

    /**
     * Renaming a field changes its key in the saved text. A profile stored under the old name
     * would then come back with that field at its default: 0 for the ints, null for the strings.
     */
    private int candidate_id;
    private int user_id;
    /**
     * Like the other int ids, 0 means never set, since an int cannot hold null.
     */
    private int candidate_status_id;
    private int employment_type_id;
    /**
     * Kept apart from first_name and last_name; nothing in this class builds one from the others.
     */
    private String name;
    private String first_name;
    private String last_name;
    private String dob;
    private String place_of_birth;
    private String gender;
    private String formatted_mobile_number;
    private String nationality;
    private String dbs_state;
    /**
     * Holds the text "null" when the candidate has no image.
     */
    private String profile_img;
    private String place;
    private String firebase_uin;
    /**
     * Job names joined with ", " and job ids joined with ",", in the same order.
     */
    private String jobName;
    /**
     * Pairs with jobName by position, the n-th id going with the n-th name. For ids 3 and 7 the
     * two fields read "3,7" and, for example, "Nurse, Carer", split on different separators.
     */
    private String jobIds;

    public int getCandidate_id() {
        return candidate_id;
    }

    public void setCandidate_id(int candidate_id) {
        this.candidate_id = candidate_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCandidate_status_id() {
        return candidate_status_id;
    }

    public void setCandidate_status_id(int candidate_status_id) {
        this.candidate_status_id = candidate_status_id;
    }

    public int getEmployment_type_id() {
        return employment_type_id;
    }

    public void setEmployment_type_id(int employment_type_id) {
        this.employment_type_id = employment_type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPlace_of_birth(String place_of_birth) {
        this.place_of_birth = place_of_birth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFormatted_mobile_number(String formatted_mobile_number) {
        this.formatted_mobile_number = formatted_mobile_number;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setDbs_state(String dbs_state) {
        this.dbs_state = dbs_state;
    }

    /**
     * Returns the stored text unchanged, so a caller testing for no image must compare with the
     * text "null" and not only with a null reference.
     */
    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setFirebase_uin(String firebase_uin) {
        this.firebase_uin = firebase_uin;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobIds() {
        return jobIds;
    }

    public void setJobIds(String jobIds) {
        this.jobIds = jobIds;
    }
}
