/*
 * Rebuilds a TaggedStringList from a parcel written as tagged fields. After the header gives the
 * object's end position, it reads field headers up to that point. Field 2 is kept as a string,
 * field 1 as a string list, and any other id is skipped. It then checks the end position and
 * builds the result.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StringListParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = ParcelReader.readHeader(parcel);
        String str = null;
        ArrayList<String> arrayList = null;
        // A repeated id overwrites the earlier value, so the last occurrence wins.
        while (parcel.dataPosition() < objectEnd) {
            int readInt = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            char fieldId = (char) readInt;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel, readInt);
                } else {
                    str = ParcelReader.readString(parcel, readInt);
                }
            } else {
                // A zero size leaves the list null. Otherwise the position is moved to the field's
                // start plus its size, so the next header is read from the right place whatever
                // createStringArrayList consumed.
                int readSize = ParcelReader.readSize(parcel, readInt);
                int dataPosition = parcel.dataPosition();
                if (readSize == 0) {
                    arrayList = null;
                } else {
                    arrayList = parcel.createStringArrayList();
                    parcel.setDataPosition(dataPosition + readSize);
                }
            }
        }
        ParcelReader.checkEnd(parcel, objectEnd);
        return new TaggedStringList(str, arrayList);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new TaggedStringList[i];
    }
}
