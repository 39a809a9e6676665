/*
 * Immutable span with start and end times, an active flag and an associated TimeWindow, all stored
 * exactly as passed.
 */
package unnamed;

public final class TimeRange2 {
    public final long startMillis;
    public final long endMillis;
    public final boolean active;
    public final TimeWindow window;


    public TimeRange2(long startMillis, long endMillis, boolean active, TimeWindow window) {
        super();
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.active = active;
        this.window = window;
    }
}
