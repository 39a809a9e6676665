package unnamed

/** One session row of the day detail: a charge or a stretch on battery. */
data class DaySession(
    val isCharge: Boolean,
    val startMs: Long,
    val endMs: Long,
    val startPct: Float,
    val endPct: Float,
    val pctDelta: Int,
    val plugged: Int,
    val durationMin: Int,
    val peakWatts: Float,
    val drainPctPerHr: Float,
    val screenOnFraction: Float,
)
