/*
 * Carries a clock-out record made of a log status and a clocking time, both strings, and is
 * Parcelable so it can be passed between Android components.
 */
package com.example.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockOutModel implements Parcelable {
    private String log_status;
    private String clocking_time;

    /**
     * Reads the fields in the order writeToParcel writes them, status first and then time;
     * swapping either side would swap the two values.
     */
    protected ClockOutModel(Parcel in) {
        log_status = in.readString();
        clocking_time = in.readString();
    }

    public ClockOutModel() {
    }

    /**
     * Android finds CREATOR by name to rebuild instances from a Parcel, so it has to stay public
     * static final.
     */
    public static final Creator<ClockOutModel> CREATOR = new Creator<ClockOutModel>() {
        @Override
        public ClockOutModel createFromParcel(Parcel in) {
            return new ClockOutModel(in);
        }

        @Override
        public ClockOutModel[] newArray(int size) {
            return new ClockOutModel[size];
        }
    };

    public String getLog_status() {
        return log_status;
    }

    public void setLog_status(String log_status) {
        this.log_status = log_status;
    }

    public String getClocking_time() {
        return clocking_time;
    }

    public void setClocking_time(String clocking_time) {
        this.clocking_time = clocking_time;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(log_status);
        dest.writeString(clocking_time);
    }
}
