package com.prilanix.batterymeter.utils.battery

import android.content.Context
import com.prilanix.batterymeter.database.AppDatabase
import unnamed.ChargeRange
import unnamed.ChartSeries
import unnamed.ChargingSegment
import unnamed.DrainInterval
import unnamed.PointSeries
import unnamed.RangeUtils
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class DayDetailRepository(private val context: Context, private val dayTimeMs: Long) {

    suspend fun load(): ChargeRange {
        val startCal = Calendar.getInstance().apply { timeInMillis = dayTimeMs }
        startCal.set(Calendar.HOUR_OF_DAY, 0)
        startCal.set(Calendar.MINUTE, 0)
        startCal.set(Calendar.SECOND, 0)
        startCal.set(Calendar.MILLISECOND, 0)
        val dayStart = startCal.timeInMillis
        // Adding one calendar day rather than 24 hours makes a daylight-saving day 23 or 25 hours
        // long, so minutesInDay becomes 1380 or 1500 instead of 1440.
        startCal.add(Calendar.DAY_OF_YEAR, 1)
        val dayEnd = startCal.timeInMillis
        var minutesInDay = (dayEnd - dayStart) / 60000f
        // Keeps minutesInDay above zero so later divisions by it stay finite.
        if (minutesInDay < 1f) minutesInDay = 1f
        val database = AppDatabase.provider(context)
        // Any failure reading the records is handled like a day with no records.
        val records = try {
            database.sessionDao().getChargesBetween(dayStart, dayEnd)
        } catch (ex: Throwable) {
            emptyList()
        }
        if (records.isEmpty()) {
            return ChargeRange(
                startMs = dayStart,
                hasData = false,
                lowestMin = 0, highestMin = 0,
                rangeMin = 0,
                chargePct = 0,
                mahCharged = 0,
                drainPct = 0,
                drainMah = 0,
                chartSeries = ChartSeries(),
                drainIntervals = emptyList()
            )
        }
        val batterySeries = ArrayList<PointSeries>()
        val chargingSegments = ArrayList<ChargingSegment>()
        val drainIntervals = ArrayList<DrainInterval>()
        var chargePctEquiv = 0f
        var chargeMah = 0f
        var drainPctFraction = 0f
        var drainMah = 0f
        for (record in records) {
            // Skip records shorter than a minute that barely changed the level
            val isShort = (record.endMs - record.startMs) < 60000L
            // A record under a minute whose level moved less than half a point is ignored. For
            // example, 40 s going from 80.0 to 80.3 is skipped.
            if (isShort && abs(record.endPct - record.startPct) < 0.5f) continue
            // The floor of 1 ms avoids dividing by zero for a record whose start and end are
            // equal.
            val fullWidth = max(1L, record.endMs - record.startMs)
            val overlapWidth = (min(record.endMs, dayEnd) - max(record.startMs, dayStart)).coerceAtLeast(0L)
            // Share of the record that falls inside this day
            val fraction = (overlapWidth.toFloat() / fullWidth).coerceIn(0f, 1f)
            // Type 1 records are handled as discharges; every other type is handled as a charge.
            if (record.type == 1) {
                val session = try {
                    database.appDrainDao().awaitTimeout(record.startMs)?.json?.let { StoredDischargeSession.fromJson(it) }
                } catch (ex: Throwable) {
                    null
                }
                val curveEntries = when {
                    session != null && session.curve.size >= 2 -> {
                        val list = ArrayList<Pair<Long, Float>>()
                        // Curve points are minute offsets from record.startMs. The record's own
                        // start and end levels are added when the curve does not already reach
                        // them.
                        if (session.curve.first().tMin > 0)
                            list.add(Pair(record.startMs, record.startPct))
                        for (entry in session.curve) {
                            list.add(Pair(record.startMs + entry.tMin * 60000L, entry.level))
                        }
                        if (record.startMs + session.curve.last().tMin * 60000L < record.endMs)
                            list.add(Pair(record.endMs, record.endPct))
                        list
                    }
                    else -> {
                        val list = ArrayList<Pair<Long, Float>>()
                        list.add(Pair(record.startMs, record.startPct))
                        list.add(Pair(record.endMs, record.endPct))
                        list
                    }
                }
                // The last argument is true only when the curve is just the two endpoints.
                RangeUtils.appendCurve(batterySeries, curveEntries, dayStart, dayEnd, minutesInDay, false, session == null || session.curve.size < 2)
                drainPctFraction += max(0f, record.startPct - record.endPct) * fraction
                // mAh is counted only when a stored session is found; otherwise it adds nothing.
                drainMah += (session?.mahUsed ?: 0).toFloat() * fraction
                val onMin = session?.screenOnMinutes ?: 0
                val offMin = session?.screenOffMinutes ?: 0
                val screenTotal = onMin + offMin
                drainIntervals.add(DrainInterval(
                    isCharge = false, startMs = record.startMs, endMs = record.endMs,
                    startPct = record.startPct, endPct = record.endPct,
                    pctDelta = max(0, (record.startPct - record.endPct).roundToInt()),
                    plugged = 0,
                    durationMin = session?.durationMinutes ?: (fullWidth / 60000L).toInt(),
                    peakWatts = 0f,
                    drainPctPerHr = session?.drainPctPerHour ?: 0f,
                    screenOnFraction = if (screenTotal > 0) onMin.toFloat() / screenTotal else -1f
                ))
            } else {
                val session = try {
                    database.chargeDao().loadSessions(record.startMs)?.json?.let { StoredSession.fromJson(it) }
                } catch (ex: Throwable) {
                    null
                }
                val curveEntries = ArrayList<Pair<Long, Float>>()
                curveEntries.add(Pair(record.startMs, record.startPct))
                curveEntries.add(Pair(record.endMs, record.endPct))
                // A charge record whose level still fell is added to drain and gets no interval
                // entry.
                val levelDropped = record.endPct < record.startPct
                RangeUtils.appendCurve(batterySeries, curveEntries, dayStart, dayEnd, minutesInDay, !levelDropped, true)
                val pluggedType = session?.pluggedType ?: 0
                val segStart = max(record.startMs, dayStart)
                val segEnd = min(record.endMs, dayEnd)
                // A segment is added only when the record actually overlaps this day.
                if (segEnd > segStart) {
                    chargingSegments.add(ChargingSegment(
                        RangeUtils.toFraction(segStart, dayStart, minutesInDay),
                        RangeUtils.toFraction(segEnd, dayStart, minutesInDay),
                        pluggedType
                    ))
                }
                if (levelDropped) {
                    drainPctFraction += (record.startPct - record.endPct) * fraction
                } else {
                    chargePctEquiv += (record.endPct - record.startPct) * fraction
                    chargeMah += (session?.mahCharged ?: 0).toFloat() * fraction
                    drainIntervals.add(DrainInterval(
                        isCharge = true, startMs = record.startMs, endMs = record.endMs,
                        startPct = record.startPct, endPct = record.endPct,
                        pctDelta = max(0, (record.endPct - record.startPct).roundToInt()),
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
        var startLevel = records.first().startPct.roundToInt()
        var endLevel = records.last().endPct.roundToInt()
        var minX = Float.MAX_VALUE
        // Float.MIN_VALUE is positive, so the negated maximum is the lowest starting value. With
        // strict comparisons, the first point seen wins a tie.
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
        return ChargeRange(
            startMs = dayStart,
            hasData = batterySeries.isNotEmpty(),
            lowestMin = startLevel, highestMin = endLevel,
            rangeMin = endLevel - startLevel,
            chargePct = chargePctEquiv.roundToInt(),
            mahCharged = chargeMah.roundToInt(),
            drainPct = drainPctFraction.roundToInt(),
            drainMah = drainMah.roundToInt(),
            chartSeries = ChartSeries(batterySeries, chargingSegments, minutesInDay),
            drainIntervals = drainIntervals
        )
    }
}
