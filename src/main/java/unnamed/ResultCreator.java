/*
 * Parcelable creator that reads a CacheEntryParcel from a field-tagged parcel: it reads fields by
 * ID up to the recorded end, then builds the entry from whatever was present.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        int end;
        // Each field starts at its default, so a field missing from the parcel becomes 0 or null
        // in the result.
        long secondLong = 0;
        long firstLong = 0;
        String secondString = null;
        byte[] bytes = null;
        String firstString = null;
        int intValue = 0;
        // Reads the object header and returns the absolute position where this object's data ends.
        end = ParcelReader.readHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each field header are the field ID. The full header is passed on
            // so each reader can find the field's size.
            switch ((char) header) {
                case 1:
                    firstLong = ParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    bytes = ParcelReader.readByteArray(parcel, header);
                    break;
                case 3:
                    firstString = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    bundle = ParcelReader.readBundle(parcel, header);
                    break;
                case 5:
                    intValue = ParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    secondLong = ParcelReader.readLong(parcel, header);
                    break;
                case 7:
                    secondString = ParcelReader.readString(parcel, header);
                    break;
                // Skipping unknown IDs lets fields added by a newer writer be read without
                // failing.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the recorded end.
        ParcelReader.finishHeader(parcel, end);
        return new CacheEntryParcel(firstLong, bytes, firstString, bundle, intValue, secondLong, secondString);
    }

    @Override
    public Object[] newArray(int i) {
        // Typed array creation required by the Parcelable.Creator contract.
        return new CacheEntryParcel[i];
    }
}
