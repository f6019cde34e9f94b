package app.lockscreen.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.vallaria.notificationlockscreen.R;

/**
 * Selects the middle indicator to match page 1, which setLockEnabled switches to. The other
 * indicators keep their current state.
 */
public class IndicatorResetTask implements Runnable {
    public final LockScreenView owner;
    public IndicatorResetTask(LockScreenView lockScreenView) {
        owner = lockScreenView;
    }
    @Override
    public void run() {
        View fourthContent = owner.indicatorLayout.findViewById(R.id.lockscreen_oldtheme_second_indicator);
        Drawable backgroundFeature = fourthContent.getBackground();
        int[] stateFull = {android.R.attr.state_selected};
        backgroundFeature.setState(stateFull);
    }
}
