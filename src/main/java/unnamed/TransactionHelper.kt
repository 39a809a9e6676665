/*
 * Runs a suspend block in a Room transaction context. withTransaction runs the block directly when
 * the three database checks all hold or the context lacks the r63.a_4 element. Otherwise
 * withTransactionContext takes over: it switches to the transaction dispatcher of an existing
 * TransactionElement, or else submits a TransactionRunnable to the database's internal transaction
 * executor and suspends until the continuation is resumed or cancelled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.room.RoomDatabase
import androidx.room.TransactionElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.coroutineContext

suspend fun <R> withTransaction(
    database: RoomDatabase,
    block: suspend () -> R
): R {
    if (database.j() && database.n() && database.k()) {
        return block()
    }
    if (coroutineContext[r63.a_4] == null) {
        return block()
    }
    return withTransactionContext(database, block)
}

suspend fun <R> withTransactionContext(
    database: RoomDatabase,
    block: suspend () -> R
): R {
    // Runs the block only where a TransactionElement is present
    val transactionBlock: suspend CoroutineScope.() -> R = {
        if (this.coroutineContext[TransactionElement.Key] != null) {
            block()
        } else {
            error("Expected a TransactionElement in the CoroutineContext but none was found.")
        }
    }
    val element = coroutineContext[TransactionElement.Key]
    val dispatcher = element?.transactionDispatcher
    if (dispatcher != null) {
        return withContext(dispatcher, transactionBlock)
    }
    return suspendCancellableCoroutine { continuation ->
        try {
            database.internalTransactionExecutor
                .execute(TransactionRunnable(continuation, database, transactionBlock))
        } catch (enx: RejectedExecutionException) {
            continuation.cancel(
                IllegalStateException(
                    "Unable to acquire a thread to perform the database transaction.",
                    enx
                )
            )
        }
    }
}
