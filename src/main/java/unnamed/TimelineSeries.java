package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;

/** One battery level line of the day timeline: points (minute, percent), charging or not, dashed. */
public final class TimelineSeries {
    public final ArrayList<PointF> points;
    public final boolean charging;
    public final boolean dashed;

    public TimelineSeries(ArrayList<PointF> points, boolean charging, boolean dashed) {
        this.points = points;
        this.charging = charging;
        this.dashed = dashed;
    }
}
