package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Runs the given suspending [block] and blocks the current thread until it's completed.
 *
 * Unlike [runBlocking], this function is uninterruptible: the current thread's interrupted
 * status is cleared first, and if waiting for the result is interrupted, waiting is retried
 * until the [block] completes.
 *
 * The [block] is launched on the dispatcher of the outer [runBlocking] and its result is
 * awaited through a nested [runBlocking] on that same dispatcher.
 *
 * @see runBlocking
 */
fun <T> runBlockingUninterruptible(block: suspend CoroutineScope.() -> T): T {
    // Clears the current thread's interrupted status.
    Thread
        .interrupted()
    return runBlocking {
        // runBlocking always installs its event loop as interceptor, so this lookup is non-null.
        val dispatcher = coroutineContext[ContinuationInterceptor]!!
        val completable = CompletableDeferred<T>()
        // UNDISPATCHED runs block at once until it first suspends. Its failures are stored in
        // completable instead of failing the outer scope.
        GlobalScope.launch(
            context = dispatcher,
            start = CoroutineStart.UNDISPATCHED
        ) {
            try {
                completable.complete(block())
            } catch (t: Throwable) {
                completable.completeExceptionally(t)
            }
        }
        while (!completable.isCompleted) {
            try {
                // The nested loop keeps running block's continuations. An interrupt throws out of
                // it, and waiting starts again.
                return@runBlocking runBlocking(dispatcher) { completable.await() }
            } catch (e: InterruptedException) {
                // Interrupted while waiting; wait again.
            }
        }
        // This rethrows block's exception if it failed.
        completable.getCompleted()
    }
}
