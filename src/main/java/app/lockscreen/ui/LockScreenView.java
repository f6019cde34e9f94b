/*
 * Builds and runs the lock screen. A root FrameLayout holds the inflated layout, and that layout's
 * container gets a three-page ViewPager, a status bar and a bottom indicator strip. Selecting page
 * 0 without a passcode hides the screen through the callback, and selecting page 2 starts
 * TransparentActivity. The settings setters forward to homePanel and passcodePage or change views
 * directly. A notification action keeps its message in pendingNotification until onPasscodeDone
 * sends it to the notification service. setState writes the state field that TouchHandler reads,
 * together with slideThreshold and the views it fades.
 */
package app.lockscreen.ui;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import lockscreen.panel.NotificationPanel;
import app.device.CarrierInfo;
import app.ui.callbacks.NotificationActionListener;
import app.ui.callbacks.SettingsChangeListener;
import app.ui.callbacks.ViewStateCallback;
import app.util.BitmapUtils;
import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.activity.TransparentActivity;
import com.vallaria.notificationlockscreen.services.NotificationLisenerIOSService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class LockScreenView implements NotificationActionListener, SettingsChangeListener {
    public View contentView;
    public ImageView wallpaperView;
    public FrameLayout rootLayout, indicatorLayout;
    public ViewPager pager;
    public View indicatorView;
    public View statusBarView;
    /**
     * Chooses what page 0 holds and whether reaching page 0 unlocks at once. Change it only
     * through setPasscodeEnabled, which rebuilds the adapter so page 0 matches.
     */
    public boolean passcodeMode;
    public NotificationPanel homePanel;
    public Context context;
    public final String tag = LockScreenView.class.getSimpleName();
    public PasscodePage passcodePage;
    public Shimmer shimmerHolder;
    /**
     * An empty string means no message is waiting; onPasscodeDone compares against "" and resets
     * the field to it after forwarding.
     */
    public String pendingNotification = "";
    public ViewStateCallback callback;
    public int currentPage;
    public boolean notificationOpenEnabled = true;
    /**
     * When true, a successful onPasscodeDone starts TransparentActivity and returns to HOME before
     * forwarding any pending message. The shown code only ever sets it to false.
     */
    public boolean passcodeRequired = false;
    /**
     * The upward drag, in raw pixels, at which TouchHandler switches to CONTROL_CENTER. Below it
     * the fade is linear, so a 110 px drag gives alpha 1 - 110/220 = 0.5.
     */
    public int slideThreshold = 220;
    public CarrierInfo carrierInfo;
    public TextView carrierText;
    public SharedPreferences preferences;
    /**
     * Registered on the given context for as long as this view is in use; LockScreenService
     * unregisters it when it takes the view away.
     */
    public BatteryReceiver batteryReceiver;
    public LockScreenView(Context context, ViewStateCallback callback) {
        this.callback = callback;
        this.context = context;
        rootLayout = new FrameLayout(context);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated without a parent, so each view gets explicit LayoutParams when it is added.
        contentView = inflater.inflate(R.layout.imagelockview, null);
        wallpaperView = contentView.findViewById(R.id.img_lockscreen);
        indicatorLayout = contentView.findViewById(R.id.relimagemain);
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(contentView, parentParams);
        pager = new ViewPager(context);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The pager is added before the status bar and the indicators, so in this FrameLayout
        // those later children draw on top of it.
        indicatorLayout.addView(pager, pagerParams);
        statusBarView = inflater.inflate(R.layout.lockscreen_statusbar, null);
        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        indicatorLayout.addView(statusBarView, statusParams);
        batteryReceiver = new BatteryReceiver();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery intent at
        // once and the percentage is filled in without waiting for a change.
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, batteryFilter);
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        preferences = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        carrierInfo = new CarrierInfo();
        carrierText = statusBarView.findViewById(R.id.lockscreen_statusbar_textcarrier);
        // The stored name defaults to the SIM operator name. A stored "" with operator "Net" shows
        // "Net". An operator of "" shows no_sim even if a name was stored. Otherwise the stored
        // name is shown.
        String name = preferences.getString("name_mobiphone", carrierInfo.getCarrierName(context));
        if (name.equalsIgnoreCase("") && !carrierInfo.getCarrierName(context).equalsIgnoreCase("")){
            carrierText.setText(carrierInfo.getCarrierName(context));
        }else {
            if (carrierInfo.getCarrierName(context).equalsIgnoreCase("")){
                carrierText.setText(context.getResources().getString(R.string.no_sim));
            }else {
                carrierText.setText(name);
            }
        }
        indicatorView = inflater.inflate(R.layout.lockscreen_oldtheme_indicators, null);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM;
        // The 30 px of bottom padding lifts the indicator strip off the screen edge.
        indicatorView.setPadding(0, 0, 0, 30);
        indicatorLayout.addView(indicatorView, indicatorParams);
        // Drags on the indicator strip drive the fade and the switch to the control center;
        // TouchHandler fades this view through its v argument.
        indicatorView.setOnTouchListener(new TouchHandler(this));
        homePanel = new NotificationPanel(context, this);
        RelativeLayout homeLayout = (RelativeLayout) homePanel.getView();
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 0, 0, 100);
        // Puts the slide text 100 px above the panel's bottom edge.
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ShimmerTextView slideText = (ShimmerTextView) inflater.inflate(R.layout.lockscreen_oldtheme_slideunlock_text, null);
        homeLayout.addView(slideText, textParams);
        shimmerHolder = new Shimmer();
        // Start the shimmer only if its animator is not already running
        if (!shimmerHolder.isAnimating()) {
            shimmerHolder.start(slideText);
        }
        passcodePage = new PasscodePage(context, callback, this);
        passcodePage.getView();
        // Set only after passcodePage and homePanel exist, because instantiateItem reads both.
        pager.setAdapter(new LockPagerAdapter(this));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onPageSelected(int position) {
                // Every page change resets the hint to the enter-passcode prompt.
                passcodePage.hintText.setText(R.string.string_enter_pass_code);
                currentPage = position;
                updateIndicators(currentPage);
                if (position == 0) {
                    if (!passcodeMode) {
                        Log.i(tag,"onPageSelect unlock");
                        // callback.hide runs 300 ms after page 0 is selected, posted on the
                        // pager's handler.
                        pager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.hide();
                            }
                        }, 300);
                    }
                } else if (position == 2) {
                    // Landing on the blank page 2 starts TransparentActivity in a new task with
                    // ACTIVITY_CALL set to 2; nothing here moves the pager off page 2.
                    Intent intent = new Intent(context, TransparentActivity.class);
                    intent.putExtra("ACTIVITY_CALL", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        // A limit of 3 is at least the page count minus one, so once a page is built it is not
        // destroyed while scrolling.
        pager.setOffscreenPageLimit(3);
    }

    /**
     * Only three actions change the status bar. Power connected shows the charging icon, power
     * disconnected hides it, and battery changed rewrites the percentage. Battery low, battery
     * okay and connectivity changes are only logged. Views are looked up in rootLayout on each
     * broadcast.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                    Log.i(tag, "ACTION_POWER_DISCONNECTED");
                    rootLayout.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.GONE);
                    return;
                } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                    Log.i(tag, "BATTERY_LOW");
                    return;
                } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
                    Log.i(tag, "BATTERY_OKAY");
                    return;
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    Log.i(tag, "android.net.ConnectivityManager.CONNECTIVITY_ACTION");
                    return;
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    Log.i(tag, "android.ACTION_BATTERY_CHANGED");
                    // Percent is level * 100 / scale, truncated: a level of 45 on a scale of 50
                    // gives 90. If both extras are missing, -100 / -1 gives 100.
                    int percent = (int) ((float) (intent.getIntExtra("level", -1) * 100) / (float) intent.getIntExtra("scale", -1));
                    TextView battery = rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery);
                    battery.setText(percent + "%");
                } else {
                    return;
                }
            } else {
                Log.i(tag, "ACTION_POWER_CONNECTED");
                rootLayout.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setWallpaper(String name, boolean useDefault) {
        // Fall back to the bundled wallpaper when the system one is not used or fails to load
        boolean wallpaperLoaded = false;
        if (!useDefault) {
            try {
                WallpaperManager wm = WallpaperManager.getInstance(context);
                // The system wallpaper drawable is converted to a Bitmap for Glide with disk
                // caching off. wallpaperLoaded is set only if the conversion and the request setup
                // return without throwing.
                Bitmap placed = BitmapUtils.drawableToBitmap(wm.getDrawable());
                Glide.with(context).asBitmap()
                        .load(placed)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(wallpaperView);
                wallpaperLoaded = true;
            } catch (Exception ex) {

            }
        }
        if (!wallpaperLoaded) {
            Glide.with(context).load(R.raw.wallpaper_default_1).into(wallpaperView);
        }
        // The blur is redone on every wallpaper change and is skipped while passcodePage is null.
        if (passcodePage != null) {
            passcodePage.blurWallpaper();
        }
    }

    @Override
    public void setVibrateOnUnlock(boolean status) {
        passcodePage.vibrateOnUnlock = status;
    }

    @Override
    public void setPasscodeEnabled(boolean status) {
        // Runs only on a change. A new adapter is needed because page 0's content is chosen in
        // instantiateItem, and the offscreen limit would otherwise keep the old page. The pager
        // then returns to page 1, and IndicatorResetTask marks the middle indicator 100 ms later.
        if (passcodeMode != status) {
            passcodeMode = status;
            pager.setAdapter(new LockPagerAdapter(LockScreenView.this));
            pager.setCurrentItem(1);
            pager.postDelayed(new IndicatorResetTask(LockScreenView.this), 100);
        }
    }

    @Override
    public void setUse24Hour(boolean status) {
        // Sets the home panel's 24-hour flag and redraws the clock right away.
        homePanel.use24Hour = status;
        homePanel.updateClock();
    }

    @Override
    public void setSoundOnUnlock(boolean status) {
        passcodePage.playSoundOnUnlock = status;
    }

    @Override
    public void setMusicPanelVisible(boolean status) {
        // This setting shows or hides the home panel's music panel.
        homePanel.setMusicPanelVisible(status);
    }

    @Override
    public void setListVisible(boolean isChecked) {
        // This setting shows or hides the home panel's list.
        homePanel.setListVisible(isChecked);
    }

    @Override
    public void setSwipeUnlockText(String status) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public void setBatteryPercentageVisible(boolean isChecked) {
        // Found through indicatorLayout because the constructor added the status bar view into it.
        TextView battery = indicatorLayout.findViewById(R.id.lockscreen_statusbar_textbattery);
        battery.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNotificationOpenEnabled(boolean status) {
        this.notificationOpenEnabled = status;
    }

    @Override
    public void setBadgeEnabled(Boolean status) {

    }

    @Override
    public void setSoundEnabled(Boolean status) {

    }

    /**
     * Updates the indicators when the user scrolls through the Panels.
     *
     * @param currentPage the current page that the user is viewing
     */
    public void updateIndicators(int currentPage) {
        // A page outside 0 to 2 leaves all three indicators unchanged.
        int[] stateEmpty = {android.R.attr.state_empty};
        int[] stateFull = {android.R.attr.state_selected};
        View firstContent = indicatorLayout.findViewById(R.id.lockscreen_oldtheme_first_indicator);
        Drawable firstPage = firstContent.getBackground();
        View secondContent = indicatorLayout.findViewById(R.id.lockscreen_oldtheme_second_indicator);
        Drawable secondPage = secondContent.getBackground();

        View thirdContent = indicatorLayout.findViewById(R.id.lockscreen_oldtheme_third_indicator);
        Drawable thirdPage = thirdContent.getBackground();
        switch (currentPage) {
            case 0:
                firstPage.setState(stateFull);
                secondPage.setState(stateEmpty);
                thirdPage.setState(stateEmpty);
                break;
            case 1:
                firstPage.setState(stateEmpty);
                secondPage.setState(stateFull);
                thirdPage.setState(stateEmpty);
                break;
            case 2:
                firstPage.setState(stateEmpty);
                secondPage.setState(stateEmpty);
                thirdPage.setState(stateFull);
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setState(LockScreenView2.LockState state) {
        // The stored state gates TouchHandler, which acts only in HOME. HOME and PASSCODE restore
        // full visibility and alpha, undoing any fade from a drag, then move to page 1 or page 0.
        // CONTROL_CENTER hides the three views with INVISIBLE, which keeps their layout space.
        this.state = state;
        if (state == LockScreenView2.LockState.HOME) {
            pager.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.VISIBLE);
            statusBarView.setVisibility(View.VISIBLE);
            pager.setAlpha(1f);
            indicatorView.setAlpha(1f);
            statusBarView.setAlpha(1f);

            pager.setCurrentItem(1);
            updateIndicators(1);
        } else if (state == LockScreenView2.LockState.CONTROL_CENTER) {
            pager.setVisibility(View.INVISIBLE);
            indicatorView.setVisibility(View.INVISIBLE);
            statusBarView.setVisibility(View.INVISIBLE);
        } else if (state == LockScreenView2.LockState.PASSCODE) {
            pager.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.VISIBLE);
            statusBarView.setVisibility(View.VISIBLE);
            pager.setAlpha(1f);
            indicatorView.setAlpha(1f);
            statusBarView.setAlpha(1f);
            pager.setCurrentItem(0);
            updateIndicators(0);
        }
    }

    @Override
    public void setPinCode(String status) {
        passcodePage.setPassCode(status);
    }

    @Override
    public void onNotificationAction(String notificationMessage, boolean custom) {
        // With a passcode, the message waits in pendingNotification while page 0 is shown. Without
        // one, the screen hides and onPasscodeDone(true) forwards it at once.
        if (custom || notificationOpenEnabled) {
            pendingNotification = notificationMessage;
            if (passcodeMode) {
                pager.setCurrentItem(0);
            } else {
                callback.hide();
                Log.d("lockdebug","enterPassWorkDone call 1");
                onPasscodeDone(true);
            }
        }
    }

    @Override
    public void setCarrierName(String status) {

    }

    /**
     * Starts as HOME, so TouchHandler responds before setState is first called.
     */
    public LockScreenView2.LockState state = LockScreenView2.LockState.HOME;

    @Override
    public void setSlideUnlockText(String status) {
        // Does nothing if the home panel's view has no view with this id.
        View view = homePanel.getView();
        TextView txt = view.findViewById(R.id.lockscreen_oldtheme_text);
        if (txt != null) {
            txt.setText(status);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPasscodeDone(boolean status) {
        // For example, with passcodeRequired false, pendingNotification "msg" and status true, it
        // starts NotificationLisenerIOSService with opennotification = "msg" and clears the field.
        // A status of false drops both the message and the requirement.
        if (status) {
            if (passcodeRequired) {
                passcodeRequired = false;
                Intent i  = new Intent(context, TransparentActivity.class);
                i.putExtra("ACTIVITY_CALL", 8);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                setState(LockScreenView2.LockState.HOME);
                callback.hide();
            }
            if (!"".equals(pendingNotification)) {
                Intent startService = new Intent(context, NotificationLisenerIOSService.class);
                startService.putExtra("opennotification", pendingNotification);
                context.startService(startService);
                pendingNotification = "";
            }
        } else {
            pendingNotification = "";
            passcodeRequired = false;
        }
    }
}
