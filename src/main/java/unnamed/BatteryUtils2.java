package unnamed;

/** Checks on raw BatteryManager charge-counter readings. */
public final class BatteryUtils2 {
    /**
     * False for the values a device reports when it has no counter: 0, Integer.MIN_VALUE (an int
     * property read as long) and Long.MIN_VALUE (BatteryManager's "unsupported").
     */
    public static boolean isValid(long counter) {
        return counter != 0L && counter != Integer.MIN_VALUE && counter != Long.MIN_VALUE;
    }

    // --- charge-counter scaling ---
    /**
     * A raw charge-counter value scaled by the learned multiplier: a positive multiplier scales
     * up, a negative one divides by its magnitude (as CapacityEstimator does).
     */
    public static long scaleDuration(long counter, long multiplier) {
        return multiplier > 0 ? counter * multiplier : counter / -multiplier;
    }
}
