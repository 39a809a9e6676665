package unnamed;

/** Battery health as a whole percentage of the design capacity. */
public final class HealthPercent {
    /** Null without a positive capacity and design; otherwise rounded and kept within 1..100. */
    public static Integer fromCapacity(int capacityMah, int designMah) {
        if (capacityMah <= 0 || designMah <= 0) {
            return null;
        }
        long percent = Math.round(capacityMah * 100.0 / designMah);
        return (int) Math.max(1L, Math.min(100L, percent));
    }
}
