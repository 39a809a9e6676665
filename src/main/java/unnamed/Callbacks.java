package unnamed;

/**
 * Generic callback type with a nested hook that receives a ValueProvider result.
 */
public interface Callbacks<T> {
    public interface ResultCallback<T> {
        void onResult(ValueProvider<T> provider);
    }
}
