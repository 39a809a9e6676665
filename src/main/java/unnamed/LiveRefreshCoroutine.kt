package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity
import kotlinx.coroutines.delay
import kotlin.math.max

/**
 * Polls the active discharge session once per second while the activity is
 * in STARTED state. When no live sample is available, the activity finishes.
 */
suspend fun DischargeDetailActivity.startLiveRefresh() {
  repeatOnLifecycle(Lifecycle.State.STARTED) {
    while (true) {
      val point = BatteryStateTracker.CHARGE_COUNTER.getDischargeSnapshot()
      // finish() does not end the loop; polling stops only when the lifecycle leaves STARTED and
      // repeatOnLifecycle cancels the block.
      if (point == null) {
        // No active session: close the screen
        finish()
      } else {
        sessionStart = point.startedAtWallMs
        val currentLevel = lastIntent?.let(BatteryUtils::getBatteryLevel)
          ?: startLevel.takeIf { it >= 0 && it <= 100 }
        val now = System.currentTimeMillis()
        // Clamped at zero so a rising level never gives a negative drop.
        val drop = if (point.startLevel == null || currentLevel == null) null else max(0, point.startLevel - currentLevel)
        updateSummary(sessionStart, now, drop)

        val session = DischargeStats.INSTANCE.buildSession()
        bindSession(session)
      }
      delay(1000)
    }
  }
}
