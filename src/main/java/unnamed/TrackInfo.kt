package unnamed

import android.graphics.Bitmap

/** The playing track as BatteryService reads it from the media session's metadata. */
data class TrackInfo(val title: String?, val artist: String?, val albumArt: Bitmap?)
