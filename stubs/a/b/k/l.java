// Stand-in for the app's shrunk base activity: an AppCompatActivity whose up button goes to x().
package a.b.k;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class l extends AppCompatActivity {

    /** Uses the toolbar as the support action bar. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The support action bar, or null when there is none. */
    public a t() {
        ActionBar bar = getSupportActionBar();
        return bar == null ? null : new a(bar);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return x();
    }

    /** The up button; screens override it. */
    public boolean x() {
        return super.onSupportNavigateUp();
    }
}
