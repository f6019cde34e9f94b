/*
 * Tests the quick actions that the lock screen routes through TransparentActivity, where the int
 * extra "ACTIVITY_CALL" picks which outside screen is started. After the user comes back from that
 * screen, the activity finishes and starts LockScreenService with "needLayout". run opens the
 * activity with the given extras, takes the activity it started, then pauses and resumes it and
 * checks that dismissal. The tests cover the camera capture and its upright rotation, the
 * notification panel buttons, the calculator fallback and the other calls.
 */
package com.vallaria.notificationlockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.vallaria.notificationlockscreen.activity.MainActivity;
import com.vallaria.notificationlockscreen.activity.TransparentActivity;
import com.vallaria.notificationlockscreen.services.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import lockscreen.common.passcode.util.PassCodeUtil;
import lockscreen.panel.NotificationPanel;

/**
 * NATIVE graphics makes Bitmap compress and decode handle real pixels, which the photo test
 * measures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickActionsTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        // The static calculatorIntent is cleared so no value from an earlier test carries over.
        PassCodeUtil.calculatorIntent = null;
    }

    ActivityController<TransparentActivity> open(Intent extras) {
        // The extras are copied onto an explicit intent. setup() takes the activity through create
        // and resume.
        return Robolectric.buildActivity(TransparentActivity.class, new Intent(app, TransparentActivity.class).putExtras(extras)).setup();
    }

    /** The last service start must be LockScreenService with "needLayout", after the activity finished. */
    void assertDismissed(Activity a) {
        assertTrue(a.isFinishing());
        // Every queued service start is drained and only the last is kept, since earlier starts
        // may still sit in the queue.
        Intent last = null, i;
        while ((i = shadowOf(app).getNextStartedService()) != null) last = i;
        assertEquals(LockScreenService.class.getName(), last.getComponent().getClassName());
        assertTrue(last.getBooleanExtra("needLayout", false));
    }

    /** Runs call, returns the activity it started, and checks that coming back dismisses. */
    Intent run(Intent extras) {
        ActivityController<TransparentActivity> c = open(extras);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertFalse(c.get().isFinishing());
        // Pausing and then resuming acts as the return from the started screen. Until then the
        // activity must still be open.
        c.pause().resume();
        assertDismissed(c.get());
        return started;
    }

    static Intent call(int n) {
        // The tests use 1 for the emergency dialer, 2 for the camera, 3 to 6 for the panel's
        // calculator, alarm, wireless and flight actions, 7 for a pending intent and 8 for the
        // main screen.
        return new Intent().putExtra("ACTIVITY_CALL", n);
    }

    @Test
    public void photoIsTurnedUprightAfterCapture() throws Exception {
        // A camera activity is registered so ACTION_IMAGE_CAPTURE resolves. Capture must then
        // start for result with code 2001 and an output Uri from the app's provider, naming a file
        // already created at imagePath.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.cam";
        camera.activityInfo.name = "Cam";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<TransparentActivity> c = open(call(2));
        TransparentActivity a = c.get();
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2001, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.vallaria.notificationlockscreen.provider", out.getAuthority());
        File photo = new File(a.imagePath);
        assertTrue(photo.exists());
        assertEquals(photo.getName(), out.getLastPathSegment());

        // Writes a 40x20 JPEG and tags it with EXIF orientation 6, which means the picture has to
        // be turned 90 degrees to show upright.
        try (FileOutputStream o = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        ExifInterface exif = new ExifInterface(a.imagePath);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // A cancelled capture must leave the file byte for byte as it was and mediaPath null.
        byte[] taken = Files.readAllBytes(photo.toPath());
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
        assertNull(a.mediaPath);

        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // After RESULT_OK the pixels themselves are turned, so 40x20 becomes 20x40. The
        // orientation tag then reads as UNDEFINED, so a viewer does not turn the image again, and
        // mediaPath points at the photo.
        Bitmap upright = BitmapFactory.decodeByteArray(Files.readAllBytes(photo.toPath()), 0, (int) photo.length());
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED,
                new ExifInterface(a.imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertEquals(a.imagePath, a.mediaPath);
        c.pause().resume();
        assertDismissed(a);
    }

    @Test
    public void panelButtonsOpenTheirActions() throws Exception {
        // Each of the four panel buttons starts TransparentActivity with ACTIVITY_CALL i + 3. For
        // example, alarm at index 1 gives 4 and "android.intent.action.SET_ALARM". run then reuses
        // that intent's extras.
        NotificationPanel p = new NotificationPanel(app, null);
        int[] buttons = {R.id.panel_action_calculator, R.id.panel_action_alarm, R.id.panel_action_wireless, R.id.panel_action_flight};
        String[] actions = {Intent.ACTION_VIEW, "android.intent.action.SET_ALARM", Settings.ACTION_WIRELESS_SETTINGS,
                Settings.ACTION_AIRPLANE_MODE_SETTINGS};
        for (int i = 0; i < 4; i++) {
            p.rootView.findViewById(buttons[i]).performClick();
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(TransparentActivity.class.getName(), call.getComponent().getClassName());
            assertEquals(i + 3, call.getIntExtra("ACTIVITY_CALL", 0));
            assertEquals(actions[i], run(call).getAction());
        }
        // With no calculator installed, call 3 falls back to a market search for "Calculator".
        assertEquals("market://search?q=Calculator", run(call(3)).getDataString());

        // After a package with a MAIN/LAUNCHER activity is installed, call 3 starts that package
        // instead.
        PackageInfo calc = new PackageInfo();
        calc.packageName = "com.android.calculator2";
        shadowOf(app.getPackageManager()).installPackage(calc);
        ComponentName main = new ComponentName(calc.packageName, "Calc");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals(calc.packageName, run(call(3)).getComponent().getPackageName());
    }

    @Test
    public void otherCalls() throws Exception {
        // Call 7 starts the activity intent of the given PendingIntent. An intent with no call
        // starts nothing but still dismisses.
        assertEquals("com.android.phone.EmergencyDialer.DIAL", run(call(1)).getAction());
        PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent("open.chat"), PendingIntent.FLAG_IMMUTABLE);
        assertEquals("open.chat", run(call(7).putExtra("pendingIntent", pi)).getAction());
        assertEquals(MainActivity.class.getName(), run(call(8)).getComponent().getClassName());
        ActivityController<TransparentActivity> c = open(new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertDismissed(c.get());
    }
}
