/*
 * Live key view of a MapBase: size, membership, clearing, iteration and removal act directly on
 * the backing map, so changes show through in both directions. Adding through the view is refused
 * with UnsupportedOperationException. remove, removeAll and retainAll call ensureMutable on the
 * map before changing it.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet<E> extends AbstractSetBase<E> {
    public final MapBase<E, ?> backingMap;

    public MapKeySet(MapBase<E, ?> backingMap) {
        super(0);
        this.backingMap = backingMap;
    }


    @Override
    public boolean add(E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        // getClass() serves as a null check, so a null collection throws NullPointerException
        // before the unsupported-operation error.
        elements.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSize() {
        return this.backingMap.size;
    }

    public void clear() {
        this.backingMap.clear();
    }

    public boolean contains(Object element) {
        return this.backingMap.containsKey(element);
    }

    public boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    // Iterates over the backing map's keys.
    public final Iterator<E> iterator() {
        return new MapBase.KeyIterator<>(this.backingMap);
    }

    public boolean remove(Object element) {
        MapBase<E, ?> backingMap = this.backingMap;
        backingMap.ensureMutable();

        // A negative index means the key is absent; the map is left untouched and false is
        // returned.
        int index = backingMap.indexOfKey((E) element);
        if (index < 0) {
            return false;
        } else {
            backingMap.removeAt(index);
            return true;
        }
    }

    public boolean removeAll(Collection<?> elements) {
        elements.getClass();
        this.backingMap.ensureMutable();
        return super.removeAll(elements);
    }

    public boolean retainAll(Collection<?> elements) {
        elements.getClass();
        this.backingMap.ensureMutable();
        return super.retainAll(elements);
    }

}
