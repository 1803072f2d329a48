/*
 * Holds one chat admin's id, name, online flag and socket id, read and written only through
 * getters and setters with no other logic.
 */
package com.example.core.model;

/**
 * One admin in the chat list. online holds "Y" when the admin is connected.
 */
public class AdminListModel {

    /**
     * id defaults to 0 and the String fields to null until their setters run.
     */
    private int id;
    private String name;
    private String online;
    private String socket_id;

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

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getSocket_id() {
        return socket_id;
    }

    public void setSocket_id(String socket_id) {
        this.socket_id = socket_id;
    }
}
