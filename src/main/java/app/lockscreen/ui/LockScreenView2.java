/*
 * Builds and runs a lock screen: a wallpaper image under a home panel, a passcode page, a status
 * bar and a bottom swipe bar, with flashlight and camera buttons placed on the home panel. The
 * constructor builds this tree, registers a receiver for battery and power broadcasts, and ends by
 * switching to HOME. setState hides the home panel, bottom bar and passcode page, then shows what
 * the new state needs; on HOME it rebuilds the looping hint animators, which the listener classes
 * read back from these fields. A notification action is held in pendingNotification until
 * onPasscodeDone forwards it to the notification service.
 */
package app.lockscreen.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lockscreen.panel.NotificationPanel;
import app.ui.callbacks.NotificationActionListener;
import app.ui.callbacks.SettingsChangeListener;
import app.ui.callbacks.ViewStateCallback;
import app.device.CarrierInfo;
import app.device.TorchController;
import app.util.BitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.activity.TransparentActivity;
import com.vallaria.notificationlockscreen.services.NotificationLisenerIOSService;

@SuppressLint("WrongConstant")
public class LockScreenView2 implements NotificationActionListener, SettingsChangeListener {

    public CarrierInfo carrierProvider;
    public FrameLayout mainContainer;
    public Context context;
    public FrameLayout rootLayout;
    /**
     * setState compares against this and does nothing for a call that asks for the current state.
     */
    public LockState state = LockState.PASSCODE;
    public PasscodePage passcodeView;
    public NotificationPanel homeView;
    public ImageView flashlightButton;
    public ImageView cameraButton;
    public View bottomView;
    public View bottomHandle;
    /**
     * Screen height in pixels minus the bottom bar height, the y at which the bottom bar starts on
     * a full-height screen. For example, 1920 - 210 = 1710.
     */
    public int bottomTouchOffset;
    public SharedPreferences prefs;
    public TextView hintText;
    public TextView carrierText;
    /**
     * The five animators and the set below are built again on each switch to HOME. The listener
     * classes read these fields when their callbacks fire, so they reach the newest objects.
     */
    public ObjectAnimator hintSlideAnimator;
    public ObjectAnimator hintFadeAnimator;
    public ObjectAnimator slideUpAnimator;
    public ObjectAnimator bottomFadeAnimator;
    public ObjectAnimator bottomHideAnimator;
    public AnimatorSet animatorSet;
    /**
     * Registered on the given context for as long as this view is in use; LockScreenService
     * unregisters it when it takes the view away.
     */
    public BatteryReceiver batteryReceiver;
    /**
     * When true, the next onPasscodeDone(true) opens TransparentActivity with ACTIVITY_CALL 8
     * before any pending notification is forwarded.
     */
    public boolean launchPending = false;

    /**
     * Log tag used by BatteryReceiver.
     */
    public final String tag = LockScreenView2.class.getSimpleName();
    /**
     * When true, a switch to HOME leaves the home panel's alpha and the status bar position as
     * they are.
     */
    public boolean statusBarHidden = false;
    public View statusBarView;

    public View contentView;
    public ImageView wallpaperView;

    public ViewStateCallback controller;
    /**
     * Gates onNotificationAction; a forced action ignores it.
     */
    public boolean notificationOpenEnabled = true;
    /**
     * When true, a notification action first shows the passcode page instead of being forwarded at
     * once.
     */
    public boolean passcodeRequired = false;
    /**
     * Posted to the passcode view rather than run directly, so the dot animation runs on a later
     * turn of the message queue, after setState has returned.
     */
    public Runnable passcodeRunnable = new Runnable() {

        @Override
        public void run() {
            passcodeView.animateDotsIn();
        }
    };

    /**
     * Empty means no action is waiting. It is cleared after the action is forwarded, or when an
     * unlock fails.
     */
    public String pendingNotification = "";

    /**
     * Starts as PASSCODE so the constructor's setState(HOME) counts as a change and
     * actually builds the home screen.
     */
    public enum LockState {HOME, PASSCODE, CONTROL_CENTER};

