/*
 * Summarizes power samples (peak, average, counts and a histogram) and exposes them as a map with
 * snake_case keys for JSON.
 */
package com.prilanix.batterymeter.utils.battery

data class LevelData(
    val maxWatts: Float,
    val avgWatts: Float,
    val fromCC: Boolean,
    val sampleCount: Int,
    val ccSampleCount: Int,
    val powerHistogram: Map<String, List<Int>>
) {

    /**
     * The keys are fixed, and the histogram goes in unchanged as a nested map.
     */
    fun toJsonMap(): Map<String, Any> {
        return mapOf(
            "max_watts" to maxWatts,
            "avg_watts" to avgWatts,
            "from_cc" to fromCC,
            "sample_count" to sampleCount,
            "cc_sample_count" to ccSampleCount,
            "power_histogram" to powerHistogram
        )
    }
}
