/*
 * The constructor inflates the layout, makes this object the click listener of every control,
 * draws the clock, music and an empty list, registers PanelReceiver, and then asks
 * NotificationLisenerIOSService for its list. From then on the receiver routes each broadcast to
 * showList, updateMusic or updateClock. items, listVisible and optionEnabled are shared state:
 * showList rebuilds rows from items and applies optionEnabled to them, and updateListVisibility
 * reads both listVisible and items. Taps reach onClick, which sends rows to the owner, the clear
 * control and row keys to the service, the music keys to MusicControlService's transport controls,
 * and the quick actions to TransparentActivity.
 */
package lockscreen.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.activity.TransparentActivity;
import com.vallaria.notificationlockscreen.services.MusicControlService;
import com.vallaria.notificationlockscreen.services.NotificationLisenerIOSService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import app.ui.callbacks.NotificationActionListener;
import lockscreen.common.passcode.util.PassCodeUtil;

/**
 * The lock screen's home panel: clock and date, four quick actions, the music controls and the
 * notification list. The views are built in the constructor; the lock views add their torch,
 * camera and slide text to the bottom of getView(), which the layout keeps free.
 */
public class NotificationPanel implements View.OnClickListener {
    /**
     * Broadcast that carries the service's current list, inside a "bunder" bundle under "list";
     * the receiver hands it to showList.
     */
    public static final String ACTION_UPDATE_LIST = "updatelist";
    /**
     * Broadcast that carries no data read here; it only makes the panel redraw the music controls
     * from MusicControlService's static fields.
     */
    public static final String ACTION_MEDIA_UPDATE = "com.lockscreen.MEDIA_UPDATE";

    public Context context;
    public NotificationActionListener owner;
    /**
     * The "lockscreen_setting" store; showList reads the hide-content flag from it on every
     * rebuild.
     */
    public SharedPreferences preferences;
    public RelativeLayout rootView;
    public TextView clockText, dateText;
    public View quickCalculator, quickAlarm, quickWireless, quickFlight;
    public View musicPanel;
    public ImageView musicArtwork;
    public TextView musicTitle, musicArtist, musicAlbum;
    public ImageButton playPauseButton, nextButton, previousButton;
    public View clearButton;
    public View listScroll;
    public LinearLayout listContainer;
    /** The shown notifications, newest first. */
    public ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
    /**
     * Fixed from the system setting at construction: the clock uses "HH:mm" or "h:mm", and row
     * times use "HH:mm" or "h:mm a".
     */
    public boolean use24Hour;
    /**
     * Starts true; setListVisible changes it, and updateListVisibility applies it together with
     * the clear control.
     */
    public boolean listVisible = true;
    /**
     * Read by showList for each new row and checked again in onClick, so rows built after
     * setOptionEnabled(false) stay inert too.
     */
    public boolean optionEnabled = true;
    public PanelReceiver receiver;

    public NotificationPanel(Context context, NotificationActionListener owner) {
        this.context = context;
        this.owner = owner;
        this.preferences = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        this.use24Hour = android.text.format.DateFormat.is24HourFormat(context);

        // Inflated without a parent; the lock views place it through getView().
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.notification_panel, null);
        clockText = rootView.findViewById(R.id.panel_clock);
        dateText = rootView.findViewById(R.id.panel_date);
        quickCalculator = rootView.findViewById(R.id.panel_action_calculator);
        quickAlarm = rootView.findViewById(R.id.panel_action_alarm);
        quickWireless = rootView.findViewById(R.id.panel_action_wireless);
        quickFlight = rootView.findViewById(R.id.panel_action_flight);
        musicPanel = rootView.findViewById(R.id.panel_music);
        musicArtwork = rootView.findViewById(R.id.panel_music_artwork);
        musicTitle = rootView.findViewById(R.id.panel_music_title);
        musicArtist = rootView.findViewById(R.id.panel_music_artist);
        musicAlbum = rootView.findViewById(R.id.panel_music_album);
        playPauseButton = rootView.findViewById(R.id.panel_music_play_pause);
        nextButton = rootView.findViewById(R.id.panel_music_next);
        previousButton = rootView.findViewById(R.id.panel_music_previous);
        clearButton = rootView.findViewById(R.id.panel_clear);
        listScroll = rootView.findViewById(R.id.panel_list_scroll);
        listContainer = rootView.findViewById(R.id.panel_list);

        // All eight controls share this listener, and onClick tells them apart by identity.
        for (View button : getButtons()) {
            button.setOnClickListener(this);
        }

