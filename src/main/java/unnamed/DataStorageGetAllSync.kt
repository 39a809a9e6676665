/*
 * Blocks the calling thread for the first value of the data flow, returning an empty map when none
 * arrives.
 */
package unnamed

import com.google.firebase.datastorage.JavaDataStorage
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

/**
 * To get data synchronously
 */
fun JavaDataStorage.getAllSync() =
    runBlocking {
        c.data.firstOrNull()?.a() ?: emptyMap()
    }
