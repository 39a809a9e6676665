/*
 * Runs one of four actions chosen by kind, casting data to the matching type: 0 sends a window
 * error, 1 loads an ad, 2 ticks a timer after its refresh interval, any other value runs a task.
 */
package unnamed

import ads_mobile_sdk.AdLoader
import ads_mobile_sdk.AdTimer
import kotlinx.coroutines.delay

class MultiStepCoroutine(
    private val kind: Int,
    private val data: Any?
) {
    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                val sink = data as WindowSink
                sink.emit(
                    WindowError(3, "Activity failed to start, platform generated window has no DecorView.", null)
                )
                Unit
            }
            1 -> {
                val loader = data as AdLoader
                loader.load()
                Unit
            }
            2 -> {
                val timer = data as AdTimer
                delay(timer.config.refreshInterval)
                timer.tick()
                Unit
            }
            else -> {
                val task = data as ThreadTask
                // Only this branch returns a result of its own; the others return Unit.
                task.run()
            }
        }
    }
}
