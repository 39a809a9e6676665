package com.prilanix.batterymeter.services

import android.content.Intent
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AllCurrentArray
import unnamed.BatteryUtils
import unnamed.CurrentHistory.CurrentArray
import unnamed.SampleRecorder

suspend fun BatteryService.handleBatteryChangedReceive(intent: Intent, receiveId: Int) {
    val now = BatteryUtils.fetchCurrent(this)
    val avg = BatteryUtils.getAverageCurrent(intent)
    val temperature = getTemperature()
    // The sign is dropped after scaling. For example, a voltage of 4 and a current of 1,500,000
    // give 4 × 1,500,000 / 1e6 = 6.0.
    val newCurrent = abs(BatteryUtils.getVoltage(intent) * now / 1e6f)

    currentMilliamps = now

    AllCurrentArray.addCurrent(now, avg, newCurrent, false, temperature)

    val lastCurrentArray = CurrentArray(
        currentTimeStamp = System.currentTimeMillis(),
        current = now,
        currentSmoothed = avg,
        currentForGraph = newCurrent,
        currentTemperature = temperature,
        chargeStatus = receiveId
    )

    CurrentArray.saveLastCurrentArray(this, lastCurrentArray)

    if (isScreenOn()) {
        SampleRecorder.record(this)
    }

    if (foregroundActive) {
        val statusTextNotification = buildForegroundStatusText()
        // The status text is built before the switch, and only the notification update runs on the
        // main thread.
        withContext(Dispatchers.Main) {
            updateReceiverStatus(statusTextNotification)
        }
    }
}
