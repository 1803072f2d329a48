/*
 * Carries one job listing as plain fields so it can travel between screens as a Parcelable extra.
 * Callers fill it through setters, and readers use the getters for the displayed text such as
 * title, rate, address, description, creation time, name and color. writeToParcel flattens the
 * fields into a Parcel as a fixed sequence of ints and strings, and CREATOR rebuilds the object by
 * passing that Parcel to the protected constructor, which reads the same sequence back. Several
 * fields have setters but no getters, so outside this class they can be set and carried through
 * the parcel but not read.
 */
package com.example.core.homeScreenRecruitment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One available job from recruitment/get_available_jobs. The child_ fields, name and color come
 * from the nested "job" object. Passed to JobHomeDetailsActivity as the "homejobdetails" extra.
 */
public class HomeJobModel implements Parcelable {

    /**
     * The int fields default to 0 when no setter is called, and that 0 is what gets parceled; the
     * String fields default to null, which writeString and readString carry through as null.
     */
    private int id;
    private int job_id;
    private String title;
    private String job_type;
    private String address_line;
    private String rate;
    /**
     * HTML text.
     */
    private String description;
    private String job_code;
    private int is_deleted;
    private String job_requirement;
    private String latitude;
    private String longitude;
    private int is_published;
    private String slug;
    private String status;
    private String created_at;
    private String name;
    private int child_id;
    private String child_description;
    private int child_is_deleted;
    private int child_is_selected;
    private String child_status;
    private String child_job_code;
    /**
     * "#RRGGBB", parsed with Color.parseColor by the list.
     */
    private String color;

    /**
     * Leaves every field at its default (0 or null) until the setters fill it; unparceling goes
     * through the Parcel constructor instead.
     */
    public HomeJobModel() {
    }

    /**
     * A Parcel stores values by position, not by name, so each read here must match writeToParcel
     * in order and type. For example, reading job_type before title would swap the two values, and
     * reading an int where a string was written would misalign every value after it.
     */
    protected HomeJobModel(Parcel in) {
        id = in.readInt();
        job_id = in.readInt();
        title = in.readString();
        job_type = in.readString();
        address_line = in.readString();
        rate = in.readString();
        description = in.readString();
        job_code = in.readString();
        is_deleted = in.readInt();
        job_requirement = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        is_published = in.readInt();
        slug = in.readString();
        status = in.readString();
        created_at = in.readString();
        name = in.readString();
        child_id = in.readInt();
        child_description = in.readString();
        child_is_deleted = in.readInt();
        child_is_selected = in.readInt();
        child_status = in.readString();
        child_job_code = in.readString();
        color = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object, for example
     * when the receiving screen reads the parcelable extra; renaming or removing it makes
     * unparceling fail.
     */
    public static final Creator<HomeJobModel> CREATOR = new Creator<HomeJobModel>() {
        @Override
        public HomeJobModel createFromParcel(Parcel in) {
            return new HomeJobModel(in);
        }

        @Override
        public HomeJobModel[] newArray(int size) {
            // Returns an array of the given size with every slot null, which the framework fills
            // when a parcel holds an array of these objects.
            return new HomeJobModel[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJob_type() {
        return job_type;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public String getAddress_line() {
        return address_line;
    }

    public void setAddress_line(String address_line) {
        this.address_line = address_line;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJob_code(String job_code) {
        this.job_code = job_code;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setJob_requirement(String job_requirement) {
        this.job_requirement = job_requirement;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setIs_published(int is_published) {
        this.is_published = is_published;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public void setChild_description(String child_description) {
        this.child_description = child_description;
    }

    public void setChild_is_deleted(int child_is_deleted) {
        this.child_is_deleted = child_is_deleted;
    }

    public void setChild_is_selected(int child_is_selected) {
        this.child_is_selected = child_is_selected;
    }

    public void setChild_status(String child_status) {
        this.child_status = child_status;
    }

    public void setChild_job_code(String child_job_code) {
        this.child_job_code = child_job_code;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order of the Parcel constructor
        dest.writeInt(id);
        dest.writeInt(job_id);
        dest.writeString(title);
        dest.writeString(job_type);
        dest.writeString(address_line);
        dest.writeString(rate);
        dest.writeString(description);
        dest.writeString(job_code);
        dest.writeInt(is_deleted);
        dest.writeString(job_requirement);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(is_published);
        dest.writeString(slug);
        dest.writeString(status);
        dest.writeString(created_at);
        dest.writeString(name);
        dest.writeInt(child_id);
        dest.writeString(child_description);
        dest.writeInt(child_is_deleted);
        dest.writeInt(child_is_selected);
        dest.writeString(child_status);
        dest.writeString(child_job_code);
        // A new field has to be written here and read in the constructor at the same position;
        // appending it last in both keeps the existing fields aligned.
        dest.writeString(color);
    }
}
