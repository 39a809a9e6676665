/*
 * Orders lists of Ranking.Item by their largest element, so a list with a higher-ranking maximum
 * sorts later. Collections.max throws on an empty list.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ListMaxComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        List list = (List) obj;
        List list2 = (List) obj2;
        return ((Ranking.Item) Collections.max(list)).compareTo((Ranking.Item) Collections.max(list2));
    }
}
