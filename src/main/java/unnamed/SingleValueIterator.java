/*
 * Iterator that yields exactly one value, which may itself be null. The first next sets consumed,
 * after which hasNext is false and next calls CollectionErrors.noSuchElement.
 */
package unnamed;

public final class SingleValueIterator<T> extends BaseIterator {
    public boolean consumed;
    public final T value;

    public SingleValueIterator(T t) {
        super(0);
        value = t;
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    @Override
    public final T next() {
        if (!consumed) {
            consumed = true;
            return value;
        }
        CollectionErrors.noSuchElement();
        return null;
    }
}
