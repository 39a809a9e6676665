package unnamed;

/**
 * Wraps a function so it can be passed as an observer. Each value received goes straight to
 * invoke.
 */
public final class ObserverAdapter implements zm2, jh1 {
    public final mg1 function;

    public ObserverAdapter(mg1 function) {
        this.function = function;
    }

    @Override
    public final wg1<?> a() {
        return (wg1<?>) this.function;
    }

    @Override
    public final void b(Object value) {
        this.function.invoke(value);
    }

    /**
     * Equality and hash come from the wrapped function, so two adapters around the same function
     * compare equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof zm2 && o instanceof jh1) {
            return ((wg1) this.function).equals(((jh1) o).a());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return ((wg1) this.function).hashCode();
    }
}
