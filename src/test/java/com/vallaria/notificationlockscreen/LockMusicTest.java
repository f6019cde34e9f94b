/*
 * Robolectric tests that drive MusicControlService with fake media sessions and check what
 * NotificationPanel shows and which transport commands reach the session. controller() builds a
 * real MediaController over a dynamic-proxy ISessionController that records the name of every
 * method invoked on it, so button clicks can be checked as a list of names. meta() turns key/value
 * pairs into MediaMetadata for the shadowed controllers. The service keeps its state in static
 * fields, so setUp clears them before each test.
 */
package com.vallaria.notificationlockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import com.vallaria.notificationlockscreen.services.MusicControlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lockscreen.panel.NotificationPanel;

@RunWith(RobolectricTestRunner.class)
public class LockMusicTest {
    Application app;
    /**
     * Names of every ISessionController method called through any controller built by
     * controller(), in call order. Binder housekeeping calls land here too, which is why the first
     * test filters the list before comparing.
     */
    List<String> calls = new ArrayList<>();
    /**
     * Three distinct 2x2 bitmap instances, so assertSame can tell which metadata slot the service
     * picked as artwork.
     */
    Bitmap art = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), albumArt = art.copy(art.getConfig(), false), icon = art.copy(art.getConfig(), false);

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        // These are static, so values left by one test would otherwise be seen by the next.
        MusicControlService.metadata = null;
        MusicControlService.transportControls = null;
        MusicControlService.position = MusicControlService.duration = 0;
        MusicControlService.playbackState = PlaybackState.STATE_STOPPED;
        MusicControlService.artist = MusicControlService.title = MusicControlService.album = null;
        MusicControlService.artwork = null;
    }

    /** A controller whose transport calls are recorded in calls. */
    MediaController controller(int state, MediaMetadata md) {
        // The handler records the method name first. It then answers asBinder with a fresh Binder
        // and equals by identity, returns 0 for int-returning methods and null for everything
        // else, so transport calls succeed without a real session.
        ISessionController binder = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getName().equals("asBinder") ? new Binder() : m.getName().equals("equals") ? p == a[0]
                            : m.getReturnType() == int.class ? 0 : null;
                });
        // The token carries this process's uid; playback state and metadata come from the shadow
        // below, not from the binder.
        MediaController c = new MediaController(app, new MediaSession.Token(Process.myUid(), binder));
        shadowOf(c).setPlaybackState(state(state));
        shadowOf(c).setMetadata(md);
        return c;
    }

    static PlaybackState state(int s) {
        // Position 0 and playback speed 1; only the state value matters to these tests.
        return new PlaybackState.Builder().setState(s, 0, 1).build();
    }

    /**
     * kv alternates key and value. A Bitmap value goes to putBitmap and any other value is cast to
     * String, e.g. meta(TITLE, "Song", ART, art) gives one string and one bitmap. An odd-length kv
     * throws on kv[i + 1].
     */
    MediaMetadata meta(Object... kv) {
        MediaMetadata.Builder b = new MediaMetadata.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Bitmap) b.putBitmap((String) kv[i], (Bitmap) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return b.build();
    }

    @Test
    public void panelShowsAndDrivesTheActiveSession() {
        NotificationPanel p = new NotificationPanel(app, null);
        MediaController c = controller(PlaybackState.STATE_PAUSED, meta(MediaMetadata.METADATA_KEY_TITLE, "Song",
                MediaMetadata.METADATA_KEY_ARTIST, "Band", MediaMetadata.METADATA_KEY_ART, art));
        // The controller is registered with the shadow session manager before the service is
        // created, so the service finds it as an existing session.
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(c);
        Robolectric.buildService(MusicControlService.class).create();
        Host.run(500);
        assertEquals("Song", Host.text(p.rootView, R.id.panel_music_title));
        assertEquals("Band", Host.text(p.rootView, R.id.panel_music_artist));
        ImageView artwork = p.rootView.findViewById(R.id.panel_music_artwork);
        assertEquals(View.VISIBLE, artwork.getVisibility());
        assertSame(art, ((BitmapDrawable) artwork.getDrawable()).getBitmap());

        // The session is paused here, so this click is expected to send play. The state is then
        // switched to PLAYING both on the shadow and through the callback, so the second click
        // sends pause.
        p.rootView.findViewById(R.id.panel_music_play_pause).performClick();
        shadowOf(c).setPlaybackState(state(PlaybackState.STATE_PLAYING));
        shadowOf(c).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PLAYING));
        Host.run(500);
        p.rootView.findViewById(R.id.panel_music_play_pause).performClick();
        p.rootView.findViewById(R.id.panel_music_next).performClick();
        p.rootView.findViewById(R.id.panel_music_previous).performClick();
        // Drops asBinder, equals and the other binder calls, leaving only the transport commands
        // in click order.
        calls.retainAll(Arrays.asList("play", "pause", "next", "previous"));
        assertEquals(Arrays.asList("play", "pause", "next", "previous"), calls);
    }

    @Test
    public void followsOnlyTheNewSessionAndSkipsAMissingState() {
        NotificationPanel p = new NotificationPanel(app, null);
        MediaSessionManager sessions = app.getSystemService(MediaSessionManager.class);
        // The first session exists when the service is created; the second is added afterwards and
        // is playing, and the service is expected to switch to it.
        MediaController first = controller(PlaybackState.STATE_PAUSED, meta(MediaMetadata.METADATA_KEY_TITLE, "One"));
        shadowOf(sessions).addController(first);
        MusicControlService s = Robolectric.buildService(MusicControlService.class).create().get();
        MediaController second = controller(PlaybackState.STATE_PLAYING, meta(MediaMetadata.METADATA_KEY_TITLE, "Two"));
        shadowOf(sessions).addController(second);
        Host.run(500);
        assertSame(second, s.mediaController);
        // Destroying the old session and reporting a null state on the current one must change
        // neither the chosen controller nor the stored PLAYING state.
        shadowOf(first).executeOnSessionDestroyed();
        shadowOf(second).executeOnPlaybackStateChanged(null);
        Host.run(500);
        assertSame(second, s.mediaController);
        assertEquals(PlaybackState.STATE_PLAYING, MusicControlService.playbackState);
        assertEquals("Two", Host.text(p.rootView, R.id.panel_music_title));
    }

    @Test
    public void playingControllerWinsElseFirstElseStopped() {
        // Built but not created, so selectActiveController runs directly without the service's own
        // session lookup.
        MusicControlService s = Robolectric.buildService(MusicControlService.class).get();
        MediaController paused = controller(PlaybackState.STATE_PAUSED, null), paused2 = controller(PlaybackState.STATE_PAUSED, null),
                playing = controller(PlaybackState.STATE_PLAYING, null);
        // The playing controller wins even when listed second, and the static transportControls
        // follows the chosen controller.
        assertSame(playing, s.selectActiveController(Arrays.asList(paused, playing)));
        assertSame(playing.getTransportControls(), MusicControlService.transportControls);
        // With nothing playing, the first controller in the list is chosen.
        assertSame(paused, s.selectActiveController(Arrays.asList(paused, paused2)));
        assertSame(paused.getTransportControls(), MusicControlService.transportControls);
        // Set to PLAYING beforehand, so STOPPED after an empty list proves the state was reset and
        // not just left alone.
        MusicControlService.playbackState = PlaybackState.STATE_PLAYING;
        assertNull(s.selectActiveController(Collections.emptyList()));
        assertNull(MusicControlService.transportControls);
        assertEquals(PlaybackState.STATE_STOPPED, MusicControlService.playbackState);
    }

    @Test
    public void metadataFallbacks() {
        MusicControlService s = Robolectric.buildService(MusicControlService.class).get();
        // Album art beats the display icon, the display title is used as the title, album artist
        // beats author, and with no album the device model is used.
        check(s, meta(MediaMetadata.METADATA_KEY_ALBUM_ART, albumArt, MediaMetadata.METADATA_KEY_DISPLAY_ICON, icon,
                MediaMetadata.METADATA_KEY_DISPLAY_TITLE, "Shown", MediaMetadata.METADATA_KEY_ALBUM_ARTIST, "AA",
                MediaMetadata.METADATA_KEY_AUTHOR, "Au"), albumArt, "Shown", "AA", Build.MODEL);
        // Without album art the icon is used, a missing title gives "", author stands in for the
        // artist, and the album key is used directly.
        check(s, meta(MediaMetadata.METADATA_KEY_DISPLAY_ICON, icon, MediaMetadata.METADATA_KEY_AUTHOR, "Au",
                MediaMetadata.METADATA_KEY_ALBUM, "LP"), icon, "", "Au", "LP");
        // Composer is the last artist fallback; with no image keys the artwork is null.
        check(s, meta(MediaMetadata.METADATA_KEY_COMPOSER, "Co"), null, "", "Co", Build.MODEL);
    }

    /**
     * Installs the controller, its transport controls and the metadata in the order the service
     * would, calls broadcastMediaUpdate, and expects exactly one new broadcast plus the derived
     * static fields.
     */
    void check(MusicControlService s, MediaMetadata md, Bitmap artwork, String title, String artist, String album) {
        s.mediaController = controller(PlaybackState.STATE_PLAYING, md);
        MusicControlService.transportControls = s.mediaController.getTransportControls();
        MusicControlService.metadata = md;
        int sent = shadowOf(app).getBroadcastIntents().size();
        s.broadcastMediaUpdate();
        assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());
        assertSame(artwork, MusicControlService.artwork);
        assertEquals(title, MusicControlService.title);
        assertEquals(artist, MusicControlService.artist);
        assertEquals(album, MusicControlService.album);
    }

    @Test
    public void destroyedSessionClearsThePanel() {
        NotificationPanel p = new NotificationPanel(app, null);
        MediaController c = controller(PlaybackState.STATE_PLAYING, meta(MediaMetadata.METADATA_KEY_TITLE, "Song"));
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(c);
        MusicControlService s = Robolectric.buildService(MusicControlService.class).create().get();
        Host.run(500);
        assertEquals("Song", Host.text(p.rootView, R.id.panel_music_title));
        shadowOf(c).executeOnSessionDestroyed();
        Host.run(500);
        // A destroyed session with no other session left clears the controller, the transport
        // controls and the title, and resets the state to STOPPED.
        assertNull(s.mediaController);
        assertNull(MusicControlService.transportControls);
        assertNull(MusicControlService.title);
        assertEquals(PlaybackState.STATE_STOPPED, MusicControlService.playbackState);
        // The panel falls back to the idle string as its title.
        assertEquals(app.getString(R.string.panel_music_idle), Host.text(p.rootView, R.id.panel_music_title));
    }
}
