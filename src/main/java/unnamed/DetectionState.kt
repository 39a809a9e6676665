package unnamed

import android.content.Context
import com.prilanix.batterymeter.utils.battery.CurrentSource
import com.prilanix.batterymeter.utils.battery.CurrentUnit
import kotlin.math.abs

/**
 * Per-run state of [QuirkDetectionLoop]: sample buffers by phase and band, phase/cooldown tracking,
 * which parts are settled, and the scoring helpers of the refined unit check.
 */
internal class DetectionState(private val context: Context) {
    enum class DetectionLevel { NONE, BASIC_POWER, REFINED_POWER }

    class Buffers {
        val discharge = ArrayDeque<BatterySample>()
        val chargeLow = ArrayDeque<BatterySample>()
        val chargeMid = ArrayDeque<BatterySample>()
        val chargeHigh = ArrayDeque<BatterySample>()
    }

    val buffers = Buffers()
    var done = false
    var lastCharging: Boolean? = null
    var phaseStartMs = 0L
    var cooldownCharging: Boolean? = null
    var collectedCount = 0
    var sourceDone = false
    var voltageDone = false
    var coarseVoltage = false
    var level = DetectionLevel.NONE

    /** The live buffer of a category, or what storage holds for it when that is more (a locked or earlier run). */
    @Suppress("UNCHECKED_CAST")
    fun samplesFor(category: ChargeCategory): List<BatterySample> {
        val live = when (category) {
            ChargeCategory.DISCHARGE -> buffers.discharge
            ChargeCategory.CHARGE_LOW -> buffers.chargeLow
            ChargeCategory.CHARGE_MID -> buffers.chargeMid
            ChargeCategory.CHARGE_HIGH -> buffers.chargeHigh
        }.toList()
        val stored = BatteryQuirkStorage.loadSamples(context, category) as List<BatterySample>
        return if (stored.size > live.size) stored else live
    }

    companion object {
        private const val MAX_DISCHARGE_MA = 12000.0
        private const val MAX_CHARGE_MA = 25000.0

        private fun milliAmps(s: BatterySample, unit: CurrentUnit, source: CurrentSource): Double {
            val raw = s.getCurrent(source)
            return if (raw == Int.MIN_VALUE || raw == 0) 0.0 else abs(raw.toLong()).toDouble() / unit.divisor
        }

        private fun median(values: List<Double>): Double {
            val sorted = values.sorted()
            return if (sorted.isEmpty()) 0.0 else sorted[sorted.size / 2]
        }

        /** Drops readings further than three median absolute deviations from the median. */
        fun filterOutliers(samples: List<BatterySample>, source: CurrentSource): List<BatterySample> {
            if (samples.size < 5) return samples
            val values = samples.map { it.getCurrent(source).toDouble() }
            val med = median(values)
            val mad = median(values.map { abs(it - med) })
            if (mad == 0.0) return samples
            return samples.filter { abs(it.getCurrent(source) - med) <= 3 * mad }
        }

        /** The median current in this unit stays under 12 A discharging, 25 A charging. */
        fun isPlausible(samples: List<BatterySample>, unit: CurrentUnit, source: CurrentSource, charging: Boolean): Boolean {
            if (samples.isEmpty()) return false
            val ma = median(samples.map { milliAmps(it, unit, source) })
            return ma <= if (charging) MAX_CHARGE_MA else MAX_DISCHARGE_MA
        }

        /**
         * Share of samples whose power in this unit is typical for the phase: 0.1-10 W while
         * discharging, 1-45 W while charging.
         */
        fun scoreFor(samples: List<BatterySample>, unit: CurrentUnit, source: CurrentSource, charging: Boolean): Double {
            if (samples.isEmpty()) return 0.0
            val voltageUnit = BatteryPrefs.getVoltageUnit()
            val hits = samples.count {
                val watts = voltageUnit.toMilliVolts(it.voltage) / 1000.0 * milliAmps(it, unit, source) / 1000.0
                if (charging) watts in 1.0..45.0 else watts in 0.1..10.0
            }
            return hits.toDouble() / samples.size
        }
    }
}
