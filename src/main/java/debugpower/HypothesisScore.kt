package debugpower

/** A unit hypothesis scored on the load step: the current step in mA, the resistance it implies (mΩ), the score. */
data class HypothesisScore(
    val unit: CurrentUnit,
    val deltaI: Double,
    val resistance: Double?,
    val score: Double,
)
