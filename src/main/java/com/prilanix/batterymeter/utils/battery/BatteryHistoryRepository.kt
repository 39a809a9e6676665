package com.prilanix.batterymeter.utils.battery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BatteryPrefs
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

    /** Minutes as "1h 25m", or "25m" under an hour. */
    @JvmStatic
    fun formatMinutes(minutes: Int): String = DurationFormatter.format(minutes * 60_000L)
}
