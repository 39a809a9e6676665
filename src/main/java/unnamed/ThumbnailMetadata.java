/*
 * Metadata entry carrying one presentation time in microseconds; equality, hashing and printing
 * all depend on that value alone.
 */
package unnamed;

import androidx.media3.common.Metadata;

public final class ThumbnailMetadata implements Metadata.Entry {
    public final long presentationTimeUs;


    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }


    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            // Exact class comparison is used instead of instanceof, which gives the same result
            // here because the class is final.
            if (obj != null && ThumbnailMetadata.class == obj.getClass()) {
                if (this.presentationTimeUs != ((ThumbnailMetadata) obj).presentationTimeUs) {
                    z = false;
                }
                return z;
            }
            return false;
        }
        return z;
    }


    @Override
    public final int hashCode() {
        // The offset is added to the long's hash; for example, a time of 0 hashes to 527 and a
        // time of 1 to 528.
        return Long.hashCode(this.presentationTimeUs) + 527;
    }


    @Override
    public final String toString() {
        return "ThumbnailMetadata: presentationTimeUs=" + this.presentationTimeUs;
    }
}
