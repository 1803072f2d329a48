// A small stand-in for firebase-messaging's FirebaseMessaging, written for this project: a real token
// needs Google Play services and Google's servers. It has only the members the app calls: getInstance()
// and getToken(), which gives a completed Task (play-services-tasks) holding a token made on this
// machine (a random UUID, the same for the whole process).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
