package unnamed;

/** How long ago an anchor was set, and the anchor to store in its place when it had to be re-based. */
public final class DurationResult {
    public final long elapsedMs;
    public final boolean approximate;
    /** Null when the stored anchor stays as it is. */
    public final BatteryAnchor nextAnchor;

    public DurationResult(long elapsedMs, boolean approximate, BatteryAnchor nextAnchor) {
        this.elapsedMs = elapsedMs;
        this.approximate = approximate;
        this.nextAnchor = nextAnchor;
    }
}
