package unnamed;

/**
 * Callback delivered once an operation fails.
 */
public interface ErrorCallback {
    /**
     * Receives the exception that ended the operation.
     */
    void onError(Exception exception);

}
