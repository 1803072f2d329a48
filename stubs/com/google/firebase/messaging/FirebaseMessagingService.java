// A small stand-in for firebase-messaging's FirebaseMessagingService, written for this project (the real
// library needs Google Play services). It has only the members the app uses: onMessageReceived and
// onNewToken (both no-ops, overridden by the app), and onStartCommand, which turns an Intent with action
// "com.google.firebase.MESSAGING_EVENT" into a RemoteMessage built from the Intent's extras and passes it
// to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // This calls onMessageReceived on the thread that delivered the command, unlike the
            // library, which runs it on a background thread.
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // nothing binds to this service here; messages arrive through startService (onStartCommand)
        return null;
    }
}
