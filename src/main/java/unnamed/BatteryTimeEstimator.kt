/*
 * Estimates the battery's remaining charge or discharge time in seconds and smooths it through a
 * shared rolling median. It reads the sticky battery-changed broadcast to decide whether the
 * device is charging. It returns 0 and resets the shared window when the device is plugged in but
 * not charging, or full. Otherwise it prefers the platform's charge-time estimate and falls back
 * to the charge counter divided by current draw. Accepted estimates go into MedianSampler under
 * its lock, and the median of that window is returned.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import kotlin.math.max

public class BatteryTimeEstimator public constructor(private val context: Context) {

    public suspend fun calculate(): Double {
        val bm = context.getSystemService("batterymanager") as BatteryManager
        val intent = context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        val status = intent?.getIntExtra("status", 1) ?: 1
        val plugged = intent?.getIntExtra("plugged", 0) ?: 0
        val batteryLevel = intent?.getIntExtra("level", -1) ?: -1
        // Status 2 and 5 are the BatteryManager charging and full codes; any other status counts
        // as charging only when ChargingEvidence confirms it.
        val charging =
            plugged != 0 && (status == 2 || status == 5 || ChargingEvidence.hasRecentChargingEvidence(status, plugged))
        // Being plugged in without charging gives no meaningful time, so the window is cleared and
        // older samples do not carry into later estimates.
        if (plugged != 0 && !charging) {
            synchronized(MedianSampler.INSTANCE){
                MedianSampler.samples.clear()
                MedianSampler.enabled = null
            }
            return 0.0
        }
        if (status == 5) {
            synchronized(MedianSampler.INSTANCE){
                MedianSampler.samples.clear()
                MedianSampler.enabled = null
            }
            return 0.0
        }
        var seconds = 0.0
        if (charging && Build.VERSION.SDK_INT >= 28) {
            val remaining = bm.computeChargeTimeRemaining()
            // only trust estimates between one minute and twelve hours
            seconds = if (60000L <= remaining && remaining < 43200001L) (remaining / 1000.0) else 0.0
        }
        if (seconds == 0.0 && !BatteryPrefs.isCounterSuspect()) {
            if (BatteryPrefs.isChargeCounterMultiplierInitialized()) {
                // property 1 is the battery charge counter
                val chargeCounter = bm.getLongProperty(1)
                if (chargeCounter > 0L && batteryLevel > 0) {
                    val current = BatteryUtils.getCurrentMa(context, false).toDouble()
                    val absCurrent = Math.abs(current)
                    if (absCurrent >= 1.0) {
                        // Extrapolates full capacity from the level: a counter of 2,000,000 at
                        // level 50 gives 4,000,000, so while charging 2,000,000 remain to fill.
                        val nominal = (chargeCounter * 100L) / batteryLevel.toLong()
                        var remainingCharge = chargeCounter
                        if (charging) remainingCharge = max((nominal - chargeCounter), 0L)
                        // In µAh: the counter scaled to mAh by its multiplier, times 1000.
                        val calibrated = DischargeStats.computeChargeMah(remainingCharge, BatteryPrefs.getChargeCounterMultiplier()) * 1000.0
                        // Charge over current gives hours; if computeChargeMah yields 2000 mAh at
                        // 1000 mA, that is 2 hours, or 7200 seconds.
                        val hours = calibrated / 1000.0 / absCurrent
                        var resultSeconds = hours * 3600.0
                        if (charging) {
                            val correctionFactor = BatteryUtils.getCorrectionFactor(resultSeconds, batteryLevel, plugged)
                            resultSeconds *= correctionFactor
                        }
                        // Discharge estimates are capped at 96 hours.
                        if (!charging && resultSeconds > 345600.0) {
                            resultSeconds = 345600.0
                        }
                        seconds = resultSeconds
                    }
                }
            }
        }

        synchronized(MedianSampler.INSTANCE) {
            val cached = MedianSampler.enabled
            // A switch between charging and discharging discards samples taken in the other mode.
            if (cached != null && cached != charging) {
                MedianSampler.samples.clear()
            }
            MedianSampler.enabled = charging
            // Zero estimates, and charging estimates above 24 hours, are not recorded; the
            // existing median is returned instead.
            if (seconds <= 0.0) {
                return MedianSampler.median()
            }
            if (charging && seconds > (24.0 * 3600.0)) {
                return MedianSampler.median()
            }
            MedianSampler.samples.addLast(seconds)
            // Keeps only the latest 60 samples.
            if (MedianSampler.samples.size > 60) {
                MedianSampler.samples.removeFirst()
            }
            return MedianSampler.median()
        }
    }
}
