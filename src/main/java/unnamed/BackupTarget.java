/*
 * Holds a target package name, a major and minor version number, a version string and a timestamp,
 * and moves them through an Android Parcel. The write order in writeToParcel and the read order in
 * the Parcel constructor must match field by field, or later values land in the wrong fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Parcelable description of a target package.
 */
public final class BackupTarget implements Parcelable {
    public final String targetPackage;

    public final int majorVersion;

    public final int minorVersion;

    /**
     * Set to "2.2.0" for instances created from values.
     */
    public final String version;

    public final long timestamp;

    public BackupTarget(
            int majorVersion,
            int minorVersion,
            long timestamp,
            String targetPackage) {
        Objects.requireNonNull(targetPackage, "targetPackage cannot be null");
        this.targetPackage = targetPackage;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        // The version is fixed here whatever numbers are passed in, so only the Parcel constructor
        // can produce another value.
        this.version = "2.2.0";
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(targetPackage);
        out.writeInt(majorVersion);
        out.writeInt(minorVersion);
        out.writeString(version);
        out.writeLong(timestamp);
    }

    public static final Creator<BackupTarget> CREATOR = new BackupTargetCreator();

    public BackupTarget(Parcel in) {
        // A null package or version string read from the parcel throws NullPointerException.
        this.targetPackage = Objects.requireNonNull(in.readString());
        this.majorVersion = in.readInt();
        this.minorVersion = in.readInt();
        this.version = Objects.requireNonNull(in.readString());
        this.timestamp = in.readLong();
    }
}
