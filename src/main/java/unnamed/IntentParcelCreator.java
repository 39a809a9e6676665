/*
 * Rebuilds an IntentRecord from a parcel that holds a header-delimited run of tagged fields. Field
 * 1 is an int, 2 a string and 3 an Intent, and any other field id is skipped, so unknown fields do
 * not break reading.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String text = null;
        int number = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header as the field id, so header
            // 0x00040002 gives field 2.
            int field = (char) header;
            if (field != 1) {
                if (field != 2) {
                    if (field != 3) {
                        ParcelReader.skipField(parcel, header);
                        continue;
                    }
                    intent = ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
                    continue;
                }
                text = ParcelReader.readString(parcel, header);
                continue;
            }
            number = ParcelReader.readInt(parcel, header);
        }
        ParcelReader.checkEnd(parcel, end);
        // Fields absent from the parcel keep their defaults of 0, null and null.
        return new IntentRecord(number, text, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntentRecord[size];
    }
}
