package app.lockscreen.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * Attached to the animator set; when the set ends it starts the hold before the next cycle, unless
 * the set was cancelled.
 */
public class BottomAnimListener implements Animator.AnimatorListener {
    public final LockScreenView2 owner;
    public boolean cancelled;

    public BottomAnimListener(LockScreenView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancel also ends the set, and then the loop stops here. Reads the field at callback
        // time, so the hold started is the one built by the latest switch to HOME.
        if (!cancelled) {
            this.owner.bottomFadeAnimator.start();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        this.owner.hintText.setVisibility(View.GONE);
        this.owner.hintText.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
