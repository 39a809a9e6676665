package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.utils.battery.HealthTrendRecorder

/**
 * The receiver Int is passed as the level, and each call records one trend sample.
 */
fun Int.recordBatteryLevel(batteryService: BatteryService, isCharging: Boolean) {
    // The charge counter now; HealthTrendRecorder turns it into a capacity estimate.
    val healthEstimateMah = batteryService.getChargeCounter()
    HealthTrendRecorder.recordSample(
        this,
        healthEstimateMah,
        isCharging
    )
}