    /**
     * Builds every view up front. A FrameLayout draws later children on top, so the order of
     * addView calls matters: home panel, then passcode page, then status bar, then the bottom bar
     * last. Being last, the bottom bar is also the first to be offered touches where views
     * overlap.
     */
    @SuppressLint("WrongConstant")
    public LockScreenView2(Context ctx, ViewStateCallback controller) {
        this.controller = controller;
        context = ctx;
        ctx.getResources().getDimensionPixelSize(R.dimen.lock_home_statusbar_margin_top);

        rootLayout = new FrameLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the XML root's layout params are dropped. It is added to
        // rootLayout below with explicit MATCH_PARENT params.
        contentView = inflater.inflate(R.layout.imagelockview, null);
        wallpaperView = contentView.findViewById(R.id.img_lockscreen);
        mainContainer = contentView.findViewById(R.id.relimagemain);

        TorchController torchController = null;
        if (Build.VERSION.SDK_INT >= 21) {
            torchController = new TorchController(ctx);
        }
        homeView = new NotificationPanel(context, this);
        passcodeView = new PasscodePage(context, controller, this);
        passcodeView.lockView = this;
        statusBarView = inflater.inflate(R.layout.lockscreen_statusbar, null);
        TextView textbattery = (TextView) statusBarView.findViewById(R.id.lockscreen_statusbar_textbattery);
        mainContainer.addView(homeView.getView());
        mainContainer.addView(passcodeView.getView());
        // The passcode dots and the passcode page both start hidden; setState(PASSCODE) shows the
        // page later.
        passcodeView.setPasscodeVisibility(View.GONE);
        passcodeView.getView().setVisibility(View.GONE);
        rootLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mainContainer.addView(statusBarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away. The percentage text is therefore filled in without waiting for
        // a change.
        batteryReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, filter);
        ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        prefs = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        carrierProvider = new CarrierInfo();
        carrierText = statusBarView.findViewById(R.id.lockscreen_statusbar_textcarrier);
        // Shows the name stored under name_mobiphone, whose default is the SIM carrier name.
        // Traced: stored "" with SIM "Net A" shows Net A; stored "Custom" with SIM "Net A" shows
        // Custom; any stored value with an empty SIM name shows the no_sim string.
        String carrierName = prefs.getString("name_mobiphone", carrierProvider.getCarrierName(context));
        if (carrierName.equalsIgnoreCase("") && !carrierProvider.getCarrierName(context).equalsIgnoreCase("")) {
            carrierText.setText(carrierProvider.getCarrierName(context));
        } else if (!carrierProvider.getCarrierName(context).equalsIgnoreCase("")) {
            carrierText.setText(carrierName);
        } else {
            carrierText.setText(context.getResources().getString(R.string.no_sim));
        }

        Log.d("CCC", "LockHomeThemeXOSView: ");

        //controll
        RelativeLayout outer = (RelativeLayout) this.homeView.getView();
        // Square button, sized by control_center_group_1_item_size, pinned to the bottom-left
        // corner with the left and bottom margins.
        RelativeLayout.LayoutParams torchParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size), context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));
        torchParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right);
        torchParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        torchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.flashlightButton = new ImageView(context);
        int imagePadding = context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_image_padding);
        this.flashlightButton.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        this.flashlightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
        this.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        outer.addView(this.flashlightButton, torchParams);
        // Without a camera flash the button is hidden. Otherwise its icon and background are set
        // as a pair from the controller's torch state.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            this.flashlightButton.setVisibility(View.GONE);
        } else if (this.controller.isTorchOn()) {
            this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
            this.flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
        } else {
            this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
            this.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        }

        this.flashlightButton.setOnTouchListener(new FlashlightTouchListener(this));
        // Same size and padding as the flashlight button, pinned to the bottom-right corner.
        RelativeLayout.LayoutParams cameraParams = new RelativeLayout.LayoutParams(
                this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size),
                this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));
        cameraParams.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right);
        cameraParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        cameraParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cameraParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.cameraButton = new ImageView(this.context);
        this.cameraButton.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        this.cameraButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.cameraButton.setImageResource(R.drawable.ios11_control_center_camera);
        this.cameraButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        outer.addView(this.cameraButton, cameraParams);
        this.cameraButton.setOnTouchListener(new CameraTouchListener(this));


        //bottomBar
        this.bottomView = inflater.inflate(R.layout.lockscreen_bottom_view, null);
        this.bottomHandle = this.bottomView.findViewById(R.id.lock_screen_home_bottom);
        this.hintText = this.bottomView.findViewById(R.id.lock_screen_home_text);

        // Lets the container's children draw outside their own bounds instead of being cut off at
        // their edges.
        mainContainer.setClipChildren(false);
        int bottomTouchHeight = ctx.getResources().getDimensionPixelSize(R.dimen.lock_home_bottomtouch_height);
        // Example: a 1920 px screen with a 200 px bar gives 1920 - 200 = 1720.
        this.bottomTouchOffset = Resources.getSystem().getDisplayMetrics().heightPixels - bottomTouchHeight;

        // A full-width bar of that fixed height, placed at the bottom. It is added after
        // everything else, so it sits on top.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomTouchHeight);
        bottomParams.gravity = Gravity.BOTTOM;

        mainContainer.addView(this.bottomView, bottomParams);
        this.bottomView.setOnTouchListener(new PasscodeSwipeListener(this, this.bottomView));
        // Runs last because the HOME branch of setState uses the bottom bar, hint text, handle and
        // flashlight button built above.
        setState(LockState.HOME);
    }

    /**
     * Handles the broadcasts registered in the constructor. Power connected and disconnected show
     * and hide the charging icon, and battery changed rewrites the percentage text; the other
     * actions are only logged. Views are looked up through rootLayout, which holds the status bar.
     */
    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context2, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Log.i(LockScreenView2.this.tag, "ACTION_POWER_CONNECTED");
                rootLayout.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.VISIBLE);
                ImageView img = (ImageView) rootLayout.findViewById(R.id.lockscreen_statusbar_battery);
                intent.getIntExtra("level", -1);
                intent.getIntExtra("scale", -1);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                Log.i(LockScreenView2.this.tag, "ACTION_POWER_DISCONNECTED");
                rootLayout.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.GONE);
                ImageView img = (ImageView) rootLayout.findViewById(R.id.lockscreen_statusbar_battery);
                intent.getIntExtra("level", -1);
                intent.getIntExtra("scale", -1);
            } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                Log.i(LockScreenView2.this.tag, "BATTERY_LOW");
            } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
                Log.i(LockScreenView2.this.tag, "BATTERY_OKAY");
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Log.i(LockScreenView2.this.tag, "android.net.ConnectivityManager.CONNECTIVITY_ACTION");
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                Log.i(LockScreenView2.this.tag, "android.ACTION_BATTERY_CHANGED");
                int level = intent.getIntExtra("level", -1);
                // The percentage is level times 100 over scale, truncated by the int cast. Level
                // 57 of scale 100 gives 57%; level 3 of scale 7 gives 300/7 = 42.86, shown as 42%.
                int maxLevel = intent.getIntExtra("scale", -1);
                ((TextView) rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery)).setText(((int) ((((float) (level * 100)) / ((float) maxLevel)))) + "%");
                ImageView img = (ImageView) rootLayout.findViewById(R.id.lockscreen_statusbar_battery);
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setState(LockScreenView2.LockState newState) {
        // Resets the passcode hint on every call, even when the state does not change, so text set
        // there earlier is replaced.
        this.passcodeView.hintText.setText(R.string.string_enter_pass_code);

        if (this.state != newState) {
            this.state = newState;
            this.homeView.getView().setVisibility(View.GONE);
            this.bottomView.setVisibility(View.GONE);
            this.passcodeView.setPasscodeVisibility(View.GONE);
            this.passcodeView.getView().setVisibility(View.GONE);
            if (newState == LockState.HOME) {
                // Re-reads the flash feature and torch state each time HOME is shown, so the
                // button matches a torch changed while another page was up.
                if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    this.flashlightButton.setVisibility(View.GONE);
                } else if (this.controller.isTorchOn()) {
                    this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                    this.flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
                } else {
                    this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                    this.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
                }
                if (!statusBarHidden) {
                    homeView.getView().setAlpha(1.0f);
                    // Moves the status bar back to the top and sets both spacer views to zero
                    // width, but only when the bar has been moved away from y = 0.
                    if (statusBarView.getY() != 0) {
                        statusBarView.setY(0);
                        View view = statusBarView.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        params.width = 0;
                        view.setLayoutParams(params);

                        view = statusBarView.findViewById(R.id.lockscreen_statusbar_spacerightview);
                        params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        params.width = 0;
                        view.setLayoutParams(params);
                    }
                }
                // One cycle, timed from the set's start: the handle rises 70 px over 0–1500 ms.
                // After a 500 ms delay, the hint slides from -10 to -55 px over 500–1300 ms. The
                // handle then drops back over 1500–2000 ms. HintFadeListener waits 1000 ms and
                // fades the hint over about 2300–3300 ms. When the set ends, the 7000 ms hold
                // runs, and its end restarts the set, so a cycle lasts about 9000 ms.
                this.hintFadeAnimator = ObjectAnimator.ofFloat(this.hintText, "alpha", new float[]{1.0f, 0.0f});
                this.hintFadeAnimator.setDuration(1000);
                this.hintFadeAnimator.addListener(new HintHideListener(LockScreenView2.this));
                this.hintSlideAnimator = ObjectAnimator.ofFloat(this.hintText, "translationY", new float[]{-10f, -55f});
                this.hintSlideAnimator.setStartDelay(500);
                this.hintSlideAnimator.setDuration(800);
                this.hintSlideAnimator.addListener(new HintFadeListener(LockScreenView2.this));
                this.slideUpAnimator = ObjectAnimator.ofFloat(this.bottomHandle, "translationY", new float[]{-70.0f, 0.0f});
                this.slideUpAnimator.setDuration(500);
                // Alpha goes from 1 to 1, so nothing changes on screen; this animator serves only
                // as a 7000 ms delay whose end restarts the set.
                this.bottomFadeAnimator = ObjectAnimator.ofFloat(this.bottomHandle, "alpha", new float[]{1.0f, 1.0f});
                this.bottomFadeAnimator.setDuration(7000);
                this.bottomFadeAnimator.addListener(new ChainAnimListener(LockScreenView2.this));
                this.bottomHideAnimator = ObjectAnimator.ofFloat(this.bottomHandle, "translationY", new float[]{0.0f, -70.0f});
                this.bottomHideAnimator.setDuration(1500);
                this.bottomHideAnimator.addListener(new BottomHideListener(LockScreenView2.this));
                this.animatorSet = new AnimatorSet();
                // bottomHideAnimator and hintSlideAnimator start together; slideUpAnimator starts
                // when bottomHideAnimator ends.
                this.animatorSet.play(this.bottomHideAnimator).with(this.hintSlideAnimator);
                this.animatorSet.play(this.slideUpAnimator).after(this.bottomHideAnimator);
                this.animatorSet.start();
                // The listener is added after start(), so it misses the first start callback. Its
                // cancelled flag already begins false, and it still receives the end callback.
                this.animatorSet.addListener(new BottomAnimListener(LockScreenView2.this));
                this.homeView.getView().setVisibility(View.VISIBLE);
                this.bottomView.setVisibility(View.VISIBLE);
            } else if (newState.equals(LockState.PASSCODE)) {
                // Same status bar reset as in the HOME branch, done here without checking
                // statusBarHidden.
                if (statusBarView.getY() != 0) {
                    statusBarView.setY(0);
                    View view = statusBarView.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.width = 0;
                    view.setLayoutParams(params);

                    view = statusBarView.findViewById(R.id.lockscreen_statusbar_spacerightview);
                    params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.width = 0;
                    view.setLayoutParams(params);
                }
                this.passcodeView.getView().setVisibility(View.VISIBLE);
                // Removing the runnable first keeps repeated switches to PASSCODE from queueing
                // the dot animation more than once.
                this.passcodeView.getView().removeCallbacks(this.passcodeRunnable);
                this.passcodeView.getView().post(this.passcodeRunnable);
                return;
            } else if (newState.equals(LockState.CONTROL_CENTER)) {
            }
        }
    }

    @Override
    public void setVibrateOnUnlock(boolean enabled) {
        this.passcodeView.vibrateOnUnlock = enabled;

    }

    @Override
    public void setUse24Hour(boolean enabled) {
        // Redraws the clock in the new format at once.
        homeView.use24Hour = enabled;
        homeView.updateClock();
    }

    @Override
    public void setSoundOnUnlock(boolean enable) {
        this.passcodeView.playSoundOnUnlock = enable;
    }

    @Override
    public void setWallpaper(String type, boolean isUseDefault) {


        // Unless the default is asked for, shows the current system wallpaper converted to a
        // bitmap, with Glide's disk cache off. Any exception while reading or converting it falls
        // back to the bundled default.
        if (!isUseDefault){
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

                Bitmap bitmap = BitmapUtils.drawableToBitmap(wallpaperManager.getDrawable());
                Glide.with(context).asBitmap().load(bitmap).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(wallpaperView);
            } catch (Exception e) {
                Integer DEFAULT_WALLPAPER_1 = R.raw.wallpaper_default_1;
                Glide.with(context).load(DEFAULT_WALLPAPER_1).into(wallpaperView);
            }
        }
        else {
            Integer DEFAULT_WALLPAPER_1 = R.raw.wallpaper_default_1;
            Glide.with(context).load(DEFAULT_WALLPAPER_1).into(wallpaperView);
        }
        // Runs after every wallpaper change, whichever branch was taken.
        if (this.passcodeView != null) {
            this.passcodeView.blurWallpaper();
        }
    }

    @Override
    public void setSoundEnabled(Boolean enable) {
    }

    @Override
    public void setPinCode(String pin) {
        this.passcodeView.setPassCode(pin);
    }

    @Override
    public void setNotificationOpenEnabled(boolean enable) {
        this.notificationOpenEnabled = enable;
    }

    @Override
    public void setBadgeEnabled(Boolean enable) {
    }

    @Override
    public void setSwipeUnlockText(String text) {
        // Sets the text that the hint animation slides and fades.
        this.hintText.setText(text);
    }

    @Override
    public void onNotificationAction(String action, boolean force) {
        // With a passcode required, the action is stored and the passcode page shown, and it waits
        // until onPasscodeDone(true) forwards it. Without one, the controller hides and the action
        // is forwarded at once.
        if (force || notificationOpenEnabled) {
            // Stored even when no passcode is needed, because onPasscodeDone reads this field
            // rather than a parameter. If neither force nor notificationOpenEnabled is true, the
            // action is dropped and any earlier pending action stays.
            this.pendingNotification = action;
            if (passcodeRequired) {
                setState(LockState.PASSCODE);
            } else {
                controller.hide();
                Log.d("hanv9488", "enterPassWorkDone call 2");
                onPasscodeDone(true);
            }
        }
    }

    @Override
    public void setCarrierName(String summary) {
    }

    @Override
    public void setPasscodeEnabled(boolean enabled) {
        this.passcodeRequired = enabled;
    }

    @Override
    public void setSlideUnlockText(String iconName) {
    }

    @Override
    public void setMusicPanelVisible(boolean visible) {
        this.homeView.setMusicPanelVisible(visible);
    }

    @Override
    public void setListVisible(boolean visible) {
        this.homeView.setListVisible(visible);
    }

    @Override
    public void setHomeOptionEnabled(boolean enabled) {
        this.homeView.setOptionEnabled(enabled);
    }

    @Override
    public void setBatteryPercentageVisible(boolean visible) {
        rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called with false, it clears both pending items, so neither carries over to a later unlock.
     * On success, a pending launch runs first, then a pending notification action is sent to the
     * notification service under the extra opennotification. When both are pending, both happen in
     * that order.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onPasscodeDone(boolean unlocked) {
        Log.d("hanv9488", "enterPassWorkDone");
        if (!unlocked) {
            this.pendingNotification = "";
            this.launchPending = false;
            return;
        }
        if (this.launchPending) {
            this.launchPending = false;
            Intent intent = new Intent(this.context, TransparentActivity.class);
            intent.putExtra("ACTIVITY_CALL", 8);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(intent);
            this.controller.hide();
        }
        // The empty string marks that no action is pending. The field is reset after sending, so
        // the same action is not sent twice.
        if (!"".equals(this.pendingNotification)) {
            Intent lockIntent = new Intent(this.context, NotificationLisenerIOSService.class);
            lockIntent.putExtra("opennotification", this.pendingNotification);
            this.context.startService(lockIntent);
            this.pendingNotification = "";
        }
    }

    /**
     * Scales the view between the given factors over 200 ms, with no listener, building a new
     * animator on each call. The touch listeners pass 1.0 to 1.5 on press and 1.5 to 1.0 on
     * release.
     */
    public void animateScale(View view, float fromX,float toX, float fromY,float toY) {
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", fromX, toX), PropertyValuesHolder.ofFloat("scaleY", fromY, toY));
        scale.setDuration(200);
        scale.start();
    }
}
