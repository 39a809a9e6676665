package unnamed

/** The value types of the per-app drain attribution in BatteryHistoryStore.recordDischargeSession. */
object DischargeMath {
    /** One point of the discharge curve: level at a wall time. */
    data class CurvePoint(val level: Int, val wallMs: Long)

    /** One usage event: its UsageEvents type, time and package. */
    data class UsageEventRecord(val type: Int, val timeMs: Long, val pkg: String?)

    /** A package in the foreground from start to end (wall ms). */
    data class ForegroundSpan(val pkg: String, val start: Long, val end: Long)

    /** The percent of battery and the foreground time attributed to one package. */
    data class AppDrainTotals(val pct: Double, val ms: Long)
}
