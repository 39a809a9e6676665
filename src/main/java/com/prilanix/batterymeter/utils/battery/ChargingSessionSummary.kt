/*
 * Holds the figures recorded for one finished charging session, including maps keyed by battery
 * level, and flattens them into a map from snake_case JSON field names to values through
 * toJsonMap. Nested LevelData and CCDebugInfo values are converted by their own toJsonMap calls.
 */
package com.prilanix.batterymeter.utils.battery

/**
 * Summary de una sesión de carga — snapshot histórico.
 */
data class ChargingSessionSummary(
    val fingerprint:          String,
    val pluggedType:          Int,
    val ccMultiplier:         Long?,
    val levels:               Map<String, LevelData>,
    val startLevel:           Int,
    val endLevel:             Int,
    val durationMinutes:      Int,
    val durationSeconds:      Int,
    val sampleCount:          Int,
    val usedCCEstimator:      Boolean,
    val ccEstimatorConfidence: Float?,
    val avgTemperature:       Int,
    val screenOnPercent:      Int,
    val ccDebug:              CCDebugInfo? = null,
    val rawQAtFullCharge:     Long? = null,
    // Per-level tracking
    val qPerLevel:            Map<Int, Long>  = emptyMap(),
    val samplesPerLevel:      Map<Int, Int>   = emptyMap(),
    val tempPerLevel:         Map<Int, Int>   = emptyMap(),
    val powerPerLevel:        Map<Int, Float> = emptyMap(),
    val voltagePerLevel:      Map<Int, Int>   = emptyMap(),
    val hardwareCycleCount:   Int? = null,
) {
    /**
     * Builds the map in insertion order, and "app_version" is a fixed value rather than a field.
     * Nullable fields, including a null ccDebug, stay as null entries. Each per-level map that is
     * empty becomes null rather than an empty object, and otherwise has its Int keys turned into
     * strings, so qPerLevel of {80 to 1200L} becomes {"80" to 1200L}.
     */
    fun toJsonMap(): Map<String, Any?> = mapOf(
        "fingerprint"           to fingerprint,
        "plugged_type"          to pluggedType,
        "app_version"           to 133,
        "cc_multiplier"         to ccMultiplier,
        "levels"                to levels.mapValues { (_, v) -> v.toJsonMap() },
        "start_level"           to startLevel,
        "end_level"             to endLevel,
        "duration_minutes"      to durationMinutes,
        "sample_count"          to sampleCount,
        "used_cc_estimator"     to usedCCEstimator,
        "cc_confidence"         to ccEstimatorConfidence,
        "avg_temperature"       to avgTemperature,
        "screen_on_percent"     to screenOnPercent,
        "cc_debug"              to ccDebug?.toJsonMap(),
        "q_per_level"           to qPerLevel.takeIf { it.isNotEmpty() }
                                        ?.mapKeys { (k, _) -> k.toString() },
        "samples_per_level"     to samplesPerLevel.takeIf { it.isNotEmpty() }
                                        ?.mapKeys { (k, _) -> k.toString() },
        "temp_per_level"        to tempPerLevel.takeIf { it.isNotEmpty() }
                                        ?.mapKeys { (k, _) -> k.toString() },
        "hardware_cycle_count"  to hardwareCycleCount,
    )
}
