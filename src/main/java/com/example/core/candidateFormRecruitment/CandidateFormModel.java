package com.example.core.candidateFormRecruitment;

import java.util.ArrayList;

/**
 * One form (one pager tab): its title and the flat list of rows built by
 * CandidateFormManagerUtil.
 */
public class CandidateFormModel {

    private String title;
    /**
     * Null until setFormSectionList is called; the getter returns the list itself, not a copy.
     */
    private ArrayList<CandidateFormSectionModel> formSectionList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<CandidateFormSectionModel> getFormSectionList() {
        return formSectionList;
    }

    public void setFormSectionList(ArrayList<CandidateFormSectionModel> formSectionList) {
        this.formSectionList = formSectionList;
    }
}
