package unnamed

import android.content.Context

object ScreenEventStore {
    /** Keeps the wall time of the last screen-on for the usage screens. */
    fun recordScreenOn(context: Context) {
        context.getSharedPreferences("screen_events", Context.MODE_PRIVATE).edit()
            .putLong("last_screen_on_ms", System.currentTimeMillis()).apply()
    }
}
