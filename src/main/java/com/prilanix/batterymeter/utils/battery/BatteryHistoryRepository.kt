package com.prilanix.batterymeter.utils.battery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.sqrt
import unnamed.BatteryPrefs
import unnamed.ChargerSeries
import unnamed.DurationFormatter

/**
 * The charging benchmark of this device model, fetched from the charging-stats API by the device
 * fingerprint and kept in memory and in the preferences (as the JSON the API sent), so the screens,
 * the health recorder and the service read the last one without waiting for the network.
 */
object BatteryHistoryRepository {
    /** Which part of the benchmark the charging insights screen opens on. */
    enum class Focus { CHARGE_TIME, POWER, PROFILE }

    private const val KEY_BENCHMARK_JSON = "charging_benchmark_json_v1"

    /** The same object, under the name some callers read. */
    @JvmField
    val instance: BatteryHistoryRepository = this

    /** The benchmark last fetched or loaded, or null when none is known. */
    @JvmField
    @Volatile
    var benchmark: ChargingBenchmarkParser.ChargingBenchmark? = null

    /** Same reference as [benchmark], under the name the details view model reads. */
    @JvmField
    @Volatile
    var loadedBenchmark: ChargingBenchmarkParser.ChargingBenchmark? = null

    @Volatile
    private var loaded = false

    private fun store(bm: ChargingBenchmarkParser.ChargingBenchmark?) {
        benchmark = bm
        loadedBenchmark = bm
    }

    /** True once the stored benchmark was read (or one was fetched), even if there is none. */
    @JvmStatic
    fun isLoaded(): Boolean {
        ensureLoaded()
        return loaded
    }

    @JvmStatic
    fun hasBenchmark(): Boolean = currentProfile() != null

    /** The current benchmark, reading the stored one on first use. */
    @JvmStatic
    fun currentProfile(): ChargingBenchmarkParser.ChargingBenchmark? {
        ensureLoaded()
        return benchmark
    }

    // The other names callers use for the current benchmark.
    @JvmStatic
    val currentProfile: ChargingBenchmarkParser.ChargingBenchmark? get() = currentProfile()
    @JvmStatic
    val cachedProfile: ChargingBenchmarkParser.ChargingBenchmark? get() = currentProfile()
    @JvmStatic
    fun getCurrentBenchmark(): ChargingBenchmarkParser.ChargingBenchmark? = currentProfile()
    @JvmStatic
    fun latestSnapshot(): ChargingBenchmarkParser.ChargingBenchmark? = currentProfile()
    @JvmStatic
    fun getHistory(): ChargingBenchmarkParser.ChargingBenchmark? = currentProfile()
    @JvmStatic
    fun bestKnownStats(): ChargingBenchmarkParser.ChargingBenchmark? = currentProfile()
    @JvmStatic
    fun getChargingBenchmark(): ChargingBenchmarkParser.ChargingBenchmark? = currentProfile()

    @Synchronized
    private fun ensureLoaded() {
        if (loaded) return
        val prefs = BatteryPrefs.prefs ?: return
        val json = prefs.getString(KEY_BENCHMARK_JSON, null)
        if (json != null) store(ChargingBenchmarkParser.parseChargingBenchmark(json))
        loaded = true
    }

    /**
     * Fetches the benchmark for this device; a found one replaces the current one and is stored.
     * A failed or empty fetch keeps what was there.
     */
    @JvmStatic
    suspend fun refresh(): ChargingBenchmarkParser.ChargingBenchmark? {
        ensureLoaded()
        @Suppress("UNCHECKED_CAST")
        val fetch = FetchBenchmarkLambda(DeviceFactsApi.fingerprint(), null)
            as suspend CoroutineScope.() -> ChargingBenchmarkParser.BenchmarkResult?
        val result = runCatching { withContext(Dispatchers.IO, fetch) }.getOrNull()
        val bm = result?.benchmark ?: return benchmark
        store(bm)
        loaded = true
        BatteryPrefs.prefs?.edit()?.putString(KEY_BENCHMARK_JSON, result.rawJson)?.apply()
        return bm
    }

    /**
     * The benchmark's ten-percent bucket of a level, as the charge sessions key their levels:
     * 45 gives "40-50", 90 to 100 give "90-100", below 10 gives "0-10".
     */
    @JvmStatic
    fun bucketKey(level: Int): String {
        val low = (level / 10 * 10).coerceIn(0, 90)
        return "$low-${low + 10}"
    }

    /** The bucket of a level as shown ("40-50", the screens add "%"); null outside 0..100. */
    @JvmStatic
    fun bucketLabelFor(level: Int): String? = if (level in 0..100) bucketKey(level) else null

    /**
     * Where a live power stands among the reports for its level bucket, as a percentile 1..99.
     * The reports are taken as normally spread around their average with the p95 1.645 standard
     * deviations above it: at the average this gives 50, at the p95 95. Null without a reading or
     * with a p95 not above the average.
     */
    @JvmStatic
    fun computeChargeMinutes(watts: Float?, avgWatts: Float?, p95Watts: Float?): Int? {
        if (watts == null || avgWatts == null || p95Watts == null || p95Watts <= avgWatts) return null
        val sigma = (p95Watts - avgWatts) / 1.645
        val z = (watts - avgWatts) / sigma
        return (normalCdf(z) * 100.0).roundToInt().coerceIn(1, 99)
    }

    // Abramowitz-Stegun 26.2.17; absolute error below 7.5e-8.
    private fun normalCdf(z: Double): Double {
        val t = 1.0 / (1.0 + 0.2316419 * abs(z))
        val poly = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))))
        val upper = exp(-z * z / 2.0) / sqrt(2.0 * PI) * poly
        return if (z >= 0) 1.0 - upper else upper
    }

    /**
     * One charger's average and p95 watts for every ten-percent bucket, scaled by [multiplier];
     * buckets the benchmark lacks have null values.
     */
    @JvmStatic
    fun buildChargerSession(
        title: String,
        p95ByBucket: Map<String, Float>,
        avgByBucket: Map<String, Float>,
        multiplier: Float,
    ): ChargerSeries {
        val points = ArrayList<ChargerSeries.Point>()
        for (low in 0..90 step 10) {
            val key = bucketKey(low)
            points.add(ChargerSeries.Point(key, avgByBucket[key]?.times(multiplier), p95ByBucket[key]?.times(multiplier)))
        }
        return ChargerSeries(title, points)
    }

    /** Minutes as "1h 25m", or "25m" under an hour. */
    @JvmStatic
    fun formatMinutes(minutes: Int): String = DurationFormatter.format(minutes * 60_000L)
}
