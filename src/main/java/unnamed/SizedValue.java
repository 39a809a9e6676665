/*
 * Pairs a value with an int size. The constructor's second int goes to ValueBase.
 */
package unnamed;

public final class SizedValue<T> extends ValueBase<T> {
    public final T value;
    public final int size;

    public SizedValue(int i, int i2, Object obj) {
        super(i2);
        this.value = (T) obj;
        this.size = i;
    }
}
