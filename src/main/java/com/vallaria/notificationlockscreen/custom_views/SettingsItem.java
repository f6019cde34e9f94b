package com.vallaria.notificationlockscreen.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A settings row: holds the row's views from its layout and is clicked as a whole.
 */
public class SettingsItem extends RelativeLayout {
    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
