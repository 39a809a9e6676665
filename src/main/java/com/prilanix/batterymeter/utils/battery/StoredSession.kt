/*
 * Turns a ChargingSessionSummary into a compact, JSON-storable charging record and reads it back
 * through one shared Gson instance. fromSummary keeps only levels 0 to 100 in each per-level map.
 * It scales raw charge-counter readings to mAh through scaledMah and takes mAh charged from the
 * readings that findNearestLevel picks around the start and end levels. It also derives power and
 * temperature figures from the level buckets. When BatteryPrefs flags the counter as suspect, all
 * charge data is left empty or zero.
 */
package com.prilanix.batterymeter.utils.battery

import kotlin.math.absoluteValue
import kotlin.math.roundToInt
import unnamed.BatteryPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Compact JSON-serializable form of a charging session.
 */
data class StoredSession(
    val pluggedType: Int,
    val startLevel: Int,
    val endLevel: Int,
    val durationMinutes: Int,
    val durationSeconds: Int? = null,
    val mahCharged: Int,
    val avgCurrentMa: Int?,
    val peakWatts: Float,
    val avgWatts: Float,
    val avgTempTenths: Int,
    val maxTempTenths: Int,
    val screenOnPercent: Int,
    val chargeCurve: Map<Int, Int>,
    val tempCurve: Map<Int, Int>,
    val wattageCurve: Map<Int, Float>? = null,
    val powerCurve: Map<Int, Float>? = null,
    val voltageCurve: Map<Int, Int>? = null,
    val ccDebug: CCDebugInfo? = null
) {
    fun toJson(): String = gson.toJson(this)

    companion object {
        // Shared by toJson and fromJson.
        private val gson: Gson = Gson()

        /**
         * Convert a [ChargingSessionSummary] to a compact [StoredSession],
         * keeping curve points for levels 0-100 and pre-calculating stats.
         */
        fun fromSummary(summary: ChargingSessionSummary): StoredSession {
            // mAh = raw_charge_units × ccMultiplier / 1000.
            val rawM = summary.ccMultiplier
            // A missing multiplier acts as 1, so raw readings are only divided by 1000 in
            // scaledMah.
            val m = rawM ?: 1L
            val suspect = BatteryPrefs.isCounterSuspect()

            // When the counter is suspect no chargeCurve is built and mahCharged stays 0.
            var scaledQ: Map<Int, Int> = emptyMap()
            // These stay null when the counter is suspect, which forces totalMah to 0 below.
            var startRaw: Long? = null
            var endRaw: Long? = null
            if (!suspect) {
                // Filter out-of-range qPerLevel keys
                val filtered = LinkedHashMap<Int, Long>()
                for (entry in summary.qPerLevel) {
                    // Keys outside 0..100 are dropped, and the LinkedHashMap keeps the summary's
                    // iteration order.
                    if (entry.key >= 0 && entry.key < 101) filtered[entry.key] = entry.value
                }
                scaledQ = filtered.mapValues { (_, qWu) -> scaledMah(m, qWu) }
                // Drops levels whose value rounds down to zero. For example, raw 500 with
                // multiplier 1 gives 500 / 1000 = 0 and is removed.
                scaledQ = scaledQ.filterValues { it > 0 }

                // Looks in the unfiltered qPerLevel. Each end falls back to a reading up to 4
                // levels away and is null if none exists.
                startRaw = findNearestLevel(summary.startLevel, summary.qPerLevel)
                endRaw = findNearestLevel(summary.endLevel, summary.qPerLevel)
            }

            // mAh charged: difference of the scaled counter readings nearest the start and end levels.
            val totalMah = if (startRaw != null && endRaw != null) {
                (scaledMah(m, endRaw) - scaledMah(m, startRaw)).coerceAtLeast(0)
            } else 0

            val durationSeconds = summary.durationSeconds
            // Example: 1500 mAh over 3600 s gives 1500 × 3600 / 3600 = 1500 mA. The result is null
            // when the duration is zero or negative.
            val avgCurrentMa = if (durationSeconds > 0) {
                (totalMah * 3600f / durationSeconds).roundToInt()
            } else null

            // Peak watts across all level buckets
            val positiveW = summary.levels.values.asSequence()
                .map { it.maxWatts }
                .maxOrNull() ?: 0f

            // Sampled average watts, weighted by sample count across all levels.
            val totalSamples = summary.levels.values.sumOf { it.sampleCount }
            // Weighted by sample count. Buckets of 10 W × 30 samples and 20 W × 10 samples give
            // (300 + 200) / 40 = 12.5 W.
            val sampledAvgWatts = if (totalSamples > 0) {
                val sum = summary.levels.values.sumOf { (it.avgWatts * it.sampleCount).toDouble() }
                (sum / totalSamples).toFloat()
            } else 0f

            // Highest per-level temperature; falls back to avgTemperature when no
            // per-level temps exist.
            val tempCurve = summary.tempPerLevel.filter { it.key >= 0 && it.key < 101 }
            val highestTemp = tempCurve.values.maxOrNull()
            // Falls back to the average when no in-range per-level temperature exists.
            val maxTempTenthsValue = highestTemp ?: summary.avgTemperature

            // Wattage curve: level-range keys like "11-20" map to their midpoint (15).
            val wattageCurve = summary.levels.mapNotNull { (key, data) ->
                if (data.sampleCount <= 0 || data.avgWatts <= 0f) return@mapNotNull null
                // A key without a hyphen, such as "80", has no second part, so hi is null and the
                // bucket is skipped.
                val parts = key.split("-")
                val lo = parts.getOrNull(0)?.toIntOrNull()
                val hi = parts.getOrNull(1)?.toIntOrNull()
                // If two buckets share a midpoint, toMap keeps the later one.
                if (lo == null || hi == null) return@mapNotNull null
                (lo + hi) / 2 to data.avgWatts
            }.toMap()

            // Keeps only levels 0..100 with a positive value. The voltage curve below uses the
            // same rule.
            val powerCurve = summary.powerPerLevel.filter { it.key >= 0 && it.key < 101 && it.value > 0f }

            val voltageCurve = summary.voltagePerLevel.filter { it.key >= 0 && it.key < 101 && it.value > 0 }

            // avgTempTenths is copied as-is, while maxTempTenths may be derived from the per-level
            // curve.
            return StoredSession(
                pluggedType = summary.pluggedType,
                startLevel = summary.startLevel,
                endLevel = summary.endLevel,
                durationMinutes = summary.durationMinutes,
                durationSeconds = summary.durationSeconds,
                mahCharged = totalMah,
                avgCurrentMa = avgCurrentMa,
                peakWatts = positiveW,
                avgWatts = sampledAvgWatts,
                avgTempTenths = summary.avgTemperature,
                maxTempTenths = maxTempTenthsValue,
                screenOnPercent = summary.screenOnPercent,
                chargeCurve = scaledQ,
                tempCurve = tempCurve,
                wattageCurve = wattageCurve,
                powerCurve = powerCurve,
                voltageCurve = voltageCurve,
                ccDebug = summary.ccDebug
            )
        }

        /**
         * mAh from raw charge-counter units: a positive multiplier multiplies,
         * a negative one divides by its magnitude; the absolute result is divided by 1000.
         */
        fun scaledMah(multiplier: Long, qWu: Long): Int {
            // Example: multiplier -4 and raw 10,000,000 give 2,500,000, then 2500 mAh. A
            // multiplier of 0 passes the raw value through.
            val abs = if (multiplier > 0) qWu * multiplier
                      else if (multiplier < 0) qWu / (-multiplier)
                      else qWu
            // absoluteValue makes a negative counter reading count by its magnitude.
            return (abs.absoluteValue / 1000L).toInt()
        }

        // Any exception thrown while parsing becomes null instead of propagating.
        fun fromJson(json: String): StoredSession? = runCatching {
            gson.fromJson(json, TypeToken.get(StoredSession::class.java)) as StoredSession
        }.getOrNull()

        fun findNearestLevel(level: Int, qPerLevel: Map<Int, Long>): Long? {
            // Try exact level first, then ±1..±4 around it
            qPerLevel[level]?.let { return it }
            // At each distance the lower level is tried first. For level 50 with both 49 and 51
            // present, 49 wins.
            for (offset in 1..4) {
                qPerLevel[level - offset]?.let { return it }
                qPerLevel[level + offset]?.let { return it }
            }
            // Null when no reading lies within 4 levels of the requested one.
            return null
        }
    }

    /**
     * Lists every constructor property in declaration order.
     */
    override fun toString(): String {
        return "StoredSession(pluggedType=$pluggedType, startLevel=$startLevel, endLevel=$endLevel, " +
            "durationMinutes=$durationMinutes, durationSeconds=$durationSeconds, mahCharged=$mahCharged, avgCurrentMa=$avgCurrentMa, " +
            "peakWatts=$peakWatts, avgWatts=$avgWatts, avgTempTenths=$avgTempTenths, maxTempTenths=$maxTempTenths, " +
            "screenOnPercent=$screenOnPercent, chargeCurve=$chargeCurve, tempCurve=$tempCurve, " +
            "wattageCurve=$wattageCurve, powerCurve=$powerCurve, voltageCurve=$voltageCurve, ccDebug=$ccDebug)"
    }

}
