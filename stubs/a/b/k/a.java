// Stand-in for the shrunk support action bar: holds the androidx ActionBar.
package a.b.k;

import androidx.appcompat.app.ActionBar;

public class a {
    private final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows or hides the up arrow. */
    public void c(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }
}
