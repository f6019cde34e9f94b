/*
 * Checks the boot receiver. A boot-completed broadcast starts no service while "sb_lock_screen" is
 * off. Once the flag is on, the started services are run, and the lock screen view ends up
 * attached and visible. The static serviceStarted is reset first so the receiver begins from a
 * known value.
 */
package com.vallaria.notificationlockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.receiver.LockScreenReceiver;
import com.vallaria.notificationlockscreen.services.ActiveLockService;
import com.vallaria.notificationlockscreen.services.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RebootTest {
    @Test
    public void bootStartsTheLockOnlyWhenItIsOn() throws Exception {
        Application app = Host.setUp();
        LockScreenReceiver.serviceStarted = false;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run(100);
        // With the lock off, the broadcast must queue no service start.
        assertNull(shadowOf(app).getNextStartedService());

        // commit writes synchronously, so the flag is saved before the second broadcast.
        LockSteps.prefs().edit().putBoolean("sb_lock_screen", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run(100);
        Map<String, ServiceController<?>> running = new HashMap<>();
        // runStartedServices fills the map by service class name. The raw Map cast bridges
        // ServiceController<?> to the bounded type that StartApp passes.
        Host.runStartedServices(app, (Map) running);
        Host.run(500);
        // Both ActiveLockService and LockScreenService must have been started by the boot
        // broadcast.
        assertNotNull(running.get(ActiveLockService.class.getName()));
        LockScreenService s = (LockScreenService) running.get(LockScreenService.class.getName()).get();
        assertTrue(s.rootView.isAttachedToWindow());
        assertEquals(View.VISIBLE, s.rootView.getVisibility());
    }
}
