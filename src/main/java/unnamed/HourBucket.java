package unnamed;

/** One day's bar of the daily charge chart: the day's start, the percent charged, whether it is today. */
public final class HourBucket {
    public final long time;
    public final float value;
    public final boolean highlighted;

    public HourBucket(long time, float value, boolean highlighted) {
        this.time = time;
        this.value = value;
        this.highlighted = highlighted;
    }
}
