package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char)header != '\u0002') {
                ParcelReader.skipField(parcel, header);
                continue;
            }
            list = ParcelReader.createTypedList(parcel, header, ParcelItem.CREATOR);
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ParcelItemList(list);
    }

    @Override
    public final Object[] newArray(int n) {
        return new ParcelItemList[n];
    }
}
