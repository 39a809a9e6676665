/*
 * Coordinates work inside a single process: a mutex serialises blocks, a shared atomic counter
 * holds a count, and the notification flow emits nothing.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SingleProcessCoordinator(appContext: String): InterProcessCoordinator {

    private val mutex = Mutex()
    private val counter = StateMixer()
    /**
     * Collectors receive no values, and the flow completes as soon as it is collected.
     */
    private val notifications: Flow<Unit> = flow {  }

    /**
     * getCount and increment both expect counter.atomic to be an AtomicInteger, and the cast
     * throws otherwise.
     */
    override suspend fun getCount() = (counter.atomic as AtomicInteger).get()

    override suspend fun increment() = (counter.atomic as AtomicInteger).incrementAndGet()

    override suspend fun <T> withLock(block: suspend () -> T) = mutex.withLock {
        block()
    }

    // Runs the block whether or not the lock was free, telling it if the lock was taken.
    override suspend fun <T> runIfUnlocked(block: suspend (locked: Boolean) -> T): T {
        // tryLock returns false at once when the mutex is held, and the block still runs with
        // locked set to false.
        val lock = mutex.tryLock()
        try {
            return block(lock)
        } finally {
            // Unlocks only when this call took the lock, so a lock held elsewhere is never
            // released here.
            if (lock) mutex.unlock()
        }
    }

    override fun getNotifications() = notifications
}
