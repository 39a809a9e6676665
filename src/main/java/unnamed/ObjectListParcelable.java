/*
 * Parcelable wrapper around a list, written as field 1 inside a header block and read back through
 * ObjectListParcelableCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ObjectListParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ObjectListParcelable> CREATOR = new ObjectListParcelableCreator();
    public final List items;

    public ObjectListParcelable(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position that beginHeader returns must be passed to finishHeader, so the list is
        // written between the two calls.
        int headerPosition = RangeUtils.beginHeader(parcel, 20293);
        RangeUtils.writeList(parcel, this.items, 1);
        RangeUtils.finishHeader(parcel, headerPosition);
    }
}
