/*
 * Click listener for the PIN lock screen's cancel key, bound to one activity at construction.
 */
package app.lockscreen.pin;

import android.view.View;

import com.vallaria.notificationlockscreen.lockscreen.InotifyPinLockActivity;

/**
 * The cancel key: leaves the screen with nothing saved.
 */
public class PinCancelListener implements View.OnClickListener {
    public final InotifyPinLockActivity activity;

    public PinCancelListener(InotifyPinLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() closes the screen; this listener holds no entry state.
        this.activity.finish();
    }
}
