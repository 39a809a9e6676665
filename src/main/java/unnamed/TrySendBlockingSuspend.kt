package unnamed

// Sends the element and reports a failed send as a closed result.
public class TrySendBlockingSuspend<T> constructor(
    private val store: ValueStore<T>,
    private val element: T
) {
    public suspend fun run(): SendResult<Unit> {
        // runCatching catches every Throwable, including CancellationException, so cancellation is
        // reported as Closed rather than rethrown.
        val result = runCatching {
            store.send(element);
        }
        return if (result.isSuccess) {
            SendResult<Unit>(Unit)
        } else {
            SendResult<Unit>(SendResult.Closed(result.exceptionOrNull()))
        }
    }
}
