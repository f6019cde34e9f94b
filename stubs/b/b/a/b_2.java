// Stand-in for the image-loading library: a request that puts a Bitmap or a raw PNG resource into an ImageView.
package b.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import b.b.a.t.f;

public class b_2 {
    private final Context context;
    private Bitmap bitmap;
    private Integer resId;

    private b_2(Context context) {
        this.context = context;
    }

    /** Gives a loader for the context. */
    public static b_2 c(Context context) {
        return new b_2(context);
    }

    /** Asks for a bitmap (the only kind of result here). */
    public b_2 c() {
        return this;
    }

    public b_2 a(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resId = null;
        return this;
    }

    public b_2 a(Integer resId) {
        this.resId = resId;
        this.bitmap = null;
        return this;
    }

    /** Options (no disk cache); nothing is cached here anyway. */
    public b_2 a(f options) {
        return this;
    }

    /** Puts the image into the view. */
    public void a(ImageView view) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (resId != null) {
            view.setImageBitmap(decode(resId));
        }
    }

    private Bitmap decode(int id) {
        return BitmapFactory.decodeStream(context.getResources().openRawResource(id));
    }
}
