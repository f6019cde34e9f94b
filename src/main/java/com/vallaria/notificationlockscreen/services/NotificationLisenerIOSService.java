/*
 * Keeps an in-memory map of the status-bar notifications posted by other apps and broadcasts it
 * inside this package as the "updatelist" intent. The map is rebuilt from the active notifications
 * when the listener connects and updated by the posted and removed callbacks. Notifications from
 * this app, and those whose title starts with the app name, are left out. onStartCommand acts on
 * command extras: a refresh request, a key to open, or a list of keys to dismiss. On create and on
 * unbind the lock service is started again when the lock setting is on.
 */
package com.vallaria.notificationlockscreen.services;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import lockscreen.panel.NotificationItem;
import lockscreen.common.passcode.util.PassCodeUtil;

import com.vallaria.notificationlockscreen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class NotificationLisenerIOSService extends NotificationListenerService {

    /**
     * Set to true in onListenerConnected and false on disconnect or unbind. onStartCommand checks
     * it before querying the active notifications.
     */
    public static boolean connected = false;
    public String logTag = NotificationLisenerIOSService.class.getSimpleName();
    public SharedPreferences preferences;

    /**
     * Maps a key made of tag + id + package to a NotificationItem. A null tag becomes the text
     * "null", so tag null, id 5, package "com.example.chat" gives "null5com.example.chat".
     */
    public Map notifications = new HashMap();

    /**
     * Scans the active notifications for the one whose key matches wantedKey, optionally cancels
     * it, and returns it. It returns null when nothing matches or when any exception is thrown
     * during the scan.
     */
    public StatusBarNotification findNotification(String wantedKey, boolean dismiss) {
        try {
            for (StatusBarNotification sb : this.getActiveNotifications()) {
                // get info from current notification
                String packageName = sb.getPackageName();

                Integer anID = sb.getId();
                String aTag = sb.getTag();
                String key = aTag + anID + packageName;
                if (key.equals(wantedKey)) {
                    if (dismiss) {
                        // Cancelling by key is available from Lollipop; older releases cancel by
                        // package, tag and id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cancelNotification(sb.getKey());
                        } else {
                            cancelNotification(packageName, aTag, anID);
                        }
                    }
                    return sb;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    public void loadActiveNotifications() {
        Log.i(logTag, "getActiviveNotification");
        // The map is cleared before reloading, so entries for notifications that are no longer
        // active disappear.
        notifications.clear();
        try {
            NotificationItem res;
            for (StatusBarNotification sb : this.getActiveNotifications()) {
                // get info from current notification
                String packageName = sb.getPackageName();
                Integer anID = sb.getId();
                String aTag = sb.getTag();
                Long timestamp = sb.getPostTime();
                String title = "";
                String text = "";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        // A missing title makes toString throw on null; the catch leaves the title
                        // as "".
                        title = sb.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
                    } catch (Exception e) {
                    }
                    // Styled text is kept as plain text; text is null when the notification has
                    // none.
                    text = Objects.toString(sb.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), null);
                }

                if (title == null || packageName == null)
                    continue;

                // Notifications from this app, and any whose title starts with the app name, are
                // never put into the map.
                if (!packageName.equals(this.getPackageName()) && !title.startsWith(getString(R.string.app_name)))


                {
                    res = new NotificationItem(aTag + anID + packageName, packageName, title, text, timestamp);
                    // Entries with the same key replace earlier ones, so each key appears in the
                    // list only once.
                    notifications.put(aTag + anID + packageName, res);
                }
                Log.i(logTag, "getActiviveNotification current app notifiation");
            }
            Log.i(logTag, "end get ActiviveNotification size: " + notifications.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openContentIntent(StatusBarNotification sbn) {
        try {
            Log.i(logTag, "sendIntent");
            sbn.getNotification().contentIntent.send();
        } catch (Exception e) {
            System.out.println("Sending contentIntent failed: ");
        }
    }


    public void broadcastNotificationList() {
        // setPackage limits delivery to this app's receivers. The list travels in a Bundle under
        // the extra "bunder", with the item list stored under "list".
        Intent intent = new Intent("updatelist");
        intent.setPackage(getPackageName());
        Bundle args = new Bundle();
        ArrayList<NotificationItem> list = new ArrayList<NotificationItem>(notifications.values());
        Log.i(logTag, "send BroadCast  : " + list.size());

        args.putParcelableArrayList("list", list);
        intent.putExtra("bunder", args);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("NotificationLisenerIOSS", "onStartCommandcc: notifyjane");
        preferences = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);

        // Preferences are loaded here and reused in onUnbind, so onCreate must run first.
        if (PassCodeUtil.isLockEnabled(preferences)) {
            PassCodeUtil.startLockService(this);
        } else {
            Log.i(logTag, "off setting ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "service destroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // On unbind the service marks itself disconnected and stops, but starts the lock service
        // again when the lock setting is on.
        connected = false;
        Log.i(logTag, "on Unbind  : ");
        stopSelf();

        if (PassCodeUtil.isLockEnabled(preferences)) {
            PassCodeUtil.startLockService(this);
        } else {
            Log.i(logTag, "onUnbind off setting ");
        }

        return super.onUnbind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        Integer anID = sbn.getId();
        String aTag = sbn.getTag();
        Long timestamp = sbn.getPostTime();
        String title = "";
        String text = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            } catch (Exception e) {
            }
            text = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), null);
        }

        if (title == null || packageName == null)
            return;

        // Applies the same filter as loadActiveNotifications, so the map holds the same kind of
        // entries either way.
        if (!packageName.equals(this.getPackageName()) && !title.startsWith(getString(R.string.app_name))) {
            Log.i(logTag, "onNotificationPosted title: " + title + " con " + text);

            Log.i(logTag, "onNotificationPosted key: " + sbn.getTag() + sbn.getId() + sbn.getPackageName());
            // An update to an existing notification reuses its key and overwrites the stored item
            // before the list is broadcast.
            notifications.put(aTag + anID + packageName, new NotificationItem(aTag + anID + packageName, packageName, title, text, timestamp));
            Log.i(logTag, "onNotificationPosted : " + notifications.size());
            broadcastNotificationList();
        } else {
            Log.i(logTag, "onNotificationPosted current app notifiation");
        }
    }

    @Override
    public void onListenerDisconnected() {
        Log.i(logTag, "onListenerDisconnected");
        connected = false;
        super.onListenerDisconnected();
    }

    @Override
    public void onListenerConnected() {
        connected = true;
        Log.i(logTag, "onListenerConnected");
        loadActiveNotifications();
        // An empty map is not broadcast, so receivers keep their previous list when nothing is
        // active.
        if (notifications.size() > 0) {
            Log.i(logTag, "onListenerConnected  : " + notifications.size());
            broadcastNotificationList();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Only keys that are in the map trigger a broadcast; removals of filtered notifications
        // change nothing.
        if (notifications.containsKey(sbn.getTag() + sbn.getId() + sbn.getPackageName())) {
            notifications.remove(sbn.getTag() + sbn.getId() + sbn.getPackageName());
            Log.i(logTag, "onNotificationRemoved  : " + notifications.size());
            broadcastNotificationList();
        } else {
            Log.i(logTag, "onNotificationRemoved  : remove current notification app ");
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(logTag, "devuser >> onStartCommand ......... lock notfication");

        if (intent != null) {
            // The extras are checked in a fixed order (getlist, opennotification,
            // deletenotification, rebind) and only the first one present is handled.
            if (intent.getBooleanExtra("getlist", false)) {
                Log.i(logTag, "onStartCommand  get List");
                // While disconnected, the list from the last load is broadcast unchanged, and an
                // empty map is not sent.
                if (connected)
                    loadActiveNotifications();
                if (notifications.size() > 0)
                    broadcastNotificationList();
            } else if (intent.getStringExtra("opennotification") != null) {
                // send pending intent
                StatusBarNotification selected = findNotification(intent.getStringExtra("opennotification"), false);
                if (selected != null) {
                    Log.i(logTag, "onStartCommand open sb");
                    openContentIntent(selected);
                }
            } else if (intent.getStringArrayListExtra("deletenotification") != null) {
                Log.e("NotificationLisenerIOSS", "devuser onStartCommand: delete notification");

                ArrayList<String> clearList = intent.getStringArrayListExtra("deletenotification");
                // Each key is looked up and dismissed. Keys with no matching active notification
                // are skipped, and the map is updated later through onNotificationRemoved.
                for (String item : clearList) {
                    StatusBarNotification sbn = findNotification(item, true);
                    if (sbn != null) {
                        Log.e("NotificationLisenerIOSS", "devuser onStartCommand1: error " + item);
                    }
                }
            } else if (intent.getBooleanExtra("rebind", false)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && !connected) {
                Log.i(logTag, "onStartCommand request rebind");
            }

        }

        return START_STICKY;
    }
}
