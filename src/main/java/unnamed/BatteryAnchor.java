package unnamed;

/**
 * Where a charge or discharge phase began: wall-clock and monotonic times, the level then, and
 * whether the start is only approximate.
 */
public final class BatteryAnchor {
    public final long wallMs;
    public final long monoMs;
    public final int startLevel;
    public final boolean approximate;

    public BatteryAnchor(long wallMs, long monoMs, int startLevel, boolean approximate) {
        this.wallMs = wallMs;
        this.monoMs = monoMs;
        this.startLevel = startLevel;
        this.approximate = approximate;
    }

    public static BatteryAnchor withStartLevel(BatteryAnchor anchor, int startLevel) {
        return new BatteryAnchor(anchor.wallMs, anchor.monoMs, startLevel, anchor.approximate);
    }
}
