package com.example.core.model;

import java.util.ArrayList;

/**
 * Signed timesheets grouped under one business unit name. It is passed to WeeklyTimesheetActivity
 * as Gson JSON, so every field travels with it.
 */
public class TimesheetModel {

    private String title;
    /**
     * Gson names this key "mList" after the field. A null list is left out of the JSON by default
     * and comes back as null.
     */
    private ArrayList<DetailsTimesSheetModel> mList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<DetailsTimesSheetModel> getmList() {
        return mList;
    }

    public void setmList(ArrayList<DetailsTimesSheetModel> mList) {
        this.mList = mList;
    }
}
