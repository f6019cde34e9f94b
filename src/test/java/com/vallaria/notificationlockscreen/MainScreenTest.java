/*
 * Robolectric tests of MainActivity: toolbar, drawer and rate dialog, links and the contact mail,
 * the rows that open each settings screen, and the lock switch. The lock switch goes through
 * overlay and camera permissions before setting the "sb_lock_screen" flag and starting
 * ActiveLockService, and flipping it again stops the service. next() takes the next started
 * activity off the shadow queue, so each test reads intents in the order they were started.
 */
package com.vallaria.notificationlockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.vallaria.notificationlockscreen.activity.*;
import com.vallaria.notificationlockscreen.services.ActiveLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Application app;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(100);
    }

    Dialog rateDialog() {
        int n = ShadowDialog.getShownDialogs().size();
        // showRateDialog need not show a dialog on every call, so it is called up to 60 times
        // until one more dialog appears.
        for (int i = 0; i < 60 && ShadowDialog.getShownDialogs().size() == n; i++) main.showRateDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.btn5StareRate));
        return d;
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    void nav(int id) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(main.onNavigationItemSelected(menu.findItem(id)));
    }

    void assertView(int link, Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(main.getString(link), i.getDataString());
    }

    @Test
    public void opensWithToolbarDrawerAndRateDialog() {
        assertNotNull(main.getSupportActionBar());
        assertEquals(3, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        Dialog d = rateDialog();
        d.findViewById(R.id.btn5StareRate).performClick();
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars open this package's Play Store page and close the dialog.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(d.isShowing());
        d = rateDialog();
        d.findViewById(R.id.IV_Close).performClick();
        assertFalse(d.isShowing());
        assertNull(next());
    }

    @Test
    public void drawerOpensLinksAndContact() {
        nav(R.id.nav_menu_policy);
        assertView(R.string.privacy_policy_link, next());
        nav(R.id.nav_how_to_use);
        assertView(R.string.how_to_use_link, next());
        nav(R.id.nav_menu_contact);
        // No app handles mail yet, so contact starts nothing and shows a toast.
        assertNull(next());
        assertEquals(main.getString(R.string.email_app_not_installed), ShadowToast.getTextOfLatestToast());

        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "mail";
        ri.activityInfo.name = "mail.Compose";
        // Registers a mail app for ACTION_SENDTO mailto:, so contact now finds a handler and sends
        // to the contact address.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, ri);
        nav(R.id.nav_menu_contact);
        Intent sent = next();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertArrayEquals(new String[] {main.getString(R.string.email_contact)}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // From here Robolectric fails starts with no matching activity: the policy link opens
        // nothing, and how-to-use shows the missing-YouTube toast.
        shadowOf(app).checkActivities(true);
        ShadowToast.reset();
        nav(R.id.nav_menu_policy);
        assertNull(next());
        nav(R.id.nav_how_to_use);
        assertEquals(main.getString(R.string.youtube_app_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenSettingsScreens() {
        // Parallel arrays: the row at index i must open the screen at index i.
        int[] rows = {R.id.item_theme, R.id.item_appearance, R.id.item_notification, R.id.item_simple_passcode, R.id.item_passcode_setting};
        Class<?>[] screens = {ThemeActivity.class, AppearanceActivity.class, NotificationActivity.class, SimplePassCodeActivity.class, PassCodeSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
    }

    boolean flag() {
        return app.getSharedPreferences("lockscreen_setting", 0).getBoolean("sb_lock_screen", false);
    }

    @Test
    public void lockSwitchAsksPermissionsThenStartsAndStopsTheLock() throws Exception {
        // Without the overlay permission the switch shows a dialog. Its button opens the overlay
        // settings; a cancelled result leaves the flag off, no service started, the switch
        // unchecked and the same dialog on top.
        ShadowSettings.setCanDrawOverlays(false);
        Host.flip(main.getWindow().getDecorView(), R.id.sb_lock_screen);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.draw_over_other_app).performClick();
        IntentForResult overlay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        shadowOf(main).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        Host.settle();
        assertFalse(flag());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(main.lockSwitch.isChecked());
        assertSame(d, ShadowDialog.getLatestDialog());

        ShadowSettings.setCanDrawOverlays(true);
        // Overlay allowed but camera denied: enabling the lock requests permissions with code 3
        // and still sets nothing.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Host.flip(main.getWindow().getDecorView(), R.id.sb_lock_screen);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.sb_enable_screen_lock).performClick();
        assertFalse(d.isShowing());
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(flag());
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting the camera sets the flag and starts ActiveLockService, which goes foreground,
        // disables the keyguard and registers screenReceiver for screen off and on.
        main.onRequestPermissionsResult(3, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(flag());
        // Peek leaves the intent queued so Host.runStartedServices can still run it.
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(ActiveLockService.class.getName(), started.getComponent().getClassName());
        Map<String, ServiceController<? extends Service>> running = new HashMap<>();
        Host.runStartedServices(app, running);
        ActiveLockService service = (ActiveLockService) running.get(ActiveLockService.class.getName()).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        KeyguardManager km = app.getSystemService(KeyguardManager.class);
        assertFalse(shadowOf(km.newKeyguardLock("t")).isEnabled());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == service.screenReceiver
                && w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) && w.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)));

        // Flipping the switch off stops the service, clears the flag and re-enables the keyguard.
        Host.flip(main.getWindow().getDecorView(), R.id.sb_lock_screen);
        assertEquals(ActiveLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(flag());
        assertTrue(shadowOf(km.newKeyguardLock("t")).isEnabled());
    }
}
