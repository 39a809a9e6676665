/*
 * Parcelable pair of strings; CREATOR rebuilds instances, and writeToParcel writes first and
 * second as fields 1 and 2 inside one framed block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcel extends d1 {
    
    public static final Parcelable.Creator<StringPairParcel> CREATOR = new StringPairParcelCreator();
    public final String first;
    
    public final String second;
    
    public StringPairParcel(String first, String second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // L opens the block and returns its start, which N needs to close it.
        int start = kk1.L(dest, 20293);
        kk1.G(dest, 1, this.first);
        kk1.G(dest, 2, this.second);
        kk1.N(dest, start);
    }
}
