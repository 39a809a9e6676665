package unnamed;

import java.util.Comparator;

/**
 * Orders HealthSample elements by ascending id; other element types throw ClassCastException.
 */
public final class LongIdComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.valueOf(((HealthSample) obj).id).compareTo(((HealthSample) obj2).id);
    }
}
