package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Block that emits the transformed value of each upstream item
fun mapLatestBlock(transform: suspend (Any?) -> Any?): suspend FlowCollector<Any?>.(Any?) -> Unit =
    { value -> emit(transform(value)) }
