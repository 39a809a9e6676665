package unnamed;

import java.util.Comparator;

/** Orders daily capacity points newest day first. */
public final class HistoryComparator<T> implements Comparator<HealthTrendPoint> {
    @Override
    public int compare(HealthTrendPoint a, HealthTrendPoint b) {
        return Long.compare(b.day, a.day);
    }
}
