/*
 * Bundles a current and power reading with its state, confidence and debug data; the raw values
 * default to the reported ones.
 */
package com.prilanix.batterymeter.utils.battery

import unnamed.EstimateState

data class Estimate(
    val currentA: Double,
    val powerW: Double,
    val state: EstimateState,
    val confidence: Float,
    val debugInfo: String = "",
    val useFallback: Boolean = false,
    val windowSize: Int = 0,
    val rawCurrentA: Double = currentA,
    val rawPowerW: Double = powerW,
    val debug: EstimateDebug = EstimateDebug()
) {
    /**
     * Truncates toward zero, so 0.4567 A becomes 456.
     */
    val currentMa: Int get() = (currentA * 1000).toInt()
    val rawCurrentMa: Int get() = (rawCurrentA * 1000).toInt()
}
