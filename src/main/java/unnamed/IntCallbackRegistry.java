/*
 * Contract for adding and removing callbacks typed on Integer values.
 */
package unnamed;

public interface IntCallbackRegistry {
    void addListener(Callback<Integer> callback);
    void removeListener(Callback<Integer> callback);
}
