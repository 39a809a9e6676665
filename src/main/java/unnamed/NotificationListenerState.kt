package unnamed

import android.media.session.MediaController

/**
 * What NotificationListenService last saw, kept for a BatteryService that starts later: the
 * mirrored notifications and the active media session.
 */
class NotificationListenerState {
    @Volatile
    var notifications: ArrayList<NotificationItem>? = null
    @Volatile
    var mediaSession: MediaController? = null
    @Volatile
    var serviceStopped = true

    companion object {
        private val instance = NotificationListenerState()

        @JvmStatic
        fun getInstance(): NotificationListenerState = instance
    }
}
