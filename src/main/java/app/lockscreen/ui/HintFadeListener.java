/*
 * Moves the hint text from its slide to its fade. The slide's start makes the hint visible, and
 * its end schedules the fade one second later. A cancel hides the hint and restores full alpha.
 */
package app.lockscreen.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

public class HintFadeListener implements Animator.AnimatorListener {
    public final LockScreenView2 owner;
    public boolean cancelled;

    public HintFadeListener(LockScreenView2 owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        this.owner.hintText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled slide ends too, and then no fade follows.
        if (cancelled) {
            return;
        }
        // new Handler() binds to the calling thread's looper. The owner's hintFadeAnimator field
        // is read when the runnable runs, so it starts whichever fade the latest switch to HOME
        // built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HintFadeListener.this.owner.hintFadeAnimator.start();
            }
        }, 1000);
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
