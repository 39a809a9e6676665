/*
 * Passes the service's application context to DeviceFactsApi.INSTANCE.sendDeviceFactsIfDue and
 * does nothing else.
 */
package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.utils.battery.DeviceFactsApi

internal fun BatteryService.refreshNotifier() {
    val context = applicationContext
    DeviceFactsApi.INSTANCE.sendDeviceFactsIfDue(context)
}
