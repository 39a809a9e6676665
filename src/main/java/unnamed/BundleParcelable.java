/*
 * Writes its Bundle into a Parcel; CREATOR, a yf5, rebuilds instances when reading.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@link Parcelable} wrapper for a {@link Bundle}.
 */
public final class BundleParcelable extends d1 {

    public static final Parcelable.Creator<BundleParcelable> CREATOR = new yf5();

    public final Bundle bundle;

    public BundleParcelable(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value from kk1.L must reach kk1.N after the bundle is written at index 1, so keep
        // these three calls in this order.
        int required = kk1.L(dest, 20293);
        kk1.A(dest, 1, bundle);
        kk1.N(dest, required);
    }
}
