/*
 * Wraps a list of items as a Parcelable whose single written field, numbered 1, is that list;
 * CREATOR rebuilds instances from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ItemListParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<ItemListParcelable> CREATOR = new ItemListParcelableCreator();
    public final List items;

    public ItemListParcelable(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is handed to finishObjectHeader, so every field write must
        // sit between the two calls.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeList(parcel, this.items, 1);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
