package unnamed;

/**
 * One point of the battery-health trend: health percent, day (days since the epoch) and the
 * measured capacity in mAh.
 */
public final class HealthSample {
    public final int soh;
    public final long day;
    public final int capacity;

    public HealthSample(int soh, long day, int capacity) {
        this.soh = soh;
        this.day = day;
        this.capacity = capacity;
    }
}
