package unnamed

import android.app.usage.UsageEvents

/**
 * Orders usage events by time; at the same time a resume comes first, so the app it replaces is
 * closed once by the resume and not again by its own pause.
 */
object ForegroundEventComparator : Comparator<DischargeMath.UsageEventRecord> {
    override fun compare(a: DischargeMath.UsageEventRecord, b: DischargeMath.UsageEventRecord): Int {
        val byTime = a.timeMs.compareTo(b.timeMs)
        if (byTime != 0) return byTime
        val aResume = a.type == UsageEvents.Event.ACTIVITY_RESUMED
        val bResume = b.type == UsageEvents.Event.ACTIVITY_RESUMED
        return bResume.compareTo(aResume)
    }
}
