/*
 * Builds the battery summary for one calendar day from stored charge and discharge records. It
 * finds the day's midnight bounds in the device time zone, reads the records fetched for those
 * bounds, and turns each record into chart points, charging bands, a per-session row and weighted
 * totals. Records of type 1 are handled as discharges and all others as charges; each looks up its
 * detailed stored session by the record's start time. A missing or unreadable session falls back
 * to the record's own start and end levels. Totals count only the part of each record that lies
 * inside the day.
 */
package com.prilanix.batterymeter.utils.battery

import android.content.Context
import com.prilanix.batterymeter.database.AppDatabase
import unnamed.DayDetail
import unnamed.DaySession
import unnamed.RangeUtils
import unnamed.TimelineData
import unnamed.TimelineSegment
import unnamed.TimelineSeries
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * dayTimeMs may be any instant within the wanted day; load() rounds it down to that day's
 * midnight.
 */
class DayDetailRepository(private val context: Context, private val dayTimeMs: Long) {

    suspend fun load(): DayDetail {
        val startCal = Calendar.getInstance().apply { timeInMillis = dayTimeMs }
        startCal.set(Calendar.HOUR_OF_DAY, 0)
        startCal.set(Calendar.MINUTE, 0)
        startCal.set(Calendar.SECOND, 0)
        startCal.set(Calendar.MILLISECOND, 0)
        val dayStart = startCal.timeInMillis
        // Adding one calendar day instead of a fixed 24 hours keeps dayEnd at the next midnight,
        // so a daylight-saving day gives 1380 or 1500 minutes instead of the usual 1440.
        startCal.add(Calendar.DAY_OF_YEAR, 1)
        val dayEnd = startCal.timeInMillis
        var minutesInDay = (dayEnd - dayStart) / 60000f
        // Keeps the day length passed to the chart helpers at one minute or more.
        if (minutesInDay < 1f) minutesInDay = 1f
        val database = AppDatabase.provider.getDatabase(context)
        // A failing query is treated like an empty day.
        val records = try {
            database.sessionDao().getChargesBetween(dayStart, dayEnd)
        } catch (ex: Throwable) {
            emptyList()
        }
        if (records.isEmpty()) {
            // No records gives a result with no data flag, all levels and totals zero and an empty
            // timeline.
            return DayDetail(
                dayStart,
                false,
                0, 0,
                0,
                0,
                0,
                0,
                0,
                TimelineData(),
                emptyList()
            )
        }
        val batterySeries = ArrayList<TimelineSeries>()
        val chargingSegments = ArrayList<TimelineSegment>()
        val drainIntervals = ArrayList<DaySession>()
        var chargePctEquiv = 0f
        var chargeMah = 0f
        var drainPctFraction = 0f
        var drainMah = 0f
        for (record in records) {
            // Skip records shorter than a minute that barely changed the level
            val isShort = (record.endTime - record.startTime) < 60000L
            // A 40-second record from 50 to 50.3 percent is dropped, while a 40-second record from
            // 50 to 49 percent is kept.
            if (isShort && abs(record.endLevel - record.startLevel) < 0.5f) continue
            // At least 1 ms so a zero-length record does not divide by zero. For a record from
            // 23:00 to 01:00 seen from the earlier day, the overlap is 60 of 120 minutes, so
            // fraction is 0.5.
            val fullWidth = max(1L, record.endTime - record.startTime)
            val overlapWidth = (min(record.endTime, dayEnd) - max(record.startTime, dayStart)).coerceAtLeast(0L)
            // Share of the record that falls inside this day
            val fraction = (overlapWidth.toFloat() / fullWidth).coerceIn(0f, 1f)
            if (record.type == 1) {
                val session = try {
                    // A lookup that throws is handled the same as a missing session.
                    database.appDrainDao().awaitTimeout(record.startTime)?.json?.let { StoredDischargeSession.fromJson(it) }
                } catch (ex: Throwable) {
                    null
                }
                val curveEntries = when {
                    session != null && session.curve.size >= 2 -> {
                        val list = ArrayList<Pair<Long, Float>>()
                        // Curve points are minute offsets from record.startTime. The record's own
                        // start and end levels are added when the curve does not already reach
                        // them.
                        if (session.curve.first().tMin > 0)
                            list.add(Pair(record.startTime, record.startLevel))
                        for (entry in session.curve) {
                            // tMin is in minutes, so it is converted to milliseconds before adding
                            // to the start time.
                            list.add(Pair(record.startTime + entry.tMin * 60000L, entry.level.toFloat()))
                        }
                        if (record.startTime + session.curve.last().tMin * 60000L < record.endTime)
                            list.add(Pair(record.endTime, record.endLevel))
                        list
                    }
                    else -> {
                        val list = ArrayList<Pair<Long, Float>>()
                        list.add(Pair(record.startTime, record.startLevel))
                        list.add(Pair(record.endTime, record.endLevel))
                        list
                    }
                }
                // The last flag is true when only the two record endpoints are used for the curve.
                RangeUtils.appendCurve(batterySeries, curveEntries, dayStart, dayEnd, minutesInDay, false, session == null || session.curve.size < 2)
                // A discharge whose level rose adds nothing to drain; both drain totals are scaled
                // by the in-day fraction, and mAh is zero without a session.
                drainPctFraction += max(0f, record.startLevel - record.endLevel) * fraction
                drainMah += (session?.mahUsed ?: 0).toFloat() * fraction
                val onMin = session?.screenOnMinutes ?: 0
                val offMin = session?.screenOffMinutes ?: 0
                // With 30 screen-on and 90 screen-off minutes screenOnFraction is 0.25; with no
                // screen minutes it is -1.
                val screenTotal = onMin + offMin
                drainIntervals.add(DaySession(
                    isCharge = false, startMs = record.startTime, endMs = record.endTime,
                    startPct = record.startLevel, endPct = record.endLevel,
                    pctDelta = max(0, (record.startLevel - record.endLevel).roundToInt()),
                    plugged = 0,
                    durationMin = session?.durationMinutes ?: (fullWidth / 60000L).toInt(),
                    peakWatts = 0f,
                    drainPctPerHr = session?.drainPctPerHour ?: 0f,
                    screenOnFraction = if (screenTotal > 0) onMin.toFloat() / screenTotal else -1f
                ))
            } else {
                val session = try {
                    database.chargeDao().loadSessions(record.startTime)?.json?.let { StoredSession.fromJson(it) }
                } catch (ex: Throwable) {
                    null
                }
                val curveEntries = ArrayList<Pair<Long, Float>>()
                curveEntries.add(Pair(record.startTime, record.startLevel))
                curveEntries.add(Pair(record.endTime, record.endLevel))
                // A charge record whose level fell is still drawn and banded as charging, but its
                // loss is added to drain and it gets no session row.
                val levelDropped = record.endLevel < record.startLevel
                RangeUtils.appendCurve(batterySeries, curveEntries, dayStart, dayEnd, minutesInDay, !levelDropped, true)
                val pluggedType = session?.pluggedType ?: 0
                val segStart = max(record.startTime, dayStart)
                val segEnd = min(record.endTime, dayEnd)
                // Only the in-day part becomes a band, and a record with no overlap adds none.
                if (segEnd > segStart) {
                    chargingSegments.add(TimelineSegment(
                        RangeUtils.toFraction(segStart, dayStart, minutesInDay),
                        RangeUtils.toFraction(segEnd, dayStart, minutesInDay),
                        pluggedType
                    ))
                }
                if (levelDropped) {
                    drainPctFraction += (record.startLevel - record.endLevel) * fraction
                } else {
                    chargePctEquiv += (record.endLevel - record.startLevel) * fraction
                    chargeMah += (session?.mahCharged ?: 0).toFloat() * fraction
                    drainIntervals.add(DaySession(
                        isCharge = true, startMs = record.startTime, endMs = record.endTime,
                        startPct = record.startLevel, endPct = record.endLevel,
                        pctDelta = max(0, (record.endLevel - record.startLevel).roundToInt()),
                        plugged = session?.pluggedType ?: 0,
                        durationMin = session?.durationMinutes ?: (fullWidth / 60000L).toInt(),
                        peakWatts = session?.peakWatts ?: 0f,
                        drainPctPerHr = 0f,
                        screenOnFraction = -1f
                    ))
                }
            }
        }
        // Levels at the earliest and latest chart points, falling back to the first and last record
        var startLevel = records.first().startLevel.roundToInt()
        var endLevel = records.last().endLevel.roundToInt()
        // The point with the smallest x sets startLevel and the one with the largest x sets
        // endLevel; on equal x the first point seen wins.
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        for (series in batterySeries) {
            for (point in series.points) {
                if (point.x < minX) {
                    startLevel = point.y.roundToInt()
                    minX = point.x
                }
                if (point.x > maxX) {
                    endLevel = point.y.roundToInt()
                    maxX = point.x
                }
            }
        }
        // The net change is endLevel minus startLevel, so it is negative when the day ended lower,
        // e.g. 80 to 35 gives -45. The data flag is true only when at least one series was added.
        return DayDetail(
            dayStart,
            batterySeries.isNotEmpty(),
            startLevel, endLevel,
            endLevel - startLevel,
            chargePctEquiv.roundToInt(),
            chargeMah.roundToInt(),
            drainPctFraction.roundToInt(),
            drainMah.roundToInt(),
            TimelineData(batterySeries, chargingSegments, minutesInDay),
            drainIntervals
        )
    }
}
