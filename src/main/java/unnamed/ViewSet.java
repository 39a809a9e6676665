/*
 * Set view over a ViewMap: iteration comes from a ViewSetIterator built on this set, and size
 * reads the map's size field, so AbstractSet can derive the remaining read operations from these
 * two.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class ViewSet extends AbstractSet {
    public final ViewMap view;

    public ViewSet(ViewMap keyValuePair) {
        this.view = keyValuePair;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable, java.util.Set
    public final Iterator iterator() {
        return new ViewSetIterator(this);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        return this.view.size;
    }
}
