package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri

object AlarmSoundPlayer {
    /**
     * A looping alarm player for the tone chosen in the settings: "" is silent (no player), unset
     * is the default alarm tone, anything else is a tone URI. A tone that cannot be prepared
     * gives no player.
     */
    fun create(context: Context): MediaPlayer? {
        val stored = BatteryPrefs.getRemoteToken()
        if (stored == "") return null
        val uri = stored?.let { Uri.parse(it) } ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) ?: return null
        val player = MediaPlayer()
        return runCatching {
            player.apply {
                setAudioAttributes(
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
                )
                setDataSource(context, uri)
                isLooping = true
                prepare()
            }
        }.onFailure { player.release() }.getOrNull()
    }
}
