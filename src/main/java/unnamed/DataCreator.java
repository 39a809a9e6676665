/*
 * Rebuilds a dy2 from a Parcel. The header gives the end position, and each field header's low 16
 * bits give the field id: ids 1 and 3 are read as ints, id 2 as a byte array, and any other field
 * is skipped. Fields that never appear keep 0 or null. The parcel must end exactly at the end
 * position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        int field3 = 0;
        byte[] bytes = null;
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps only the low 16 bits, for example a header of 0x00080002 gives
            // field id 2. The full header is still passed on so each reader can find the field's
            // size.
            int intValue = (char) readInt;
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue != 3) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        field3 = ParcelReader.readInt(parcel, readInt);
                    }
                } else {
                    bytes = ParcelReader.readByteArray(parcel, readInt);
                }
            } else {
                field1 = ParcelReader.readInt(parcel, readInt);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ads_mobile_sdk.dy2(bytes, field1, field3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ads_mobile_sdk.dy2[i];
    }
}
