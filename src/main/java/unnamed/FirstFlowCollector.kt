package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores the first value accepted by the predicate in the holder and aborts
 * the collection.
 */
class FirstFlowCollector(
    private val predicate: suspend (Any?) -> Boolean,
    private val holder: Ref.ObjectRef<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            holder.element = value
            // Throwing is what stops collection early. The caller catches this and reads the
            // holder.
            throw FlowAbortException(this)
        }
    }
}
