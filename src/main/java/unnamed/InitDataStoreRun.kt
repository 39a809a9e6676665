/*
 * Runs a data store's pending init tasks once and reports the resulting value. Each task receives
 * an InitializerApi whose updateData applies a transform under a mutex and writes the value back
 * through the store only when it changes. Once all tasks finish, the task list is dropped and
 * updateData starts throwing. The result pairs the final value's hash, 0 for null, with the
 * store's version.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

public class InitDataStoreRun<T> constructor(
    private val store: DataStoreImpl<T>,
    private val initDataStore: DataStoreImpl<T>.InitDataStore
) {
    public suspend operator fun invoke(): SizedValue<T> {
        val lock = Mutex()
        var initialized = false
        var currentValue: T = store.h(true).value

        // Lets the registered init tasks transform the value until initialization is complete.
        class InitDataCollector : InitializerApi<T> {

            override suspend fun updateData(transform: suspend (T) -> T): T {
                lock.lock();
                try {
                    if (initialized) {
                        throw IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.");
                    }
                    val newValue = transform(currentValue);
                    // Results that are equal to the current value skip the write.
                    if (newValue != currentValue) {
                        store.i(newValue, false);
                        currentValue = newValue;
                    }
                    return currentValue;
                } finally {
                    lock.unlock();
                }
            }
        }

        val initDataCollector = InitDataCollector()

        initDataStore.o?.forEach { transform ->
            transform(initDataCollector)
        }

        initDataStore.o = null

        // Setting the flag under the same lock lets an update already in progress finish first;
        // any later update throws.
        lock.lock()
        try {
            initialized = true
        } finally {
            lock.unlock()
        }

        val value = currentValue
        val valueHash = value?.hashCode() ?: 0
        val intValue = store.c().getVersion()

        return SizedValue(valueHash, intValue, value)
    }
}
