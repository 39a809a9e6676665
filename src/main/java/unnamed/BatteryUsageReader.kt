package unnamed

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import com.prilanix.batterymeter.utils.battery.DayDetailRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Battery snapshot and usage-event reads.
 */
internal object BatteryUsageReader {

    /**
     * Loads the day's detail values on the IO dispatcher; any failure yields (0, 0).
     */
    suspend fun readBatteryRange(context: Context, dayStart: Long): Pair<Int, Int> {
        // Any exception other than cancellation, including one thrown inside the IO block, maps to
        // (0, 0), so callers cannot tell a failed load from a zero reading.
        return try {
            val data = withContext(Dispatchers.IO) {
                DayDetailRepository(context, dayStart).load()
            }
            Pair(data.usedPct, data.usedMah)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Pair(0, 0)
        }
    }

    /** Parsed event output: per-package foreground counts plus the earliest foreground time in the window. */
    data class EventData(val counts: Map<String, Int>, val firstForegroundMs: Long)

    /** One `queryEvents` walk for the window → foreground counts and first-foreground time. */
    fun queryEventData(manager: UsageStatsManager, windowStart: Long, now: Long): EventData {
        val counts = HashMap<String, Int>()
        var firstForeground = 0L
        val events = manager.queryEvents(windowStart, now)
        /**
         * A single Event instance is refilled by each getNextEvent call, so its fields must be
         * read before the next call.
         */
        val event = UsageEvents.Event()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.eventType != UsageEvents.Event.ACTIVITY_RESUMED) continue
            val pkg: String = event.packageName
            // Packages containing "prilanix" and the one fixed package are never counted and never
            // set the first-foreground time.
            if (pkg.contains("prilanix") || pkg == "com.floweq.equalizer") continue
            counts[pkg] = (counts[pkg] ?: 0) + 1
            val t = event.timeStamp
            // Counts include every returned resume, but only times in [windowStart, now) can set
            // the first-foreground time. 0 means "not set yet", so a result of 0 means none was
            // found.
            if (t in windowStart until now && (firstForeground == 0L || t < firstForeground)) {
                firstForeground = t
            }
        }
        return EventData(counts, firstForeground)
    }
}
