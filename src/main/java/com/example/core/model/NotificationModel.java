/*
 * Holds one notification: its ids, type, text, object date and timestamps as strings, plus a read
 * flag kept on the device. It has only getters and setters and no Parcelable support.
 */
package com.example.core.model;

public class NotificationModel {
    private int notification_id;
    private int vacancy_assigned_id;
    private String object_date;
    private String notification_type;
    private String text;
    /**
     * read_at and created_at are raw strings; no parsing or time-zone handling happens in this
     * class.
     */
    private String read_at;
    private String created_at;
    /**
     * isNotificationRead is separate from read_at, and neither setter changes the other, so the
     * two are set independently.
     */
    private boolean isNotificationRead;

    /**
     * The accessor pair is named getNotificationId and setNotificationId, not after the field
     * notification_id.
     */
    public int getNotificationId() {
        return notification_id;
    }

    public void setNotificationId(int notification_id) {
        this.notification_id = notification_id;
    }

    public int getVacancy_assigned_id() {
        return vacancy_assigned_id;
    }

    public void setVacancy_assigned_id(int vacancy_assigned_id) {
        this.vacancy_assigned_id = vacancy_assigned_id;
    }

    public String getObject_date() {
        return object_date;
    }

    public void setObject_date(String object_date) {
        this.object_date = object_date;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRead_at() {
        return read_at;
    }

    public void setRead_at(String read_at) {
        this.read_at = read_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public boolean isNotificationRead() {
        return isNotificationRead;
    }

    /**
     * The boolean pair follows the isX/setX form, and both methods work on the field
     * isNotificationRead.
     */
    public void setNotificationRead(boolean notificationRead) {
        isNotificationRead = notificationRead;
    }

}
