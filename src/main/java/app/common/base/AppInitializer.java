package app.common.base;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * One-time set-up for code that runs with no screen of the app open: the ads SDK, as MainActivity
 * initializes it.
 */
public class AppInitializer {
    public static void init(Context context) {
        MobileAds.initialize(context);
    }
}
