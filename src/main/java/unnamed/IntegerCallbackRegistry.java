package unnamed;

public interface IntegerCallbackRegistry {

    /**
     * Registers a listener for integer values.
     * @param callback The listener to register.
     */
    void addListener(ValueCallback<Integer> callback);

    /**
     * Removes a previously registered listener.
     * @param callback The listener to remove.
     */
    void removeListener(ValueCallback<Integer> callback);
}
