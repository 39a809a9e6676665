package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A day's timeline chart: battery level lines and charging segments, x in minutes since the day's
 * start up to maxX (the day's length in minutes).
 */
public final class TimelineData {
    public final List<TimelineSeries> lines;
    public final List<TimelineSegment> segments;
    public final float maxX;

    public TimelineData() {
        this(Collections.emptyList(), Collections.emptyList(), 1440f);
    }

    public TimelineData(List<TimelineSeries> lines, List<TimelineSegment> segments, float maxX) {
        this.lines = lines;
        this.segments = segments;
        this.maxX = maxX;
    }
}
