package unnamed;

import java.util.Comparator;

/**
 * Orders HealthSample elements by ascending day; other element types throw ClassCastException.
 */
public final class LongIdComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.valueOf(((HealthSample) obj).day).compareTo(((HealthSample) obj2).day);
    }
}
