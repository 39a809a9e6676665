/*
 * Rebuilds the catch operator on the library's internal catchImpl, which the suppressed visibility
 * checks make reachable. The handler runs as an extension on the downstream collector, so it can
 * emit fallback values after an upstream failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catchImpl

/** Collects [upstream] and hands any upstream exception to [handler]. */
internal class CatchingFlow(
  private val upstream: Flow<Any?>,
  private val handler: suspend FlowCollector<Any?>.(Throwable) -> Unit,
) : Flow<Any?> {
  override suspend fun collect(collector: FlowCollector<Any?>) {
    val e: Throwable? = upstream.catchImpl(collector)
    if (e != null) handler.invoke(collector, e)
  }
}
