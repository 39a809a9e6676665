package unnamed;

/** Time since a charge or discharge anchor. */
public final class DurationCalculator {
    private DurationCalculator() {}

    /**
     * Within the boot that set the anchor the monotonic clock gives the time, exact unless the
     * anchor itself is approximate. After a reboot (the monotonic clock is below the anchor's)
     * the wall clock is used, the result is approximate, and the anchor is re-based on this boot's
     * clock so later reads are monotonic again. A wall clock set back gives 0.
     */
    public static DurationResult compute(BatteryAnchor anchor, long nowMonoMs, long nowWallMs, BatteryState state) {
        if (nowMonoMs >= anchor.monoMs) {
            return new DurationResult(nowMonoMs - anchor.monoMs, anchor.approximate, null);
        }
        long elapsed = Math.max(0L, nowWallMs - anchor.wallMs);
        BatteryAnchor rebased = new BatteryAnchor(anchor.wallMs, nowMonoMs - elapsed, anchor.startLevel, true);
        return new DurationResult(elapsed, true, rebased);
    }
}
