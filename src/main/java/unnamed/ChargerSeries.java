package unnamed;

import java.util.ArrayList;
import java.util.Objects;

/** One charger type's power per battery-level bucket: average and p95 watts. */
public final class ChargerSeries {
    public final String title;
    public final ArrayList<Point> points;

    public ChargerSeries(String title, ArrayList<Point> points) {
        this.title = title;
        this.points = points;
    }

    /**
     * One level bucket, e.g. "20-30": average watts (value), p95 watts (limit) and the p95 as a
     * share of the series' highest p95 (share, 0..1), the length of its bar.
     */
    public static final class Point {
        public final String label;
        public final Float value;
        public final Float limit;
        public final float share;

        public Point(String label, Float value, Float limit, float share) {
            this.label = label;
            this.value = value;
            this.limit = limit;
            this.share = share;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Point)) return false;
            Point p = (Point) o;
            return label.equals(p.label) && Objects.equals(value, p.value) && Objects.equals(limit, p.limit);
        }

        @Override
        public int hashCode() {
            return Objects.hash(label, value, limit);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChargerSeries)) return false;
        ChargerSeries s = (ChargerSeries) o;
        return title.equals(s.title) && points.equals(s.points);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, points);
    }
}
