package com.example.core.model;

import java.util.Date;

/**
 * One day of the weekly date strip. isSelected marks the highlighted day.
 */
public class WeeklyVacancyDateModel {

    private Date date;
    /**
     * Defaults to false until setSelected is called.
     */
    private boolean isSelected;

    /**
     * Null until setDate is called; getWeekDays fills it with midnight of the day.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
