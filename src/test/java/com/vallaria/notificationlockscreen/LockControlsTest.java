/*
 * Robolectric tests that build the lock screen through LockSteps.service() and drive it with taps
 * and touches. They cover the torch and camera buttons, theme 8's camera page and control-center
 * drag, and the clock's 12- or 24-hour format. Each test starts from Host.setUp's granted
 * permissions, wallpaper and SIM.
 */
package com.vallaria.notificationlockscreen;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.TextView;

import app.lockscreen.ui.LockScreenView;
import app.lockscreen.ui.LockScreenView2.LockState;
import com.vallaria.notificationlockscreen.services.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockControlsTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
    }

    @Test
    public void torchAndCameraButtons() {
        // A flash feature and camera "0" are needed for the torch button to show and for the
        // shadow to record torch mode.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0",
                ShadowCameraCharacteristics.newCameraCharacteristics());
        LockScreenService s = LockSteps.service();
        View torch = s.themeLayout.flashlightButton;
        assertEquals(View.VISIBLE, torch.getVisibility());
        LockSteps.tap(torch);
        assertTrue(s.torch.torchOn);
        // Checks that the system torch itself was switched on, not just the service's flag.
        assertTrue(shadowOf(app.getSystemService(CameraManager.class)).getTorchMode("0"));
        LockSteps.tap(torch);
        assertFalse(s.torch.torchOn);
        // Clearing the recorded activities first means activityCall reads only the camera tap's
        // start, which carries ACTIVITY_CALL 2.
        shadowOf(app).clearNextStartedActivities();
        LockSteps.tap(s.themeLayout.cameraButton);
        assertEquals(2, LockSteps.activityCall(app));
    }

    @Test
    public void theme8CameraPageAndControlCenter() {
        // commit is synchronous, so the service built on the next line already reads theme 8.
        LockSteps.prefs().edit().putBoolean("sb_themeX", false).putBoolean("sb_theme8", true).commit();
        LockScreenView v = LockSteps.service().pagerLayout;
        shadowOf(app).clearNextStartedActivities();
        // Page 2 opens the camera; running the looper for 100 ms lets the page change finish and
        // start the activity.
        v.pager.setCurrentItem(2);
        Host.run(100);
        assertEquals(2, LockSteps.activityCall(app));
        LockSteps.touch(v.indicatorView, ACTION_DOWN, 400);
        // An upward move of 110 px from 400 leaves the pager half faded.
        LockSteps.touch(v.indicatorView, ACTION_MOVE, 290);
        assertEquals(0.5f, v.pager.getAlpha(), 0.01f);
        // A drag of the full slideThreshold hides the pager and switches the state to
        // CONTROL_CENTER.
        LockSteps.touch(v.indicatorView, ACTION_MOVE, 400 - v.slideThreshold);
        assertEquals(View.INVISIBLE, v.pager.getVisibility());
        assertEquals(LockState.CONTROL_CENTER, v.state);
    }

    @Test
    public void clockFollows24HourSetting() {
        // Saved for the finally block. The next line sets an offset of 15 minus the current UTC
        // hour; for example, UTC 09:xx gives +6 h and a local 15:xx.
        TimeZone zone = TimeZone.getDefault();
        // An afternoon hour, where "HH:mm" and "h:mm" differ.
        TimeZone.setDefault(new SimpleTimeZone((int) (15 - System.currentTimeMillis() / 3600000 % 24) * 3600000, "T"));
        try {
            LockScreenService s = LockSteps.service();
            TextView clock = s.rootView.findViewById(R.id.panel_clock);
            for (boolean h24 : new boolean[]{false, true}) {
                LockSteps.prefs().edit().putBoolean("sb_time_24h", h24).commit();
                // refreshSettings makes the panel pick up the newly committed flag before the
                // clock is read.
                s.refreshSettings();
                // The expected text is formatted from the same moment and zone, so only the
                // pattern differs between the two passes.
                assertEquals(new SimpleDateFormat(h24 ? "HH:mm" : "h:mm").format(new Date()), clock.getText().toString());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
