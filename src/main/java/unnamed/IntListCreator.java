/*
 * Builds an et6 from a parcel. It reads headed fields up to the end position from w83.p, reads
 * field 1 as a list of ints and passes every other field to w83.o.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class IntListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList values = null;
        int end = w83.p(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the header, and those select the field
            // id.
            switch ((char) header) {
                case 1:
                    int size = w83.n(parcel, header);
                    int start = parcel.dataPosition();
                    // A field size of 0 leaves values null instead of an empty list.
                    if (size == 0) {
                        values = null;
                        break;
                    }
                    else {
                        ArrayList list = new ArrayList();
                        int count = parcel.readInt();
                        for (int index = 0; index < count; index++) {
                            list.add(parcel.readInt());
                        }
                        // Jumping to start plus size skips any bytes after the ints, so the next
                        // readInt lands on the next header.
                        parcel.setDataPosition(start + size);
                        // If field 1 appears twice, the later list replaces the earlier one.
                        values = list;
                        break;
                    }
                default:
                    w83.o(parcel, header);
                    break;
            }
        }
        w83.i(parcel, end);
        return new et6(values);
    }

    @Override
    public final Object[] newArray(int size) {
        return new et6[size];
    }
}
