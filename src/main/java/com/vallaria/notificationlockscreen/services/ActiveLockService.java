package com.vallaria.notificationlockscreen.services;

import a.i.e.h;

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

import lockscreen.common.passcode.util.PassCodeUtil;
import app.receiver.LockScreenReceiver;

import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.activity.MainActivity;

public class ActiveLockService extends Service {
    public Context context;
    public h notificationBuilder;
    public NotificationManager notificationManager;
    public BroadcastReceiver screenReceiver;
    public SharedPreferences settings;
    public KeyguardManager.KeyguardLock keyguardLock;

    public void startForegroundNotification(String text, Context context) {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) context.getSystemService("notification");
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (this.notificationManager.getNotificationChannel("com.android.lockscreen") == null) {
                this.notificationManager.createNotificationChannel(new NotificationChannel("com.android.lockscreen", context.getString(R.string.app_name) + " app is running", 4));
            }
            this.notificationBuilder = new h(context, "com.android.lockscreen");
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(603979776);
            h builder = this.notificationBuilder;
            builder.b(text);
            builder.O.icon = R.drawable.ic_launcher;
            builder.a("Tap for more information or to stop the app");
            builder.a(-1);
            builder.f = PendingIntent.getActivity(context, 0, intent, 0);
            builder.O.tickerText = h.d(text);
        } else {
            this.notificationBuilder = new h(context, "com.android.lockscreen");
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(603979776);
            h builder = this.notificationBuilder;
            builder.b(text);
            builder.O.icon = R.drawable.ic_launcher;
            builder.a(context.getString(R.string.app_name));
            builder.a(-1);
            builder.a(true);
            builder.f = PendingIntent.getActivity(context, 0, intent, 0);
            builder.O.tickerText = h.d(text);
            builder.l = 1;
        }
        startForeground(2, this.notificationBuilder.a());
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
        this.settings = this.context.getSharedPreferences("lockscreen_setting", 0);
        this.keyguardLock = ((KeyguardManager) getSystemService("keyguard")).newKeyguardLock("IN");
        this.keyguardLock.disableKeyguard();
        if (PassCodeUtil.isLockEnabled(this.settings)) {
            IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
            intentFilter.setPriority(9999);
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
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
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                startForegroundNotification(getString(R.string.app_name) + " app is running", this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startForeground(1, new Notification());
        }
        return 1;
    }
}
