/*
 * Click listener for the change-PIN screen's delete key, bound to one activity at construction.
 */
package app.lockscreen.pin;

import android.view.View;

import com.vallaria.notificationlockscreen.lockscreen.InotifyChangePinLockActivity;

/**
 * The delete key: removes the last entered digit.
 */
public class ChangePinClearListener implements View.OnClickListener {
    public final InotifyChangePinLockActivity activity;

    public ChangePinClearListener(InotifyChangePinLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click makes exactly one deleteDigit call, so one tap removes one digit.
        this.activity.deleteDigit();
    }
}
