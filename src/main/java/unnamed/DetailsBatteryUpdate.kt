/*
 * Pushes fresh battery readings into a details fragment and its view model. run reads the charge
 * counter and percentage from BatteryManager and picks a capacity in mAh: the adaptive estimate
 * first, then the stored estimate unless it is blocked, then a fallback. It computes the time
 * estimate on the IO dispatcher, then calls applyUpdate on the Main dispatcher. applyUpdate reads
 * extras from the intent passed to the constructor and sets the fragment's state fields. It also
 * updates the view model, tracks a daily reference level and records a health-trend sample before
 * updateItems redraws.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.utils.battery.CapacityEstimator2
import com.prilanix.batterymeter.utils.battery.HealthTrendRecorder
import unnamed.BatteryHistoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.roundToInt

@Suppress("DEPRECATION")
internal class DetailsBatteryUpdate(
    private val fragment: DetailsFragment,
    private val intent: Intent
) {

    /**
     * Must be called from a coroutine. The blocking estimator work runs on IO, and every fragment
     * or view access happens later on Main inside applyUpdate.
     */
    suspend fun run(scope: CoroutineScope) {
        val batteryManager =
            fragment.context?.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        val capacity = batteryManager?.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
            ?: 0L
        val level = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
        // Scales the current charge counter up to a 100% figure. For example, 1,500,000 at level
        // 50 gives 3,000,000. A level of 0, including a missing BatteryManager, yields 0 rather
        // than dividing by zero.
        val fullChargeCounter = if (level != 0) (capacity * 100) / level else 0L

        val history = BatteryHistoryRepository.currentProfile()
        val adaptive = CapacityEstimator2.estimate(history, capacity, level)
        // A null estimate, or one with a zero or negative capacity, falls through to the
        // stored-value path.
        val adaptiveMah = adaptive?.capacityMah?.takeIf { it > 0 }
        val mAh: Long = if (adaptiveMah != null) {
            adaptiveMah.toLong()
        } else {
            // No usable estimate: take the stored value unless it disagrees with the design capacity
            val raw = BatteryPrefs.computeCapacityEstimate(fullChargeCounter)
            val stored: Long? = if (raw > 0) {
                var shouldBlock = false
                // The block check runs only when the SOC counter setting is on and neither the SOC
                // nor the cycle estimate exists. The stored value is then dropped when the
                // fallback design figure and the resolved capacity differ by more than 15% of the
                // resolved value. For example, fb 5000 and resolved 4000 differ by 1000, which is
                // more than 600, so the stored value is blocked.
                if (BatteryPrefs.isSocCounterEnabled() &&
                    CapacityEstimator2.trySoc(history, true) == null &&
                    CapacityEstimator2.estimateFromCycles(history) == null
                ) {
                    val fb = CapacityEstimator2.fallbackDesignMah(history)
                    val resolved = CapacityEstimator2.resolveCapacityWithDefault(history, fb)
                    shouldBlock = fb > 0 && resolved > 0 && abs(fb - resolved) > resolved * 0.15
                }
                if (shouldBlock) null else raw
            } else null
            // Reached when raw is not positive or was blocked.
            stored ?: CapacityEstimator2.resolveCapacityFallback(history).toLong()
        }

        val applicationContext = fragment.context?.applicationContext
        // Seconds to full (or to empty) from the time estimator. Without a context, or if the
        // estimate throws, it reads 0.0, which yields no ETA.
        val deviceCurrent: Double = if (applicationContext == null) 0.0 else try {
            withContext(Dispatchers.IO) {
                BatteryTimeEstimator(applicationContext).calculate()
            }
        } catch (_: Throwable) {
            0.0
        }

        // Runs only after the IO estimate has finished, so applyUpdate always gets a settled
        // deviceCurrent.
        withContext(Dispatchers.Main) {
            applyUpdate(deviceCurrent, level, capacity, mAh)
        }
    }

    private fun applyUpdate(
        deviceCurrent: Double,
        level: Int,
        capacity: Long,
        mAh: Long
    ) {
        // The coroutine can outlive the fragment. Without this guard, the getString calls below
        // would throw on a detached fragment.
        if (!fragment.isAdded || fragment.context == null) return

        val intent = this.intent

        val voltage = BatteryUtils.getVoltageMv(intent)
        val tempRaw = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        val temp = BatteryUtils.normalizeTemperature(tempRaw)

        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        fragment.batteryStatus = status
        // A full battery counts as charging. The default status of -1 matches neither constant and
        // reads as not charging.
        fragment.isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL)
        fragment.isPluggedIn = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
        fragment.showStatusDetail = ProtectionState.isBatteryProtected(intent)

        // Converts seconds to minutes, and anything under a minute gives null. For example, 5400 s
        // gives 90, while 0.0 from a failed estimate gives null.
        fragment.etaMinutes = if (deviceCurrent >= 60.0) (deviceCurrent / 60.0).roundToInt() else null
        // When the device is plugged in but neither charging nor full, the ETA is hidden from the
        // view model but kept in etaMinutes.
        val displayEta = if (!fragment.isCharging && fragment.isPluggedIn) null else fragment.etaMinutes
        // All fields are assigned before refreshBatteryState so the refresh sees the new values.
        fragment.getViewModel().run {
            batteryLevel = level
            timestamp = capacity
            showAverage = fragment.isCharging
            includeWireless = fragment.isPluggedIn
            chargeLimit = displayEta
            refreshBatteryState()
        }


        // The first valid reading of a new day stores the date key and the level. Later readings
        // that day replace the level only if higher, so it holds the day's highest level seen. The
        // key joins the year and the day of the year without padding.
        if (level in 1..100) {
            val todayKey = Calendar.getInstance().let {
                "${it.get(Calendar.YEAR)}-${it.get(Calendar.DAY_OF_YEAR)}"
            }
            val refDate = BatteryPrefs.getUsageDrainRefDate()
            if (refDate != todayKey) {
                BatteryPrefs.prefs.edit().putString("usage_drain_ref_date", todayKey).apply()
                BatteryPrefs.setUsageDrainRefLevel(level)
            } else if (level > BatteryPrefs.getUsageDrainRefLevel()) {
                BatteryPrefs.setUsageDrainRefLevel(level)
            }
        }

        fragment.sessionStart = capacity
        fragment.currentLevel = level
        fragment.lastUpdate = mAh


        // The full flag is true only for the FULL status, not for plain charging.
        HealthTrendRecorder.recordSample(level, capacity, fragment.batteryStatus == BatteryManager.BATTERY_STATUS_FULL)

        // A missing extra defaults to -1, which matches no plug type and shows "not plugged".
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        fragment.pluggedText = when (plugged) {
            BatteryManager.BATTERY_PLUGGED_AC -> "AC"
            BatteryManager.BATTERY_PLUGGED_USB -> "USB"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> fragment.getString(R.string.wireless)
            BatteryManager.BATTERY_PLUGGED_DOCK -> "Dock"
            else -> fragment.getString(R.string.not_plugged)
        }

        val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
        fragment.healthText = when (health) {
            BatteryManager.BATTERY_HEALTH_GOOD -> fragment.getString(R.string.good)
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> fragment.getString(R.string.overheat)
            BatteryManager.BATTERY_HEALTH_DEAD -> fragment.getString(R.string.dead)
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> fragment.getString(R.string.over_voltage)
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> fragment.getString(R.string.unspecified_failure)
            BatteryManager.BATTERY_HEALTH_COLD -> fragment.getString(R.string.cold)
            else -> fragment.getString(R.string.unknown)
        }
        // Unknown health gets no colour (null), while its text still reads "unknown".
        fragment.healthColor = when (health) {
            BatteryManager.BATTERY_HEALTH_GOOD -> R.color.stat_green
            BatteryManager.BATTERY_HEALTH_OVERHEAT,
            BatteryManager.BATTERY_HEALTH_DEAD,
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> R.color.stat_red
            BatteryManager.BATTERY_HEALTH_COLD -> R.color.stat_amber
            else -> null
        }

        val rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Computed from the intent extras, separately from the BatteryManager level. For example,
        // level 150 with scale 200 gives 75. A missing scale or level gives 0.
        fragment.batteryLevel = if (scale > 0 && rawLevel >= 0) rawLevel * 100 / scale else 0

        // For example, 25.0 °C becomes 77.0 °F. String.format uses the default locale, so the
        // decimal separator can differ.
        fragment.temperatureText = if (BatteryPrefs.getTemperatureUnit() == "fahrenheit") {
            val f = (9.0 * temp / 5.0) + 32.0
            String.format("%.1f°F", f)
        } else {
            String.format("%.1f°C", temp)
        }
        fragment.voltageText = "$voltage mV"
        // A capacity of 0 shows the unknown string instead of "0 mAh".
        fragment.capacityText = if (mAh != 0L) "$mAh mAh" else fragment.getString(R.string.unknown)

        // Called last so the redraw reads every field set above.
        fragment.updateItems()
    }
}
