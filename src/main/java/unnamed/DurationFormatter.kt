package unnamed

object DurationFormatter {
    /** Whole minutes of [ms] as "Xh Ym", or "Ym" under an hour; a negative time gives "0m". */
    fun format(ms: Long): String {
        val minutes = (ms / 60_000L).coerceAtLeast(0L)
        val h = minutes / 60
        val m = minutes % 60
        return if (h > 0) "${h}h ${m}m" else "${m}m"
    }
}
