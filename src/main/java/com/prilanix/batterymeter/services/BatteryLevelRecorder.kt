package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.utils.battery.HealthTrendRecorder

/**
 * The receiver Int is passed as the level, and each call records one trend sample.
 */
fun Int.recordBatteryLevel(batteryService: BatteryService, isCharging: Boolean) {
    val healthEstimateMah = batteryService.getAccurateCapacity()
    HealthTrendRecorder.recordSample(
        level = this,
        capacityMah = healthEstimateMah,
        isCharging = isCharging
    )
}
