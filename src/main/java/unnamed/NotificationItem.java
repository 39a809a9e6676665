/*
 * Carries a package name and a bitmap through a Parcel. writeToParcel and CREATOR must agree on
 * order: string first, bitmap second, or reading fails or mixes up the fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One active notification mirrored from NotificationListenService to BatteryService: the posting
 * app and its small icon.
 */
public final class NotificationItem implements Parcelable {
    public final String packageName;
    public final Bitmap bitmap;

    public NotificationItem(String packageName, Bitmap bitmap) {
        this.packageName = packageName;
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        // writeParcelable also records the class name, which readParcelable uses to rebuild the
        // Bitmap. A null bitmap comes back as null.
        dest.writeParcelable(bitmap, flags);
    }

    public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
        @Override
        public NotificationItem createFromParcel(Parcel in) {
            // Reads in write order. A null string written by writeString comes back as null.
            return new NotificationItem(in.readString(), in.readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };
}
