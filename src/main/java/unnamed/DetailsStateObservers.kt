package unnamed

import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

// The observers DetailsFragment attaches to the BatteryViewModel states. Each one copies the
// state into the fragment's fields, which updateItems turns into the list.

/** A new battery intent: the fragment has data now; recompute every value from it. */
class BatteryStateObserver(val kind: Int, val fragment: DetailsFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val intent = value as? Intent ?: return
        if (intent.action == null && intent.extras == null) return
        fragment.hasData = true
        val update = DetailsBatteryUpdate(fragment, intent)
        fragment.viewLifecycleOwner.lifecycleScope.launch { update.run(this) }
    }
}

/** A new current reading: the current card and the power shown in the header and power card. */
class PowerStateObserver(val kind: Int, val fragment: DetailsFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val result = value as? BatteryCurrentResult ?: return
        fragment.currentMilliamps = result.currentMa
        fragment.powerWatts = result.ccEstimate?.powerW?.toFloat()
        fragment.updateItems()
    }
}

/** A purchase arrived: the locked cards are rebuilt. */
class ErrorStateObserver(val fragment: DetailsFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        fragment.updateItems()
    }
}

/** The running session's power samples. */
class SessionStateObserver(val kind: Int, val fragment: DetailsFragment) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        fragment.wattsHistory = value as? List<Float>
        fragment.updateItems()
    }
}

/** The progress bar shows while the first load runs. */
class RefreshStateObserver(val kind: Int, val fragment: DetailsFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        fragment.progressBar?.visibility = if (value == true) View.VISIBLE else View.GONE
    }
}

/**
 * The first load: the sticky battery intent, then the benchmark cards; ends the progress bar.
 * Runs on the view-model's scope (main thread); the benchmark is fetched again off it and the
 * cards rebuilt when it arrives.
 */
class BatteryStateLoader(val model: BatteryViewModel, completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val intent = model.getApplication<android.app.Application>().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        if (intent != null) model.batteryState.value = intent
        model.refreshBatteryState()
        model.refreshState.value = false
        scope.launch {
            withContext(Dispatchers.IO) { BatteryHistoryRepository.refresh() }
            model.refreshBatteryState()
        }
        return Unit
    }
}
