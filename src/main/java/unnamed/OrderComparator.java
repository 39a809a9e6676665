/*
 * Comparator whose ordering depends on its kind: kind 0 sorts metadata settings by priority, and
 * any other kind sorts track groups by ID.
 */
package unnamed;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    public final int kind;

    public OrderComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Subtracting the first priority from the second gives descending order. For
                // example, priorities 5 and 2 return -3, so 5 sorts first.
                return ((MetadataSettings) obj2).priority - ((MetadataSettings) obj).priority;
            default:
                // Ascending order by the groups' natural ID comparison.
                return ((Tracks.Group) obj).getId().compareTo(((Tracks.Group) obj2).getId());
        }
    }
}
