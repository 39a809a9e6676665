/*
 * Keeps a charging screen's list in step with the current power badge while the activity is at
 * least STARTED. launchIn starts start on the lifecycle scope, and repeatOnLifecycle runs a fresh
 * TickerUpdateCoroutine each time STARTED is reached, cancelling it when the activity falls below
 * that state.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prilanix.batterymeter.ui.activities.charging.ChargingInsightsActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveTickerCoroutine(
    private val activity: ChargingInsightsActivity,
    private val previous: PowerBadge?,
    private val list: ArrayList<Any?>,
    private val callback: RecyclerBinder.Result
) {
    /** Starts the ticker on the activity's lifecycle scope. */
    fun launchIn(): Job = activity.lifecycleScope.launch { start() }

    suspend fun start() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TickerUpdateCoroutine(callback, previous, activity, list).run()
        }
    }

    class TickerUpdateCoroutine(
        private val callback: RecyclerBinder.Result,
        private val previous: PowerBadge?,
        private val activity: ChargingInsightsActivity,
        private val list: ArrayList<Any?>
    ) {
        suspend fun run() {
            // Every restart compares against the constructor's previous badge, not the badge shown
            // before the stop.
            var last = previous
            // The first pass only waits, so the first rebuild comes about one second after a
            // start.
            var first = true
            while (true) {
                if (!first) {
                    val binding = activity.buildPowerBadge()
                    if (binding != last) {
                        var result: List<Any?> = list
                        // A badge goes ahead of the fixed list, e.g. a badge plus 3 items gives 4
                        // rows; with no badge the list is used as it is.
                        if (binding != null) result = listOf(binding) + list
                        val empty = result.isEmpty()
                        val b = activity.binding
                        b.recyclerView.setVisibility(if (!empty) View.VISIBLE else View.GONE)
                        val b1 = activity.binding
                        b1.introView.setVisibility(if (!empty) View.VISIBLE else View.GONE)
                        val b2 = activity.binding
                        b2.emptyView.setVisibility(if (empty) View.VISIBLE else View.GONE)
                        // An empty result only shows the empty view and is never submitted.
                        if (!empty) {
                            callback.submit(result)
                        }
                        last = binding
                    }
                } else {
                    first = false
                }
                // The one-second delay is also where cancellation from repeatOnLifecycle ends the
                // loop.
                delay(1000L)
            }
        }
    }
}
