/*
 * Robolectric tests for NotificationLisenerIOSService and for how LockScreenService's panel lists,
 * opens and clears the notifications it reports. setUp creates the listener and stores its
 * controller in running, the map later handed to Host.runStartedServices. post() adds a
 * notification to the shadow's active list and also calls onNotificationPosted. lastList() decodes
 * the latest list broadcast. The asserted keys join tag, id and package, so "null5com.a" is
 * untagged id 5 from com.a.
 */
package com.vallaria.notificationlockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import com.vallaria.notificationlockscreen.services.LockScreenService;
import com.vallaria.notificationlockscreen.services.NotificationLisenerIOSService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lockscreen.panel.NotificationItem;
import lockscreen.panel.NotificationPanel;

@RunWith(RobolectricTestRunner.class)
public class LockNotificationsTest {
    Application app;
    /**
     * Service controllers keyed by class name. It already holds the listener so that commands sent
     * to it during a test go to this instance.
     */
    Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    NotificationLisenerIOSService s;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        ServiceController<NotificationLisenerIOSService> c = Robolectric.buildService(NotificationLisenerIOSService.class).create();
        running.put(NotificationLisenerIOSService.class.getName(), c);
        s = c.get();
    }

    StatusBarNotification sbn(String pkg, String tag, int id, String title, CharSequence text, long time) {
        Notification n = new Notification();
        // These are the standard Notification.EXTRA_TITLE and EXTRA_TEXT keys.
        n.extras.putString("android.title", title);
        n.extras.putCharSequence("android.text", text);
        // The action "open." + title lets a test tell which notification was opened; the id
        // doubles as the request code.
        n.contentIntent = PendingIntent.getActivity(app, id, new Intent("open." + title), PendingIntent.FLAG_IMMUTABLE);
        // Package and op package are the same; uid 0, pid 0, no override group key, and time is
        // the post time used for ordering.
        return new StatusBarNotification(pkg, pkg, id, tag, 0, 0, n, Process.myUserHandle(), null, time);
    }

    StatusBarNotification post(String pkg, String tag, int id, String title, CharSequence text, long time) {
        StatusBarNotification n = sbn(pkg, tag, id, title, text, time);
        // Both steps are needed: the active list backs getActiveNotifications and command lookups,
        // and the callback drives the list broadcast.
        shadowOf(s).addActiveNotification(n);
        s.onNotificationPosted(n);
        return n;
    }

    LockScreenService lock(Object... prefs) {
        // Boolean values go to putBoolean and any other value is cast to String. commit() writes
        // synchronously, so the service reads these values when it starts.
        android.content.SharedPreferences.Editor e = app.getSharedPreferences("lockscreen_setting", 0).edit();
        for (int i = 0; i < prefs.length; i += 2) {
            if (prefs[i + 1] instanceof Boolean) e.putBoolean((String) prefs[i], (Boolean) prefs[i + 1]);
            else e.putString((String) prefs[i], (String) prefs[i + 1]);
        }
        e.commit();
        return LockSteps.service();
    }

    /** The keys and titles of the last "updatelist" broadcast, as "key=title". */
    List<String> lastList() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The list is a parcelable array under "list" inside the "bunder" bundle. The class loader
        // must be set before reading, or NotificationItem could not be unparceled.
        Bundle b = sent.get(sent.size() - 1).getBundleExtra("bunder");
        b.setClassLoader(NotificationItem.class.getClassLoader());
        List<String> out = new ArrayList<>();
        for (NotificationItem i : b.<NotificationItem>getParcelableArrayList("list")) out.add(i.key + "=" + i.title);
        // Sorted so the comparison does not depend on the order of the broadcast list.
        java.util.Collections.sort(out);
        return out;
    }

    @Test
    public void lockScreenShowsOpensAndClearsNotifications() throws Exception {
        LockScreenService lock = lock();
        Host.runStartedServices(app, running);
        // Bob's text is a SpannableString to check that CharSequence text is shown as plain text.
        StatusBarNotification a = post("com.chat", null, 1, "Ann", "Hi", 1000), b = post("com.mail", "t", 2, "Bob", new SpannableString("Mail"), 2000);
        Host.run(500);
        NotificationPanel p = lock.themeLayout.homeView;
        LinearLayout list = p.rootView.findViewById(R.id.panel_list);
        // Bob, posted at 2000, is listed above Ann at 1000, so newer notifications come first.
        assertEquals(2, list.getChildCount());
        assertEquals("Bob", Host.text(list.getChildAt(0), R.id.notification_item_title));
        assertEquals("Mail", Host.text(list.getChildAt(0), R.id.notification_item_text));
        assertEquals("Ann", Host.text(list.getChildAt(1), R.id.notification_item_title));
        assertEquals("com.chat", Host.text(list.getChildAt(1), R.id.notification_item_app));
        assertFalse(Host.text(list.getChildAt(1), R.id.notification_item_time).isEmpty());

        // Tapping Ann hides the lock screen; the listener then handles the queued command and
        // launches the content intent, action "open.Ann".
        list.getChildAt(1).findViewById(R.id.notification_item_root).performClick();
        assertEquals(View.INVISIBLE, lock.rootView.getVisibility());
        Host.runStartedServices(app, running);
        assertEquals("open.Ann", shadowOf(app).getNextStartedActivity().getAction());

        // Clearing empties the shadow's active list. The removal callbacks are then delivered by
        // hand so the panel rebuilds from an empty list and hides the clear button.
        p.rootView.findViewById(R.id.panel_clear).performClick();
        Host.runStartedServices(app, running);
        assertEquals(0, s.getActiveNotifications().length);
        s.onNotificationRemoved(a);
        s.onNotificationRemoved(b);
        Host.run(500);
        assertEquals(0, list.getChildCount());
        assertEquals(View.GONE, p.clearButton.getVisibility());
    }

    @Test
    public void tapWaitsForTheRightPasscode() throws Exception {
        // With the simple passcode on, a tap must wait for "1234" before anything is opened.
        LockScreenService lock = lock("sb_simple_passcode", true, "pass_code", "1234");
        Host.runStartedServices(app, running);
        post("com.chat", null, 1, "Ann", "Hi", 1000);
        Host.run(500);
        LinearLayout list = lock.themeLayout.homeView.listContainer;
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, lock.themeLayout.passcodeView.getView().getVisibility());
        // A wrong code, 1111: even after ten 100 ms runs no service has been started.
        for (int d : new int[]{1, 1, 1, 1}) lock.themeLayout.passcodeView.addDigit(d);
        for (int k = 0; k < 10; k++) Host.run(100);
        assertNull(shadowOf(app).getNextStartedService());
        for (int d : new int[]{1, 2, 3, 4}) lock.themeLayout.passcodeView.addDigit(d);
        Host.run(500);
        // The correct code starts the listener with the notification's key, untagged id 1 from
        // com.chat.
        assertEquals("null1com.chat", shadowOf(app).getNextStartedService().getStringExtra("opennotification"));
    }

    @Test
    public void hideContentAndUnlockNotificationSettings() throws Exception {
        // With hidden content the list scroll is gone, but the items are still built and only
        // their text is hidden.
        LockScreenService lock = lock("sb_hide_content", true, "sb_unlock_notification", false);
        post("com.chat", null, 1, "Ann", "Hi", 1000);
        Host.run(500);
        NotificationPanel p = lock.themeLayout.homeView;
        assertEquals(View.GONE, p.rootView.findViewById(R.id.panel_list_scroll).getVisibility());
        assertEquals(View.GONE, p.listContainer.getChildAt(0).findViewById(R.id.notification_item_text).getVisibility());
    }

    @Test
    public void keysRepostsAndSkippedNotifications() {
        post("com.a", null, 5, "A", "x", 1);
        // Same package, id and null tag gives the same key, so the repost replaces A with A2; the
        // tagged post gets its own key.
        post("com.a", null, 5, "A2", "y", 2);
        post("com.a", "t", 5, "B", "z", 3);
        assertEquals(Arrays.asList("null5com.a=A2", "t5com.a=B"), lastList());
        int sent = shadowOf(app).getBroadcastIntents().size();
        // Posts from this app and posts titled "<app name> is on" are skipped, and removing an
        // unknown key sends nothing, so the broadcast count is unchanged.
        post(app.getPackageName(), null, 1, "Own", "x", 4);
        post("com.b", null, 1, app.getString(R.string.app_name) + " is on", "x", 5);
        s.onNotificationRemoved(sbn("com.c", null, 1, "C", "x", 6));
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
        // Removal matches by key, so the old title in this copy does not matter.
        s.onNotificationRemoved(sbn("com.a", null, 5, "A", "x", 1));
        assertEquals(Arrays.asList("t5com.a=B"), lastList());
    }

    @Test
    public void startCommands() {
        StatusBarNotification a = sbn("com.a", null, 1, "A", "x", 1);
        shadowOf(s).addActiveNotification(a);
        // Notifications from this app are left out of the list built on connect.
        shadowOf(s).addActiveNotification(sbn(app.getPackageName(), null, 2, "Own", "x", 2));
        s.onListenerConnected();
        assertEquals(Arrays.asList("null1com.a=A"), lastList());
        shadowOf(s).addActiveNotification(sbn("com.b", "t", 3, "B", "x", 3));
        // getlist rebuilds the list from the current active notifications, picking up com.b added
        // after connecting.
        start("getlist", true);
        assertEquals(Arrays.asList("null1com.a=A", "t3com.b=B"), lastList());

        // An unknown key opens nothing.
        start("opennotification", "null9com.x");
        assertNull(shadowOf(app).getNextStartedActivity());
        start("opennotification", "t3com.b");
        assertEquals("open.B", shadowOf(app).getNextStartedActivity().getAction());

        // The known key is cancelled and the unknown one ignored; the com.b post and this app's
        // own post remain, hence two.
        s.onStartCommand(new Intent().putStringArrayListExtra("deletenotification",
                new ArrayList<>(Arrays.asList("null1com.a", "null9com.x"))), 0, 1);
        assertEquals(2, s.getActiveNotifications().length);
        assertNull(s.findNotification("null1com.a", false));
    }

    void start(String key, Object value) {
        Intent i = new Intent();
        // Boolean values become boolean extras and anything else is cast to String.
        if (value instanceof Boolean) i.putExtra(key, (Boolean) value); else i.putExtra(key, (String) value);
        s.onStartCommand(i, 0, 1);
    }
}
