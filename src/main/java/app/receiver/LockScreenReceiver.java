/*
 * Starts LockScreenService on every broadcast it receives, passing needInitLayout true only for
 * ACTION_SCREEN_OFF, then sets the static serviceStarted flag. On M and above it checks
 * write-settings, overlay and four runtime permissions, but both outcomes start the service; a
 * missing permission only adds a log line.
 */
package app.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.vallaria.notificationlockscreen.services.LockScreenService;

public class LockScreenReceiver extends BroadcastReceiver {
    /**
     * Static, so it is shared by all receiver instances in the process; the shown code only ever
     * sets it to true.
     */
    public static boolean serviceStarted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ActiveLockReceiver", " actionxxx " + intent.getAction());
        boolean needInitLayout = false;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
            needInitLayout = true;
        }
        Intent svcIntent = new Intent(context, LockScreenService.class);
        svcIntent.putExtra("needInitLayout", needInitLayout);
        // Below M there are no runtime permissions to check, so the service starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context.startService(svcIntent);
        } else {
            if (!Settings.System.canWrite(context) || !Settings.canDrawOverlays(context) || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                context.startService(svcIntent);
                Log.i("ActiveLockReceiver", " need permission to show lock screen");
            }else {
                context.startService(svcIntent);
            }
        }
        serviceStarted = true;
    }
}
