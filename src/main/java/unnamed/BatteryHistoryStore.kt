/*
 * Works out how much of each battery discharge session each app used, and reads back recent drain
 * rates. recordDischargeSession rebuilds which package held the foreground from usage events. It
 * splits each level drop on the session curve among those packages by overlap time, with
 * screen-off time counted at a reduced weight, and stores one row per package keyed by the session
 * start. loadRecentDrainRates reads recent drain rows from the same database and turns each one
 * into a percent-per-hour rate. Nothing is recorded unless usage-stats access is allowed.
 */
package unnamed

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.services.BatteryService
import com.prilanix.batterymeter.utils.battery.StoredDischargeSession
import kotlin.math.max
import kotlin.math.min

object BatteryHistoryStore {
  suspend fun loadRecentDrainRates(context: Context): Map<String, Double> {
    val dao = AppDatabase.provider.getDatabase(context).batteryDao()
    val now = System.currentTimeMillis()
    // 30 days in ms: 30 × 86,400,000 = 2,592,000,000.
    val cutoff = now - 30L * 24 * 60 * 60_000
    val rows = dao.getRecentDrains(cutoff)
    val rates: MutableList<Pair<String, Double>> = ArrayList()
    for (track in rows) {
      val levelDelta = track.levelDelta
      val durationMs = track.durationMs
      // Rows shorter than 10 minutes or with a drop under 2 points are skipped.
      if (durationMs < 10L * 60_000 || levelDelta < 2.0) continue
      // Raw per-segment rate (%/h).
      val rate = levelDelta / (durationMs / 3_600_000.0)
      // Example: 5 points over 1,800,000 ms gives 5 / 0.5 = 10 %/h. NaN, infinite or out-of-range
      // rates are dropped, and toMap keeps the last rate when tags repeat.
      if (rate.isFinite() && rate in 0.0..100.0) rates += track.tag to rate
    }
    return rates.toMap()
  }

  suspend fun recordDischargeSession(service: BatteryService, session: StoredDischargeSession) {
    val appOps = service.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return
    val opMode =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), service.packageName)
      } else {
        @Suppress("DEPRECATION")
        appOps.checkOpNoThrow(
          AppOpsManager.OPSTR_GET_USAGE_STATS,
          Process.myUid(),
          service.packageName,
        )
      }

    // Any mode other than allowed ends the call with nothing written.
    if (opMode != AppOpsManager.MODE_ALLOWED) return

    val endTs = session.endTime
    val startTs = session.startTime
    val track = session.curve.map { DischargeMath.CurvePoint(it.level, it.wallMsOr(startTs)) }
    // Three points are needed because the segment loop starts at index 2.
    if (track.size < 3 || endTs <= startTs) return

    val usageStatsManager =
      service.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return
    val events = ArrayList<DischargeMath.UsageEventRecord>()
    // Reading 6 hours before the start gives an app that was already in front an open interval,
    // and the per-segment clipping below drops its pre-session part.
    val lookBack = 6L * 60 * 60_000
    val usageEvents = usageStatsManager.queryEvents(startTs - lookBack, endTs)
    val event = UsageEvents.Event()
    while (usageEvents.hasNextEvent()) {
      usageEvents.getNextEvent(event)
      events.add(DischargeMath.UsageEventRecord(event.eventType, event.timeStamp, event.packageName))
    }

    val intervals = ArrayList<DischargeMath.ForegroundSpan>()
    if (endTs > startTs) {
      var currentForeground: String? = null
      var currentStart = 0L
      fun close(at: Long) {
        val pkg = currentForeground ?: return
        intervals.add(DischargeMath.ForegroundSpan(pkg, currentStart, at))
        currentForeground = null
      }
      // ACTIVITY_PAUSED / _STOPPED only close the interval for the app they belong to;
      // screen-off and shutdown always close it.
      events.sortedWith(ForegroundEventComparator).takeWhile { it.timeMs < endTs }.forEach { foregroundEvent ->
        when (foregroundEvent.type) {
          // A resume by the package already in front is ignored, so its first start is kept; a
          // resume by another package ends the current interval at that moment.
          UsageEvents.Event.ACTIVITY_RESUMED -> if (foregroundEvent.pkg != null && foregroundEvent.pkg != currentForeground) { close(foregroundEvent.timeMs); currentForeground = foregroundEvent.pkg; currentStart = foregroundEvent.timeMs }
          UsageEvents.Event.ACTIVITY_PAUSED, UsageEvents.Event.ACTIVITY_STOPPED -> if (foregroundEvent.pkg == currentForeground) close(foregroundEvent.timeMs)
          UsageEvents.Event.SCREEN_NON_INTERACTIVE, UsageEvents.Event.DEVICE_SHUTDOWN -> close(foregroundEvent.timeMs)
        }
      }
      close(endTs)
    }

    val onRate = session.screenOnDrainPctPerHour
    val offRate = session.screenOffDrainPctPerHour
    // Example: on 12 %/h and off 1.2 %/h give 0.1. A zero or negative rate falls back to 0.15.
    val offWeight = if (!(onRate <= 0f) && !(offRate <= 0f)) (offRate / onRate).toDouble().coerceIn(0.02, 1.0) else 0.15

    val drainPct = HashMap<String, Double>()
    val drainMs = HashMap<String, Long>()
    // Each point from index 2 is paired with the point before it, so the step from point 0 to
    // point 1 adds nothing.
    for (i in 2 until track.size) {
      val before = track[i - 1]
      val after = track[i]
      val drop = before.level - after.level
      val wallMs = after.wallMs - before.wallMs
      // Flat or rising steps and steps whose time does not advance are skipped.
      if (drop <= 0 || wallMs <= 0L) continue

      val overlap = HashMap<String, Long>()
      for (iv in intervals) {
        val dt = min(after.wallMs, iv.end) - max(before.wallMs, iv.start)
        if (dt > 0L) overlap[iv.pkg] = (overlap[iv.pkg] ?: 0L) + dt
      }
      if (overlap.isEmpty()) continue
      // Capped so that the screen-off remainder never goes negative.
      val screenOnMs = overlap.values.sum().coerceAtMost(wallMs)
      val screenOffMs = wallMs - screenOnMs
      val weightedMs = screenOnMs + screenOffMs * offWeight
      if (weightedMs <= 0.0) continue
      for ((pkg, ms) in overlap) {
        // Example: a 3-point drop over 60 min with the app in front for 30 min and offWeight 0.1
        // gives weightedMs = 30 + 3 = 33 min, so the app gets 3 × 30 / 33 ≈ 2.73 points. The
        // screen-off share is not assigned to any app.
        drainPct[pkg] = drop * ms / weightedMs + (drainPct[pkg] ?: 0.0)
        drainMs[pkg] = (drainMs[pkg] ?: 0L) + ms
      }
    }

    val map = LinkedHashMap<String, DischargeMath.AppDrainTotals>()
    for (pkg in drainPct.keys) {
      map[pkg] = DischargeMath.AppDrainTotals(drainPct.getValue(pkg), drainMs.getValue(pkg))
    }

    val entities = map.map { (pkg, totals) -> AppDrainEntry(startTs, pkg, totals.pct, totals.ms) }
    val dao = AppDatabase.provider.getDatabase(service).batteryDao()
    dao.insertAppDrains(startTs, entities)
    // Rows are kept for 31 days, one day past the 30-day window that loadRecentDrainRates reads.
    dao.deleteOlderThan(System.currentTimeMillis() - 31L * 24 * 60 * 60_000)
    Log.i("AppDrainRecorder", "Discharge $startTs: ${map.size} apps attributed")
  }

}
