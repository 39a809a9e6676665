/*
 * Passes the data of one update to each listener registered on the service, in iteration order.
 */
package com.prilanix.batterymeter.services

import unnamed.BatteryUpdate

fun notifyListeners(service: BatteryService, update: BatteryUpdate) {
    for (listener in service.listeners) listener.onBatteryUpdate(update.data)
}
