package com.prilanix.batterymeter.services

import android.media.session.MediaController
import android.media.session.PlaybackState

/**
 * Sends one media playback progress update to every registered listener,
 * together with whether [controller] is currently in STATE_PLAYING.
 */
fun BatteryService.dispatchMediaProgress(controller: MediaController, positionMs: Long, durationMs: Long) {
    // The playing flag is read again for each listener, and a null playback state counts as not
    // playing.
    listeners.forEach { listener ->
        val playing = controller.playbackState?.state == PlaybackState.STATE_PLAYING
        listener.onProgress(positionMs, durationMs, playing)
    }
}
