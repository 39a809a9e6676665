/*
 * An immutable pair of a snapshot blob, which may be null, and a snapshot result, compared by
 * value against any BlobResultPair. The result must be non-null for equals, hashCode and toString.
 */
package unnamed;

public final class SnapshotPair extends BlobResultPair {
    public final SnapshotBlob blob;
    public final SnapshotResult result;

    public SnapshotPair(SnapshotBlob blob, SnapshotResult result) {
        this.blob = blob;
        this.result = result;
    }

    @Override
    public final SnapshotBlob getSnapshotBlob() {
        return this.blob;
    }

    @Override
    public final SnapshotResult getSnapshotResult() {
        return this.result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof BlobResultPair) {
                BlobResultPair pair = (BlobResultPair) obj;
                SnapshotBlob snapshotBlob = this.blob;
                // Blobs are compared by reference, not with equals, while results are compared
                // with equals.
                if ((snapshotBlob == null ? pair.getSnapshotBlob() == null : snapshotBlob == pair.getSnapshotBlob()) && this.result.equals(pair.getSnapshotResult())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        SnapshotBlob snapshotBlob = this.blob;
        // A null blob counts as 0, which gives (0 ^ 1000003) * 1000003 before the result's hash is
        // XORed in.
        int blobHash = ((snapshotBlob == null ? 0 : snapshotBlob.hashCode()) ^ 1000003) * 1000003;
        return this.result.hashCode() ^ blobHash;
    }

    @Override
    public final String toString() {
        String strValueOf = String.valueOf(this.blob);
        String string = this.result.toString();
        // 52 is the length of the two fixed labels: 35 for "SnapshotBlobAndResult{snapshotBlob="
        // plus 17 for ", snapshotResult="; the extra 1 below covers the closing brace.
        int length = strValueOf.length() + 52 + string.length();
        StringBuilder sb = new StringBuilder(length + 1);
        IntHashing.appendAll(sb, "SnapshotBlobAndResult{snapshotBlob=", strValueOf, ", snapshotResult=", string);
        return sb.append("}").toString();
    }
}
