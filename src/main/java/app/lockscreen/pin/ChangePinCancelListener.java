/*
 * Click listener for the change-PIN screen's cancel key, bound to one activity at construction.
 */
package app.lockscreen.pin;

import android.view.View;

import com.vallaria.notificationlockscreen.lockscreen.InotifyChangePinLockActivity;

/**
 * The cancel key: leaves the screen with nothing saved.
 */
public class ChangePinCancelListener implements View.OnClickListener {
    public final InotifyChangePinLockActivity activity;

    public ChangePinCancelListener(InotifyChangePinLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() closes the screen, and this listener keeps no digits of its own.
        this.activity.finish();
    }
}
