/*
 * Rebuilds a LocationQuery from a parcel in the safe-parcelable field format. After the object
 * header is read, it loops over fields, each introduced by an int whose low 16 bits hold the field
 * id. It reads each known value into a local and skips any unknown id. Fields missing from the
 * parcel keep the defaults set before the loop.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int len = ParcelReader.readHeader(parcel);
        WorkSource workSource = new WorkSource();
        ClientIdentity clientIdentity = null;
        int intervalMillis = 0;
        boolean waitForAccurateLocation = false;
        int mode = 0;
        // Both long fields default to Long.MAX_VALUE, and priority defaults to 102.
        long durationMillis = Long.MAX_VALUE;
        long minUpdateIntervalMillis = Long.MAX_VALUE;
        int priority = 102;
        while (parcel.dataPosition() < len) {
            int readInt = parcel.readInt();
            // The char cast keeps only the low 16 bits, the field id; the full int is still passed
            // to each reader as the field header.
            switch ((char) readInt) {
                case 1:
                    durationMillis = ParcelReader.readLong(parcel, readInt);
                    break;
                case 2:
                    intervalMillis = ParcelReader.readInt(parcel, readInt);
                    break;
                case 3:
                    priority = ParcelReader.readInt(parcel, readInt);
                    break;
                case 4:
                    minUpdateIntervalMillis = ParcelReader.readLong(parcel, readInt);
                    break;
                case 5:
                    waitForAccurateLocation = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    workSource = ParcelReader.readParcelable(parcel, readInt, WorkSource.CREATOR);
                    break;
                case 7:
                    mode = ParcelReader.readInt(parcel, readInt);
                    break;
                // Field 9 is written as the '\t' literal. No case handles field 8, so it is
                // skipped like any unknown id.
                case '\t':
                    clientIdentity = ParcelReader.readParcelable(parcel, readInt, ClientIdentity.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknown(parcel, readInt);
                    break;
            }
        }
        // The value from readHeader serves as the object's end position, both for the loop above
        // and for this final check.
        ParcelReader.finishHeader(parcel, len);
        return new LocationQuery(durationMillis, intervalMillis, priority, minUpdateIntervalMillis, waitForAccurateLocation, mode, workSource, clientIdentity);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns a LocationQuery array to match the objects this creator builds.
        return new LocationQuery[size];
    }
}
