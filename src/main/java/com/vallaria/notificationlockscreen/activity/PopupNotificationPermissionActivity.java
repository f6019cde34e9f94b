/*
 * Shows a short hint screen with both switches turned on and a finger image beside each, then
 * closes itself. A single translate animation moves both images, and its end callback calls
 * finish(), so the screen stays for about one second.
 */
package com.vallaria.notificationlockscreen.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Switch;

import com.vallaria.notificationlockscreen.R;

public class PopupNotificationPermissionActivity extends AppCompatActivity {
    public ImageView musicFingerImage, notificationFingerImage;
    public Switch musicControlSwitch, notificationSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        musicFingerImage = findViewById(R.id.window_music_control_finger_imageView);
        notificationFingerImage = findViewById(R.id.window_notification_finger_imageView);
        musicControlSwitch = findViewById(R.id.window_music_control_switchButton);
        notificationSwitch = findViewById(R.id.window_notification_switchButton);

        //Animation
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 32, 0, 0);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);

        // Both switches show the on state; this class never reads them back.
        musicControlSwitch.setChecked(true);
        notificationSwitch.setChecked(true);

        musicFingerImage.startAnimation(translateAnimation);
        notificationFingerImage.startAnimation(translateAnimation);
    }
}
