package com.example.core.model;

/**
 * One row of the self-booking pickers: a position, a business unit or a shift. Which fields are
 * filled depends on the list it came from; id and name are always set.
 */
public class AssignVacancyModel {

    /**
     * Only id and name are set for every kind of row. The other fields keep their defaults: null
     * for strings, 0 for client_id.
     */
    private int id;
    private String name;
    /**
     * Shift rows only.
     */
    private String start_time;
    private String end_time;
    private String time_format;
    /**
     * Business unit rows only.
     */
    private int client_id;
    /**
     * Reads 0 on shift and position rows.
     */
    private String client_name;
    private String ref_code;
    /**
     * Position rows only.
     */
    private String color;
    private String job_code;
    /**
     * Defaults to false until setSelected is called.
     */
    private boolean isSelected;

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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setTime_format(String time_format) {
        this.time_format = time_format;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public void setRef_code(String ref_code) {
        this.ref_code = ref_code;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setJob_code(String job_code) {
        this.job_code = job_code;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        // Only this row changes. Clearing the flag on the other rows of a list is up to the
        // caller.
        isSelected = selected;
    }
}
