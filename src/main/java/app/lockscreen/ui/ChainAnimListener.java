package app.lockscreen.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * Attached to the 7000ms hold. Ending the hold restarts the set, which keeps the loop going until
 * an animator is cancelled.
 */
public class ChainAnimListener implements Animator.AnimatorListener {
    public final LockScreenView2 owner;
    public boolean cancelled;

    public ChainAnimListener(LockScreenView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled hold ends too, and then the set is not restarted. Reads the field at
        // callback time, so after a new switch to HOME the loop continues with the newest set.
        if (!cancelled) {
            this.owner.animatorSet.start();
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
