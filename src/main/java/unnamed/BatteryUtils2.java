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
}
