package unnamed

import com.prilanix.batterymeter.database.AppDatabase

// Runs the block inside a database transaction and returns its result.
suspend fun AppDatabase.withTransaction(block: suspend () -> Any?): Any? {
    beginTransaction()
    try {
        val result = block()
        // Reached only if the block returns normally. Otherwise endTransaction ends it unmarked.
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}
