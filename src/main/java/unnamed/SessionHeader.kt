package unnamed

/** The live session's row at the top of the history list. */
data class SessionHeader(
    val label: String,
    val approximate: Boolean,
    val sinceText: String,
    val deltaPct: Int,
    val startLevel: Int,
    val currentLevel: Int,
    val powerText: String,
    val isDischarging: Boolean,
) : Versioned
