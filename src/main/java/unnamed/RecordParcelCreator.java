/*
 * Parcelable creator that rebuilds BackupTarget instances from parcels and allocates BackupTarget
 * arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class RecordParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BackupTarget(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BackupTarget[i];
    }
}
