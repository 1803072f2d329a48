/*
 * Holds one candidate form row in flat fields: document data, a generic input with label, slug,
 * saved text and options, a first/last name pair, an address block and a signature. Rows are
 * filled through the setters and read back through the getters, and nothing here checks that the
 * filled fields match fieldType. To move between screens, writeToParcel writes the object field by
 * field. The Parcel constructor, reached through CREATOR, rebuilds it by reading the same 44
 * values in the same order. The option list travels as nested OptionModel parcels inside the same
 * Parcel.
 */
package com.example.core.candidateFormRecruitment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One row of a candidate form page: a section header, a document header, a document or an input
 * field. Which fields are filled depends on fieldType (see CandidateFormManagerUtil). Travels to
 * CandidateFormFragment and FormDocumentUploadFragment through a Parcel.
 */
public class CandidateFormSectionModel implements Parcelable {
    /**
     * "Section", "DocumentHeader", "DocumentTitle" or the field type from the form.
     */
    private String fieldType;
    private String title;
    /**
     * Document rows only: the document id, used for the upload.
     */
    private int id;
    /**
     * Written to the Parcel as an int right after id, so it is 0 when never set.
     */
    private int document_category_id;
    private String description;
    /**
     * Each flag goes into the Parcel as one byte, 1 or 0, and any nonzero byte reads back as true.
     */
    private boolean is_mandatory;
    private boolean has_issue_date;
    private boolean has_expiry_date;
    /**
     * The text "null" when nothing is uploaded.
     */
    private String document_url;
    /**
     * Dates are kept as text; no parsing or format check happens in this class.
     */
    private String issue_date;
    private String expiry_date;
    /**
     * A plain int, 0 until setSpan is called, carried at the twelfth position of the Parcel.
     */
    private int span;
    private String group;
    private String label;
    private String activeText;
    /**
     * Set through setRequired, whose bean-style name drops the "is" prefix.
     */
    private boolean isRequired;
    private String slug;
    /**
     * The saved answer; "1" or "0" for a switch.
     */
    private String text;
    /**
     * Stored apart from fieldType, and both are written to the Parcel.
     */
    private String type;
    private String htmlContent;
    private boolean isPlaceholderVisible;
    /**
     * May be null. writeTypedList and createTypedArrayList carry a null list through as null and
     * an empty list as an empty list.
     */
    private ArrayList<OptionModel> optionList;
    /**
     * NameInput rows only.
     */
    private String first_label;
    /**
     * The last-name counterparts of the first_ fields just above.
     */
    private String last_label;
    private String first_slug;
    private String last_slug;
    private String first_name;
    private String last_name;
    /**
     * AddressInput rows only.
     */
    private String address_label;
    /**
     * Each address part has a label, a slug and a value, kept in three parallel groups in the same
     * order: address, city, region, zip, country.
     */
    private String city_label;
    private String region_label;
    private String zip_label;
    private String country_label;
    private String address_slug;
    private String city_slug;
    private String region_slug;
    private String zip_slug;
    private String country_slug;
    private String address;
    private String city;
    private String region;
    private String zip;
    private String country;
    /**
     * SignaturePad rows only: the saved signature.
     */
    private String signature;

    /**
     * Leaves every String and the option list null, every int 0 and every boolean false; callers
     * set only what the row kind needs.
     */
    public CandidateFormSectionModel() {
    }

    /**
     * Reads values in exactly writeToParcel's sequence. If the readInt for id were dropped,
     * document_category_id would get id's value, and every later field would be shifted by one.
     */
    protected CandidateFormSectionModel(Parcel in) {
        fieldType = in.readString();
        title = in.readString();
        id = in.readInt();
        document_category_id = in.readInt();
        description = in.readString();
        // Three bytes in a row; their order must match the three writeByte calls for these flags.
        is_mandatory = in.readByte() != 0;
        has_issue_date = in.readByte() != 0;
        has_expiry_date = in.readByte() != 0;
        document_url = in.readString();
        issue_date = in.readString();
        expiry_date = in.readString();
        span = in.readInt();
        group = in.readString();
        label = in.readString();
        activeText = in.readString();
        isRequired = in.readByte() != 0;
        slug = in.readString();
        text = in.readString();
        type = in.readString();
        htmlContent = in.readString();
        isPlaceholderVisible = in.readByte() != 0;
        // Rebuilds each option through OptionModel.CREATOR; a list that was written as null comes
        // back as null.
        optionList = in.createTypedArrayList(OptionModel.CREATOR);
        first_label = in.readString();
        last_label = in.readString();
        first_slug = in.readString();
        last_slug = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        address_label = in.readString();
        city_label = in.readString();
        region_label = in.readString();
        zip_label = in.readString();
        country_label = in.readString();
        address_slug = in.readString();
        city_slug = in.readString();
        region_slug = in.readString();
        zip_slug = in.readString();
        country_slug = in.readString();
        address = in.readString();
        city = in.readString();
        region = in.readString();
        zip = in.readString();
        country = in.readString();
        signature = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object when it is read
     * back from a Parcel.
     */
    public static final Creator<CandidateFormSectionModel> CREATOR = new Creator<CandidateFormSectionModel>() {
        @Override
        public CandidateFormSectionModel createFromParcel(Parcel in) {
            return new CandidateFormSectionModel(in);
        }

        @Override
        public CandidateFormSectionModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects.
            return new CandidateFormSectionModel[size];
        }
    };

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDocument_category_id() {
        return document_category_id;
    }

