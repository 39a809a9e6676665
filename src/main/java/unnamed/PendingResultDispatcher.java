/*
 * Runnable that delivers an immediate activity result for one request code through the result
 * registry.
 */
package unnamed;

public final class PendingResultDispatcher implements Runnable {
    public final HostActivity.ActivityRegistry registry;
    public final int requestCode;
    public final ResultContract.ImmediateResult result;

    public PendingResultDispatcher(HostActivity.ActivityRegistry registry, int requestCode, ResultContract.ImmediateResult result) {
        this.registry = registry;
        this.requestCode = requestCode;
        this.result = result;
    }

    @Override
    public final void run() {
        ResultRegistry resultRegistry = (ResultRegistry) this.registry;
        Object value = this.result.value;
        // An unknown request code ends here and the result is dropped.
        String key = (String) resultRegistry.keysByRequestCode.get(this.requestCode);
        if (key == null) {
            return;
        }
        ResultRegistry.CallbackHolder holder = (ResultRegistry.CallbackHolder) resultRegistry.callbacksByKey.get(key);
        ActivityResultListener callback = holder != null ? holder.callback : null;
        if (callback != null) {
            // Delivered only if the key was still marked as launched; removing the mark makes a
            // second dispatch for the same key do nothing.
            if (resultRegistry.launchedKeys.remove(key)) {
                callback.onResult(value);
            }
        } else {
            // No callback registered yet: keep the result until one is
            resultRegistry.pendingResults.remove(key);
            resultRegistry.parsedResults.put(key, value);
        }
    }
}
