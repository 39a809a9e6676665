/*
 * Declares per-value operations a schema supplies: presence check, read, clear, copy, create,
 * get-or-create, merge and field parsing.
 */
package unnamed;

public interface ObjectSchema {
    void clearValue(Object value);

    MutableValue copyOf(Object oldValue);

    MutableValue createEmpty();

    MutableValue getOrCreate(Object oldValue);

    Object getValue(Object oldValue);

    boolean hasValue(Object oldValue);

    MutableValue merge(Object oldValue, Object newValue);

    int parseField(Object parser, int field, Object unknownFieldCount);
}
