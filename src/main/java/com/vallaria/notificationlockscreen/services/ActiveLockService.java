/*
 * Keeps the system keyguard turned off for as long as this service lives, and runs the service in
 * the foreground with a notification that opens MainActivity. onCreate disables the keyguard and,
 * when PassCodeUtil reports the lock as enabled, registers a LockScreenReceiver for screen on and
 * off broadcasts. onStartCommand moves the service to the foreground, and onDestroy undoes both
 * steps of onCreate. The keyguardLock and screenReceiver fields are set in onCreate and released
 * in onDestroy, so onDestroy relies on onCreate having run first.
 */
package com.vallaria.notificationlockscreen.services;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import lockscreen.common.passcode.util.PassCodeUtil;
import app.receiver.LockScreenReceiver;

import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.activity.MainActivity;

public class ActiveLockService extends Service {
    public Context context;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public BroadcastReceiver screenReceiver;
    public SharedPreferences settings;
    public KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Builds the foreground notification on the given context and posts it through
     * startForeground. On O and later it uses the "com.android.lockscreen" channel, and a tap
     * brings MainActivity to the front, reusing an existing instance because of SINGLE_TOP with
     * CLEAR_TOP. When called from onStartCommand, only the O branch is ever reached.
     */
    public void startForegroundNotification(String text, Context context) {
        // The manager is fetched once and cached, so later calls reuse it.
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when it does not yet exist, so its name and
            // IMPORTANCE_HIGH are fixed at the first creation and later calls do not change them.
            if (this.notificationManager.getNotificationChannel("com.android.lockscreen") == null) {
                this.notificationManager.createNotificationChannel(new NotificationChannel("com.android.lockscreen", context.getString(R.string.app_name) + " app is running", NotificationManager.IMPORTANCE_HIGH));
            }
            this.notificationBuilder = new NotificationCompat.Builder(context, "com.android.lockscreen");
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NotificationCompat.Builder builder = this.notificationBuilder;
            builder.setContentTitle(text);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentText("Tap for more information or to stop the app");
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
            builder.setTicker(text);
        } else {
            this.notificationBuilder = new NotificationCompat.Builder(context, "com.android.lockscreen");
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NotificationCompat.Builder builder = this.notificationBuilder;
            builder.setContentTitle(text);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentText(context.getString(R.string.app_name));
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
            builder.setTicker(text);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // Id 2 is used on every call, so a repeated call replaces the same notification rather
        // than adding a new one.
        startForeground(2, this.notificationBuilder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
        Log.d("jdoe ", "ActiveLockService");
        this.settings = this.context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        // disableKeyguard keeps the system lock screen off until reenableKeyguard is called in
        // onDestroy on this same lock object.
        this.keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("IN");
        this.keyguardLock.disableKeyguard();
        // The setting is read once here, so turning the lock on or off later has no effect on the
        // receiver until the service is created again.
        if (PassCodeUtil.isLockEnabled(this.settings)) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            // A priority of 9999 asks for this receiver to be ordered ahead of lower-priority
            // receivers of the same screen broadcasts.
            intentFilter.setPriority(9999);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            this.screenReceiver = new LockScreenReceiver();
            registerReceiver(this.screenReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The system lock screen comes back with the lock off.
        this.keyguardLock.reenableKeyguard();
        // The receiver is only registered when the lock is enabled
        if (this.screenReceiver != null) {
            unregisterReceiver(this.screenReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On O and later, any exception while building the notification is only printed, and the
        // service still returns START_STICKY. Before O, an empty Notification with id 1 is enough
        // to enter the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForegroundNotification(getString(R.string.app_name) + " app is running", this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startForeground(1, new Notification());
        }
        // START_STICKY lets the system restart the service after it is killed, and the restart
        // calls onStartCommand again.
        return START_STICKY;
    }
}
