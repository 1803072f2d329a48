/*
 * Lists the four states a DataBean shift-slot field can hold, from NONE through DELETED.
 */
package com.example.backend.model;

public enum ShiftModel {

    NONE,
    SELECTED,
    ADDED,
    DELETED
}
