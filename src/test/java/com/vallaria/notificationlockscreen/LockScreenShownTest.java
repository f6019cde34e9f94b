/*
 * Robolectric tests that bring up LockScreenService, directly or through ActiveLockService and a
 * screen-off broadcast, and check the shown lock screen against the "lockscreen_setting"
 * preferences. They cover rebuilding the layout when settings change, the unblurred passcode page
 * without a wallpaper, hiding the screen during calls, and the carrier and battery text of the
 * status bar.
 */
package com.vallaria.notificationlockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import app.lockscreen.ui.LockScreenView2;
import app.lockscreen.ui.PasscodePage;
import com.vallaria.notificationlockscreen.services.ActiveLockService;
import com.vallaria.notificationlockscreen.services.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreenShownTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
    }

    @Test
    public void screenOffShowsTheLockScreenWithTheSettings() throws Exception {
        // Lock enabled, custom swipe text and carrier name, and the music panel switched off.
        LockSteps.prefs().edit().putBoolean("sb_lock_screen", true).putString("swipe_unlock_text", "Go up")
                .putString("name_mobiphone", "MyNet").putBoolean("sb_music_control", false).commit();
        // Sticky, so the lock screen can read level 45 of scale 100 when it starts, shown as
        // "45%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        Robolectric.buildService(ActiveLockService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.run(100);
        Map<String, ServiceController<?>> running = new HashMap<>();
        // The screen-off broadcast led to a LockScreenService start; this runs it and records its
        // controller in running.
        Host.runStartedServices(app, (Map) running);
        Host.run(500);
        LockScreenService s = (LockScreenService) running.get(LockScreenService.class.getName()).get();
        View root = s.rootView;
        assertTrue(s.lockScreen instanceof LockScreenView2);
        assertTrue(root.isAttachedToWindow());
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("Go up", Host.text(root, R.id.lock_screen_home_text));
        assertEquals("MyNet", Host.text(root, R.id.lockscreen_statusbar_textcarrier));
        assertEquals("45%", Host.text(root, R.id.lockscreen_statusbar_textbattery));
        assertNotNull(Host.image(root, R.id.img_lockscreen));
        assertEquals(View.GONE, ((LockScreenView2) s.lockScreen).homeView.musicPanel.getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Host.run(100);
        assertEquals(View.VISIBLE, root.findViewById(R.id.lockscreen_statusbar_charging).getVisibility());

        // Ringing hides the lock screen and idle shows it again.
        LockSteps.phone(app, TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(View.INVISIBLE, root.getVisibility());
        LockSteps.phone(app, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(View.VISIBLE, root.getVisibility());

        // The setting changes while the service is running; the next screen-off start must pick up
        // the new text.
        LockSteps.prefs().edit().putString("swipe_unlock_text", "Lift").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.run(100);
        Host.runStartedServices(app, (Map) running);
        assertEquals("Lift", Host.text(s.rootView, R.id.lock_screen_home_text));
    }

    @Test
    public void refreshSettingsRebuildsOnlyForTheTheme() {
        LockScreenService s = LockSteps.service();
        View themeX = s.rootView;
        LockScreenView2 layout = s.themeLayout;
        LockSteps.prefs().edit().putBoolean("sb_vibration", true).commit();
        // Changing only vibration keeps the same theme layout and updates the passcode flags in
        // place.
        s.refreshSettings();
        assertSame(layout, s.themeLayout);
        assertTrue(layout.passcodeView.vibrateOnUnlock);
        assertFalse(layout.passcodeView.playSoundOnUnlock);
        // Switching themes drops themeLayout, attaches the pager layout's root in place of the old
        // view, and moves the battery receiver from the old layout to the new one.
        LockSteps.prefs().edit().putBoolean("sb_themeX", false).putBoolean("sb_theme8", true).commit();
        s.refreshSettings();
        Host.run(100);
        assertNull(s.themeLayout);
        assertSame(s.pagerLayout.rootLayout, s.rootView);
        assertFalse(themeX.isAttachedToWindow());
        assertTrue(s.rootView.isAttachedToWindow());
        assertTrue(s.pagerLayout.passcodePage.vibrateOnUnlock);
        assertFalse(registered(layout.batteryReceiver));
        assertTrue(registered(s.pagerLayout.batteryReceiver));
        View theme8 = s.rootView;
        // onDestroy detaches the current root and unregisters its battery receiver.
        s.onDestroy();
        Host.run(100);
        assertFalse(theme8.isAttachedToWindow());
        assertFalse(registered(s.pagerLayout.batteryReceiver));
    }

    boolean registered(BroadcastReceiver r) {
        // Matches by identity among the receivers the shadow application has recorded.
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == r);
    }

    @Test
    public void noWallpaperLeavesThePasscodePageUnblurred() throws Exception {
        WallpaperManager.getInstance(app).setBitmap(null);
        LockScreenService s = LockSteps.service();
        assertNotNull(Host.image(s.rootView, R.id.img_lockscreen));
        PasscodePage p = s.themeLayout.passcodeView;
        // With no wallpaper the blur task yields null within five seconds, and the passcode page
        // keeps no background.
        assertNull(p.new WallpaperBlurTask(null).execute().get(5, TimeUnit.SECONDS));
        assertNull(p.root.getBackground());
    }

    @Test
    public void callsHideTheLockScreenUntilIdle() {
        LockScreenService s = LockSteps.service();
        // Off-hook hides the screen, and a screen-off start during the call keeps it hidden until
        // the call goes idle.
        LockSteps.phone(app, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(View.INVISIBLE, s.rootView.getVisibility());
        LockSteps.screenOff(s);
        assertEquals(View.INVISIBLE, s.rootView.getVisibility());
        LockSteps.phone(app, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(View.VISIBLE, s.rootView.getVisibility());
        // After unlocking, an idle call state must not show the lock screen again.
        s.unlock();
        LockSteps.phone(app, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(View.INVISIBLE, s.rootView.getVisibility());
    }

    @Test
    public void statusBarCarrierAndBattery() {
        LockScreenService s = LockSteps.service();
        // Each row is custom name, SIM operator and expected text. The custom name wins; an empty
        // one falls back to the operator; an empty operator gives the no-SIM text even with a
        // custom name.
        String[][] cases = {{"Mine", "Carrier", "Mine"}, {"", "Carrier", "Carrier"},
                {"Mine", "", app.getString(R.string.no_sim)}};
        for (String[] c : cases) {
            LockSteps.prefs().edit().putString("name_mobiphone", c[0]).commit();
            shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName(c[1]);
            // Both lock-screen view classes are built fresh so each reads the row's settings, and
            // both must agree.
            assertEquals(c[2], new LockScreenView2(s, s).carrierText.getText().toString());
            assertEquals(c[2], new app.lockscreen.ui.LockScreenView(s, s).carrierText.getText().toString());
        }
        // 2 of 3 is 66.67%, shown as "66%", so the fraction is cut down, not rounded.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 2).putExtra("scale", 3));
        Host.run(100);
        assertEquals("66%", Host.text(s.rootView, R.id.lockscreen_statusbar_textbattery));
    }
}
