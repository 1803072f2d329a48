package com.example.core.model;

/**
 * One chat message as shown by MessageAdapter. view_type 1 marks the user's own messages; any
 * other value is shown as a message from the admin.
 */
public class ChatMessageModel {

    private String message;
    /**
     * Date as "yyyy-MM-dd" and time as sent over the socket (UTC "hh:mm a").
     */
    private String date;
    private String time;
    /**
     * An int field defaults to 0. A message whose view_type is never set is therefore shown as
     * coming from the admin.
     */
    private int view_type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }
}
