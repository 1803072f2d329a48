/*
 * Describes one document entry: its title, description, category id, URL, issue and expiry dates,
 * upload title and several integer flags. It is Parcelable so it can be passed between Android
 * components. A Parcel carries no field names, so the Parcel constructor and writeToParcel must
 * handle all eleven fields in the same order and with the same types. CREATOR links the class to
 * Android's unmarshalling.
 */
package com.example.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DocumentChildModel implements Parcelable {
    private String description;
    /**
     * The flag-like values are ints, not booleans; this class copies them without limiting them to
     * 0 or 1.
     */
    private int has_profile_view, is_mandatory, document_category_id;
    private String document_title;
    private int has_issued_date, has_expiry_date;
    private String documents_url;
    /**
     * The dates are kept as Strings, so no date format is checked here.
     */
    private String issue_date, expiry_date, upload_title;

    /**
     * Reads a String, three ints, a String, two ints and then four Strings, the same order the
     * writer uses. If a field is added to only one of the two methods, every later read shifts,
     * for example an int is read where a String was written.
     */
    protected DocumentChildModel(Parcel in) {
        description = in.readString();
        has_profile_view = in.readInt();
        is_mandatory = in.readInt();
        document_category_id = in.readInt();
        document_title = in.readString();
        has_issued_date = in.readInt();
        has_expiry_date = in.readInt();
        documents_url = in.readString();
        issue_date = in.readString();
        expiry_date = in.readString();
        upload_title = in.readString();
    }

    /**
     * The no-arg constructor leaves the Strings null and the ints 0, ready to be filled through
     * the setters.
     */
    public DocumentChildModel() {
    }

    /**
     * Android looks up CREATOR by name when it unmarshals, so the field has to stay public static
     * final.
     */
    public static final Creator<DocumentChildModel> CREATOR = new Creator<DocumentChildModel>() {
        @Override
        public DocumentChildModel createFromParcel(Parcel in) {
            return new DocumentChildModel(in);
        }

        @Override
        public DocumentChildModel[] newArray(int size) {
            return new DocumentChildModel[size];
        }
    };

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getUpload_title() {
        return upload_title;
    }

    public void setUpload_title(String upload_title) {
        this.upload_title = upload_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHas_profile_view() {
        return has_profile_view;
    }

    public void setHas_profile_view(int has_profile_view) {
        this.has_profile_view = has_profile_view;
    }

    public int getIs_mandatory() {
        return is_mandatory;
    }

    public void setIs_mandatory(int is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    public int getDocument_category_id() {
        return document_category_id;
    }

    public void setDocument_category_id(int document_category_id) {
        this.document_category_id = document_category_id;
    }

    public String getDocument_title() {
        return document_title;
    }

    public void setDocument_title(String document_title) {
        this.document_title = document_title;
    }

    public int getHas_issued_date() {
        return has_issued_date;
    }

    public void setHas_issued_date(int has_issued_date) {
        this.has_issued_date = has_issued_date;
    }

    public int getHas_expiry_date() {
        return has_expiry_date;
    }

    public void setHas_expiry_date(int has_expiry_date) {
        this.has_expiry_date = has_expiry_date;
    }

    public String getDocuments_url() {
        return documents_url;
    }

    public void setDocuments_url(String documents_url) {
        this.documents_url = documents_url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order of the Parcel constructor
        dest.writeString(description);
        dest.writeInt(has_profile_view);
        dest.writeInt(is_mandatory);
        dest.writeInt(document_category_id);
        dest.writeString(document_title);
        dest.writeInt(has_issued_date);
        dest.writeInt(has_expiry_date);
        dest.writeString(documents_url);
        dest.writeString(issue_date);
        dest.writeString(expiry_date);
        dest.writeString(upload_title);
    }
}
