package app.common.base;

import android.content.Context;

import b.c.b.b.i.a.x32;

/**
 * One-time set-up for code that runs with no screen of the app open: the ads SDK, as MainActivity
 * initializes it.
 */
public class AppInitializer {
    public static void init(Context context) {
        x32.a().a(context, null, null);
    }
}
