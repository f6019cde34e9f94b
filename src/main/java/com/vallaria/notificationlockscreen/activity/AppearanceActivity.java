/*
 * Shows and saves lock screen appearance settings kept in the private "lockscreen_setting"
 * preferences. onCreate loads three boolean flags into switches and registers this activity as
 * their listener. onCheckedChanged then writes each switch's new state back under the same key it
 * was read from. A click on the slide-unlock row opens a dialog with two text fields, filled from
 * stored strings or from built-in defaults. OK saves both strings and Cancel closes the dialog
 * without writing. MainActivity, NotificationActivity and PassCodeSettingActivity open the same
 * preference file, so these keys are visible to them too.
 */
package com.vallaria.notificationlockscreen.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.custom_views.SettingsItem;
import com.suke.widget.SwitchButton;

public class AppearanceActivity extends AppCompatActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    public Context context;
    public SwitchButton vibrationSwitch, unlockSoundSwitch, time24hSwitch;
    public SettingsItem slideUnlockItem;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_appearance_activity);
        // The application context is used here only to open the preferences.
        context = getApplicationContext();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        preferences = context.getSharedPreferences(
                "lockscreen_setting", Context.MODE_PRIVATE
        );
        vibrationSwitch = findViewById(R.id.sb_vibration);
        unlockSoundSwitch = findViewById(R.id.sb_unlock_sound);
        time24hSwitch = findViewById(R.id.sb_time_24h);
        slideUnlockItem = findViewById(R.id.rl_edit_slide_unlock);
        slideUnlockItem.setOnClickListener(this);

        // Listeners are attached before the stored values are set, so if setChecked reports the
        // change, onCheckedChanged only writes back the value just read.
        vibrationSwitch.setOnCheckedChangeListener(this);
        unlockSoundSwitch.setOnCheckedChangeListener(this);
        time24hSwitch.setOnCheckedChangeListener(this);
        vibrationSwitch.setChecked(preferences.getBoolean(
                "sb_vibration", false
        ));
        unlockSoundSwitch.setChecked(preferences.getBoolean(
                "sb_unlock_sound", false
        ));
        time24hSwitch.setChecked(preferences.getBoolean(
                "sb_time_24h", false
        ));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        SharedPreferences.Editor editor;
        // Each case stores the switch state under the key onCreate reads it from, and both
        // branches amount to putBoolean(key, isChecked). For example, turning the 24-hour switch
        // on stores sb_time_24h = true. apply() writes asynchronously, and ids other than these
        // three save nothing.
        switch (view.getId()) {
            case R.id.sb_time_24h:
                if (!isChecked) {
                    editor = preferences.edit();
                    editor.putBoolean("sb_time_24h", false);
                } else {
                    editor = preferences.edit();
                    editor.putBoolean("sb_time_24h", true);
                }
                editor.apply();
                break;
            case R.id.sb_unlock_sound:
                if (!isChecked) {
                    editor = preferences.edit();
                    editor.putBoolean("sb_unlock_sound", false);
                } else {
                    editor = preferences.edit();
                    editor.putBoolean("sb_unlock_sound", true);
                }
                editor.apply();
                break;
            case R.id.sb_vibration:
                if (!isChecked) {
                    editor = preferences.edit();
                    editor.putBoolean("sb_vibration", false);
                } else {
                    editor = preferences.edit();
                    editor.putBoolean("sb_vibration", true);
                }
                editor.apply();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_edit_slide_unlock:
                // A new dialog is built on every click, so edits left in a dialog that was closed
                // without OK are not kept.
                Dialog dialog = new Dialog(this);
                dialog.setCancelable(false);
                // The no-title feature has to be requested before setContentView, because the
                // platform rejects the request once content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                // A transparent window background lets the layout's own background give the dialog
                // its visible shape.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.edit_slide_to_unlock_dialog);
                // The window spans the full screen width and is only as tall as its content.
                dialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                EditText edtSubTitle = dialog.findViewById(R.id.edt_themex);
                // Both fields start from the stored strings, or from the defaults when nothing has
                // been saved yet. On first use they show "Swipe to unlock" and "> Slide to
                // unlock".
                edtSubTitle.setText(preferences.getString(
                        "swipe_unlock_text", "Swipe to unlock")
                );
                EditText edtTitle = dialog.findViewById(R.id.edt_theme8);
                edtTitle.setText(preferences.getString(
                        "slide_unlock_text", "> Slide to unlock"
                ));
                View flOk = dialog.findViewById(R.id.fl_ok);
                flOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both fields are saved as typed, empty text included, in two separate
                        // asynchronous writes. The dialog closes after both writes are queued.
                        preferences.edit()
                                .putString("swipe_unlock_text", edtSubTitle.getText().toString())
                                .apply();
                        preferences.edit()
                                .putString("slide_unlock_text", edtTitle.getText().toString())
                                .apply();
                        dialog.dismiss();
                    }
                });
                View flCancel = dialog.findViewById(R.id.fl_cancel);
                flCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel discards the edits and writes nothing.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }
}
