/*
 * Immutable value holding a label, an enabled flag and a timestamp, passed to the constructor in
 * timestamp, label, flag order.
 */
package unnamed;

public final class FlagRecord {
    public final boolean enabled;
    public final String label;
    public final long timestamp;

    public FlagRecord(long j, String str, boolean z) {
        this.label = str;
        this.enabled = z;
        this.timestamp = j;
    }
}
