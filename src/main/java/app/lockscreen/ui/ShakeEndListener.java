package app.lockscreen.ui;

import android.animation.Animator;

/**
 * Attached to the last step of the wrong-code shake. When it ends the entry is cleared, so the pad
 * is ready for the next try.
 */
public class ShakeEndListener implements Animator.AnimatorListener {
    public final PasscodePage owner;

    public ShakeEndListener(PasscodePage owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.resetInput();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
