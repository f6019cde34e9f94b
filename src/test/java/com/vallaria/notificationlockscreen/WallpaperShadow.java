package com.vallaria.notificationlockscreen;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Host fix: hands the wallpaper set on the device back from WallpaperManager.getDrawable(), which
 * Robolectric's own shadow keeps but doesn't return there.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }
}
