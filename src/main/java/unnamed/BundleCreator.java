/*
 * Rebuilds a ParcelPayload from a sized block of tagged parcel fields. The header gives the
 * block's end position, and the loop dispatches fields by id until it reaches that position.
 * finishHeader then receives the same end. Fields may come in any order, and any field that never
 * appears stays null or 0.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        Bundle bundle = null;
        ParcelItem[] items = null;
        int count = 0;
        ParcelInfo info = null;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // Only the low 16 bits of the field header form the id: 1 is the bundle, 2 the
            // ParcelItem array, 3 the count and 4 the ParcelInfo. Any other id is skipped.
            char c = (char) field;
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        if (c != 4) {
                            ParcelReader.skipUnknownField(parcel, field);
                        } else {
                            info = ParcelReader.readParcelable(parcel, field, ParcelInfo.CREATOR);
                        }
                    } else {
                        count = ParcelReader.readIntValue(parcel, field);
                    }
                } else {
                    items = ParcelReader.readTypedArray(parcel, field, ParcelItem.CREATOR);
                }
            } else {
                bundle = ParcelReader.readBundle(parcel, field);
            }
        }
        ParcelReader.finishHeader(parcel, end);
        ParcelPayload payload = new ParcelPayload(0);
        payload.bundle = bundle;
        payload.items = items;
        payload.count = count;
        payload.info = info;
        return payload;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelPayload[size];
    }
}
