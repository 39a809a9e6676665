package unnamed;

import java.util.Comparator;

/** Orders daily capacity points newest day first. */
public final class HistoryComparator<T> implements Comparator<HealthSample> {
    @Override
    public int compare(HealthSample a, HealthSample b) {
        return Long.compare(b.day, a.day);
    }
}
