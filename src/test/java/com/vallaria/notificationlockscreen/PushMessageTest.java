/*
 * Checks that a push message handed to MyFirebaseMessagingService is shown as a local
 * notification. The test starts the service with a messaging-event intent whose extras carry a
 * sender, a title and a body. It then reads every notification posted to the shadow
 * NotificationManager and checks the text, the channel and the tap target.
 */
package com.vallaria.notificationlockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.vallaria.notificationlockscreen.activity.MainActivity;
import com.vallaria.notificationlockscreen.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void messageBecomesLocalNotification() throws Exception {
        Application app = Host.setUp();
        // startCommand(0, 1) delivers the intent to onStartCommand with flags 0 and start id 1.
        // The title and body travel as "gcm.notification" extras.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender").putExtra("gcm.notification.title", "Hello")
                .putExtra("gcm.notification.body", "World")).create().startCommand(0, 1);
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is expected for one message.
        assertEquals(1, all.size());
        assertEquals("Hello", all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification must be posted on the channel with id "001".
        assertEquals("001", all.get(0).getChannelId());
        // Tapping the notification must start MainActivity through an activity PendingIntent.
        assertTrue(shadowOf(all.get(0).contentIntent).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(all.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
