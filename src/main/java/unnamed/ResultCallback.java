/*
 * Callback that receives a result together with its source and context in one call.
 */
package unnamed;

public interface ResultCallback {
    void onResult(ResultSource source, ResultPayload payload, ResultContext context);
}
