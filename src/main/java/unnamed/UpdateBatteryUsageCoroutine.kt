package unnamed

import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.BatteryManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * Collects per-day usage stats, launch counts, a battery drain estimate and
 * stored drain rates, then publishes the result on the ViewModel's scope.
 */
suspend fun AppUsageViewModel.updateBatteryUsageData() {
  val now = System.currentTimeMillis()
  val cal = Calendar.getInstance().apply {
    timeInMillis = now
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
  }

  // 7 day boundaries (index 6 = today, index 0 = 6 days ago)
  val boundaries = LongArray(7)
  // Stepping the calendar back by DAY_OF_YEAR keeps each boundary at local midnight across month,
  // year and DST changes, where subtracting 24 hours would drift.
  boundaries[6] = cal.timeInMillis
  for (i in 5 downTo 0) {
    cal.add(Calendar.DAY_OF_YEAR, -1)
    boundaries[i] = cal.timeInMillis
  }

  // Query usage stats per day on IO
  val perDayStats: List<List<UsageStats>> = withContext(Dispatchers.IO) {
    boundaries.mapIndexed { i, start ->
      val end = if (i == boundaries.size - 1) now else boundaries[i + 1]
      val usm = appContext.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
      usm?.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, end)?.filter {
        it.totalTimeInForeground > 0 &&
          !it.packageName.contains("prilanix") &&
          it.packageName != "com.floweq.equalizer"
      } ?: emptyList()
    }
  }

  val todayStart = boundaries.last()

  // Per-app launch counts from events (today only)
  val launchMap: Map<String, Int> = withContext(Dispatchers.IO) {
    val usm = appContext.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return@withContext emptyMap()
    val counts = HashMap<String, Int>()
    val events = usm.queryEvents(todayStart, now)
    val ev = UsageEvents.Event()
    while (events.hasNextEvent()) {
      events.getNextEvent(ev)
      if (ev.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
        val pkg = ev.packageName
        counts[pkg] = (counts[pkg] ?: 0) + 1
      }
    }
    return@withContext counts
  }

  // Takes today's stats and keeps, per package, the record with the latest lastTimeUsed, so each
  // package appears once.
  val todayStats = perDayStats.last().groupBy { it.packageName }
    .values.mapNotNull { group -> group.maxByOrNull { it.lastTimeUsed } }
  val totalForeground = todayStats.sumOf { it.totalTimeInForeground }

  // Estimated battery drain for the day, from the drop against today's
  // reference level:
  //   drop = ref_level - current_level
  var dayDrainEstimate = 0
  (appContext.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager)?.let { bm ->
    val currPct = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    if (currPct in 1..100) {
      val capacityUah = bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        .takeIf { it > 0 } ?: 0L
      // Scales the charge counter to a full charge, e.g. 2,000,000 at 50% gives 4,000,000; zero
      // when the counter is unavailable.
      val totalMah = if (capacityUah > 0) capacityUah * 100L / currPct else 0L
      val estimatedTime = BatteryPrefs.computeCapacityEstimate(totalMah)
      if (estimatedTime > 0) {
        val day = Calendar.getInstance()
        val today = "${day.get(Calendar.YEAR)}-${day.get(Calendar.DAY_OF_YEAR)}"
        val refLevel: Int = BatteryPrefs.getUsageDrainRefLevel()
        val refDate: String? = BatteryPrefs.getUsageDrainRefDate()

        // The reference is reset when the stored date is not today or the level has risen above
        // it, so drops are measured only from the last reset.
        if (refDate == today && refLevel >= 0 && currPct <= refLevel) {
          // We have a valid reference for today and the level has not risen
          val droppedPct = (refLevel - currPct).coerceAtLeast(0)
          // E.g. estimatedTime 600 and a drop from 80% to 65% gives 600 * 15 / 100 = 90.
          dayDrainEstimate = (estimatedTime * droppedPct / 100L).toInt()
        } else {
          // First time today (or reference invalid): set it to current level
          BatteryPrefs.prefs.edit().putString("usage_drain_ref_date", today).apply()
          BatteryPrefs.setUsageDrainRefLevel(currPct)
          dayDrainEstimate = 0
        }
      }
    }
  }

  // Stored per-app drain rates; empty when loading fails
  val drainRates: Map<String, Double> = withContext(Dispatchers.IO) {
     runCatching { BatteryHistoryStore.loadRecentDrainRates(appContext) }.getOrDefault(emptyMap())
  }

  // Each app's share is its foreground time over the total; with a zero total every share is 0,
  // avoiding division by zero, and the drain stays null instead of 0 when there is no estimate.
  val entries = todayStats.map { s ->
    val pct = if (totalForeground > 0) (s.totalTimeInForeground * 100L).toDouble() / totalForeground else 0.0
    // Estimated drain per app: its share of the day's drain estimate
    val estimatedDrain = if (dayDrainEstimate > 0) Math.round(pct / 100.0 * dayDrainEstimate).toInt() else null
    AppUsageEntry(
      s.packageName,
      s.totalTimeInForeground,
      pct,
      s.lastTimeUsed,
      estimatedDrain,
      launchMap[s.packageName] ?: 0,
      drainRates[s.packageName]
    )
  }.sortedByDescending { it.screenTime }

  // Build 7 daily buckets: per day, the sum of each app's largest foreground time
  val bucketData = perDayStats.map { dayStats ->
    dayStats.map { Pair(it.packageName, it.totalTimeInForeground) }
      .groupBy { it.first }.values.sumOf { group -> group.maxOf { it.second } }
  }

  val buckets = boundaries.indices.map { i ->
    HourBucket(
      boundaries[i],
      (bucketData.getOrNull(i) ?: 0L) / 60_000f,
      i == boundaries.size - 1
    )
  }

  // Build summary
  val totalFg = entries.sumOf { it.screenTime }
  // latestHourMs and avgHourMs convert the bucket minutes back to milliseconds.
  val summary = UsageSummary(
    totalFg,
    entries.size,
    entries.maxByOrNull { it.screenTime }?.packageName,
    (buckets.lastOrNull()?.value ?: 0f).let { (it * 60_000).toLong() },
    if (buckets.isEmpty()) 0L else (buckets.map { it.value }.average() * 60_000).toLong()
  )
  val bundle = AppUsageViewModel.UsageState.Loaded(entries, summary, buckets)
  // Publish the result on the ViewModel's scope
  viewModelScope.launch { publishUsage(bundle) }
}
