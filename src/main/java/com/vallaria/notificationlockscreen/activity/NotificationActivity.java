/*
 * Manages three lock screen notification options and ties each of them to notification listener
 * access. Stored values are loaded into the switches before listeners are attached, so loading
 * saves nothing. When a switch changes, onCheckedChanged saves the new state only if both
 * NotificationLisenerIOSService and MusicControlService are enabled listeners. Otherwise it
 * reverts the switch through restoreSwitch and shows a dialog that leads to the system listener
 * settings. Changing the unlock-notification option also starts or stops
 * NotificationLisenerIOSService.
 */
package com.vallaria.notificationlockscreen.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import lockscreen.common.passcode.util.PassCodeUtil;

import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.services.MusicControlService;
import com.vallaria.notificationlockscreen.services.NotificationLisenerIOSService;
import com.suke.widget.SwitchButton;

public class NotificationActivity extends AppCompatActivity implements SwitchButton.OnCheckedChangeListener {
    public static final String TAG = NotificationActivity.class.getName();
    public Context context;
    public SwitchButton unlockNotificationSwitch, hideContentSwitch, musicControlSwitch;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_notification_setting_activity);
        context = getApplicationContext();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        preferences = context.getSharedPreferences(
                "lockscreen_setting", Context.MODE_PRIVATE
        );

        unlockNotificationSwitch = findViewById(R.id.sb_unlock_notification);
        hideContentSwitch = findViewById(R.id.sb_hide_content);
        musicControlSwitch = findViewById(R.id.sb_music_control);
        unlockNotificationSwitch.setChecked(preferences.getBoolean(
                "sb_unlock_notification", false
        ));
        // The hide-content state is read through PassCodeUtil, while onCheckedChanged writes it
        // under the "sb_hide_content" key.
        hideContentSwitch.setChecked(PassCodeUtil.isHideContent(preferences));
        musicControlSwitch.setChecked(preferences.getBoolean(
                "sb_music_control", false
        ));
        unlockNotificationSwitch.setOnCheckedChangeListener(this);
        hideContentSwitch.setOnCheckedChangeListener(this);
        musicControlSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        SharedPreferences.Editor editor;
        // Every case needs both listener services to be enabled. For example, with only one of the
        // two enabled, turning music control on is reverted, the access dialog appears and nothing
        // is saved.
        switch (view.getId()) {
            case R.id.sb_music_control:
                if (isNotificationListenerEnabled()) {
                    editor = preferences.edit();
                    editor.putBoolean("sb_music_control", isChecked);
                    editor.apply();
                } else {
                    restoreSwitch(view, isChecked);
                    showNotificationAccessDialog();
                }
                break;
            case R.id.sb_hide_content:
                if (isNotificationListenerEnabled()) {
                    editor = preferences.edit();
                    editor.putBoolean("sb_hide_content", isChecked);
                    editor.apply();
                } else {
                    restoreSwitch(view, isChecked);
                    showNotificationAccessDialog();
                }
                break;
            case R.id.sb_unlock_notification:
                if (isNotificationListenerEnabled()) {
                    editor = preferences.edit();
                    editor.putBoolean("sb_unlock_notification", isChecked);
                    editor.apply();
                    // Whether the service is started or stopped follows isChecked, and the intent
                    // carries getlist = true in both cases.
                    Intent service =
                            new Intent(context, NotificationLisenerIOSService.class);
                    service.putExtra("getlist", true);
                    Log.d(TAG, "lockdebug check : " + isChecked);
                    if (isChecked) {
                        context.startService(service);
                    } else {
                        context.stopService(service);
                    }
                } else {
                    restoreSwitch(view, isChecked);
                    showNotificationAccessDialog();
                }
                break;
        }
    }

    /**
     * The secure setting holds the enabled listener components as flattened names, and a plain
     * contains check looks for each service's flattened name. A null setting means no listener is
     * enabled, which counts as not enabled. The result is true only when both services are found.
     */
    public boolean isNotificationListenerEnabled() {
        ComponentName listenerComponent =
                new ComponentName(this, NotificationLisenerIOSService.class);
        String allowedListeners = Settings.Secure.getString(
                getContentResolver(), "enabled_notification_listeners"
        );
        boolean isListenerEnabled = allowedListeners != null
                && allowedListeners.contains(listenerComponent.flattenToString());
        ComponentName musicControlComponent =
                new ComponentName(this, MusicControlService.class);
        String allowedMusicControlListeners = Settings.Secure.getString(
                getContentResolver(), "enabled_notification_listeners"
        );
        boolean isMusicControlServiceEnabled = allowedMusicControlListeners != null
                && allowedMusicControlListeners.contains(musicControlComponent.flattenToString());
        return isListenerEnabled && isMusicControlServiceEnabled;
    }

    /**
     * Puts a switch whose change was not saved back as it was. It runs after the listener returns,
     * as the switch allows no change inside it, and without the animation, whose end would call
     * the listener again.
     */
    public void restoreSwitch(final SwitchButton view, final boolean isChecked) {
        // The switch is set to the opposite of the value just requested, so a tap that turned it
        // on puts it back off.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setEnableEffect(false);
                view.setChecked(!isChecked);
                view.setEnableEffect(true);
            }
        });
    }

    public void showNotificationAccessDialog() {
        Dialog dialog = new Dialog(this);
        // Only the dialog's single button closes it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_notificationaccess);

        FrameLayout frameLayout = dialog.findViewById(R.id.draw_over_other_app);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The system listener settings open first and the hint screen second, so the hint
                // screen shows on top of the settings.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                startActivity(new Intent(NotificationActivity.this,
                        PopupNotificationPermissionActivity.class));
            }
        });
        dialog.show();
    }
}
