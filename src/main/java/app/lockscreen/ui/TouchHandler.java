/*
 * Turns vertical drags on the lock screen's indicator strip into a fade and a switch to the
 * control center, acting only while the owner is in HOME state. An upward drag fades the pager,
 * the status bar and the touched view in step with the distance. Reaching owner.slideThreshold
 * calls setState(CONTROL_CENTER). On release or cancel in HOME, a CountDownTimer brings the alphas
 * back to 1 over 400 ms, and the next touch-down cancels it.
 */
package app.lockscreen.ui;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

public class TouchHandler implements View.OnTouchListener {
    public float downY, currentY;
    public CountDownTimer fadeBackTimer;
    public final LockScreenView owner;
    public TouchHandler(LockScreenView lockScreenView) {
        this.owner = lockScreenView;
    }
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // Outside HOME the event is left unconsumed. Once a move switches to CONTROL_CENTER, the
        // later events of that gesture take this path.
        if (owner.state != LockScreenView2.LockState.HOME)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentY = downY = event.getRawY();
                // A fade-back still running from the last release stops, so it leaves the new
                // drag's fade alone.
                if (fadeBackTimer != null)
                    fadeBackTimer.cancel();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Swiping up fades the lock screen until the threshold, then opens the control center
                currentY = event.getRawY();
                float difference = downY - currentY;
                if (difference > 0) {
                    if (difference < owner.slideThreshold) {
                        // With the default threshold of 220, a 55 px upward drag gives alpha 1 -
                        // 55/220 = 0.75. A downward drag, where difference is 0 or less, changes
                        // nothing.
                        owner.pager.setAlpha(1 - difference / owner.slideThreshold);
                        owner.statusBarView.setAlpha(1 - difference / owner.slideThreshold);
                        v.setAlpha(1 - difference / owner.slideThreshold);
                    } else {
                        owner.setState(LockScreenView2.LockState.CONTROL_CENTER);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!owner.state.equals(LockScreenView2.LockState.HOME))
                    return true;
                final float startAlpha = owner.pager.getAlpha();
                fadeBackTimer = new CountDownTimer(400, 10) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The ramp is linear. Starting at 0.5, after 200 ms the alpha is 0.5 + 200
                        // * 0.5 / 400 = 0.75. onFinish sets exactly 1 because the last tick may
                        // land short of 400 ms.
                        float elapsed = 400 - millisUntilFinished;
                        owner.pager.setAlpha(startAlpha + ((elapsed) * (1 - startAlpha) / 400));
                        owner.indicatorView.setAlpha(startAlpha + ((elapsed) * (1 - startAlpha) / 400));
                        owner.statusBarView.setAlpha(startAlpha + ((elapsed) * (1 - startAlpha) / 400));
                    }

                    @Override
                    public void onFinish() {
                        owner.pager.setAlpha(1f);
                        owner.statusBarView.setAlpha(1f);
                        owner.indicatorView.setAlpha(1f);
                    }
                }.start();
                return true;
            default:
                return true;
        }
    }
}
