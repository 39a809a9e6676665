/*
 * Handles one battery-changed broadcast: it reads current and temperature and derives a power
 * value. It records that value in SampleStore and appends a timestamped sample tagged with
 * receiveId. While the screen is on it refreshes the widget, and while the foreground notification
 * is active it pushes fresh text on the main thread.
 */
package com.prilanix.batterymeter.services

import android.content.Intent
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BatteryUtils
import unnamed.SampleStore
import unnamed.WidgetUpdater

suspend fun BatteryService.handleBatteryChangedReceive(intent: Intent, receiveId: Int) {
    val now = BatteryUtils.getCurrentMa(this, false)
    val temperature = getTemperatureC()
    // Voltage times current, scaled by 1e6 and made non-negative, e.g. abs(4000 × -500 / 1e6) =
    // 2.0.
    val newCurrent = abs(BatteryUtils.getVoltageMv(intent) * now / 1e6f)

    currentMilliamps = now

    SampleStore.INSTANCE.record(now, BatteryUtils.getVoltageMv(intent), newCurrent, false, temperature)

    // receiveId is the battery level the receiver passes.
    val lastCurrentArray = SampleStore.Sample(
        System.currentTimeMillis(),
        now.toFloat(),
        BatteryUtils.getVoltageMv(intent),
        newCurrent,
        temperature,
        receiveId,
        false
    )

    SampleStore.append(this, lastCurrentArray)

    if (isScreenOn()) {
        WidgetUpdater.update(this)
    }

    if (foregroundActive) {
        val statusTextNotification = buildNotificationText()
        withContext(Dispatchers.Main) {
            updateReceiverStatus(statusTextNotification)
        }
    }
}
