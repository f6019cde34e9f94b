/*
 * Shows a full-screen overlay lock screen in a system window drawn over other apps, built from one
 * of two views chosen by the "sb_themeX" preference. onCreate stores the user's screen-off
 * timeout, forces the service's own timeout, prepares the overlay's LayoutParams and starts
 * listening for phone-state changes. onStartCommand either unlocks or calls refreshSettings to
 * build or update the view, then shows it. unlock hides the view and writes back the saved
 * timeout. The view calls back through ViewStateCallback to drag the window, to finish or cancel
 * the unlock slide and to drive the torch. The fields rootView, lockScreen, visibilityState and
 * isCalling are shared by these paths and by PhoneStateReceiver, which keeps the overlay hidden
 * during calls.
 */
package com.vallaria.notificationlockscreen.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import app.common.base.AppInitializer;
import app.device.TorchController;
import app.ui.callbacks.NotificationActionListener;
import app.ui.callbacks.SettingsChangeListener;
import app.ui.callbacks.ViewStateCallback;
import app.lockscreen.ui.IndicatorResetTask;
import app.lockscreen.ui.LockScreenView;
import app.lockscreen.ui.LockScreenView2;
import app.lockscreen.ui.LockScreenView2.LockState;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.vallaria.notificationlockscreen.R;


