/*
 * Handles the passcode page's delete button: with no digits entered it returns the lock screen to
 * HOME and reports the passcode as not done; otherwise it removes the last digit.
 */
package app.lockscreen.ui;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {
    public final PasscodePage passCodeView;

    public DeleteClickListener(PasscodePage passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    public void onClick(View v) {
        if (this.passCodeView.enteredCount == 0) {
            if (this.passCodeView.lockView != null) {
                this.passCodeView.lockView
                        .setState(LockScreenView2.LockState.HOME);
                this.passCodeView.lockView.onPasscodeDone(false);
            }
            return;
        }
        // Decrementing first makes enteredCount point at the last filled slot, and re-enabling
        // that dot marks it empty again.
        this.passCodeView.enteredCount = this.passCodeView.enteredCount - 1;
        this.passCodeView.dots[this.passCodeView.enteredCount]
                .setEnabled(true);
        this.passCodeView.updateHandleLabel();
    }
}
