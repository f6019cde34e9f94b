/*
 * Lets the user pick one of two lock screen themes, stored as the booleans "sb_themeX" (default
 * true) and "sb_theme8" (default false) in the "lockscreen_setting" preferences. onCreate paints
 * each row's check view with ic_shape_on or ic_shape_off from its stored flag. Each row's click
 * handler writes its own flag true and the other false, then repaints both check views directly
 * without rereading preferences.
 */
package com.vallaria.notificationlockscreen.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallaria.notificationlockscreen.R;

public class ThemeActivity extends AppCompatActivity {
    /**
     * Clickable rows; themeXItem and theme8Item are looked up by ids ending in "checkView",
     * separate from the check view fields below.
     */
    public RelativeLayout theme8Item, themeXItem;

    public View theme8CheckView, themeXCheckView;

    public SharedPreferences prefs;
    public Context context;

    @Override
    public void onBackPressed() {
        ExitHelper.beforeExit();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_activity_theme);

        context = getApplicationContext();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        prefs = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);

            theme8CheckView = findViewById(R.id.view_settings_theme8_item_checkView);
            themeXItem = findViewById(R.id.settings_themeX_item_checkView);

            themeXCheckView = findViewById(R.id.view_settings_themeX_item_checkView);
            // With nothing stored, themeX reads as selected and theme8 as unselected, so a fresh
            // install shows themeX as the chosen theme.
            boolean isThemeX = prefs.getBoolean("sb_themeX", true);
            if (isThemeX) {
                themeXCheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_on));
            } else {
                themeXCheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_off));
            }

            themeXItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two separate editors each apply one key; afterwards theme8 is false and
                    // themeX true, so after a click exactly one row shows ic_shape_on.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("sb_theme8", false);
                    editor.apply();

                    SharedPreferences.Editor editor1 = prefs.edit();
                    editor1.putBoolean("sb_themeX", true);
                    editor1.apply();
                    themeXCheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_on));
                    theme8CheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_off));
                }
            });
        theme8Item = findViewById(R.id.settings_theme8_item_checkView);
        boolean isTheme8 = prefs.getBoolean("sb_theme8", false);
        if (isTheme8) {
            theme8CheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_on));
        } else {
            theme8CheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_off));
        }


        theme8Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the themeX handler: theme8 becomes true and themeX false, and both
                // drawables are swapped to match.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("sb_theme8", true);
                editor.apply();

                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putBoolean("sb_themeX", false);
                editor1.apply();

                theme8CheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_on));
                themeXCheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_off));

            }
        });
    }

    /**
     * Unlike back, up navigation skips ExitHelper.beforeExit and just finishes.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
