/*
 * Wraps a downstream FlowCollector so each emitted value runs in the given context without
 * dispatching. The thread-context element count is computed once at construction and reused on
 * every emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext

@Suppress("DEPRECATION")
internal class UndispatchedEmitCollector<T>(
    collector: FlowCollector<T>,
    @JvmField val context: CoroutineContext
) : FlowCollector<T> {
    @JvmField
    val countThreadElements: Any

    init {
        countThreadElements = threadContextElements(context)
    }

    // Forwards each value to the downstream collector
    private val uCont: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, countThreadElements, uCont)
    }
}
