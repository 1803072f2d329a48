// A small stand-in for firebase-messaging's RemoteMessage, written for this project. It has only the
// members the app calls: getNotification() and Notification.getBody(). It reads the extras of a
// MESSAGING_EVENT Intent in FCM's own keys: the message is a notification message when it has any
// "gcm.notification.*" (or short "gcm.n.*") key, and the body is "gcm.notification.body" (or "gcm.n.body").
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final String body;

        Notification(Bundle bundle) {
            String value = bundle.getString("gcm.notification.body");
            body = value != null ? value : bundle.getString("gcm.n.body");
        }

        public String getBody() {
            return body;
        }
    }
}
