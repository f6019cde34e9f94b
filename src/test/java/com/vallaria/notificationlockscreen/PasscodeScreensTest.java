/*
 * Tests the passcode settings screens against the "lockscreen_setting" preferences. It covers the
 * use-passcode switch and change row of SimplePassCodeActivity, the keypad screens that set and
 * change a PIN, and the typed-input PassCodeSettingActivity. Each test opens a fresh activity
 * through open, drives it by clicks or typed text, and then checks toasts, hint texts, the stored
 * "pass_code" and "sb_simple_passcode" values, and whether the activity finishes. Tests that need
 * an existing passcode write "pass_code" themselves before opening the screen.
 */
package com.vallaria.notificationlockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.vallaria.notificationlockscreen.activity.*;
import com.vallaria.notificationlockscreen.lockscreen.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeScreensTest {
    /**
     * The index into DIGITS equals the digit, so press maps a character c to DIGITS[c - '0'], for
     * example '7' to index 7 and R.id.btnNumber7.
     */
    static final int[] DIGITS = {R.id.btnNumber0, R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3, R.id.btnNumber4,
            R.id.btnNumber5, R.id.btnNumber6, R.id.btnNumber7, R.id.btnNumber8, R.id.btnNumber9};
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The file name and mode 0 must match what the screens write, or pass and use would read a
        // different store.
        prefs = Host.setUp().getSharedPreferences("lockscreen_setting", 0);
    }

    <T extends Activity> T open(Class<T> c) {
        // setup() takes the activity through create, start and resume, and Host.run(100) is called
        // before the activity is returned.
        T a = Robolectric.buildActivity(c).setup().get();
        Host.run(100);
        return a;
    }

    String pass() {
        // An empty string means no passcode is saved, and the tests check that value to show that
        // nothing was stored.
        return prefs.getString("pass_code", "");
    }

    boolean use() {
        return prefs.getBoolean("sb_simple_passcode", false);
    }

    /**
     * Pops the next activity started for result and requires it to be the PIN setup screen with
     * request code 111. The record is returned so the test can feed a result back with
     * receiveResult.
     */
    IntentForResult setupOpened(Activity s) {
        IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(InotifyPinLockActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(111, r.requestCode);
        return r;
    }

    @Test
    public void usePasscodeSwitchAndChangeRow() {
        SimplePassCodeActivity s = open(SimplePassCodeActivity.class);
        // With no passcode stored, the change row only shows a toast and starts nothing.
        s.findViewById(R.id.change_passcode).performClick();
        assertEquals(s.getString(R.string.please_set_passcode_the_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        // Turning the switch on without a passcode opens setup for result. A cancelled result
        // leaves both the switch and "sb_simple_passcode" off.
        Host.flip(s.getWindow().getDecorView(), R.id.use_passcode);
        IntentForResult r = setupOpened(s);
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        Host.settle();
        assertFalse(s.useSwitch.isChecked());
        assertFalse(use());
        Host.flip(s.getWindow().getDecorView(), R.id.use_passcode);
        r = setupOpened(s);
        // The passcode is saved before RESULT_OK arrives, so the result handler finds one and
        // turns the option on.
        prefs.edit().putString("pass_code", "123456").apply();
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertTrue(use());
        // Once a passcode exists, each flip toggles the flag directly and no setup screen is
        // started, as the null check that follows shows.
        Host.flip(s.getWindow().getDecorView(), R.id.use_passcode);
        assertFalse(use());
        Host.flip(s.getWindow().getDecorView(), R.id.use_passcode);
        assertTrue(use());
        assertNull(shadowOf(s).getNextStartedActivityForResult());

        // With a passcode saved, the change row opens the change screen instead of showing a
        // toast.
        s.findViewById(R.id.change_passcode).performClick();
        assertEquals(InotifyChangePinLockActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * '<' presses delete. Any other character must be '0' to '9', or the index into DIGITS falls
     * out of range.
     */
    void press(Activity a, String digits) {
        for (char c : digits.toCharArray()) {
            if (c == '<') a.findViewById(R.id.btndeletepassword).performClick();
            else a.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    /**
     * A refusal shows the given toast, puts the hint back to the given text and keeps the activity
     * open.
     */
    void refused(Activity a, String toast, String hint) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(hint, Host.text(a.getWindow().getDecorView(), R.id.txtHintTextPassword));
        assertFalse(a.isFinishing());
    }

    @Test
    public void pinSetupAsksTwiceDeletesAndCancels() {
        InotifyPinLockActivity p = open(InotifyPinLockActivity.class);
        // The '<' deletes the 7, so the six digits 1 to 6 are entered and the screen moves on to
        // confirmation.
        press(p, "12347<56");
        assertEquals("Confirm pass code.", Host.text(p.getWindow().getDecorView(), R.id.txtHintTextPassword));
        // A mismatched confirmation is refused and nothing is saved. The matching one that follows
        // saves "123456" and finishes.
        press(p, "654321");
        refused(p, "No match pass code.", "Confirm pass code.");
        assertEquals("", pass());
        press(p, "123456");
        assertEquals("123456", pass());
        assertTrue(p.isFinishing());

        // A second setup, cleared after three digits, finishes without touching the saved code.
        p = open(InotifyPinLockActivity.class);
        press(p, "111");
        p.findViewById(R.id.btnClearNumber).performClick();
        assertTrue(p.isFinishing());
        assertEquals("123456", pass());
    }

    @Test
    public void pinChangeRefusesWrongOldSameAndMismatch() {
        prefs.edit().putString("pass_code", "123456").apply();
        InotifyChangePinLockActivity p = open(InotifyChangePinLockActivity.class);
        // A wrong old code is refused, and the screen stays on the old-code step.
        press(p, "111111");
        refused(p, "Incorrect pass code.", "Enter old pass code.");
        press(p, "123456");
        assertEquals("Enter new pass code.", Host.text(p.getWindow().getDecorView(), R.id.txtHintTextPassword));
        // Reusing the old code as the new one is refused.
        press(p, "123456");
        refused(p, "Try different pass code.", "Enter new a pass code.");
        // The '<' deletes the second 1, which leaves "654321" as the new code.
        press(p, "65431<21");
        assertEquals("Confirm PassCode.", Host.text(p.getWindow().getDecorView(), R.id.txtHintTextPassword));
        // A mismatched confirmation keeps the old code stored until the matching one is entered.
        press(p, "111111");
        refused(p, "No match pass code.", "Confirm pass code.");
        assertEquals("123456", pass());
        press(p, "654321");
        assertEquals("654321", pass());
        assertTrue(p.isFinishing());
    }

    /**
     * Appends one character at a time, so the input reacts to every character the way it would to
     * typing.
     */
    void type(PassCodeSettingActivity a, String s) {
        for (char c : s.toCharArray()) a.passcodeInput.append(String.valueOf(c));
    }

    /**
     * A failed value of 0 means the failed-hint text is expected to be empty.
     */
    void hints(PassCodeSettingActivity a, int hint, int failed) {
        assertEquals(a.getString(hint), a.hintText.getText().toString());
        assertEquals(failed == 0 ? "" : a.getString(failed), a.failedHintText.getText().toString());
    }

    @Test
    public void typedPasscodeCreatedWithNextAfterConfirming() {
        PassCodeSettingActivity a = open(PassCodeSettingActivity.class);
        hints(a, R.string.passcode_settings_new_hint, 0);
        // Next shows only once four digits are in: it is hidden after "123" and visible after "4".
        type(a, "123");
        assertEquals(View.GONE, a.nextButton.getVisibility());
        type(a, "4");
        assertEquals(View.VISIBLE, a.nextButton.getVisibility());
        a.findViewById(R.id.passcode_settings_next).performClick();
        hints(a, R.string.passcode_settings_re_new_hint, 0);
        assertEquals("", a.passcodeInput.getText().toString());
        // A wrong confirmation goes back to the new-code step with the failed hint and saves
        // nothing. The right one saves and finishes without Next.
        type(a, "1235");
        hints(a, R.string.passcode_settings_new_hint, R.string.passcode_settings_new_failed_hint);
        assertEquals("", pass());
        type(a, "1234");
        assertEquals("1234", pass());
        assertTrue(a.isFinishing());
    }

    @Test
    public void typedPasscodeChangedAfterOldOneWithAutoAdvanceAtSix() {
        // With a code stored, the screen starts at the old-code step. A wrong old code shows the
        // failed hint and clears the input.
        prefs.edit().putString("pass_code", "1234").apply();
        PassCodeSettingActivity a = open(PassCodeSettingActivity.class);
        hints(a, R.string.passcode_settings_old_hint, 0);
        type(a, "4321");
        hints(a, R.string.passcode_settings_old_hint, R.string.passcode_settings_old_failed_hint);
        assertEquals("", a.passcodeInput.getText().toString());
        // The right old code advances without Next being pressed.
        type(a, "1234");
        hints(a, R.string.passcode_settings_new_hint, 0);
        // Six digits advance to the confirm step on their own. The stored code changes only after
        // the confirmation matches.
        type(a, "987654");
        hints(a, R.string.passcode_settings_re_new_hint, 0);
        assertEquals("1234", pass());
        type(a, "987654");
        assertEquals("987654", pass());
        assertTrue(a.isFinishing());
    }
}
