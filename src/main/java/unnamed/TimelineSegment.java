package unnamed;

/** A charging stretch on the day timeline, start and end in minutes; type is the plug type. */
public final class TimelineSegment {
    public final float start;
    public final float end;
    public final int type;

    public TimelineSegment(float start, float end, int type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }
}
