/*
 * Receives push messages for the app. For a message that has a notification payload with a body,
 * it posts a system notification titled with the app name from the application's
 * assemblerInterface. Tapping that notification opens DrawerTabActivity. A new token is only
 * passed on to the superclass and is not stored here.
 */
package com.example.core.firebasePushnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.homeScreenRecruitment.DrawerTabActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A message without a notification payload (data only) shows nothing, so only
        // notification messages reach the body check.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            Intent intent = new Intent(this, DrawerTabActivity.class);
            // If DrawerTabActivity is already in the task, the activities above it are closed and
            // the existing instance comes to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this pending intent fire only once, which matches a notification
            // that is cancelled when tapped.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            // The channel id "default" must match the channel created below, or Android 8 and
            // later do not show the notification.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default");
            // The cast requires the application class to be CoreApplication; any other application
            // class throws ClassCastException here.
            notificationBuilder.setContentTitle(((CoreApplication)getApplication()).assemblerInterface.appname());
            notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSmallIcon(R.drawable.app_icon);
            notificationBuilder.setContentIntent(pendingIntent);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(
                    getApplicationContext()
            );

            // Notification channels exist only from API 26. Creating a channel whose id already
            // exists leaves that channel in place, so this can run on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("default", "channel_id", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The id is fixed at 123, so each new message replaces the previous notification
            // instead of adding another one.
            notificationManager.notify(123, notificationBuilder.build());
        }
    }
}