    public void setDocument_category_id(int document_category_id) {
        this.document_category_id = document_category_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIs_mandatory(boolean is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    public boolean isHas_issue_date() {
        return has_issue_date;
    }

    public void setHas_issue_date(boolean has_issue_date) {
        this.has_issue_date = has_issue_date;
    }

    public boolean isHas_expiry_date() {
        return has_expiry_date;
    }

    public void setHas_expiry_date(boolean has_expiry_date) {
        this.has_expiry_date = has_expiry_date;
    }

    public String getDocument_url() {
        return document_url;
    }

    public void setDocument_url(String document_url) {
        this.document_url = document_url;
    }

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

    public void setSpan(int span) {
        this.span = span;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setActiveText(String activeText) {
        this.activeText = activeText;
    }

    /**
     * Sets isRequired; the setter name and the field name differ only by the "is" prefix.
     */
    public void setRequired(boolean required) {
        isRequired = required;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setPlaceholderVisible(boolean placeholderVisible) {
        isPlaceholderVisible = placeholderVisible;
    }

    /**
     * Returns the stored list itself, not a copy, so marking an option selected through it changes
     * this row.
     */
    public ArrayList<OptionModel> getOptionList() {
        return optionList;
    }

    /**
     * Keeps the given list, not a copy, so later changes the caller makes to that list show in
     * this row.
     */
    public void setOptionList(ArrayList<OptionModel> optionList) {
        this.optionList = optionList;
    }

    public String getFirst_label() {
        return first_label;
    }

    public void setFirst_label(String first_label) {
        this.first_label = first_label;
    }

    public String getLast_label() {
        return last_label;
    }

    public void setLast_label(String last_label) {
        this.last_label = last_label;
    }

    public String getFirst_slug() {
        return first_slug;
    }

    public void setFirst_slug(String first_slug) {
        this.first_slug = first_slug;
    }

    public String getLast_slug() {
        return last_slug;
    }

    public void setLast_slug(String last_slug) {
        this.last_slug = last_slug;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getAddress_label() {
        return address_label;
    }

    public void setAddress_label(String address_label) {
        this.address_label = address_label;
    }

    public String getCity_label() {
        return city_label;
    }

    public void setCity_label(String city_label) {
        this.city_label = city_label;
    }

    public String getRegion_label() {
        return region_label;
    }

    public void setRegion_label(String region_label) {
        this.region_label = region_label;
    }

    public String getZip_label() {
        return zip_label;
    }

    public void setZip_label(String zip_label) {
        this.zip_label = zip_label;
    }

    public String getCountry_label() {
        return country_label;
    }

    public void setCountry_label(String country_label) {
        this.country_label = country_label;
    }

    public String getAddress_slug() {
        return address_slug;
    }

    public void setAddress_slug(String address_slug) {
        this.address_slug = address_slug;
    }

    public String getCity_slug() {
        return city_slug;
    }

    public void setCity_slug(String city_slug) {
        this.city_slug = city_slug;
    }

    public String getRegion_slug() {
        return region_slug;
    }

    public void setRegion_slug(String region_slug) {
        this.region_slug = region_slug;
    }

    public String getZip_slug() {
        return zip_slug;
    }

    public void setZip_slug(String zip_slug) {
        this.zip_slug = zip_slug;
    }

    public String getCountry_slug() {
        return country_slug;
    }

    public void setCountry_slug(String country_slug) {
        this.country_slug = country_slug;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is
     * never reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order of the Parcel constructor
        dest.writeString(fieldType);
        dest.writeString(title);
        // The three ints sit at fixed positions: id third, document_category_id fourth and span
        // twelfth.
        dest.writeInt(id);
        dest.writeInt(document_category_id);
        dest.writeString(description);
        // Each flag becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (is_mandatory ? 1 : 0));
        dest.writeByte((byte) (has_issue_date ? 1 : 0));
        dest.writeByte((byte) (has_expiry_date ? 1 : 0));
        dest.writeString(document_url);
        dest.writeString(issue_date);
        dest.writeString(expiry_date);
        dest.writeInt(span);
        dest.writeString(group);
        dest.writeString(label);
        dest.writeString(activeText);
        dest.writeByte((byte) (isRequired ? 1 : 0));
        dest.writeString(slug);
        dest.writeString(text);
        dest.writeString(type);
        dest.writeString(htmlContent);
        dest.writeByte((byte) (isPlaceholderVisible ? 1 : 0));
        // Writes the size, then each option through OptionModel.writeToParcel; a null list is
        // written as -1 and read back as null.
        dest.writeTypedList(optionList);
        dest.writeString(first_label);
        dest.writeString(last_label);
        dest.writeString(first_slug);
        dest.writeString(last_slug);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(address_label);
        dest.writeString(city_label);
        dest.writeString(region_label);
        dest.writeString(zip_label);
        dest.writeString(country_label);
        dest.writeString(address_slug);
        dest.writeString(city_slug);
        dest.writeString(region_slug);
        dest.writeString(zip_slug);
        dest.writeString(country_slug);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(zip);
        dest.writeString(country);
        // signature is the last value written; a field appended after it must also be read last in
        // the Parcel constructor.
        dest.writeString(signature);
    }
}
