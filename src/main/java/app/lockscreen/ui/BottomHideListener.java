/*
 * Animator listener for LockScreenView2's bottom-hide move that acts only on cancel; its start,
 * end and repeat callbacks do nothing.
 */
package app.lockscreen.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * Attached to the bottom-hide move; the set itself chains the move back after it.
 */
public class BottomHideListener implements Animator.AnimatorListener {
    public final LockScreenView2 owner;

    public BottomHideListener(LockScreenView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onAnimationCancel(Animator animation) {
        // Hiding the hint and setting its alpha back to full means a move cut short never leaves
        // it part-transparent when it is next shown.
        this.owner.hintText.setVisibility(View.GONE);
        this.owner.hintText.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
