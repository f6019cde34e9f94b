package app.ui.callbacks;

/**
 * A lock-screen view as LockScreenService sees it: each saved setting reaches its own setter.
 */
public interface SettingsChangeListener {
    void setLockEnabled(boolean status);

    void setVibrateEnabled(boolean status);

    void setShowContent(boolean status);

    void setShowTime(boolean status);

    void setPreviewEnabled(boolean status);

    void setGroupEnabled(boolean status);

    void setAutoClear(boolean status);

    void setShowIcon(boolean status);

    void setOption(String name, boolean useDefault);

    void setPinCode(String passCode);

    void setTitle(String text);

    void setIconName(String text);

    void setSummary(String text);

    void setSoundEnabled(Boolean status);

    void setBadgeEnabled(Boolean status);

    default void setHomeOptionEnabled(boolean status) {
    }
}
