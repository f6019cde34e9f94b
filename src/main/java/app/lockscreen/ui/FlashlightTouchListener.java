/*
 * Handles touches on the flashlight button: a press grows it, and a release shrinks it back and
 * toggles the torch through the owner's controller, using the cached torch state to choose which
 * way to switch.
 */
package app.lockscreen.ui;

import android.view.MotionEvent;
import android.view.View;

import com.vallaria.notificationlockscreen.R;

public class FlashlightTouchListener implements View.OnTouchListener {
    public final LockScreenView2 owner;

    public FlashlightTouchListener(LockScreenView2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action returns true, because a view that does not consume DOWN never receives UP.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Scales to 1.5x over 200 ms through animateScale; the release scales back to
                // 1.0x.
                this.owner.animateScale(this.owner.flashlightButton, 1.0f, 1.5f, 1.0f, 1.5f);
                return true;
            case MotionEvent.ACTION_UP:
                this.owner.animateScale(this.owner.flashlightButton, 1.5f, 1.0f, 1.5f, 1.0f);
                // The icon and background change as a pair before the torch call: the off icon
                // goes with the plain button shape, and the on icon with the flashlight shape.
                // These are the same pairs LockScreenView2 sets.
                if (this.owner.controller.isTorchOnCached()) {
                    this.owner.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                    this.owner.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
                    this.owner.controller.turnTorchOff();
                } else {
                    this.owner.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                    this.owner.flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
                    this.owner.controller.turnTorchOn();
                }
                return true;
            default:
                return true;
        }
    }
}