        // items is still empty at this point, so the list starts with no rows and the clear
        // control hidden until the service's broadcast arrives.
        updateClock();
        updateMusic();
        showList(items);

        // One receiver for the clock, the service's list and the music state.
        receiver = new PanelReceiver();
        // TIME_TICK arrives each minute; it and the two clock-change actions all fall through to
        // updateClock in the receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(ACTION_UPDATE_LIST);
        filter.addAction(ACTION_MEDIA_UPDATE);
        context.registerReceiver(receiver, filter);

        // The service answers with an "updatelist" broadcast when it has notifications.
        Intent request = new Intent(context, NotificationLisenerIOSService.class);
        // The "getlist" extra asks the service to send its list instead of acting on
        // notifications.
        request.putExtra("getlist", true);
        context.startService(request);
    }

    public View getView() {
        return rootView;
    }

    public class PanelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_UPDATE_LIST.equals(action)) {
                // The bundle needs NotificationItem's class loader before getParcelableArrayList
                // can rebuild the items. If the bundle is missing, list stays null and showList
                // clears the rows.
                Bundle bundle = intent.getBundleExtra("bunder");
                ArrayList<NotificationItem> list = null;
                if (bundle != null) {
                    bundle.setClassLoader(NotificationItem.class.getClassLoader());
                    list = bundle.getParcelableArrayList("list");
                }
                showList(list);
            } else if (ACTION_MEDIA_UPDATE.equals(action)) {
                updateMusic();
            } else {
                updateClock();
            }
        }
    }

    /**
     * Draws the time ("HH:mm", or "h:mm" in 12-hour mode) and the date from the current clock.
     */
    public void updateClock() {
        Date now = new Date();
        // At 15:05 this shows "15:05" in 24-hour mode and "3:05" otherwise, with no AM/PM marker.
        clockText.setText(new SimpleDateFormat(use24Hour ? "HH:mm" : "h:mm", Locale.getDefault()).format(now));
        // Full weekday name, full month name and day number in the default locale; no year.
        dateText.setText(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(now));
    }

    /**
     * Replaces the rows with the given list, newest first. A null list shows nothing. The
     * hide-content setting is read here, so it applies from the next list on.
     */
    public void showList(ArrayList<NotificationItem> list) {
        // Sorting a copy leaves the caller's list in its own order, and a later change to that
        // list cannot reach items.
        items = list == null ? new ArrayList<NotificationItem>() : new ArrayList<NotificationItem>(list);
        Collections.sort(items, new Comparator<NotificationItem>() {
            @Override
            public int compare(NotificationItem a, NotificationItem b) {
                // A missing timestamp counts as 0, so it sorts last: timestamps 100, null, 300
                // come out as 300, 100, null.
                long ta = a.timestamp == null ? 0 : a.timestamp;
                long tb = b.timestamp == null ? 0 : b.timestamp;
                // Arguments are swapped (tb, ta) to get newest first.
                return Long.compare(tb, ta);
            }
        });
        boolean hideContent = PassCodeUtil.isHideContent(preferences);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every rebuild starts from an empty container, so a shorter list leaves no stale rows
        // behind.
        listContainer.removeAllViews();
        for (NotificationItem item : items) {
            View row = inflater.inflate(R.layout.notification_item, listContainer, false);
            ((TextView) row.findViewById(R.id.notification_item_app)).setText(getAppName(item.packageName));
            ((TextView) row.findViewById(R.id.notification_item_title)).setText(item.title);
            TextView text = row.findViewById(R.id.notification_item_text);
            // The text line is dropped when content is hidden or there is no text, so the row
            // shrinks to app, title and time.
            if (hideContent || item.text == null || item.text.length() == 0) {
                text.setVisibility(View.GONE);
            } else {
                text.setText(item.text);
            }
            TextView time = row.findViewById(R.id.notification_item_time);
            // With no timestamp, the time view keeps whatever the layout gives it.
            if (item.timestamp != null) {
                time.setText(new SimpleDateFormat(use24Hour ? "HH:mm" : "h:mm a", Locale.getDefault())
                        .format(new Date(item.timestamp)));
            }
            // onClick treats a String tag as a notification key; a null key leaves the tag null,
            // and then a tap on that row matches no branch and does nothing.
            row.setTag(item.key);
            row.setOnClickListener(this);
            row.setEnabled(optionEnabled);
            listContainer.addView(row);
        }
        // Called after the rebuild because whether the clear control shows depends on the new
        // items.
        updateListVisibility();
    }

    /**
     * The label of the installed app, or the package name when it cannot be found.
     */
    public String getAppName(String packageName) {
        // A null package gives an empty label instead of a lookup.
        if (packageName == null) return "";
        PackageManager pm = context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which the catch turns into the raw package name.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Shows what MusicControlService last copied into its static fields. The play/pause button
     * shows pause while the state is PLAYING and play otherwise.
     */
    public void updateMusic() {
        String title = MusicControlService.title;
        // A null or empty title shows the idle string, while artist and album simply show blank.
        musicTitle.setText(title == null || title.length() == 0
                ? context.getString(R.string.panel_music_idle) : title);
        musicArtist.setText(MusicControlService.artist == null ? "" : MusicControlService.artist);
        musicAlbum.setText(MusicControlService.album == null ? "" : MusicControlService.album);
        if (MusicControlService.artwork != null) {
            musicArtwork.setImageBitmap(MusicControlService.artwork);
            musicArtwork.setVisibility(View.VISIBLE);
        } else {
            musicArtwork.setImageDrawable(null);
            // GONE rather than INVISIBLE, so the artwork takes no space when there is none.
            musicArtwork.setVisibility(View.GONE);
        }
        playPauseButton.setImageResource(isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public boolean isPlaying() {
        // Any other state, such as paused or buffering, counts as not playing, so the button then
        // offers play.
        return MusicControlService.playbackState == PlaybackState.STATE_PLAYING;
    }

    public void setListVisible(boolean visible) {
        listVisible = visible;
        updateListVisibility();
    }

    /**
     * The list shows while listVisible; the clear control shows with it when there is something
     * to clear.
     */
    public void updateListVisibility() {
        listScroll.setVisibility(listVisible ? View.VISIBLE : View.GONE);
        // With listVisible true and no items, the list area shows but the clear control stays
        // hidden.
        clearButton.setVisibility(listVisible && !items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setMusicPanelVisible(boolean visible) {
        musicPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns taps on the panel's buttons and notification rows on or off.
     */
    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
        for (View button : getButtons()) {
            button.setEnabled(enabled);
        }
        // Only rows that already exist are changed here; showList applies the flag to rows it
        // builds later.
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            listContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    public View[] getButtons() {
        // A new array on each call, holding the four quick actions, the three music keys and the
        // clear control.
        return new View[]{quickCalculator, quickAlarm, quickWireless, quickFlight,
                playPauseButton, nextButton, previousButton, clearButton};
    }

    @Override
    public void onClick(View v) {
        // performClick reaches here even on a disabled view, so the flag is checked as well.
        if (!optionEnabled || !v.isEnabled()) return;
        // The row check comes first because rows are not in getButtons and are identified only by
        // their tag.
        if (v.getTag() instanceof String) {
            owner.onNotificationAction((String) v.getTag(), false);
        } else if (v == clearButton) {
            clearNotifications();
        } else if (v == playPauseButton || v == nextButton || v == previousButton) {
            MediaController.TransportControls controls = MusicControlService.transportControls;
            // Before MusicControlService has set its controls, music taps do nothing.
            if (controls == null) return;
            if (v == nextButton) {
                controls.skipToNext();
            } else if (v == previousButton) {
                controls.skipToPrevious();
            } else if (isPlaying()) {
                controls.pause();
            } else {
                controls.play();
            }
        } else if (v == quickCalculator) {
            // ACTIVITY_CALL codes as listed on startCall.
            startCall(3);
        } else if (v == quickAlarm) {
            startCall(4);
        } else if (v == quickWireless) {
            startCall(5);
        } else if (v == quickFlight) {
            startCall(6);
        }
    }

    /**
     * Asks the service to dismiss every shown notification. The rows go when the service
     * broadcasts the list again.
     */
    public void clearNotifications() {
        ArrayList<String> keys = new ArrayList<String>();
        for (NotificationItem item : items) {
            keys.add(item.key);
        }
        // Nothing is sent when the list is empty, so a tap with no rows starts no service.
        if (keys.isEmpty()) return;
        Intent intent = new Intent(context, NotificationLisenerIOSService.class);
        // The service gets the keys under "deletenotification"; this panel drops no rows itself.
        intent.putStringArrayListExtra("deletenotification", keys);
        context.startService(intent);
    }

    /**
     * Starts TransparentActivity with the given ACTIVITY_CALL: 3 calculator, 4 alarm, 5 wireless
     * settings, 6 flight mode.
     */
    public void startCall(int call) {
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra("ACTIVITY_CALL", call);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity;
        // CLEAR_TOP clears activities above an existing TransparentActivity in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
