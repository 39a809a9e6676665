/*
 * Builds a usage summary for the local calendar day that contains a given instant. It queries
 * UsageStatsManager for that day's window, drops idle and excluded packages, and keeps each
 * package's largest foreground time and latest use. BatteryUsageReader adds launch counts and the
 * first foreground time. Battery drain comes from a live BatteryManager reading against a stored
 * reference level when the day is today, and from BatteryUsageReader.readBatteryRange otherwise;
 * it is then split across apps by their share of usage.
 */
package unnamed

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.BatteryManager
import java.util.Calendar
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

object UsageDayLoader {
    /**
     * dayMillis may be any instant of the day, since it is truncated to local midnight; a negative
     * averageMs is reported as 0.
     */
    suspend fun CoroutineScope.load(context: Context, averageMs: Long, dayMillis: Long): UsageDayDetail {
        val dayStart = Calendar.getInstance().apply {
            timeInMillis = dayMillis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // Adding one DAY_OF_YEAR keeps the end at the next local midnight even on 23- or 25-hour
        // daylight-saving days.
        val dayEnd = Calendar.getInstance().apply {
            timeInMillis = dayStart
            add(Calendar.DAY_OF_YEAR, 1)
        }.timeInMillis
        val now = System.currentTimeMillis()
        val isToday = now in dayStart..<dayEnd
        // For today the window stops at now, and it always ends at least 1 ms after dayStart; for
        // a future day this gives dayStart + 1.
        val queryEnd = minOf(dayEnd, now).let { if (it < dayStart + 1) dayStart + 1 else it }

        val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
            ?: return UsageDayDetail(
                dayStart = dayStart,
                hasData = false,
                totalUsageMs = 0L,
                averageMs = 0L,
                aboveAverageMs = 0L,
                firstUsedMs = 0L,
                lastUsedMs = 0L,
                appUsageCount = 0,
                batteryPercent = 0,
                batteryMah = 0,
                perAppItems = emptyList(),
            )

        // Interval 0 is INTERVAL_DAILY; a null result or any thrown error becomes an empty list,
        // which leads to the hasData = false result below.
        val raw = try { usm.queryUsageStats(0, dayStart, queryEnd) ?: emptyList() } catch (e: Throwable) { emptyList<UsageStats>() }

        // Skip idle entries and this app's own packages
        val filtered = raw.filter {
            it.totalTimeInForeground > 0L &&
            !it.packageName.contains("prilanix") &&
            it.packageName != "com.floweq.equalizer"
        }
        if (filtered.isEmpty()) {
            return UsageDayDetail(
                dayStart = dayStart,
                hasData = false,
                totalUsageMs = 0L,
                averageMs = 0L,
                aboveAverageMs = 0L,
                firstUsedMs = 0L,
                lastUsedMs = 0L,
                appUsageCount = 0,
                batteryPercent = 0,
                batteryMah = 0,
                perAppItems = emptyList(),
            )
        }

        // Several buckets can report the same package, so the map below takes the maximum rather
        // than the sum: entries of 30 and 45 minutes give 45.
        val usageByPackage = filtered.groupBy { it.packageName }
        // If the event query fails, launch counts fall back to 0 and firstUsedMs to 0 rather than
        // aborting the load.
        val eventData = try {
            BatteryUsageReader.queryEventData(usm, dayStart, queryEnd)
        } catch (e: Throwable) {
            BatteryUsageReader.EventData(emptyMap(), 0L)
        }
        val launchCounts = eventData.counts
        val firstUsed = eventData.firstForegroundMs

        val appList = usageByPackage.map { (pkg, stats) ->
            AppUsageEntry(
                pkg,
                stats.maxOf { it.totalTimeInForeground },
                stats.maxOf { it.lastTimeUsed },
            )
        }.filter { it.usageMs > 0L }

        if (appList.isEmpty()) {
            return UsageDayDetail(
                dayStart = dayStart,
                hasData = false,
                totalUsageMs = 0L,
                averageMs = 0L,
                aboveAverageMs = 0L,
                firstUsedMs = 0L,
                lastUsedMs = 0L,
                appUsageCount = 0,
                batteryPercent = 0,
                batteryMah = 0,
                perAppItems = emptyList(),
            )
        }

        val totalUsage = appList.sumOf { it.usageMs }
        val rawLastUsed = appList.maxOf { it.lastUsed }
        // Clamping keeps lastUsedMs from reporting a time after the queried window.
        val lastUsed = rawLastUsed.coerceIn(0L, queryEnd)

        // Battery drain is only estimated live for today; past days come from stored records
        val (level, mAh) = if (isToday) {
            val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            if (bm == null) Pair(0, 0)
            else {
                val capacity = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                if (capacity !in 1..100) Pair(0, 0)
                else {
                    val chargeCounter = bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
                    // This scales the current charge to a full-battery figure: a counter of
                    // 2,000,000 at 50% gives 4,000,000.
                    val nominal = if (chargeCounter > 0L) (chargeCounter * 100 / capacity) else 0L
                    val fullMah = BatteryPrefs.computeCapacityEstimate(nominal)
                    if (fullMah <= 0L) Pair(0, 0)
                    else {
                        // The key joins year and day-of-year with a hyphen and must match the
                        // stored reference date's format.
                        val todayKey = Calendar.getInstance().let { "${it.get(Calendar.YEAR)}-${it.get(Calendar.DAY_OF_YEAR)}" }
                        val refDate = BatteryPrefs.getUsageDrainRefDate()
                        val refLevel = BatteryPrefs.getUsageDrainRefLevel()
                        // Drain counts only if the reference was stored today and the level has
                        // not risen above it. For example, reference 80 and capacity 65 give 15%,
                        // which is 600 mAh of 4000.
                        if (refDate == todayKey && refLevel >= 0 && capacity <= refLevel) {
                            val pct = (refLevel - capacity).coerceAtLeast(0)
                            Pair(pct, (pct * fullMah / 100).toInt())
                        } else {
                            Pair(0, 0)
                        }
                    }
                }
            }
        } else {
            BatteryUsageReader.readBatteryRange(context, dayStart)
        }

        // Each app's percent is its share of total usage: 30 of 120 minutes gives 25%, and with
        // 600 mAh it gives 150 mAh.
        val items = appList.sortedWith(UsageDescComparator())
            .map { entry ->
                val percent = if (totalUsage > 0L) entry.usageMs * 100.0 / totalUsage else 0.0
                // The qualified name selects the top-level AppUsageEntry, not the private nested
                // one; packages without events get a launch count of 0.
                unnamed.AppUsageEntry(
                    entry.packageName,
                    entry.usageMs,
                    percent,
                    entry.lastUsed,
                    if (mAh > 0) (percent / 100.0 * mAh).roundToInt() else null,
                    launchCounts[entry.packageName] ?: 0,
                    null,
                )
            }

        // aboveAverageMs is negative when usage falls below a positive average.
        return UsageDayDetail(
            dayStart = dayStart,
            hasData = true,
            totalUsageMs = totalUsage,
            averageMs = if (averageMs < 0L) 0L else averageMs,
            aboveAverageMs = if (averageMs > 0L) totalUsage - averageMs else 0L,
            firstUsedMs = firstUsed,
            lastUsedMs = lastUsed,
            appUsageCount = items.size,
            batteryPercent = level,
            batteryMah = mAh,
            perAppItems = items,
        )
    }

    private data class AppUsageEntry(val packageName: String, val usageMs: Long, val lastUsed: Long)

    private class UsageDescComparator : Comparator<AppUsageEntry> {
        /**
         * Swapped operands give descending usage; sortedWith is stable, so ties keep query order.
         */
        override fun compare(a: AppUsageEntry, b: AppUsageEntry): Int = b.usageMs.compareTo(a.usageMs)
    }
}
