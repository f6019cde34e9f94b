package lockscreen.panel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification as NotificationLisenerIOSService lists it. The key is tag + id + package, and
 * text may be null when the notification has none.
 */
public class NotificationItem implements Parcelable {
    public String key;
    public String packageName;
    public String title;
    public String text;
    public Long timestamp;

    public NotificationItem(String key, String packageName, String title, String text, Long timestamp) {
        this.key = key;
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.timestamp = timestamp;
    }

    public NotificationItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Writes the five fields in declaration order. writeValue keeps a null timestamp null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeValue(timestamp);
    }

    public void readFromParcel(Parcel in) {
        key = in.readString();
        packageName = in.readString();
        title = in.readString();
        text = in.readString();
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>() {
        @Override
        public NotificationItem createFromParcel(Parcel in) {
            return new NotificationItem(in);
        }

        @Override
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };
}
