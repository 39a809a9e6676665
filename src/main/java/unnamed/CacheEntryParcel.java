/*
 * Parcelable record of a cached entry: timestamp, payload, key, extras bundle, status, expiry and
 * source. writeToParcel writes them inside an object header as fields 1 to 7, in constructor
 * order, and CREATOR rebuilds the object on the receiving side.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class CacheEntryParcel extends SafeParcelableBase {
    public static final Parcelable.Creator<CacheEntryParcel> CREATOR = new CacheEntryParcelCreator();
    public final long timestamp;
    public byte[] payload;
    public final String key;
    public final Bundle extras;
    public final int status;
    public final long expiry;
    public String source;

    public CacheEntryParcel(long j, byte[] bArr, String str, Bundle bundle, int i, long j2, String str2) {
        this.timestamp = j;
        this.payload = bArr;
        this.key = str;
        this.extras = bundle;
        this.status = i;
        this.expiry = j2;
        this.source = str2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = RangeUtils.beginObjectHeader(parcel, 20293);
        // Fixed-size values get an explicit header with their byte size before the raw value: 8
        // for each long and 4 for the int.
        RangeUtils.writeHeader(parcel, 1, 8);
        parcel.writeLong(this.timestamp);
        RangeUtils.writeByteArray(parcel, 2, this.payload);
        RangeUtils.writeString(parcel, 3, this.key);
        RangeUtils.writeBundle(parcel, 4, this.extras);
        RangeUtils.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.status);
        RangeUtils.writeHeader(parcel, 6, 8);
        parcel.writeLong(this.expiry);
        RangeUtils.writeString(parcel, 7, this.source);
        // Closes the object begun above. It needs the value beginObjectHeader returned, and any
        // field written after this call falls outside the object.
        RangeUtils.finishObjectHeader(parcel, header);
    }
}
