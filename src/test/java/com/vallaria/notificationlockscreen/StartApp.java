/*
 * Runs the app inside Robolectric and prints each step to standard output instead of asserting.
 * Host.setUp prepares the application, MainActivity is opened, and its switch turns the lock on.
 * Services started so far are run and kept in a map by class name. After screen-off, the services
 * started by that broadcast are run into the same map, and the LockScreenService view and the main
 * window are drawn to PNG files by write.
 */
package com.vallaria.notificationlockscreen;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vallaria.notificationlockscreen.activity.MainActivity;
import com.vallaria.notificationlockscreen.services.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start of the app with Robolectric as the host (mvn -q test -Dtest=StartApp; not a test). It
 * grants what a user grants in the system settings, opens MainActivity, turns the lock on with the
 * main screen's switch, runs each service the app starts, sends screen-off and writes
 * target/main-screen.png and target/lock-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = Host.setUp();
        System.out.println("Granted overlay, runtime permissions and notification access; gave the device a wallpaper and a SIM");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Opened MainActivity");
        Host.flip(main.getWindow().getDecorView(), R.id.sb_lock_screen);
        // Prints the saved "sb_lock_screen" flag, which shows whether the switch reached the
        // preferences.
        System.out.println("Turned the lock on from the main screen: saved flag "
                + app.getSharedPreferences("lockscreen_setting", 0).getBoolean("sb_lock_screen", false));
        Map<String, ServiceController<? extends Service>> running = new HashMap<>();
        // The map is shared by both calls, so the lock service started after screen-off can be
        // looked up by class name later.
        Host.runStartedServices(app, running);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.run(1000);
        System.out.println("Sent screen-off");
        Host.runStartedServices(app, running);
        Host.run(1000);
        // The view drawn is the lock service's rootView, taken from the running map.
        View lockScreen = ((LockScreenService) running.get(LockScreenService.class.getName()).get()).rootView;
        Host.image(lockScreen, R.id.img_lockscreen);

        write(main.getWindow().getDecorView(), new File("target/main-screen.png"));
        write(lockScreen, new File("target/lock-screen.png"));
    }

    /**
     * EXACTLY specs force the view to 1080x1920 whatever its own layout asks for. Layout at the
     * origin and draw into an ARGB_8888 bitmap follow. PNG is lossless, so the quality value 100
     * has no effect, and the target folder must exist or the stream throws.
     */
    public static void write(View view, File file) throws Exception {
        int width = 1080, height = 1920;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
