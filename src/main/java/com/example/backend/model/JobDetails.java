package com.example.backend.model;

/**
 * A selectable list entry: a job (position) or, in the time pickers, a time held in name.
 * job_code and color are only filled by some lists.
 */
public class JobDetails {

    private int id;
    private String name;
    private String job_code;
    /**
     * "#RRGGBB".
     */
    private String color;
    /**
     * Defaults to false until setSelected is called.
     */
    private boolean isSelected;

    /**
     * Zero until setId is called, since int fields default to 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJob_code(String job_code) {
        this.job_code = job_code;
    }

    public String getColor() {
        return color;
    }

    /**
     * Stored as given; nothing here checks the "#RRGGBB" form, and it stays null for lists that do
     * not fill it.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
