package app.ui.callbacks;

import app.lockscreen.ui.LockScreenView2;

/**
 * A lock-screen view as its pages and panels see it: state changes, the end of a passcode entry
 * and a tap on a notification.
 */
public interface NotificationActionListener {
    void setState(LockScreenView2.LockState state);

    void onPasscodeDone(boolean status);

    void onNotificationAction(String key, boolean custom);
}
