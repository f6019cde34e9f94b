package com.vallaria.notificationlockscreen.services;

import a.i.e.h;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import b.c.c.u.u;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.activity.MainActivity;

/**
 * Turns each incoming message into a local notification on channel "001".
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void a(String s) {
        Log.d(TAG, "Refreshed token: " + s);
    }

    @Override
    public void a(u remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.b_4.getString("from"));
        if (remoteMessage.f().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.f());

        }
        // Title and body stay empty when g() returns null.
        String title = "";
        String body = "";
        if (remoteMessage.g() != null) {
            body = remoteMessage.g().b;
            title = remoteMessage.g().a;

            Log.d(TAG, "Message Notification Body: " + body);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire once only. Request code 0 is shared by every
        // message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = "001";
        h notificationBuilder = new h(this, channelId);
        notificationBuilder.O.icon = R.drawable.ic_launcher;
        notificationBuilder.b(title);
        notificationBuilder.a(body);
        notificationBuilder.a(true);
        notificationBuilder.a(notificationSound);
        notificationBuilder.f = pendingIntent;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(channelId,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0, so each new message replaces the previous notification.
        notificationManager.notify(0, notificationBuilder.a());
    }

}
