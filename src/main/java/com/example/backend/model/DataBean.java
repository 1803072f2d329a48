/*
 * Holds one day's availability: its date and day strings, a list of availability strings, and four
 * shift slots named early, late, night and unavailable. Each slot has a label string, a flag for
 * the current selection, a second flag set from server data, and a public ShiftModel state field.
 * All of these are independent fields with plain accessors, and nothing in the class derives one
 * from another.
 */
package com.example.backend.model;

import java.util.List;

public class DataBean {

    private String date;
    private String day;
    private List<String> availabilities;
    private String early, late, night, unavailable;

    /**
     * All selection flags start false and change only through their setters.
     */
    private boolean isEarlySelected, isLateSelected, isNightSelected, isUnavailableSelected;
    /**
     * Kept separate from the selection flags above; no method here copies one set into the other.
     */
    private boolean isEarlySelectedFromServer, isLateSelectedFromServer, isNightSelectedFromServer, isUnavailableSelectedFromServer;

    /**
     * Public and uninitialised, so it reads null until a caller assigns a ShiftModel; it pairs
     * with state_L, state_N and state_E declared further down.
     */
    public ShiftModel state_U;

    public String getEarly() {
        return early;
    }

    public void setEarly(String early) {
        this.early = early;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public String getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(String unavailable) {
        this.unavailable = unavailable;
    }

    public boolean isEarlySelected() {
        return isEarlySelected;
    }

    public void setEarlySelected(boolean earlySelected) {
        isEarlySelected = earlySelected;
    }

    public boolean isLateSelected() {
        return isLateSelected;
    }

    public void setLateSelected(boolean lateSelected) {
        isLateSelected = lateSelected;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isNightSelected() {
        return isNightSelected;
    }

    public void setNightSelected(boolean nightSelected) {
        isNightSelected = nightSelected;
    }

    public boolean isUnavailableSelected() {
        return isUnavailableSelected;
    }

    public void setUnavailableSelected(boolean unavailableSelected) {
        isUnavailableSelected = unavailableSelected;
    }

    /**
     * Like state_U, these are read and written directly rather than through accessors.
     */
    public ShiftModel state_L;
    public ShiftModel state_N;
    public ShiftModel state_E;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The accessors say availability but the backing field is availabilities; the list is returned
     * and stored by reference, not copied.
     */
    public List<String> getAvailability() {
        return availabilities;
    }

    public void setAvailability(List<String> availability) {
        this.availabilities = availability;
    }

    public boolean isUnavailableSelectedFromServer() {
        return isUnavailableSelectedFromServer;
    }

    public void setUnavailableSelectedFromServer(boolean unavailableSelectedFromServer) {
        isUnavailableSelectedFromServer = unavailableSelectedFromServer;
    }

    public boolean isLateSelectedFromServer() {
        return isLateSelectedFromServer;
    }

    public void setLateSelectedFromServer(boolean lateSelectedFromServer) {
        isLateSelectedFromServer = lateSelectedFromServer;
    }

    public boolean isNightSelectedFromServer() {
        return isNightSelectedFromServer;
    }

    public void setNightSelectedFromServer(boolean nightSelectedFromServer) {
        isNightSelectedFromServer = nightSelectedFromServer;
    }

    public boolean isEarlySelectedFromServer() {
        return isEarlySelectedFromServer;
    }

    public void setEarlySelectedFromServer(boolean earlySelectedFromServer) {
        isEarlySelectedFromServer = earlySelectedFromServer;
    }
}
