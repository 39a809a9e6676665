package unnamed;

/**
 * The last current reading kept for reuse by BatteryUtils.getCurrentMa: its value in mA, the
 * polarity it was read for, and when it was taken (elapsed realtime).
 */
public final class CurrentReadings {

    public static final class CurrentCache {
        private static volatile CurrentCache last;

        public final double valueMa;
        public final Boolean fresh;
        public final long timestampMs;

        public CurrentCache(double valueMa, Boolean fresh, long timestampMs) {
            this.valueMa = valueMa;
            this.fresh = fresh;
            this.timestampMs = timestampMs;
            last = this;
        }

        public static CurrentCache get() {
            return last;
        }
    }
}
