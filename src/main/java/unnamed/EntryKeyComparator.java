/*
 * Orders map entries by their String keys in natural order; a non-String key fails the cast and a
 * null key throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        String key = (String) ((Map.Entry) obj).getKey();
        String key2 = (String) ((Map.Entry) obj2).getKey();
        return key.compareTo(key2);
    }
}
