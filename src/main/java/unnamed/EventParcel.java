/*
 * Parcelable holding two times, an enabled flag, an extras Bundle and a label in final fields.
 * writeToParcel writes each one as a numbered field, with a header call before the fields and a
 * closing call after them, and CREATOR (an lu5) builds the object back.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class EventParcel extends c1 {
    public static final Parcelable.Creator<EventParcel> CREATOR = new lu5();
    public final boolean enabled;
    public final long startTime;
    public final long endTime;
    public final Bundle extras;
    public final String label;

    public EventParcel(long startTime, long endTime, boolean enabled, Bundle extras, String label) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.extras = extras;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is passed to bd0.L at the end, so these two calls must
        // surround every field write.
        int headerPosition = bd0.I(parcel, 20293);
        // The third argument matches the width of the value written next: 8 for each long and 4
        // for the int that holds the flag as 1 or 0.
        bd0.F(parcel, 1, 8);
        parcel.writeLong(this.startTime);
        bd0.F(parcel, 2, 8);
        parcel.writeLong(this.endTime);
        bd0.F(parcel, 3, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        bd0.w(parcel, 7, this.extras);
        bd0.C(parcel, 8, this.label);
        bd0.L(parcel, headerPosition);
    }
}
