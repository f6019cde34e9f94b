/*
 * Handles a vertical drag on a lock screen view. With a passcode required, an upward drag lifts
 * and fades the view and the home view until it passes 4 px, then switches the lock screen to
 * PASSCODE; a release before that animates both back. Without a passcode, each move passes its
 * delta to the controller, and the release tells the controller to end the move, choosing by where
 * the finger lifted. A touch down first cancels any running lock screen animators.
 */
package app.lockscreen.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class PasscodeSwipeListener implements View.OnTouchListener {
    public final LockScreenView2 lockscreen2;
    public final View view;
    /**
     * Positions are recorded at touch down, and lastRawY advances after each move so that deltas
     * can be computed.
     */
    public float originalY, currentRawY, lastRawY, downRawY;

    public PasscodeSwipeListener(LockScreenView2 lockscreen2, View view) {
        this.lockscreen2 = lockscreen2;
        this.view = view;
        originalY = this.view.getY();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lockscreen2.statusBarHidden = true;
                if (lockscreen2.slideUpAnimator.isRunning())
                    lockscreen2.slideUpAnimator.cancel();
                if (lockscreen2.bottomHideAnimator.isRunning())
                    lockscreen2.bottomHideAnimator.cancel();
                if (lockscreen2.hintSlideAnimator.isRunning())
                    lockscreen2.hintSlideAnimator.cancel();
                if (lockscreen2.hintFadeAnimator.isRunning())
                    lockscreen2.hintFadeAnimator.cancel();
                if (lockscreen2.bottomFadeAnimator.isRunning())
                    lockscreen2.bottomFadeAnimator.cancel();
                if (lockscreen2.animatorSet.isRunning())
                    lockscreen2.animatorSet.cancel();
                // Raw coordinates are screen-based, so distances are unaffected by the view moving
                // under the finger.
                originalY = v.getY();
                currentRawY = event.getRawY();
                lastRawY = currentRawY;
                downRawY = currentRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawY = event.getRawY();
                if (lockscreen2.passcodeRequired) {
                    Log.d("lockdev", "passCodeEnable !");
                    // Only upward movement counts; a downward drag changes nothing while a
                    // passcode is required.
                    float upDistance = downRawY - currentRawY;
                    if (upDistance > 0) {
                        float threshold = 4f;

                        if (upDistance < threshold) {
                            // Fade scales with the drag. For example, upDistance = 1 gives alpha
                            // 0.75 and upDistance = 3 gives 0.25.
                            float alpha = 1 - upDistance / threshold;
                            lockscreen2.homeView.getView().setAlpha(alpha);
                            v.setY(originalY - upDistance);
                            v.setAlpha(alpha);
                        } else {
                            lockscreen2.setState(LockScreenView2.LockState.PASSCODE);
                            lockscreen2.homeView.getView().setAlpha(1f);
                            v.setY(originalY);
                            v.setAlpha(1f);
                        }
                    }
                } else
                    lockscreen2.controller.moveBy(currentRawY - lastRawY);
                lastRawY = currentRawY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lockscreen2.statusBarHidden = false;
                currentRawY = event.getRawY();
                if (lockscreen2.passcodeRequired) {
                    // Still HOME means the 4 px threshold was never reached, so the view slides
                    // back to translation 0 and both views return to full alpha over 400 ms.
                    if (lockscreen2.state.equals(LockScreenView2.LockState.HOME)) {
                        float upDistance = downRawY - currentRawY;
                        if (upDistance > 0) {
                            v.setY(originalY - upDistance);
                            PropertyValuesHolder pvTrans = PropertyValuesHolder.ofFloat("translationY", 0f);
                            PropertyValuesHolder pvFade = PropertyValuesHolder.ofFloat("alpha", 1f);
                            ObjectAnimator slideHomeIn = ObjectAnimator.ofPropertyValuesHolder(v, pvTrans, pvFade);
                            slideHomeIn.setDuration(400);
                            slideHomeIn.start();
                            ObjectAnimator slideLockFade = ObjectAnimator.ofFloat(lockscreen2.homeView.getView(), "alpha", 1f);
                            slideLockFade.setDuration(400);
                            slideLockFade.start();
                        }
                    }
                } else if (currentRawY < lockscreen2.bottomTouchOffset) {
                    lockscreen2.controller.endMove(true);
                } else
                    lockscreen2.controller.endMove(false);
                break;
        }

        // Every event is consumed, so this view keeps receiving the gesture's move and up events.
        return true;
    }
}
