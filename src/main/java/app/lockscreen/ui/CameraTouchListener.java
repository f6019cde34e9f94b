/*
 * Handles touches on the lock screen's camera button: a press grows it, and a release shrinks it
 * back and opens TransparentActivity with ACTIVITY_CALL set to 2.
 */
package app.lockscreen.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.notificationlockscreen.activity.TransparentActivity;

public class CameraTouchListener implements View.OnTouchListener {
    public final LockScreenView2 owner;

    public CameraTouchListener(LockScreenView2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action returns true, so the button keeps getting the rest of the gesture after
        // DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.owner.animateScale(this.owner.cameraButton, 1.0f, 1.5f, 1.0f, 1.5f);
                return true;
            case MotionEvent.ACTION_UP:
                this.owner.animateScale(this.owner.cameraButton, 1.5f, 1.0f, 1.5f, 1.0f);
                Intent intent = new Intent(this.owner.context, TransparentActivity.class);
                intent.putExtra("ACTIVITY_CALL", 2);
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context
                // that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                this.owner.context.startActivity(intent);
                return true;
            default:
                return true;
        }
    }

}
