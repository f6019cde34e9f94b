package com.vallaria.notificationlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.vallaria.notificationlockscreen.services.MusicControlService;
import com.vallaria.notificationlockscreen.services.NotificationLisenerIOSService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Map;

/**
 * The host's part under Robolectric: what a user grants in the system settings, a device with a
 * wallpaper and a SIM, the looper run for a set time, and the services the app starts.
 */
public class Host {
    public static Application setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The lock screen's animations repeat for ever: frames come only as the clock is moved, so
        // the looper is run for a set time after each step.
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationLisenerIOSService.class).flattenToString() + ":"
                        + new ComponentName(app, MusicControlService.class).flattenToString());
        Bitmap wallpaper = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.rgb(40, 90, 160));
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Carrier");
        return app;
    }

    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A user's flip of a SwitchButton; its listener hears it when the animation ends. */
    public static void flip(View root, int id) {
        ((SwitchButton) root.findViewById(id)).toggle();
        settle();
    }

    /** Runs an animation to its end frame by frame: one long run moves it a single frame. */
    public static void settle() {
        for (int i = 0; i < 40; i++) run(50);
    }

    /**
     * Glide takes the view's size at a frame, loads the image on its own threads and hands it to
     * the main looper; this runs frames until the view has it.
     */
    public static Drawable image(View root, int id) throws InterruptedException {
        ImageView view = root.findViewById(id);
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            run(10);
        }
        return view.getDrawable();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records startService without running it; this runs each one as the system
     * would, creating a service once and giving it each start after that.
     */
    public static void runStartedServices(Application app, Map<String, ServiceController<? extends Service>> running)
            throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = running.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                running.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
            System.out.println("Ran " + intent.getComponent().getShortClassName());
        }
    }
}
