package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class RequestParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        byte[] bytes;
        int header = ParcelReader.readHeader(parcel);
        int intValue = 0;
        bytes = null;
        while (parcel.dataPosition() < header) {
            int fieldHeader = parcel.readInt();
            // the low 16 bits hold the field id
            char fieldId = (char) fieldHeader;
            if (fieldId != '\u0001') {
                if (fieldId != '\u0002') {
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                } else {
                    bytes = ParcelReader.readByteArray(parcel, fieldHeader);
                }
            } else {
                intValue = ParcelReader.readIntValue(parcel, fieldHeader);
            }
        }
        ParcelReader.finishHeader(parcel, header);
        return new ads_mobile_sdk.r01(intValue, bytes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ads_mobile_sdk.r01[size];
    }
}
