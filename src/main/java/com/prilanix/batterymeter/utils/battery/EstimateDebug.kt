/*
 * Diagnostic values for an estimate, all defaulting to zero or RejectionReason.NONE.
 */
package com.prilanix.batterymeter.utils.battery

data class EstimateDebug(
    val currentQUAh: Long = 0,
    val deltaQUAh: Long = 0,
    val timeSinceLastQChangeMs: Long = 0,
    val computedCurrentMa: Float = 0f,
    val rejectionReason: RejectionReason = RejectionReason.NONE
)
