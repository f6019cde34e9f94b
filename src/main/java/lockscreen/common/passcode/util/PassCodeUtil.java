package lockscreen.common.passcode.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vallaria.notificationlockscreen.services.ActiveLockService;

/**
 * The lock settings kept in "lockscreen_setting", read and written under the keys the screens use.
 */
public class PassCodeUtil {
    /**
     * The calculator launch intent that TransparentActivity found last, reused while it resolves.
     */
    public static Intent calculatorIntent;

    public static String getPasscode(SharedPreferences prefs) {
        return prefs.getString("pass_code", "");
    }

    public static void setUsePasscode(SharedPreferences prefs, boolean use) {
        prefs.edit().putBoolean("sb_simple_passcode", use).apply();
    }

    public static boolean isLockEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("sb_lock_screen", false);
    }

    public static void setLockEnabled(SharedPreferences prefs, boolean enabled) {
        prefs.edit().putBoolean("sb_lock_screen", enabled).apply();
    }

    public static boolean isHideContent(SharedPreferences prefs) {
        return prefs.getBoolean("sb_hide_content", false);
    }

    public static void startLockService(Context context) {
        context.startService(new Intent(context, ActiveLockService.class));
    }
}
