/*
 * Setters a lock-screen view implements so that each setting can be pushed into it on its own, one
 * value per call.
 */
package app.ui.callbacks;

/**
 * A lock-screen view as LockScreenService sees it: each saved setting reaches its own setter.
 */
public interface SettingsChangeListener {
    void setPasscodeEnabled(boolean status);

    void setNotificationOpenEnabled(boolean status);

    void setListVisible(boolean status);

    void setMusicPanelVisible(boolean status);

    void setVibrateOnUnlock(boolean status);

    void setSoundOnUnlock(boolean status);

    void setUse24Hour(boolean status);

    void setBatteryPercentageVisible(boolean status);

    void setWallpaper(String name, boolean useDefault);

    void setPinCode(String passCode);

    void setSwipeUnlockText(String text);

    void setSlideUnlockText(String text);

    void setCarrierName(String text);

    /**
     * This one and setBadgeEnabled take a boxed Boolean, unlike the other flags, so callers may
     * pass null.
     */
    void setSoundEnabled(Boolean status);

    void setBadgeEnabled(Boolean status);

    /**
     * The default does nothing, so an implementer may ignore the home option.
     */
    default void setHomeOptionEnabled(boolean status) {
    }
}
