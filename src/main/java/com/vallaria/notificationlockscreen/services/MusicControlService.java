/*
 * Follows one media session on behalf of a lock screen and copies its now-playing state into
 * static fields. It then sends a "com.lockscreen.MEDIA_UPDATE" broadcast after each change so
 * other code can read those fields and drive playback through the static transport controls.
 * onCreate registers a listener for changes to the active sessions and picks a first controller,
 * and onStartCommand tries again whenever none is held. selectActiveController decides which
 * session to follow, and one shared callback is moved from controller to controller.
 * broadcastMediaUpdate turns the raw metadata into artist, title, album, artwork and duration, and
 * onDestroy detaches the callback and the listener.
 */
package com.vallaria.notificationlockscreen.services;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.List;

public class MusicControlService extends NotificationListenerService implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    /**
     * These static fields are shared across the process and are rewritten only by the callback,
     * the sessions listener and broadcastMediaUpdate, each time just before the update broadcast
     * goes out.
     */
    public static MediaMetadata metadata = null;
    public static MediaController.TransportControls transportControls = null;
    /**
     * Holds the position from the last reported PlaybackState. Nothing here advances it as
     * playback runs, and session changes, session events and service starts reset it to 0.
     */
    public static long position = 0;
    public static long duration = 0;
    public static int playbackState = PlaybackState.STATE_STOPPED;
    public static String artist = null;
    public static String title = null;
    public static Bitmap artwork = null;
    public static String album = null;
    public String logTag = "MusicControlService";
    /**
     * Built once by createCallback and reused for every controller that is followed, so the same
     * instance can be unregistered from the old controller before it is registered on the new one.
     */
    public MediaController.Callback callback = null;
    public MediaController mediaController;
    public MediaSessionManager sessionManager;
    public ComponentName componentName;
    public MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = null;

    /**
     * Prefers the first session that is playing and otherwise takes the first one in the list. For
     * example, [paused A, playing B] gives B and [paused A, paused B] gives A. An empty list gives
     * null, clears the controls and forces the state to stopped. As a side effect it sets the
     * static transportControls, and it expects a non-null list.
     */
    public MediaController selectActiveController(List<MediaController> mediaControllers) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return null;
        MediaController.TransportControls expectedTransportControls = null;
        MediaController controller = null;
        //find first playing
        for (int i = 0; i < mediaControllers.size(); i++) {
            controller = mediaControllers.get(i);
            // Sessions may report no PlaybackState at all, so both null checks come before the
            // state is read.
            if (controller != null && controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                expectedTransportControls = controller.getTransportControls();
                transportControls = expectedTransportControls;
                break;
            }
        }
        //none playing => get first
        if (expectedTransportControls == null && mediaControllers.size() > 0) {
            controller = mediaControllers.get(0);
            transportControls = controller.getTransportControls();
        }
        // If nothing was playing, the fallback above has already replaced the last scanned entry
        // with the first one, so controller is null here only for an empty list.
        if (controller != null)
            return controller;
        transportControls = null;
        playbackState = PlaybackState.STATE_STOPPED;
        return null;
    }

    /**
     * Creates the callback only once and does nothing below Lollipop, so callers must still
     * register the result on the controller themselves.
     */
    public void createCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        if (callback == null)
            callback = new MediaController.Callback() {
                @Override
                public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
                    super.onAudioInfoChanged(info);
                }

                @Override
                public void onExtrasChanged(Bundle extras) {
                    super.onExtrasChanged(extras);
                }

                @Override
                public void onMetadataChanged(MediaMetadata newMetadata) {
                    super.onMetadataChanged(newMetadata);
                    // Only the raw metadata is stored here; broadcastMediaUpdate works out the
                    // text fields from it.
                    metadata = newMetadata;
                    broadcastMediaUpdate();
                }


                @Override
                @SuppressLint("WrongConstant")
                public void onPlaybackStateChanged(PlaybackState state) {
                    super.onPlaybackStateChanged(state);
                    // A session may publish no state at all; that changes nothing here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || state == null)
                        return;
                    // broadcastMediaUpdate reads the state again from the followed controller and
                    // overwrites this value whenever that controller reports one.
                    playbackState = state.getState();
                    position = state.getPosition();
                    Log.i(logTag, "current: " + state.getPosition() + "last" + state.getLastPositionUpdateTime() + "Extra");
                    broadcastMediaUpdate();
                }

                @Override
                public void onQueueChanged(List<MediaSession.QueueItem> queue) {
                    super.onQueueChanged(queue);
                }

                @Override
                public void onQueueTitleChanged(CharSequence title) {
                    super.onQueueTitleChanged(title);
                }

                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    // The dead session stops being followed and the shared state reads as stopped
                    // and empty. A new controller is picked up only when the sessions listener
                    // fires or onStartCommand runs.
                    mediaController = null;
                    transportControls = null;
                    playbackState = PlaybackState.STATE_STOPPED;
                    metadata = null;
                    position = 0;
                    broadcastMediaUpdate();
                }

                @Override
                public void onSessionEvent(String event, Bundle extras) {
                    super.onSessionEvent(event, extras);
                    // Any custom event from the session resets the stored position to 0.
                    position = 0;
                    broadcastMediaUpdate();
                }
            };
    }

    @SuppressLint("WrongConstant")
    public void broadcastMediaUpdate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        // The controller's live state wins over any value stored earlier.
        if (mediaController != null && mediaController.getPlaybackState() != null)
            playbackState = mediaController.getPlaybackState().getState();
        boolean needToClean = false;
        // With no controller, no metadata, no controls or a stopped state, nothing is derived. The
        // fields are blanked only when the metadata is null, so a stopped session that still has
        // metadata keeps its previous artist, title, album and artwork.
        if (mediaController == null || metadata == null || transportControls == null || playbackState == PlaybackState.STATE_STOPPED) {
            if (metadata == null) {
                artist = null;
                album = null;
                title = null;
                artwork = null;
            }
            needToClean = true;
        }
        if(!needToClean) {
            // MediaMetadata.getLong returns 0 when the duration key is absent.
            duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
            Log.i(logTag, "" + duration);

            // Artwork falls back in order from art to album art to display icon, and stays null if
            // all three are missing.
            artwork = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
            if (artwork == null)
                artwork = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
            if (artwork == null)
                artwork = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);

            // Title falls back to the display title and then to "". Artist tries the album artist,
            // author, display subtitle, writer and composer in turn, then "". For example,
            // metadata holding only a composer shows the composer as the artist.
            artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
            title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            if (title == null)
                title = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
            album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
            if (artist == null)
                artist = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
            if (artist == null)
                artist = metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR);
            if (artist == null)
                artist = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE);
            if (artist == null)
                artist = metadata.getString(MediaMetadata.METADATA_KEY_WRITER);
            if (artist == null)
                artist = metadata.getString(MediaMetadata.METADATA_KEY_COMPOSER);
            if (artist == null)
                artist = "";
            if (title == null)
                title = "";
            if (album == null)
                album = "";
            // An empty or missing album is replaced by the device model string, so album is never
            // empty after this step.
            if(album.equals(""))
                album = Build.MODEL;
        }
        this.sendBroadcast(new Intent("com.lockscreen.MEDIA_UPDATE"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Media session APIs need Lollipop, so older devices only keep the service sticky.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return START_STICKY;
        // A selection is tried again only when no controller is held, which lets a later start
        // recover after onCreate found nothing or was refused.
        if (mediaController == null) {
            try {
                // getActiveSessions throws SecurityException unless this component is an enabled
                // notification listener. The catch swallows that, and the finally block still
                // resets the position and broadcasts.
                mediaController = selectActiveController(sessionManager.getActiveSessions(componentName));
                if (mediaController != null) {
                    createCallback();
                    mediaController.registerCallback(callback);
                    metadata = mediaController.getMetadata();
                }
            } catch (SecurityException e) {
            } finally {
                position = 0;
                broadcastMediaUpdate();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(logTag, "service create");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        // This component name is passed with every session query and listener registration, and
        // the session manager uses it to check notification-listener access.
        componentName = new ComponentName(this, MusicControlService.class);
        sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        try {
            // Each change to the active sessions moves the shared callback to the newly selected
            // controller, or clears the metadata and stops the state when none is left, then
            // broadcasts.
            sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                @Override
                public void onActiveSessionsChanged(List<MediaController> controllers) {
                    // Each change replaces the followed controller and resets the position to 0.
                    // The old controller stops calling back first.
                    if (mediaController != null)
                        mediaController.unregisterCallback(callback);
                    mediaController = selectActiveController(controllers);
                    if (mediaController == null) {
                        playbackState = PlaybackState.STATE_STOPPED;
                        metadata = null;
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            return;
                        createCallback();
                        mediaController.registerCallback(callback);
                        metadata = mediaController.getMetadata();
                        position = 0;
                    }
                    broadcastMediaUpdate();
                }
            };
            // The listener is registered before the first selection, so session changes that
            // happen right after startup are not lost.
            sessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName);
            mediaController = selectActiveController(sessionManager.getActiveSessions(componentName));
            if (mediaController != null) {
                createCallback();
                mediaController.registerCallback(callback);
                metadata = mediaController.getMetadata();

                position = 0;
                broadcastMediaUpdate();
            }
        } catch (SecurityException e) {
        } finally {
            // This runs even after a SecurityException, so receivers always get an initial
            // broadcast. When a controller is found, a second broadcast has already been sent
            // above.
            position = 0;
            broadcastMediaUpdate();
        }
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        // Marks playback as stopped and drops the controller and controls, but leaves the metadata
        // and the derived strings in the static fields.
        playbackState = PlaybackState.STATE_STOPPED;
        if (mediaController != null)
            mediaController.unregisterCallback(callback);
        mediaController = null;
        transportControls = null;
        sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
    }
}
