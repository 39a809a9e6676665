package unnamed

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity
import kotlin.math.abs
import unnamed.BatteryUtils.dpToPx
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Every 60 seconds nudges the Activity root by a small random amount.
 *
 * The accumulated shift is kept within ±20 dp on each axis; a step that would leave
 * that range is skipped.
 */
suspend fun pixelShiftLoop(scope: CoroutineScope, activity: BatteryChargingAnimationActivity) {
    // The first nudge comes only after a full 60-second wait, so the view starts at its current
    // offset.
    val random = Random
    if (!scope.isActive) return

    delay(60_000L)

    while (true) {
        // Propose a new candidate position (random delta within ±6 dp).
        val proposedX = activity.unusedCount + random.nextInt(dpToPx(12)) - dpToPx(12) / 2
        val proposedY = activity.unusedLevel + random.nextInt(dpToPx(12)) - dpToPx(12) / 2

        // Only apply if the resulting offset stays within the clamp boundary.
        if (abs(proposedX) <= dpToPx(20) && abs(proposedY) <= dpToPx(20)) {
            activity.unusedCount = proposedX
            activity.unusedLevel = proposedY
            // If binding is null, the offsets still update but no view moves.
            activity.binding?.root?.translationX = activity.unusedCount.toFloat()
            activity.binding?.root?.translationY = activity.unusedLevel.toFloat()
        }

        if (!scope.isActive) return
        delay(60_000L)
    }
}
