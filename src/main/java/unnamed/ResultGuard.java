package unnamed;

public final class ResultGuard {
    // Returns the adapter itself when it already accepts null, otherwise a null-accepting wrapper.
    public static final <T> ValueAdapter<T> wrapIfNeeded(ValueAdapter<T> adapter) {
        // A null adapter throws a NullPointerException before its descriptor is read.
        adapter.getClass();
        if (adapter.getDescriptor().isNullable()) {
            return (ValueAdapter<T>) adapter;
        }
        return new NullableAdapter<T>(adapter);
    }
}
