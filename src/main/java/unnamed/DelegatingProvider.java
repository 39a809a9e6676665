/*
 * Supplies a Runnable2 by reading the delegate's value as an InstanceHolder and unwrapping it. If
 * either cast fails, it throws ClassCastException.
 */
package unnamed;

public final class DelegatingProvider implements ValueProvider {
    public final ValueProvider delegate;

    public DelegatingProvider(ValueProvider valueProvider) {
        this.delegate = valueProvider;
    }

    @Override // unnamed.ValueProvider
    public final Object get() {
        Object obj = ConnectionPool2.DEFAULT;
        return (Runnable2) ((InstanceHolder) this.delegate.get()).unwrap();
    }
}
