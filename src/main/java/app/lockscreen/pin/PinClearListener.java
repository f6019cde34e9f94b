/*
 * Click listener for the PIN lock screen's delete key, bound to one activity at construction.
 */
package app.lockscreen.pin;

import android.view.View;

import com.vallaria.notificationlockscreen.lockscreen.InotifyPinLockActivity;

/**
 * The delete key: removes the last entered digit.
 */
public class PinClearListener implements View.OnClickListener {
    public final InotifyPinLockActivity activity;

    public PinClearListener(InotifyPinLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click makes exactly one deleteDigit call.
        this.activity.deleteDigit();
    }
}
