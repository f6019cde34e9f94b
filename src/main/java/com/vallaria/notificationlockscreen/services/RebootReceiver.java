/*
 * Handles a broadcast (its action is only logged) by starting the lock service when the
 * "lockscreen_setting" preferences have the lock enabled. On Marshmallow and later, if
 * LockScreenReceiver has not flagged its service as started, it also starts LockScreenService with
 * needInitLayout set.
 */
package com.vallaria.notificationlockscreen.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.receiver.LockScreenReceiver;
import lockscreen.common.passcode.util.PassCodeUtil;

public class RebootReceiver extends BroadcastReceiver {
    public SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("devuser","RebootReceiver action" + intent.getAction());
        preferences = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        if(PassCodeUtil.isLockEnabled(preferences)){
           PassCodeUtil.startLockService(context);
            if(!LockScreenReceiver.serviceStarted) {
                Intent serviceIntent = new Intent(context, LockScreenService.class);
                serviceIntent.putExtra("needInitLayout", true);
                // The second start happens only on Marshmallow and later. Older devices rely on
                // PassCodeUtil.startLockService alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Need permission show lockscreen
                    Log.i("RebootReceiver"," need permission to show lock screen");
                    context.startService(serviceIntent);
                }
            }
            Log.i("RebootReceiver", " action start lock service");

        }
    }
}
