/*
 * Tests the theme, appearance and notification settings screens by driving their views and reading
 * the "lockscreen_setting" preferences they write. on reads a boolean key that defaults to false.
 * editTexts opens the slide-text dialog and fills it. nextService reads the next started or
 * stopped service. The notification test also shows that, with the system's enabled listener list
 * cut to its first entry, the switches stay off and dialogs point to the permission screens.
 */
package com.vallaria.notificationlockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;

import com.vallaria.notificationlockscreen.activity.*;
import com.vallaria.notificationlockscreen.services.NotificationLisenerIOSService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        prefs = app.getSharedPreferences("lockscreen_setting", 0);
    }

    <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        Host.run(100);
        return a;
    }

    boolean on(String key) {
        return prefs.getBoolean(key, false);
    }

    @Test
    public void themeChoiceKeepsExactlyOneThemeOn() {
        ThemeActivity t = open(ThemeActivity.class);
        // sb_themeX is read with a default of true, so the false result shows that choosing theme
        // 8 actively turned theme X off.
        t.findViewById(R.id.settings_theme8_item_checkView).performClick();
        assertTrue(on("sb_theme8"));
        assertFalse(prefs.getBoolean("sb_themeX", true));
        t.findViewById(R.id.settings_themeX_item_checkView).performClick();
        assertFalse(on("sb_theme8"));
        assertTrue(on("sb_themeX"));
    }

    @Test
    public void appearanceSwitchesAndSlideTexts() {
        AppearanceActivity a = open(AppearanceActivity.class);
        // Each switch is flipped on and then off, and the key is passed as the assertion message
        // to show which switch failed.
        int[] ids = {R.id.sb_vibration, R.id.sb_unlock_sound, R.id.sb_time_24h};
        String[] keys = {"sb_vibration", "sb_unlock_sound", "sb_time_24h"};
        for (int i = 0; i < 3; i++) {
            Host.flip(a.getWindow().getDecorView(), ids[i]);
            assertTrue(keys[i], on(keys[i]));
            Host.flip(a.getWindow().getDecorView(), ids[i]);
            assertFalse(keys[i], on(keys[i]));
        }
        // The dialog first shows the default texts. OK saves both new texts and closes the dialog.
        Dialog d = editTexts(a, "Swipe to unlock", "> Slide to unlock", "Swipe!", "Slide!");
        d.findViewById(R.id.fl_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals("Swipe!", prefs.getString("swipe_unlock_text", null));
        assertEquals("Slide!", prefs.getString("slide_unlock_text", null));
        // Cancel closes the dialog and keeps the texts saved before.
        d = editTexts(a, "Swipe!", "Slide!", "x", "y");
        d.findViewById(R.id.fl_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals("Swipe!", prefs.getString("swipe_unlock_text", null));
        assertEquals("Slide!", prefs.getString("slide_unlock_text", null));
    }

    /**
     * Opens the dialog from the edit row and checks both fields against the expected old texts. It
     * fills in the new ones, and the caller presses OK or Cancel.
     */
    Dialog editTexts(Activity a, String oldX, String old8, String newX, String new8) {
        a.findViewById(R.id.rl_edit_slide_unlock).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText x = d.findViewById(R.id.edt_themex), e8 = d.findViewById(R.id.edt_theme8);
        assertEquals(oldX, x.getText().toString());
        assertEquals(old8, e8.getText().toString());
        x.setText(newX);
        e8.setText(new8);
        return d;
    }

    String nextService(boolean stopped) {
        Intent i = stopped ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService();
        // Returns null when no service is queued.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void notificationSwitchesNeedBothListeners() {
        NotificationActivity n = open(NotificationActivity.class);
        // With the full listener list, turning on all three switches saves each flag and starts
        // the listener service.
        Host.flip(n.getWindow().getDecorView(), R.id.sb_hide_content);
        Host.flip(n.getWindow().getDecorView(), R.id.sb_music_control);
        Host.flip(n.getWindow().getDecorView(), R.id.sb_unlock_notification);
        assertTrue(on("sb_hide_content") && on("sb_music_control") && on("sb_unlock_notification"));
        assertEquals(NotificationLisenerIOSService.class.getName(), nextService(false));
        // Turning unlock notification off stops that service.
        Host.flip(n.getWindow().getDecorView(), R.id.sb_unlock_notification);
        assertFalse(on("sb_unlock_notification"));
        assertEquals(NotificationLisenerIOSService.class.getName(), nextService(true));

        // Keeps only the first colon-separated entry of the system's enabled listener list.
        String one = Settings.Secure.getString(app.getContentResolver(), "enabled_notification_listeners").split(":")[0];
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", one);
        // The dialog count is taken first, so each of the two refused flips is shown to add one
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Host.flip(n.getWindow().getDecorView(), R.id.sb_unlock_notification);
        Host.flip(n.getWindow().getDecorView(), R.id.sb_hide_content);
        assertFalse(on("sb_unlock_notification"));
        assertTrue(on("sb_hide_content"));
        assertFalse(n.unlockNotificationSwitch.isChecked());
        assertTrue(n.hideContentSwitch.isChecked());
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        assertNull(nextService(false));
        // The latest dialog's button closes it and starts PopupNotificationPermissionActivity,
        // followed by the notification listener settings.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.draw_over_other_app).performClick();
        assertFalse(d.isShowing());
        assertEquals(PopupNotificationPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
