/*
 * Opens the emergency call screen from the passcode page. When the lock view is a LockScreenView2,
 * it first hides the dots, the keypad cells and the whole page, then starts TransparentActivity
 * with ACTIVITY_CALL set to 1.
 */
package app.lockscreen.ui;

import android.content.Intent;
import android.view.View;

import com.vallaria.notificationlockscreen.activity.TransparentActivity;

public class EmergencyClickListener implements View.OnClickListener {
    public final PasscodePage passCodeView;

    public EmergencyClickListener(PasscodePage passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    public void onClick(View v) {
        if (this.passCodeView.lockView instanceof LockScreenView2) {
            this.passCodeView.setPasscodeVisibility(View.GONE);
            this.passCodeView.rootView.setVisibility(View.GONE);
        }
        Intent emergency = new Intent(this.passCodeView.context, TransparentActivity.class);
        emergency.putExtra("ACTIVITY_CALL", 1);
        // NEW_TASK allows starting an activity from a context that may not be an activity, and
        // CLEAR_TASK removes any activities already in that task.
        emergency.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.passCodeView.context.startActivity(emergency);
    }
}
