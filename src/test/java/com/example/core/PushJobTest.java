/*
 * Checks under Robolectric what the app does with a push message handed to it through Stubs.push.
 * A message with a notification body must post a notification that shows that body and opens
 * DrawerTabActivity when tapped. A message with only a data field must post nothing. Both tests
 * read the outcome from the shadow of the system NotificationManager.
 */
package com.example.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.example.core.homeScreenRecruitment.DrawerTabActivity;
import com.example.start.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void pushMessageShowsNotificationThatOpensHome() {
        Context app = RuntimeEnvironment.getApplication();
        Bundle message = new Bundle();
        // The body goes under the key that Firebase messaging uses for a notification payload's
        // body, so this message counts as a notification message and not a data-only one.
        message.putString("gcm.notification.body", "A new shift is available");
        Stubs.push(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This reads the notification posted with id 123; if nothing was posted under that id it
        // is null, and the next line fails.
        Notification shown = shadowOf(manager).getNotification(123);
        assertEquals("A new shift is available", shown.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent, and the shadow hands back the Intent it wraps so
        // the test can check which screen a tap would open.
        assertEquals(DrawerTabActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyPushShowsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        Bundle message = new Bundle();
        message.putString("type", "candidate_vacancy_created");
        Stubs.push(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A size of zero means no notification was posted under any id, not only under 123.
        assertEquals(0, shadowOf(manager).size());
    }
}
