/*
 * Static helpers shared by the lock-screen tests: the settings file, starting LockScreenService
 * with its layout, a screen-off restart of a running service, touch taps, reading the call code of
 * a started TransparentActivity, and phone-state broadcasts. Each step that triggers work ends
 * with Host.run so tests can assert right after it.
 */
package com.vallaria.notificationlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.notificationlockscreen.activity.TransparentActivity;
import com.vallaria.notificationlockscreen.services.LockScreenService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the lock-screen tests. */
public class LockSteps {
    public static SharedPreferences prefs() {
        // The same "lockscreen_setting" file the tests fill before starting services.
        return RuntimeEnvironment.getApplication().getSharedPreferences("lockscreen_setting", 0);
    }

    public static LockScreenService service() {
        // The start intent asks for layout setup; create then a start with flags 0 and start id 1.
        LockScreenService s = Robolectric.buildService(LockScreenService.class,
                new Intent().putExtra("needInitLayout", true)).create().startCommand(0, 1).get();
        Host.run(500);
        return s;
    }

    /** A screen-off start of the running service, as LockScreenReceiver sends it. */
    public static void screenOff(LockScreenService s) {
        // Start id 2 marks this as a later start of a service that is already running.
        s.onStartCommand(new Intent().putExtra("needInitLayout", true), 0, 2);
        Host.run(500);
    }

    public static void touch(View v, int action, float y) {
        // Down and event time 0 at x 10; metaState 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public static void tap(View v) {
        // Down and up at the same point, y 10, so the view sees a tap and not a swipe.
        touch(v, MotionEvent.ACTION_DOWN, 10);
        touch(v, MotionEvent.ACTION_UP, 10);
        Host.run(300);
    }

    /** The ACTIVITY_CALL of the next started TransparentActivity, or -1. */
    public static int activityCall(Application app) {
        // Takes the next started activity off the queue; both no activity and an activity of
        // another class give -1.
        Intent i = shadowOf(app).getNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(TransparentActivity.class.getName())
                ? i.getIntExtra("ACTIVITY_CALL", -1) : -1;
    }

    public static void phone(Application app, String state) {
        // "state" is TelephonyManager.EXTRA_STATE, and the value is one of its EXTRA_STATE_*
        // strings.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", state));
        Host.run(100);
    }
}
