/*
 * Rebuilds notification text and shows it on the caller's thread.
 */
package com.prilanix.batterymeter.services

suspend fun BatteryService.updateBatteryTextFromBackground() {
    val statusTextNotification = buildNotificationText()
    updateReceiverStatus(statusTextNotification)
}
