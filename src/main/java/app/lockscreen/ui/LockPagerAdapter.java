/*
 * Supplies the lock screen pager with three pages built from its owner. Page 0 depends on
 * owner.passcodeMode, page 1 is the home panel, and page 2 is a blank view that LockScreenView
 * reacts to when it is selected. Each page view is its own key object, so isViewFromObject is an
 * identity check and destroyItem removes that same view.
 */
package app.lockscreen.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LockPagerAdapter extends PagerAdapter {
    public final LockScreenView owner;
    public LockPagerAdapter(LockScreenView lockScreenView) {
        this.owner = lockScreenView;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 0 holds the passcode view (blank without a passcode), page 1 the main lock view
        View page = null;
        switch (position) {
            case 0:
                if (owner.passcodeMode) page = owner.passcodePage.getView();
                else page = new View(owner.context);
                break;
            case 1:
                page = owner.homePanel.getView();

                break;
            case 2:
                page = new View(owner.context);
                break;
        }
        if (page != null) {
            container.addView(page, 0);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Must match the three cases in instantiateItem; any position beyond 2 would get a null
        // page.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
