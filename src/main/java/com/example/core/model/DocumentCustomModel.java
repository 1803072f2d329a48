package com.example.core.model;

import java.util.ArrayList;

/**
 * A document category with the documents listed under it.
 */
public class DocumentCustomModel {

    private int id;
    private String title;
    private ArrayList<DocumentChildModel> childList;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes to it show up here. It is null until setChildList
     * is called.
     */
    public ArrayList<DocumentChildModel> getChildList() {
        return childList;
    }

    /**
     * Stores the given list itself, without copying it.
     */
    public void setChildList(ArrayList<DocumentChildModel> childList) {
        this.childList = childList;
    }
}
