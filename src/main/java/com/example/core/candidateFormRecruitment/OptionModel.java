/*
 * Holds one choice of a form field: the label, the value stored for it and whether it is chosen.
 * It is written to a Parcel as two strings and a byte, and rebuilt by the Parcel constructor in
 * the same order.
 */
package com.example.core.candidateFormRecruitment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a checkbox, radio button or select list field. Travels inside
 * CandidateFormSectionModel through a Parcel.
 */
public class OptionModel implements Parcelable {

    private String optionLabel;
    private String optionValue;
    /**
     * Defaults to false until setSelected is called.
     */
    private boolean isSelected;

    public OptionModel() {
    }

    /**
     * Reads label, value, then the flag byte, mirroring writeToParcel; any nonzero byte means
     * selected.
     */
    protected OptionModel(Parcel in) {
        optionLabel = in.readString();
        optionValue = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * Used by createTypedArrayList in CandidateFormSectionModel to rebuild each option.
     */
    public static final Creator<OptionModel> CREATOR = new Creator<OptionModel>() {
        @Override
        public OptionModel createFromParcel(Parcel in) {
            return new OptionModel(in);
        }

        @Override
        public OptionModel[] newArray(int size) {
            return new OptionModel[size];
        }
    };

    public void setOptionLabel(String optionLabel) {
        this.optionLabel = optionLabel;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionLabel);
        dest.writeString(optionValue);
        // Writes 1 for selected and 0 otherwise.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
