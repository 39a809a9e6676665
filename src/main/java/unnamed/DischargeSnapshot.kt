package unnamed

import com.prilanix.batterymeter.utils.battery.DischargePoint

/**
 * A discharge session rebuilt from its stored copy, for DischargeStats.restoreSnapshot: start,
 * levels and clocks, screen-on/off time, drop and charge, temperature totals and the curve.
 */
class DischargeSnapshot(
    @JvmField val sessionStartTime: Long,
    @JvmField val activeTimeMs: Long,
    @JvmField val startPct: Int,
    @JvmField val currentPct: Int,
    @JvmField val lastLevel: Int,
    @JvmField val extraCount: Long,
    @JvmField val lastQRaw: Long,
    @JvmField val screenOn: Boolean,
    @JvmField val extraScreenOnMs: Long,
    @JvmField val extraScreenOffMs: Long,
    @JvmField val usedOnPct: Int,
    @JvmField val usedOffPct: Int,
    @JvmField val usedOnMAh: Long,
    @JvmField val usedOffMAh: Long,
    @JvmField val tempSum: Long,
    @JvmField val tempCount: Int,
    @JvmField val tempMax: Int,
    @JvmField val maxDisplayLevel: Int,
    @JvmField val previousCurve: List<DischargePoint>,
)