public class LockScreenService extends Service implements OnSharedPreferenceChangeListener, ViewStateCallback {
    /**
     * These flags hide the status and navigation bars in sticky immersive mode. They are set in
     * the window params and applied again by the visibility listener in refreshSettings.
     */
    private static final int IMMERSIVE_UI_FLAGS = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public Context appContext;
    public BroadcastReceiver phoneStateReceiver;
    public LockScreenView pagerLayout;
    public LayoutParams layoutParams;
    public SharedPreferences lockSettings;
    public NotificationActionListener presenter;
    public SettingsChangeListener lockScreen;
    public SharedPreferences settings;
    public TorchController torch;
    public boolean isCalling = false;
    /**
     * unlock posts this when heap use is high, and it ends the whole process.
     */
    public Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            System.exit(0);
        }
    };
    public boolean musicControlEnabled;
    public LockScreenView2 themeLayout;
    public boolean time24h = true;
    public WindowManager windowManager;
    public boolean batteryPercentage = true;
    public boolean appleWall = true;
    public String logTag = "LockScreenService";
    /**
     * Stays null until refreshSettings first runs. After that, true means a LockScreenView2 is in
     * the window and false means a LockScreenView. Both onStartCommand and
     * onSharedPreferenceChanged treat null as "build the view now".
     */
    public Boolean shownThemeX = null;
    /**
     * Holds the state the overlay should have outside a call: VISIBLE after a start and INVISIBLE
     * after unlock. PhoneStateReceiver shows the view again after a call only while this is
     * VISIBLE.
     */
    public int visibilityState = View.VISIBLE;
    public boolean simplePasscode = false;
    public boolean unlockPasscode = true;
    public boolean unlockNotification = true;
    public boolean vibration = false;
    public boolean unlockSound = false;
    public String wallName = "";
    public String passCode = "";
    public String swipeUnlockText = "";
    public String slideUnlockText = "";
    public String carrierName = "";

    public View rootView = null;

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate() {
        FirebaseAnalytics.getInstance(this);
        AppInitializer.init(getApplicationContext());
        super.onCreate();
        this.appContext = this;
        // The lookup returns -1 when the setting is missing.
        int screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);

        this.lockSettings = this.appContext.getSharedPreferences("lockscreen_setting", MODE_PRIVATE);

        Editor edit = this.lockSettings.edit();
        // A missing value is not saved, and neither is 15003, the value this service writes
        // itself, so a restart does not overwrite the user's value. Example: with 30000 set, 30000
        // is saved. On a later start that reads 15003, the saved 30000 is kept.
        if (screenOffTimeout != -1 && screenOffTimeout != 15003) {
            edit.putInt("current_setting_screen_off", screenOffTimeout);
            edit.commit();
        }

        // Writing system settings can throw a SecurityException when the app lacks permission to
        // modify them. The failure is ignored and the timeout stays unchanged.
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15003);
        } catch (Exception e) {
        }

        // settings and lockSettings read the same preference file.
        this.settings = this.appContext.getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        Log.i(this.logTag, " onCreateservice LockScreenSevice");
        IntentFilter intentFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.setPriority(999);
        this.phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(this.phoneStateReceiver, intentFilter);
        this.torch = new TorchController(this);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The window type depends on the API level. Below 25 (N_MR1) it is TYPE_TOAST, from 25 up
        // to but not including 26 it is TYPE_SYSTEM_ERROR, and from 26 (O) on it is
        // TYPE_APPLICATION_OVERLAY. Example: API 25 is not below N_MR1 and not at least O, so it
        // gets TYPE_SYSTEM_ERROR.
        int windowType = VERSION.SDK_INT < VERSION_CODES.N_MR1 ? LayoutParams.TYPE_TOAST : VERSION.SDK_INT >= VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ERROR;
        // The window is sized to the full real display, is transparent, and may lay out under the
        // system bars and beyond the screen limits.
        this.layoutParams = new LayoutParams(getScreenWidth(this.windowManager), getScreenHeight(this.windowManager), 0, 0, windowType,
                LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSPARENT);
        this.layoutParams.systemUiVisibility = IMMERSIVE_UI_FLAGS;
        this.layoutParams.gravity = Gravity.FILL;
        this.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i(this.logTag, " onStartCommand LockScreenService");
        // A sticky restart can deliver a null intent, and then the overlay is left as it is.
        if (intent == null) {
            Log.i(this.logTag, "intent null1");
            return START_STICKY;
        } else if (intent.getBooleanExtra("needUnlock", false)) {
            if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                unlock();
            }
            return START_STICKY;
        } else {
            // needInitLayout defaults to true, so a plain start reads the settings again. rootView
            // is only assigned inside refreshSettings, and the null check on shownThemeX makes
            // sure the first start always goes through it.
            if (intent.getBooleanExtra("needInitLayout", true) || this.shownThemeX == null) {
                refreshSettings();
            }
            this.visibilityState = View.VISIBLE;
            // During a call the view stays hidden, but visibilityState is already VISIBLE, so
            // PhoneStateReceiver shows the view once the call goes idle.
            if (this.isCalling) {
                this.rootView.setVisibility(View.INVISIBLE);
            } else {
                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                    this.torch.openLegacyCamera();
                }
                this.rootView.setVisibility(this.visibilityState);
            }
            // pagerLayout is only set for the non-themeX view. It goes back to page 1, and
            // IndicatorResetTask runs 100 ms later.
            if (this.pagerLayout != null) {
                this.pagerLayout.pager.setCurrentItem(1);
                this.pagerLayout.pager.postDelayed(new IndicatorResetTask(this.pagerLayout), 100);
            }
            return START_STICKY;
        }

    }

    @Override
    public void moveBy(float offset) {
        int y = (int) (this.rootView.getY() + offset);
        if (y > 0) {
            y = 0;
        }
        this.rootView.setY((float) y);
    }

    @Override
    public void endMove(boolean shouldUnlock) {
        Log.i(this.logTag, "endMoveEvent " + shouldUnlock);
        if (shouldUnlock) {
            // The slide starts from at least three quarters of the height above rest and ends
            // fully off screen. Example: height 2000 and Y of -400 give startY = min(-400, -1500)
            // = -1500 and distance = -2000 + 1500 = -500. Over 300 ms, Y moves from -1500 to
            // -2000.
            final int startY = Math.min((int) this.rootView.getY(), ((-this.rootView.getHeight()) * 3) / 4);
            final int distance = (-this.rootView.getHeight()) - startY;
            CountDownTimer timer = new CountDownTimer(300, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LockScreenService.this.rootView.setY((float) (startY + ((int) ((300L - millisUntilFinished) * 1.0f / 300.0f * distance))));
                }

                @Override
                public void onFinish() {
                    if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                        LockScreenService.this.unlock();
                    }
                    LockScreenService.this.rootView.setY(0.0f);
                    LockScreenService.this.layoutParams.y = 0;
                }
            };
            timer.start();
            return;
        }
        final int oldY = (int) this.rootView.getY();
        CountDownTimer timer = new CountDownTimer(200, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The expression reduces to millisUntilFinished / 200 × oldY, so Y shrinks toward
                // 0. Example: with oldY of -600 and 100 ms left, Y is -300.
                LockScreenService.this.rootView.setY((float) ((int) ((200L - (200L - millisUntilFinished)) * 1.0f / 200.0f * oldY)));
            }

            @Override
            public void onFinish() {
                LockScreenService.this.rootView.setY(0.0f);
            }
        };
        timer.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works as a started service.
        return null;
    }

    @Override
    public void onDestroy() {
        // unlock hides the view and writes back the saved timeout before the receiver and the
        // window view are released.
        super.onDestroy();
        Log.i("MyApplicaion", "onDestroy");
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            unlock();
        }
        unregisterReceiver(this.phoneStateReceiver);
        if (this.rootView != null) {
            removeLayout();
        }
    }

    /**
     * Takes the shown lock view out of the window and stops its battery receiver.
     */
    public void removeLayout() {
        this.windowManager.removeView(this.rootView);
        // Uses the battery receiver of whichever view is current. refreshSettings keeps exactly
        // one of themeLayout or pagerLayout set once a view exists, so this picks the shown one.
        unregisterReceiver(this.themeLayout != null ? this.themeLayout.batteryReceiver : this.pagerLayout.batteryReceiver);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d("TAG", "" + key);
        if (this.shownThemeX == null) {
            refreshSettings();
        }
    }

    @Override
    public boolean stopService(Intent intent) {
        Log.i("MyApplicaion", "stopservice");
        return super.stopService(intent);
    }

    /**
     * Reads every lock setting. On the first call, or when sb_themeX no longer matches the shown
     * view, it replaces the window view with a new one and applies every value. Otherwise it
     * pushes only the values that differ from the stored fields. Example: if only sb_vibration
     * flips, only setVibrateOnUnlock runs.
     */
    public void refreshSettings() {
        String wallNameKey = "wall_name";
        boolean layoutChanged = false;
        String passCodeKey = "pass_code";
        String swipeUnlockKey = "swipe_unlock_text";
        Log.i(this.logTag, "checkSettingChange");
        boolean newSimplePasscode = this.settings.getBoolean("sb_simple_passcode", false);
        boolean newUnlockPasscode = this.settings.getBoolean("sb_unlock_passcode", true);
        boolean newUnlockNotification = this.settings.getBoolean("sb_unlock_notification", true);
        boolean newMusicControl = this.settings.getBoolean("sb_music_control", true);
        boolean newVibration = this.settings.getBoolean("sb_vibration", false);
        boolean newUnlockSound = this.settings.getBoolean("sb_unlock_sound", false);
        boolean newTime24h = this.settings.getBoolean("sb_time_24h", true);
        boolean newBatteryPercentage = this.settings.getBoolean("sb_battery_percentage", true);
        boolean newAppleWall = this.settings.getBoolean("is_apple_wall", true);
        // This flag is a one-shot signal: it is cleared as soon as it is read, so a gallery change
        // forces one wallpaper reapply even when the wallpaper name is unchanged.
        boolean galleryChanged = this.settings.getBoolean("is_change_gallery", false);
        if (galleryChanged) {
            Editor edit = this.settings.edit();
            edit.putBoolean("is_change_gallery", false);
            edit.apply();
        }
        String newWallName = this.settings.getString(wallNameKey, "");
        String newPassCode = this.settings.getString(passCodeKey, "");
        String newSwipeUnlockText = this.settings.getString(swipeUnlockKey, getString(R.string.ios11x_lock_swipe_unlock));
        String newSlideUnlockText = this.settings.getString("slide_unlock_text", getString(R.string.ios11_lock_swipe_unlock));
        String newCarrierName = this.settings.getString("carrier_name", " ");
        boolean themeX;
        // Both branches read the same value, but only the first call forces a rebuild.
        if (this.shownThemeX == null) {
            layoutChanged = true;
            themeX = this.settings.getBoolean("sb_themeX", true);
        } else {
            themeX = this.settings.getBoolean("sb_themeX", true);
            if (themeX != this.shownThemeX.booleanValue()) {
                layoutChanged = true;
            }
        }
        // This is updated before the rebuild so that the branch below builds the view for the new
        // value.
        this.shownThemeX = Boolean.valueOf(themeX);
        if (layoutChanged) {
            this.simplePasscode = newSimplePasscode;
            this.unlockPasscode = newUnlockPasscode;
            this.unlockNotification = newUnlockNotification;
            this.musicControlEnabled = newMusicControl;
            this.vibration = newVibration;
            this.unlockSound = newUnlockSound;
            this.time24h = newTime24h;
            this.batteryPercentage = newBatteryPercentage;
            this.appleWall = newAppleWall;
            this.wallName = newWallName;
            this.passCode = newPassCode;
            this.swipeUnlockText = newSwipeUnlockText;
            this.slideUnlockText = newSlideUnlockText;
            this.carrierName = newCarrierName;
            Log.i(this.logTag, "readd Layout");
            // The old view has to be removed while its themeLayout or pagerLayout is still set,
            // because removeLayout needs it to find the battery receiver.
            if (this.rootView != null) {
                removeLayout();
            }
            if (this.shownThemeX.booleanValue()) {
                this.themeLayout = new LockScreenView2(this, this);
                this.lockScreen = this.themeLayout;
                this.rootView = this.themeLayout.rootLayout;
                // Clearing the other view's field keeps removeLayout's choice of battery receiver
                // correct.
                if (this.pagerLayout != null) {
                    this.pagerLayout = null;
                }
            } else {
                if (this.themeLayout != null) {
                    this.themeLayout = null;
                }
                this.pagerLayout = new LockScreenView(this, this);
                this.lockScreen = this.pagerLayout;
                this.rootView = this.pagerLayout.rootLayout;
            }
            this.lockScreen.setPasscodeEnabled(this.simplePasscode);
            this.lockScreen.setNotificationOpenEnabled(this.unlockPasscode);
            this.lockScreen.setListVisible(this.unlockNotification);
            this.lockScreen.setMusicPanelVisible(this.musicControlEnabled);
            this.lockScreen.setVibrateOnUnlock(this.vibration);
            this.lockScreen.setSoundOnUnlock(this.unlockSound);
            this.lockScreen.setUse24Hour(this.time24h);
            this.lockScreen.setBatteryPercentageVisible(this.batteryPercentage);
            this.lockScreen.setWallpaper(this.wallName, false);
            this.lockScreen.setPinCode(this.passCode);
            this.lockScreen.setSwipeUnlockText(this.swipeUnlockText);
            this.lockScreen.setSlideUnlockText(this.slideUnlockText);
            this.lockScreen.setCarrierName(this.carrierName);
            this.windowManager.addView(this.rootView, this.layoutParams);
            this.rootView.setSystemUiVisibility(IMMERSIVE_UI_FLAGS);
            // Whenever the system reports that the fullscreen flag is cleared, for example when
            // the bars are swiped in, the immersive flags are applied again.
            this.rootView.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        LockScreenService.this.rootView.setSystemUiVisibility(IMMERSIVE_UI_FLAGS);
                    }
                }
            });
            Log.d("CCCC", "checkSettingChange: 1 ");
        } else {
            Log.d("CCCC", "checkSettingChange: 2 ");
            if (this.simplePasscode != newSimplePasscode) {
                this.simplePasscode = newSimplePasscode;
                this.lockScreen.setPasscodeEnabled(this.simplePasscode);
            }
            if (this.unlockPasscode != newUnlockPasscode) {
                this.unlockPasscode = newUnlockPasscode;
                this.lockScreen.setNotificationOpenEnabled(this.unlockPasscode);
            }
            if (this.unlockNotification != newUnlockNotification) {
                this.unlockNotification = newUnlockNotification;
                this.lockScreen.setListVisible(this.unlockNotification);
            }
            if (this.musicControlEnabled != newMusicControl) {
                this.musicControlEnabled = newMusicControl;
                this.lockScreen.setMusicPanelVisible(this.musicControlEnabled);
            }
            if (this.vibration != newVibration) {
                this.vibration = newVibration;
                this.lockScreen.setVibrateOnUnlock(this.vibration);
            }
            if (this.unlockSound != newUnlockSound) {
                this.unlockSound = newUnlockSound;
                this.lockScreen.setSoundOnUnlock(this.unlockSound);
            }
            if (this.time24h != newTime24h) {
                this.time24h = newTime24h;
                this.lockScreen.setUse24Hour(this.time24h);
            }
            if (this.batteryPercentage != newBatteryPercentage) {
                this.batteryPercentage = newBatteryPercentage;
                this.lockScreen.setBatteryPercentageVisible(this.batteryPercentage);
            }
            // A change to the appleWall flag only triggers the reapply; setWallpaper receives just
            // the name.
            if (this.appleWall != newAppleWall || !this.wallName.equals(newWallName) || galleryChanged) {
                this.appleWall = newAppleWall;
                this.wallName = newWallName;
                this.lockScreen.setWallpaper(this.wallName, false);
            }
            if (!this.passCode.equals(newPassCode)) {
                this.passCode = newPassCode;
                this.lockScreen.setPinCode(this.passCode);
            }
            if (!this.swipeUnlockText.equals(newSwipeUnlockText)) {
                this.swipeUnlockText = newSwipeUnlockText;
                this.lockScreen.setSwipeUnlockText(this.swipeUnlockText);
            }
            if (!this.slideUnlockText.equals(newSlideUnlockText)) {
                this.slideUnlockText = newSlideUnlockText;
                this.lockScreen.setSlideUnlockText(this.slideUnlockText);
            }
            if (!this.carrierName.equals(newCarrierName)) {
                this.carrierName = newCarrierName;
                this.lockScreen.setCarrierName(this.carrierName);
            }
        }
        // These two calls run with null after every refresh, whether or not the view was rebuilt.
        this.lockScreen.setSoundEnabled(null);
        this.lockScreen.setBadgeEnabled(null);
    }

    @Override
    public boolean isTorchOn() {
        return this.torch.isTorchOn();
    }

    @Override
    public void turnTorchOn() {
        this.torch.turnOn();
    }

    @Override
    public void hide() {
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            unlock();
        }
    }

    @Override
    public boolean isTorchOnCached() {
        // Reads the controller's stored flag instead of asking the controller as isTorchOn does.
        return this.torch.torchOn;
    }

    @Override
    public void turnTorchOff() {
        this.torch.turnOff();
    }

    @SuppressLint({"WrongConstant"})
    public void unlock() {
        this.lockSettings = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        this.torch.releaseLegacyCamera();
        this.visibilityState = View.INVISIBLE;
        if (this.rootView != null) {
            this.rootView.setVisibility(this.visibilityState);
        }

        // The cast requires every view assigned to lockScreen to also implement
        // NotificationActionListener.
        if (this.lockScreen != null) {
            ((NotificationActionListener) this.lockScreen).setState(LockState.HOME);
        }

        // Exit the process when less than a fifth of the heap is left
        Long maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        // Example: with a maximum of 256 MB and 220 MB in use, 36 is less than 51, so the process
        // exits after 300 ms.
        Long totalMemory = (Runtime.getRuntime().totalMemory() / 1024) / 1024;
        if (maxMemory - totalMemory < maxMemory / 5) {
            new Handler().postDelayed(this.exitRunnable, 300);
        }

        // A stored value of 15003, which is also the default when nothing was saved, skips the
        // restore, so the forced timeout stays in place.
        int savedTimeout = this.lockSettings.getInt("current_setting_screen_off", 15003);
        if (savedTimeout != 15003) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, savedTimeout);
            } catch (Exception e) {
            }
        }
    }

    public int getScreenWidth(WindowManager windowManager) {
        return getDisplayMetrics(windowManager).widthPixels;
    }

    public int getScreenHeight(WindowManager windowManager) {
        return getDisplayMetrics(windowManager).heightPixels;
    }

    /**
     * From JELLY_BEAN_MR1 on, the real metrics include the area of the system bars, so the overlay
     * covers the whole panel. Older versions use the app-visible metrics.
     */
    public final DisplayMetrics getDisplayMetrics(WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(displayMetrics);
        } else {
            defaultDisplay.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            // Expects the broadcast to carry a "state" extra. Only the idle, off-hook and ringing
            // states are handled, and any other value leaves everything unchanged.
            String state = intent.getExtras().getString("state");
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Log.d("asmith", "EXTRA_STATE_IDLE");
                LockScreenService.this.isCalling = false;
                // After a call, the view is shown again only if no unlock happened in the
                // meantime, and it is reset to its HOME state.
                if (LockScreenService.this.rootView != null && LockScreenService.this.visibilityState == View.VISIBLE) {
                    LockScreenService.this.rootView.setVisibility(View.VISIBLE);
                    if (LockScreenService.this.lockScreen != null) {
                        ((NotificationActionListener) LockScreenService.this.lockScreen).setState(LockState.HOME);
                    }

                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Log.d("asmith", "EXTRA_STATE_OFFHOOK");
                // Off-hook and ringing both mark a call and hide the view without changing
                // visibilityState.
                LockScreenService.this.isCalling = true;
                if (LockScreenService.this.rootView != null) {
                    LockScreenService.this.rootView.setVisibility(View.INVISIBLE);
                }

            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Log.d("asmith", "EXTRA_STATE_RINGING");
                LockScreenService.this.isCalling = true;
                if (LockScreenService.this.rootView != null) {
                    LockScreenService.this.rootView.setVisibility(View.INVISIBLE);
                }

            }
        }
    }
}
