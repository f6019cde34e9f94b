package app.ui.callbacks;

/**
 * The lock screen's owner (LockScreenService): moves and hides the lock window and drives the
 * torch for the views.
 */
public interface ViewStateCallback {
    void moveBy(float offset);

    void endMove(boolean shouldUnlock);

    boolean isTorchOn();

    void turnTorchOn();

    void hide();

    boolean isTorchOnCached();

    void turnTorchOff();
}
