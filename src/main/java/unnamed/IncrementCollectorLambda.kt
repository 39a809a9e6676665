package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.conflate

// Waits for the store to be ready, then re-reads the data on every update notification
fun incrementCollectorLambda(store: fn0<Any?>): suspend CoroutineScope.() -> Unit = {
    (store.i.b as ib0).n()
    store.c().e().conflate().collect {
        // conflate merges notifications that arrive while the collector is busy.
        if (store.h.a() !is l91) {
            store.g(true)
        }
    }
}
