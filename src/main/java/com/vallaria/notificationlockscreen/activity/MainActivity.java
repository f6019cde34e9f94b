/*
 * Hosts the home screen: a navigation drawer, five rows that each open a settings screen, and the
 * switch that turns the lock on or off. Changing the switch walks a permission chain. The listener
 * checks the overlay permission and either opens the system overlay page for result 250 or calls
 * onActivityResult(250) directly. That handler asks for three runtime permissions with request
 * code 3 when any is missing, and otherwise toggles the lock. Toggling starts or stops
 * ActiveLockService and flips the flag that PassCodeUtil keeps in the "lockscreen_setting"
 * preferences, and onResume copies that flag back into the switch.
 */
package com.vallaria.notificationlockscreen.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import lockscreen.common.passcode.util.PassCodeUtil;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.suke.widget.SwitchButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.services.ActiveLockService;

import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public DrawerLayout drawerLayout;
    public SharedPreferences preferences;
    public SwitchButton lockSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This is the same preference file the settings screens use; PassCodeUtil reads and writes
        // the lock flag in it.
        preferences = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow serves as the drawer button: onSupportNavigateUp opens the drawer instead
        // of leaving the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        MobileAds.initialize(this);
        // Each row starts its screen as a new activity on top of this one.
        bindRow(R.id.item_theme, ThemeActivity.class);
        bindRow(R.id.item_appearance, AppearanceActivity.class);
        bindRow(R.id.item_notification, NotificationActivity.class);
        bindRow(R.id.item_simple_passcode, SimplePassCodeActivity.class);
        bindRow(R.id.item_passcode_setting, PassCodeSettingActivity.class);
        lockSwitch = findViewById(R.id.sb_lock_screen);
        lockSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The overlay permission comes first. Its result path then asks for the runtime
                // permissions when they are missing, and otherwise toggles the lock.
                if (isOverlayPermissionMissing()) {
                    showOverlayPermissionDialog();
                } else {
                    // The direct call runs the result handler for code 250 as if the overlay page
                    // had returned. The switch's isChecked value is not passed on; the handler
                    // toggles from the stored flag instead.
                    onActivityResult(250, RESULT_OK, null);
                }
            }
        });
        // This runs at the end of onCreate, so the rate dialog may appear on every creation,
        // including recreation after a rotation.
        showRateDialog();
    }

    /**
     * Attaches a click listener that starts screen. If the id is missing from activity_main,
     * findViewById returns null and setOnClickListener throws a NullPointerException.
     */
    public void bindRow(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    public void showRateDialog() {
        Dialog dialog = new Dialog(this);
        // Neither the back key nor an outside touch closes this dialog; only the rate button or
        // the close icon dismisses it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.pp_rate_dialog);
        dialog.findViewById(R.id.btn5StareRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page is opened before the dismiss. If no app can open it,
                // openStoreListing shows a toast and the dialog still closes.
                openStoreListing();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.IV_Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // nextInt(5) yields a value from 0 to 4, and the even values 0, 2 and 4 show the dialog,
        // so it appears on about three creations in five.
        int roll = new Random().nextInt(5);
        if (roll % 2 == 0) {
            dialog.show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Whichever item is chosen, including one that matches none of these cases, the drawer is
        // closed and true is returned.
        if (menuItem.getItemId() == R.id.nav_menu_policy) {
            // A failure to open the policy link is swallowed without any message, whereas the
            // how-to-use branch below shows a toast.
            try {
                Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
                policyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(policyIntent);
            } catch (Exception ignored) {
            }
        } else if (menuItem.getItemId() == R.id.nav_how_to_use) {
            try {
                Intent howToUseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.how_to_use_link)));
                howToUseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(howToUseIntent);
            } catch (Exception ignored) {
                Toast.makeText(this,
                        R.string.youtube_app_not_installed,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (menuItem.getItemId() == R.id.nav_menu_contact) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            String[] recipients = {this.getString(R.string.email_contact)};
            // ACTION_SENDTO with a mailto: URI resolves only to email apps; the recipient address
            // goes in EXTRA_EMAIL.
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);

            // resolveActivity checks for a handler first, so a device without an email app gets a
            // toast instead of an ActivityNotFoundException.
            if (emailIntent.resolveActivity(getPackageManager()) != null) {
                this.startActivity(emailIntent);
            } else {
                Toast.makeText(this,
                        R.string.email_app_not_installed,
                        Toast.LENGTH_SHORT).show();
            }
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(
                Gravity.START
        );
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up button opens the drawer rather than finishing, matching setDisplayHomeAsUpEnabled
        // in onCreate.
        drawerLayout.openDrawer(Gravity.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating any items leaves the options menu empty.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switch is resynced with the stored flag each time the screen returns, so a change
        // made while it was hidden shows up.
        lockSwitch.setChecked(PassCodeUtil.isLockEnabled(preferences));
        // Runs on every resume. The listener only logs when the task succeeded and keeps nothing
        // from the result.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        Log.d("TAG", "lockdebug >> token received");
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 250 comes from showOverlayPermissionDialog and from the switch listener's
        // direct call; other codes are ignored.
        switch (requestCode) {
            case 250: {
                // Back from the overlay setting without the permission, the lock is not turned
                // on, and the switch goes back off at once: animated, it would call its listener
                // and ask again.
                if (isOverlayPermissionMissing() && !PassCodeUtil.isLockEnabled(preferences)) {
                    lockSwitch.setEnableEffect(false);
                    lockSwitch.setChecked(false);
                    lockSwitch.setEnableEffect(true);
                    break;
                }
                // If permissions are missing, the request dialog is shown and
                // onRequestPermissionsResult does the toggle later. If the lock is on, the service
                // is stopped, the system keyguard is re-enabled and the flag is cleared. If the
                // lock is off, the service is started and the flag is set.
                if (!hasRuntimePermissions()) {
                    showPhoneStatePermissionDialog();
                } else if (PassCodeUtil.isLockEnabled(preferences)) {
                    stopService(new Intent(this, ActiveLockService.class));
                    @SuppressLint("ServiceCast") KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    // A new KeyguardLock is obtained each time, and reenableKeyguard() on it
                    // restores the system keyguard.
                    KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("IN");
                    lock.reenableKeyguard();
                    PassCodeUtil.setLockEnabled(preferences, false);
                } else {
                    startService(new Intent(this, ActiveLockService.class));
                    PassCodeUtil.setLockEnabled(preferences, true);
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // This code comes from the request in showPhoneStatePermissionDialog. The stored lock
            // flag is flipped exactly as in onActivityResult, and grantResults do not affect which
            // branch runs.
            case 3: {
                if (PassCodeUtil.isLockEnabled(preferences)) {
                    stopService(new Intent(this, ActiveLockService.class));
                    @SuppressLint("ServiceCast")
                    KeyguardManager keyguardManager =
                            (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    KeyguardManager.KeyguardLock lock = keyguardManager
                            .newKeyguardLock("IN");
                    lock.reenableKeyguard();
                    PassCodeUtil.setLockEnabled(preferences, false);
                } else {
                    startService(new Intent(this, ActiveLockService.class));
                    PassCodeUtil.setLockEnabled(preferences, true);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Before API 23 drawing over other apps needs no runtime grant, so this is false there. From
     * API 23 on it stays true until the user allows overlays for this app.
     */
    public boolean isOverlayPermissionMissing() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(this);
    }

    public void showOverlayPermissionDialog() {
        Dialog dialog = new Dialog(this);
        // The dialog can only be left through its button, which dismisses it before switching to
        // the settings page.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_draweroverlayccess);

        FrameLayout frameLayout = dialog.findViewById(R.id.draw_over_other_app);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The "package:" URI built from this app's package name opens the overlay setting
                // for this app directly. Request code 250 returns control to onActivityResult.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse(String.valueOf(new StringBuilder().append("package:")
                                .append(getPackageName()))));
                startActivityForResult(intent, 250);
            }
        });
        dialog.show();
    }

    public void showPhoneStatePermissionDialog() {
        Dialog dialogPermission = new Dialog(this);
        dialogPermission.setCancelable(false);
        dialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPermission.setCanceledOnTouchOutside(false);
        dialogPermission.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPermission.setContentView(R.layout.dialog_readphonestateaccess);

        View buttonOk = dialogPermission.findViewById(R.id.sb_enable_screen_lock);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPermission.dismiss();
                // All three permissions are requested together, and code 3 routes the answer to
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                        MainActivity.this,
                        new String[] {
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        3
                );
            }
        });
        dialogPermission.show();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to ExitHelper.handleBackPress(). super.onBackPressed() is not called, so
        // the default finish does not run here.
        ExitHelper.handleBackPress();
    }

    public boolean hasRuntimePermissions() {
        final int currentapiVersion = Build.VERSION.SDK_INT;
        // Before API 23 permissions are granted at install, so the check passes. From API 23 on it
        // fails if any one of the three permissions is not granted.
        if (currentapiVersion < Build.VERSION_CODES.M) {
            return true;
        } else if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void openStoreListing() {
        // If no app can handle the URL, a long toast is shown instead of the page.
        try {
            String storeUrl = "https://play.google.com/store/apps/details?id=";
            // The listing URL ends with this app's package name, so it points at this app's own
            // page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(storeUrl + getPackageName()
            )));
            // NO_HISTORY keeps the opened page out of the history stack, and NEW_DOCUMENT together
            // with MULTIPLE_TASK opens it in a separate task.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    R.string.application_not_found,
                    Toast.LENGTH_LONG).show();
        }
    }
}
