package com.prilanix.batterymeter.services

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

fun BatteryService.checkInitialChargeState() {
    // A null receiver returns the sticky battery broadcast without registering, and any failure is
    // treated as no broadcast.
    val intent = runCatching {
        registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }.getOrNull()
    // A plugged value of 0 means the device is running on battery.
    if (intent != null && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
        // Already plugged in: handle the current battery state right away.
        powerReceiver.onReceive(this, intent)
    }
}
