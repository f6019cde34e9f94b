/*
 * Resets the hint text once its fade ends or is cancelled: it is hidden and its alpha set back to
 * 1, so the next slide, which makes it visible again, starts fully opaque.
 */
package app.lockscreen.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;

public class HintHideListener implements Animator.AnimatorListener {
    public final LockScreenView2 owner;

    public HintHideListener(LockScreenView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onAnimationEnd(Animator animation) {
        this.owner.hintText.setVisibility(View.GONE);
        this.owner.hintText.setAlpha(1.0f);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onAnimationCancel(Animator animation) {
        // A cancelled fade gets the same reset, so the hint is not left half transparent.
        this.owner.hintText.setVisibility(View.GONE);
        this.owner.hintText.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
