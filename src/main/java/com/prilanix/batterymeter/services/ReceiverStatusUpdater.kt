/*
 * Shows status as the service notification, with false as the flag.
 */
package com.prilanix.batterymeter.services

fun BatteryService.updateReceiverStatus(status: String) {
    showNotification(status, false)
}
