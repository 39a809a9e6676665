/*
 * Bundles sample counters and charge and current statistics into one immutable value and exposes
 * them as a map with snake_case keys, ready to serialize without knowing this class.
 */
package com.prilanix.batterymeter.utils.battery

/**
 * The nullable fields may hold null, and that null is passed to the map unchanged;
 * pairedSampleCount defaults to 0, so constructors may leave it out.
 */
data class CCDebugInfo(
    val qChanges: Int,
    val avgQIntervalMs: Long?,
    val firstQUAh: Long,
    val lastQUAh: Long,
    val minDeltaQUAh: Long?,
    val maxDeltaQUAh: Long?,
    val maxComputedCurrentMa: Float,
    val avgComputedCurrentMa: Float?,
    val calibratingSamples: Int,
    val staleSamples: Int,
    val implausibleCurrentSamples: Int,
    val noQChangeSamples: Int,
    val otherRejectionSamples: Int,
    val monotonicitySamples: Int,
    val accumulatedMonotonicitySamples: Int,
    val ccUsedSamples: Int,
    val fallbackUsedSamples: Int,
    val avgCCCurrentMa: Double?,
    val avgRawCurrentNow: Double?,
    val avgRawCurrentAvg: Double?,
    val pairedSampleCount: Int = 0
) {
    /**
     * Builds a new read-only map on each call with one entry per property, 21 in all, in
     * declaration order. Null fields stay as keys with null values, so every key is always
     * present. A new property must be added here by hand, or it will not appear in the output.
     */
    fun toJsonMap(): Map<String, Any?> = mapOf(
        Pair("q_changes", qChanges),
        Pair("avg_q_interval_ms", avgQIntervalMs),
        Pair("first_q_uah", firstQUAh),
        Pair("last_q_uah", lastQUAh),
        Pair("min_delta_q_uah", minDeltaQUAh),
        Pair("max_delta_q_uah", maxDeltaQUAh),
        Pair("max_computed_current_ma", maxComputedCurrentMa),
        Pair("avg_computed_current_ma", avgComputedCurrentMa),
        Pair("calibrating_samples", calibratingSamples),
        Pair("stale_samples", staleSamples),
        Pair("implausible_current_samples", implausibleCurrentSamples),
        Pair("no_q_change_samples", noQChangeSamples),
        Pair("other_rejection_samples", otherRejectionSamples),
        Pair("monotonicity_samples", monotonicitySamples),
        Pair("accumulated_monotonicity_samples", accumulatedMonotonicitySamples),
        Pair("cc_used_samples", ccUsedSamples),
        Pair("fallback_used_samples", fallbackUsedSamples),
        Pair("avg_cc_current_ma", avgCCCurrentMa),
        Pair("avg_raw_current_now", avgRawCurrentNow),
        Pair("avg_raw_current_avg", avgRawCurrentAvg),
        Pair("paired_sample_count", pairedSampleCount)
    )
}
