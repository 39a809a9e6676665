package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri

/**
 * The limit alarm's tone, stored under BatteryPrefs.getRemoteToken(): "" is silent, null the
 * system default alarm tone, anything else a tone URI.
 */
object AlarmSounds {
    @JvmField
    val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_ALARM)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()

    /** The system alarm tone, else the notification tone when no alarm tone is set. */
    @JvmStatic
    fun defaultUri(): Uri? =
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    /** A looping player of the stored tone, already started; null when silent or unplayable. */
    @JvmStatic
    fun createPlayer(context: Context): MediaPlayer? {
        val stored = BatteryPrefs.getRemoteToken()
        if (stored == "") return null
        val uri = (if (stored == null) defaultUri() else runCatching { Uri.parse(stored) }.getOrNull()) ?: return null
        val player = MediaPlayer()
        return try {
            player.setAudioAttributes(audioAttributes)
            player.setDataSource(context.applicationContext, uri)
            player.isLooping = true
            player.prepare()
            player.start()
            player
        } catch (e: Exception) {
            runCatching { player.release() }
            null
        }
    }
}
