/*
 * Maps notification heading keys to a display title and a drawable resource id. Both methods
 * switch on the same five keys, so a new notification key must be added to each to get both a
 * title and an icon.
 */
package com.example.core.utils;

import com.example.core.R;

public class NotificationConstant {
   public static String funNotificationType(String nHeading){
        // An unrecognised key matches no case and returns the empty string; a null key throws
        // NullPointerException, since switching on a String dereferences it.
        String title = "";
        switch (nHeading){
            case "candidate_shift_cancel":
                title = "Shift Cancel";
                break;
            case "candidate_shift_assigned":
                title = "Shift Assigned";
                break;
            case "candidate_shift_reminder":
                title = "Shift Reminder";
                break;
            case "candidate_document_expiry":
                title = "Document expiry";
                break;
            case "candidate_vacancy_created":
                title = "Vacancy Created";
                break;
        }
        return  title;
    }

    public static int funNotificationImageType(String nHeading){
        // 0 marks an unknown key and is not a real drawable id, so callers should check it before
        // loading an image.
        int img = 0;
        switch (nHeading){
            case "candidate_shift_cancel":
                img = R.drawable.shift_deleted;
                break;
            case "candidate_shift_assigned":
                img = R.drawable.shift_assigned;
                break;
            case "candidate_shift_reminder":
                img = R.drawable.shift_remainder;
                break;
            case "candidate_document_expiry":
                img = R.drawable.document_expiry;
                break;
            case "candidate_vacancy_created":
                img = R.drawable.vacancy_created;
                break;
        }
        return img;
    }

}
