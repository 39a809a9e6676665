/*
 * Starts a discharge session: it reads the charge counter and screen state first, then under the
 * DischargeStats lock clears old state, marks the stats active and seeds them with the given
 * level.
 */
package com.prilanix.batterymeter.services

import unnamed.DischargeStats

internal fun BatteryService.startSessionRecording(level: Int, pointKind: Int, uptime: Long, elapsed: Long) {
    val chargeCounter = getChargeCounter()
    val screenOn = isScreenOn()
    synchronized(DischargeStats.INSTANCE) {
        DischargeStats.INSTANCE.reset()
        DischargeStats.active = true
        DischargeStats.startTime = elapsed
        DischargeStats.startElapsed = uptime
        DischargeStats.startLevel = level
        DischargeStats.lastLevel = level
        DischargeStats.lowestLevel = level
        DischargeStats.lastSampleTime = uptime
        DischargeStats.lastSampleUptime = chargeCounter
        DischargeStats.screenOn = screenOn
        // Starting extraCount at the start level means recordDischarge adds a point only once the
        // level falls below it.
        DischargeStats.extraCount = level
        DischargeStats.addPoint(level, uptime, pointKind)
    }
}
