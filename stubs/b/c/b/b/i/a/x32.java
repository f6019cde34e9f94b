// Stand-in for the ads SDK's shrunk entry point: initializing does nothing but report completion.
package b.c.b.b.i.a;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class x32 {
    private static final x32 INSTANCE = new x32();

    public static x32 a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}
