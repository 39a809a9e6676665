/*
 * Parcelable wrapper around one byte array, written in the safe-parcelable layout: an object
 * header followed by the array as field 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteArrayData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ByteArrayData> CREATOR = new ByteArrayDataCreator();
    public final byte[] data;

    public ByteArrayData(byte[] data) {
        this.data = data;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // The value returned here must be passed to finishObjectHeader once every field is
        // written.
        int headerSize = RangeUtils.beginObjectHeader(out, 20293);
        RangeUtils.writeByteArray(out, 2, this.data);
        RangeUtils.finishObjectHeader(out, headerSize);
    }
}
