/*
 * Groups the shift records of one date: a date string and a list of ChildVacancyModel objects.
 */
package com.example.backend.model;

import java.util.ArrayList;

public class VacancyModel {

    private String on_date;
    private ArrayList<ChildVacancyModel> childVacancyList;

    /**
     * Stores the given list by reference, so later changes to it are seen here.
     */
    public VacancyModel(String date, ArrayList<ChildVacancyModel> vacancyChilds) {
        this.on_date = date;
        this.childVacancyList = vacancyChilds;
    }

    /**
     * Leaves both the date and the list null until the setters are called.
     */
    public VacancyModel() {
    }

    public ArrayList<ChildVacancyModel> getChildVacancyList() {
        return childVacancyList;
    }

    public void setChildVacancyList(ArrayList<ChildVacancyModel> childVacancyList) {
        this.childVacancyList = childVacancyList;
    }

    public String getOn_date() {
        return on_date;
    }

    public void setOn_date(String on_date) {
        this.on_date = on_date;
    }
}
