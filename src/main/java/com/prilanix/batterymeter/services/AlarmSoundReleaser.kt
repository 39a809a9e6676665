package com.prilanix.batterymeter.services

import android.media.MediaPlayer

// Keeps the player while the alarm is active, otherwise stops and releases it.
fun BatteryService.releaseAlarmSound(player: MediaPlayer?) {
    if (!alarmActive) {
        runCatching { player?.stop() }
        runCatching { player?.release() }
        return
    }
    // While the alarm is active, the player is stored instead of being released.
    alarmPlayer = player
}
