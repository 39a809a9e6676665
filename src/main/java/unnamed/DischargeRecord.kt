package unnamed

/**
 * One charge_history row, keyed by its start time: a charge session (type 0) or a discharge
 * stretch (type 1) from startLevel to endLevel percent.
 */
data class DischargeRecord(
    val startTime: Long,
    val startLevel: Float,
    val endTime: Long,
    val endLevel: Float,
    val type: Int,
) : Versioned
