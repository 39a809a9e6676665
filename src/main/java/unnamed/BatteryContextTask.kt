package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The block BatteryUtils.withMainDispatcher runs on the main dispatcher. Its body is not in the
 * tree and nothing calls withMainDispatcher, so it only completes.
 */
class BatteryContextTask(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? = Unit
}
