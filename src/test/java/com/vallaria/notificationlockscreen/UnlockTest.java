/*
 * Tests unlocking the screen kept by LockScreenService. It covers swipes on the bottom bar, the
 * passcode page with its keypad, delete and cancel, the emergency button, the hint animation loop
 * and the restored screen timeout. LockSteps.service() supplies the running service, and swipeUp
 * sends a touch sequence ending at a chosen y. passcode() turns the simple passcode on with "1234"
 * before fetching the page, so it must come before anything that builds the service.
 */
package com.vallaria.notificationlockscreen;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import app.lockscreen.ui.LockScreenView2;
import app.lockscreen.ui.LockScreenView2.LockState;
import app.lockscreen.ui.PasscodePage;
import com.vallaria.notificationlockscreen.services.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
    }

    /**
     * The swipe goes down at y 400, moves to 300, then moves to and lifts at to, and Host.run(500)
     * follows. Ending at bottomTouchOffset + 1 leaves the lock in place, while ending at 50
     * unlocks it.
     */
    void swipeUp(View v, float to) {
        LockSteps.touch(v, ACTION_DOWN, 400);
        LockSteps.touch(v, ACTION_MOVE, 300);
        LockSteps.touch(v, ACTION_MOVE, to);
        LockSteps.touch(v, ACTION_UP, to);
        Host.run(500);
    }

    PasscodePage passcode() {
        // commit saves synchronously, so the service built next already sees the passcode switched
        // on.
        LockSteps.prefs().edit().putBoolean("sb_simple_passcode", true).putString("pass_code", "1234").commit();
        return LockSteps.service().themeLayout.passcodeView;
    }

    void enter(PasscodePage p, int... digits) {
        // addDigit is called directly instead of touching keypad keys.
        for (int d : digits) p.addDigit(d);
        Host.run(100);
    }

    @Test
    public void swipeUpUnlocksAndPutsBackTheScreenTimeout() {
        // The timeout is 60000 before locking and is expected to be 15003 while locked, then 60000
        // again after unlock.
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 60000);
        LockScreenService s = LockSteps.service();
        assertEquals(15003, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", 0));
        swipeUp(s.themeLayout.bottomView, s.themeLayout.bottomTouchOffset + 1);
        assertEquals(View.VISIBLE, s.rootView.getVisibility());
        assertEquals(0f, s.rootView.getY(), 0f);
        swipeUp(s.themeLayout.bottomView, 50);
        assertEquals(View.INVISIBLE, s.rootView.getVisibility());
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", 0));

        // After switching to theme 8 and turning the screen off, the lock shows again. Paging to
        // item 0 unlocks it only after a delay: it is still visible at 100 and hidden after
        // another 300.
        LockSteps.prefs().edit().putBoolean("sb_themeX", false).putBoolean("sb_theme8", true).commit();
        LockSteps.screenOff(s);
        assertEquals(View.VISIBLE, s.rootView.getVisibility());
        s.pagerLayout.pager.setCurrentItem(0);
        Host.run(100);
        assertEquals(View.VISIBLE, s.rootView.getVisibility());
        Host.run(300);
        assertEquals(View.INVISIBLE, s.rootView.getVisibility());
    }

    void frames(int millis) {
        // Steps Host.run in chunks of 50, for example 12000 gives 240 calls.
        for (int i = 0; i < millis / 50; i++) Host.run(50);
    }

    @Test
    public void touchingTheBottomBarStopsTheHintLoop() {
        LockScreenView2 v = LockSteps.service().themeLayout;
        // The hint loop runs from the start. After a short swipe and 12 seconds, neither the loop
        // nor the fade is running.
        assertTrue(v.animatorSet.isRunning());
        swipeUp(v.bottomView, v.bottomTouchOffset + 1);
        frames(12000);
        assertFalse(v.animatorSet.isRunning() || v.bottomFadeAnimator.isRunning());
    }

    @Test
    public void passcodeKeysUnlockWithVibrationAndSound() {
        LockSteps.prefs().edit().putBoolean("sb_vibration", true).putBoolean("sb_unlock_sound", true).commit();
        // Media info is registered for the unlock sound's resource URI so the shadow player can
        // play it, and the listener collects every player created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.unlock_sound), new ShadowMediaPlayer.MediaInfo());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        PasscodePage p = passcode();
        // The page's unlockHandler is the service itself.
        LockScreenService s = (LockScreenService) p.unlockHandler;
        // A swipe ending at 300 opens the passcode page, with state PASSCODE, instead of
        // unlocking.
        swipeUp(s.themeLayout.bottomView, 300);
        assertEquals(LockState.PASSCODE, s.themeLayout.state);
        assertEquals(View.VISIBLE, p.getView().getVisibility());
        assertEquals(View.VISIBLE, s.rootView.getVisibility());
        // A down touch on each of the first four keypad children must enter 1, 2, 3, 4, since that
        // has to unlock with "1234".
        for (int key = 0; key < 4; key++) LockSteps.touch(p.keypad.getChildAt(key), ACTION_DOWN, 10);
        Host.run(100);
        assertEquals(View.INVISIBLE, s.rootView.getVisibility());
        assertEquals(LockState.HOME, s.themeLayout.state);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void wrongCodeShakesAndClearsThenTheRightOneUnlocks() {
        PasscodePage p = passcode();
        LockScreenService s = (LockScreenService) p.unlockHandler;
        // Four wrong digits stay counted at first. After five steps of 100 the count is 0, the
        // hint says try again and the lock stays.
        enter(p, 9, 9, 9, 9);
        assertEquals(4, (int) p.enteredCount);
        for (int i = 0; i < 5; i++) Host.run(100);
        assertEquals(0, (int) p.enteredCount);
        assertEquals(app.getString(R.string.string_try_again), p.hintText.getText().toString());
        assertEquals(View.VISIBLE, s.rootView.getVisibility());
        enter(p, 1, 2, 3, 4);
        assertEquals(View.INVISIBLE, s.rootView.getVisibility());
    }

    @Test
    public void deleteCancelAndEmergency() {
        PasscodePage p = passcode();
        LockScreenService s = (LockScreenService) p.unlockHandler;
        swipeUp(s.themeLayout.bottomView, 300);
        // After two digits and one delete, the count is 1, dots[1] reads enabled and dots[0]
        // disabled.
        enter(p, 1, 2);
        p.deleteButton.performClick();
        assertEquals(1, (int) p.enteredCount);
        assertTrue(p.dots[1].isEnabled());
        assertFalse(p.dots[0].isEnabled());
        // Emptying the input turns the delete button into Cancel. Pressing it then returns to HOME
        // with the lock still shown.
        p.deleteButton.performClick();
        assertEquals(app.getString(R.string.string_Cancel), p.deleteButton.getText().toString());
        assertEquals(LockState.PASSCODE, s.themeLayout.state);
        p.deleteButton.performClick();
        assertEquals(LockState.HOME, s.themeLayout.state);
        assertEquals(View.VISIBLE, s.rootView.getVisibility());

        swipeUp(s.themeLayout.bottomView, 300);
        // The emergency button sends call 1 through TransparentActivity and hides the passcode
        // page.
        p.rootView.findViewById(R.id.pass_code_emergency).performClick();
        assertEquals(1, LockSteps.activityCall(app));
        assertEquals(View.GONE, p.getView().getVisibility());
    }
}
