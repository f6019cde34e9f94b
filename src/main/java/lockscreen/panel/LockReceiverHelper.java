package lockscreen.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the close-system-dialogs broadcast, sent when the home or recent-apps key is pressed, and
 * hands each event's reason ("homekey", "recentapps", ...) to the listener.
 */
public class LockReceiverHelper {
    public Context context;
    public IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    public InnerReceiver receiver;
    public OnEventListener listener;

    public LockReceiverHelper(Context context) {
        this.context = context;
    }

    public interface OnEventListener {
        default void onEvent(String reason) {
        }
    }

    public class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onEvent(intent.getStringExtra("reason"));
            }
        }
    }
}
