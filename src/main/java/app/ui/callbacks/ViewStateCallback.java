package app.ui.callbacks;

/**
 * The lock screen's owner (LockScreenService): moves and hides the lock window and drives the
 * torch for the views.
 */
public interface ViewStateCallback {
    void setProgress(float offset);

    void setVisible(boolean shouldUnlock);

    boolean isVisible();

    void show();

    void hide();

    boolean isExpanded();

    void toggle();
}
