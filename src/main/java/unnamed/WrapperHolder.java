/*
 * Holds a WrappedValue, rejecting null at construction through getClass.
 */
package unnamed;

public final class WrapperHolder {
    public final WrappedValue value;

    public WrapperHolder(WrappedValue wrappedValue) {
        wrappedValue.getClass();
        this.value = wrappedValue;
    }
}
