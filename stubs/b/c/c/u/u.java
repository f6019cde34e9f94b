// Stand-in for the shrunk Firebase RemoteMessage: a received message read from its Bundle.
package b.c.c.u;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class u {
    /** The message bundle ("from" is in it). */
    public Bundle b_4;

    public u(Bundle bundle) {
        this.b_4 = bundle != null ? bundle : new Bundle();
    }

    /** The data payload: the bundle's plain entries. */
    public Map<String, String> f() {
        Map<String, String> data = new HashMap<>();
        for (String key : b_4.keySet()) {
            if (key.equals("from") || key.startsWith("gcm.") || key.startsWith("google.")) {
                continue;
            }
            Object value = b_4.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null when the bundle has no title and no body. */
    public a g() {
        String title = b_4.getString("gcm.notification.title");
        String body = b_4.getString("gcm.notification.body");
        if (title == null && body == null) {
            return null;
        }
        return new a(title, body);
    }

    /** Notification part of a message. */
    public static class a {
        /** Title. */
        public String a;
        /** Body. */
        public String b;

        public a(String title, String body) {
            this.a = title;
            this.b = body;
        }
    }
}
