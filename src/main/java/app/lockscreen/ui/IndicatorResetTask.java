package app.lockscreen.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.vallaria.notificationlockscreen.R;

/**
 * Selects the middle indicator to match page 1, which setPasscodeEnabled switches to. The other
 * indicators keep their current state.
 */
public class IndicatorResetTask implements Runnable {
    public final LockScreenView owner;
    public IndicatorResetTask(LockScreenView lockScreenView) {
        owner = lockScreenView;
    }
    @Override
    public void run() {
        View secondIndicator = owner.indicatorLayout.findViewById(R.id.lockscreen_oldtheme_second_indicator);
        Drawable background = secondIndicator.getBackground();
        int[] stateSelected = {android.R.attr.state_selected};
        background.setState(stateSelected);
    }
}
