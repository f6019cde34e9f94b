// Stand-in for the shrunk NotificationCompat.Builder: collects the fields and builds through androidx.
package a.i.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public class h {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5120;

    /** Holds the small icon and the ticker text. */
    public Notification O = new Notification();
    /** Content intent. */
    public PendingIntent f;
    /** Priority. */
    public int l;

    private final Context context;
    private final String channelId;
    private CharSequence title;
    private CharSequence text;
    private boolean autoCancel;
    private Uri sound;
    private int defaults;

    public h(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public h b(CharSequence title) {
        this.title = title;
        return this;
    }

    public h a(CharSequence text) {
        this.text = text;
        return this;
    }

    public h a(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public h a(Uri sound) {
        this.sound = sound;
        return this;
    }

    public h a(int defaults) {
        this.defaults = defaults;
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(O.icon)
                .setTicker(O.tickerText)
                .setContentIntent(f)
                .setPriority(l)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setDefaults(defaults);
        if (sound != null) {
            builder.setSound(sound);
        }
        return builder.build();
    }

    /** Cuts a text to the builder's length limit. */
    public static CharSequence d(CharSequence cs) {
        if (cs != null && cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            return cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }
}
