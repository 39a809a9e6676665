package unnamed

/**
 * One app_drain row: the battery percent an app drained while in the foreground during the discharge
 * session that started at sessionStart.
 */
data class AppDrainEntry(
    val sessionStart: Long,
    val tag: String,
    val levelDelta: Double,
    val durationMs: Long,
)
