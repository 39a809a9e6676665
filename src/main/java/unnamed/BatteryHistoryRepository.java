package unnamed;

import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser;
import com.prilanix.batterymeter.utils.battery.DeviceFactsApi;
import com.prilanix.batterymeter.utils.battery.FetchBenchmarkLambda;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.util.ArrayList;
import java.util.Map;

/**
 * The charging benchmark of this phone model, as last loaded, and the bucket arithmetic the
 * details screens apply to it. Benchmark buckets are keyed by battery level: "0-10" … "90-100".
 */
public final class BatteryHistoryRepository {
    public static final BatteryHistoryRepository INSTANCE = new BatteryHistoryRepository();

    /** The loaded benchmark, or null before one has loaded. */
    public static volatile ChargingBenchmarkParser.ChargingBenchmark benchmark;

    /** Which part of the charging insights screen is opened. */
    public enum Focus {
        CHARGE_TIME,
        POWER,
        PROFILE
    }

    public static boolean hasBenchmark() {
        return benchmark != null;
    }

    public static ChargingBenchmarkParser.ChargingBenchmark getCurrentBenchmark() {
        return benchmark;
    }

    /** The bucket a level falls in: 57 gives "50-60", 100 gives "90-100"; null outside 0..100. */
    public static String bucketKey(int level) {
        if (level < 0 || level > 100) {
            return null;
        }
        int start = Math.min(level / 10, 9) * 10;
        return start + "-" + (start + 10);
    }

    /**
     * Where a live power reading stands among the phone model's reports for the bucket, as a
     * percentile: the average is the 50th, the p95 the 95th, linear in between and below, capped
     * at 99. Null without a reading or with no spread to compare against.
     */
    public static Integer computeChargeMinutes(Float watts, float avgWatts, float p95Watts) {
        if (watts == null || avgWatts <= 0f) {
            return null;
        }
        float w = Math.abs(watts);
        float percentile;
        if (w <= avgWatts) {
            percentile = 50f * w / avgWatts;
        } else if (p95Watts > avgWatts) {
            percentile = 50f + 45f * (w - avgWatts) / (p95Watts - avgWatts);
        } else {
            percentile = 95f;
        }
        return Math.max(1, Math.min(99, Math.round(percentile)));
    }

    /** One charger type's average and p95 watts per bucket, in bucket order, scaled by multiplier. */
    public static ChargerSeries buildChargerSession(String title, Map<String, Float> p95ByBucket,
            Map<String, Float> avgByBucket, float multiplier) {
        float maxP95 = 0f;
        for (Float p95 : p95ByBucket.values()) {
            if (p95 != null) maxP95 = Math.max(maxP95, p95);
        }
        ArrayList<ChargerSeries.Point> points = new ArrayList<>();
        for (int start = 0; start < 100; start += 10) {
            String key = start + "-" + (start + 10);
            Float avg = avgByBucket.get(key);
            Float p95 = p95ByBucket.get(key);
            if (avg == null && p95 == null) {
                continue;
            }
            float share = p95 != null && maxP95 > 0f ? p95 / maxP95 : 0f;
            points.add(new ChargerSeries.Point(key + "%", avg != null ? avg * multiplier : null,
                    p95 != null ? p95 * multiplier : null, share));
        }
        return new ChargerSeries(title, points);
    }

    /** 45 gives "45 min", 70 gives "1 h 10 min". */
    public static String formatMinutes(int minutes) {
        if (minutes < 60) {
            return minutes + " min";
        }
        return minutes / 60 + " h " + minutes % 60 + " min";
    }

    // --- charging benchmark ---
    // The benchmark is fetched from the charging-stats API by the device fingerprint and kept in the
    // preferences as the JSON the API sent, so it is known again after a restart.
    private static final String KEY_BENCHMARK_JSON = "charging_benchmark_json_v1";
    private static volatile boolean loaded;

    /** The current benchmark, reading the stored one on first use. */
    public static synchronized ChargingBenchmarkParser.ChargingBenchmark currentProfile() {
        if (!loaded && BatteryPrefs.prefs != null) {
            String json = BatteryPrefs.prefs.getString(KEY_BENCHMARK_JSON, null);
            if (json != null && benchmark == null) benchmark = ChargingBenchmarkParser.parseChargingBenchmark(json);
            loaded = true;
        }
        return benchmark;
    }

    /** The current benchmark, under the name the remote profile code reads. */
    public static ChargingBenchmarkParser.ChargingBenchmark bestKnownStats() {
        return currentProfile();
    }

    /** The current benchmark, under the name the share card reads. */
    public final ChargingBenchmarkParser.ChargingBenchmark getHistory() {
        return currentProfile();
    }

    /** The current benchmark, under the name the current reader uses. */
    public final ChargingBenchmarkParser.ChargingBenchmark getChargingBenchmark() {
        return currentProfile();
    }

    /**
     * Fetches the benchmark for this device and stores a found one; a failed or empty fetch keeps
     * the current one. Blocks on the network, so it runs off the main thread.
     */
    public static ChargingBenchmarkParser.ChargingBenchmark refresh() {
        currentProfile();
        ChargingBenchmarkParser.BenchmarkResult result = null;
        try {
            result = (ChargingBenchmarkParser.BenchmarkResult) BuildersKt.runBlocking(
                    EmptyCoroutineContext.INSTANCE, new FetchBenchmarkLambda(DeviceFactsApi.fingerprint(), null));
        } catch (Exception e) {
            // A failed fetch keeps the benchmark there was.
        }
        if (result == null || result.benchmark == null) return benchmark;
        benchmark = result.benchmark;
        if (BatteryPrefs.prefs != null) {
            BatteryPrefs.prefs.edit().putString(KEY_BENCHMARK_JSON, result.rawJson).apply();
        }
        return benchmark;
    }
}
