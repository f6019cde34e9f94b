// Stand-in for a shrunk helper that sets a view's background from a drawable (the PIN dots).
package b.a.a.a;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

public class a_2 {
    public static void a(Context context, int drawableId, View view) {
        view.setBackground(ContextCompat.getDrawable(context, drawableId));
    }
}
