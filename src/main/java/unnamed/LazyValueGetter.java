/*
 * Supplies a value through a lazy holder. Each invocation gets the lazily created holder and calls
 * resolve on it.
 */
package unnamed;

public final class LazyValueGetter extends AbstractLambda implements Action2<Object> {
    public final LazyHolder<Object> source;

    public LazyValueGetter(LazyHolder<Object> lazyHolder) {
        super(0);
        this.source = lazyHolder;
    }

    /**
     * The lazy object is created at most once, but resolve runs again on every invoke.
     */
    @Override
    public final Object invoke() {
        return ((ValueHolder) this.source.lazy.getValue()).resolve();
    }
}
