/*
 * Builds a JSON report about the device and posts it to a device-facts endpoint. The report holds
 * identity, SoC details, a paired cycle count and health value, and charge-current ratio
 * statistics. sendDeviceFactsIfDue is the entry point: it reads counters and the last-send time
 * from BatteryPrefs and makes a Plan. It fills the payload through estimateHealth and
 * buildHealthCheck and sends it with postDeviceFacts, whose Reply decides whether prefs change and
 * whether postBatteryProbe runs. Each helper catches its own failures and returns null or a
 * negative Reply, so a failing piece leaves out a field instead of stopping the send.
 */
package com.prilanix.batterymeter.utils.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.prilanix.batterymeter.database.AppDatabase;
import com.prilanix.batterymeter.utils.ApiKeyProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import com.prilanix.batterymeter.utils.ApiBaseUrl;

import kotlin.Pair;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import unnamed.BatteryHistoryRepository;
import unnamed.BatteryInfo;
import unnamed.BatteryPrefs;
import unnamed.IntentExtras;
import unnamed.PhoneHealthReader;
import unnamed.ProfileCapacity;
import unnamed.SessionEntity;

/**
 * Uploads observed device facts and battery health data. Best-effort; after
 * the first send for an app version, at most once a day.
 */
public final class DeviceFactsApi {

    /**
     * Shared instance; estimateHealth is an instance method and sendDeviceFactsIfDue calls it
     * through this object.
     */
    public static final DeviceFactsApi INSTANCE = new DeviceFactsApi();

    private static final String URL = "https://api.batteryfacts.example/api/v1/device-facts";
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000; a full-facts send after a version change
     * ignores this interval.
     */
    private static final long MIN_INTERVAL_MS = 86_400_000L; // once a day
    /**
     * Holds the wall-clock time of the last send the server reported as stored, and is written
     * only after such a reply.
     */
    private static final String KEY_LAST_MS = "device_facts_last_sent_ms";

    public static String fingerprint() {
        // Spaces are replaced before lowercasing and other characters are kept, so manufacturer
        // "ABC", model "X 1" and SDK 34 give "abc_x_1_34".
        String fingerprint = (Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT).replace(" ", "_")
                .toLowerCase(Locale.ROOT);
        return fingerprint;
    }

    /** Reads the vivo health property via getprop; null when empty or unreadable. */
    public static String readVivoHealthProp() {
        try {
            // Runs getprop as a child process; any failure to start or read it lands in the outer
            // catch and yields null.
            Process process = Runtime.getRuntime()
                    .exec(new String[]{"getprop", "persist.vivo.ui_battery_capacity_value"});
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable t) {
                // closeFinally closes the reader while keeping the read error as the primary
                // exception, and the rethrow then reaches the outer catch.
                CloseableKt.closeFinally(reader, t);
                throw t;
            }
            reader.close();
            String value = StringsKt.trim((CharSequence) text).toString();
            process.destroy();
            // Trimmed output means a property that is unset or only whitespace comes back as null
            // rather than "".
            return value.length() == 0 ? null : value;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Collects health cross-check data; null when neither a phone value nor ratios exist. */
    public static JSONObject buildHealthCheck(Context context, Intent intent) {
        try {
            JSONObject object = new JSONObject();
            // The estimator gets a null profile when the repository holds no benchmark.
            ChargingBenchmarkParser.ChargingBenchmark profile = BatteryHistoryRepository.hasBenchmark() ? BatteryHistoryRepository.benchmark : null;
            Integer level = intent != null ? IntentExtras.levelPercent(intent) : null;
            Object systemService = context.getSystemService("batterymanager");
            BatteryManager manager = systemService instanceof BatteryManager ? (BatteryManager) systemService : null;
            // Property 1 is BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER; this is null only when
            // the service is missing.
            Long chargeCounter = manager != null ? manager.getLongProperty(1) : null;
            // The shown_* fields are written only when both the level and the counter are known;
            // the estimator may still return null.
            if (level != null && chargeCounter != null) {
                CapacityEstimator2.CapacityResult shown = CapacityEstimator2.estimate(profile, chargeCounter, level);
                if (shown != null) {
                    if (shown.healthPercent != null) {
                        object.put("shown_percent", shown.healthPercent.intValue());
                    }
                    // The source label is written whenever an estimate exists, even if it has no
                    // health percent or capacity.
                    object.put("shown_source", sourceLabel(shown));
                    if (shown.capacityMah > 0) {
                        object.put("shown_capacity_mah", shown.capacityMah);
                    }
                }
            }

            // The capacity and design-capacity extras go to PhoneHealthReader, which decides
            // whether they form a usable reading.
            PhoneHealthReader.PhoneHealth phoneHealth = intent != null
                    ? PhoneHealthReader.read(IntentExtras.intExtraOrNull(intent, "battery_capacity"),
                            IntentExtras.intExtraOrNull(intent, "battery_capacity_design"), null)
                    : null;

            Integer vivoPercent = null;
            Set<String> vivoBrands = SetsKt.setOf(new String[]{"vivo", "iqoo"});
            // The manufacturer is lowercased with the ROOT locale, so "Vivo" and "IQOO" match as
            // well, and only these brands run getprop.
            if (vivoBrands.contains(Build.MANUFACTURER.toLowerCase(Locale.ROOT))) {
                String prop = readVivoHealthProp();
                if (prop != null) {
                    Integer parsed = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) prop).toString());
                    // Only 1 to 100 inclusive is kept; for example "0" or "101" leaves vivoPercent
                    // null.
                    if (parsed != null && parsed >= 1 && parsed < 101) {
                        vivoPercent = parsed;
                    }
                }
            }

            Integer transsionPercent = intent != null
                    ? IntentExtras.intExtraOrNull(intent, "transsion_bat_health_percent")
                    : null;
            // The same 1 to 100 range applies; an out-of-range extra is dropped, not clamped.
            if (transsionPercent != null && (transsionPercent < 1 || transsionPercent >= 101)) {
                transsionPercent = null;
            }

            // Only one phone value is reported, chosen in priority order: the intent capacity pair
            // (labeled "motorola"), then the vivo property, then the transsion extra.
            if (phoneHealth != null) {
                object.put("phone_percent", phoneHealth.healthPercent());
                object.put("phone_source", "motorola");
                object.put("phone_capacity_mah", phoneHealth.capacityMah);
                object.put("phone_design_mah", phoneHealth.designMah);
            } else if (vivoPercent != null) {
                object.put("phone_percent", vivoPercent.intValue()).put("phone_source", "vivo");
            } else if (transsionPercent != null) {
                object.put("phone_percent", transsionPercent.intValue()).put("phone_source", "transsion");
            }

            List<StoredSession> sessions = new ArrayList<>();
            // Loads every stored charge session; rows whose JSON does not parse into a
            // StoredSession are skipped.
            for (SessionEntity entity : AppDatabase.provider.getDatabase(context)
                    .chargeDao().getAll()) {
                StoredSession session = StoredSession.Companion.fromJson(entity.json);
                if (session != null) {
                    sessions.add(session);
                }
            }

            // The raw figure compared with the coulomb-counter current follows the user's chosen
            // current source, either the average or the instantaneous value.
            boolean useAverage = BatteryPrefs.getCurrentSource() == CurrentSource.CURRENT_AVERAGE;
            // Pairs of (raw / coulomb-counter current ratio, coulomb-counter current magnitude)
            ArrayList<Pair> samples = new ArrayList<>();
            for (StoredSession session : sessions) {
                CCDebugInfo ccDebug = session.getCcDebug();
                if (ccDebug == null) {
                    continue;
                }
                Double ccCurrent = ccDebug.getAvgCCCurrentMa();
                Double rawCurrent = useAverage ? ccDebug.getAvgRawCurrentAvg() : ccDebug.getAvgRawCurrentNow();
                // The divisor turns the raw current into the same unit as the coulomb-counter
                // value, using the user's unit setting.
                int divisor = BatteryPrefs.getCurrentUnit().getDivisor();
                int pairedSampleCount = ccDebug.getPairedSampleCount();
                // A session counts only with at least 60 paired samples and both averages present;
                // a divisor of zero or less is skipped before it could be divided by.
                if (ccCurrent == null || rawCurrent == null || pairedSampleCount < 60 || divisor <= 0) {
                    continue;
                }
                double ccAbs = Math.abs(ccCurrent.doubleValue());
                double rawAbs = Math.abs(rawCurrent.doubleValue()) / divisor;
                // Sessions where either magnitude is under 200 are left out of the ratio
                // statistics.
                if (ccAbs < 200.0 || rawAbs < 200.0) {
                    continue;
                }
                Double avgCCCurrentMa = ccDebug.getAvgCCCurrentMa();
                // Example: raw 1,500,000 with divisor 1000 gives 1500, and a coulomb-counter value
                // of -1200 gives the pair (1.25, 1200); the second element is the same magnitude
                // as ccAbs.
                samples.add(new Pair<>(rawAbs / ccAbs,
                        Math.abs(avgCCCurrentMa != null ? avgCCCurrentMa.doubleValue() : 0.0)));
            }

            // RatioStats returns null when the samples give no statistics, and then no ratio_*
            // field is written.
            RatioStats.Ratios ratios = RatioStats.computeRatios(samples);
            if (ratios != null) {
                object.put("ratio_charges", ratios.charges);
                // Medians and quartiles are rounded to three decimals; the low, mid and high
                // medians are written only when present, but their counts are always written.
                object.put("ratio_median", roundThousandths(ratios.median));
                object.put("ratio_p25", roundThousandths(ratios.p25));
                object.put("ratio_p75", roundThousandths(ratios.p75));
                object.put("ratio_low_charges", ratios.lowCharges);
                if (ratios.lowMedian != null) {
                    object.put("ratio_low_median", roundThousandths(ratios.lowMedian.doubleValue()));
                }
                object.put("ratio_mid_charges", ratios.midCharges);
                if (ratios.midMedian != null) {
                    object.put("ratio_mid_median", roundThousandths(ratios.midMedian.doubleValue()));
                }
                object.put("ratio_high_charges", ratios.highCharges);
                if (ratios.highMedian != null) {
                    object.put("ratio_high_median", roundThousandths(ratios.highMedian.doubleValue()));
                }
            }

            // soc_counter and the mAh fields are always filled in, but on their own they do not
            // stop the null return below.
            object.put("soc_counter", BatteryPrefs.isSocCounterEnabled());
            int designLabelMah = CapacityEstimator2.fallbackDesignMah(profile);
            if (designLabelMah > 0) {
                object.put("design_label_mah", designLabelMah);
            }
            int counterFullMah = BatteryPrefs.getCounterFullMah();
            if (counterFullMah > 0) {
                object.put("counter_full_mah", counterFullMah);
            }
            // The object is returned only if it has a phone health value or ratio statistics;
            // otherwise the caller adds no health_check.
            if (!object.has("phone_percent") && !object.has("ratio_charges")) {
                return null;
            }
            return object;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Default-argument form: bit 4 drops phoneHealth, bit 8 drops percentOverride. */
    public static HealthPair buildHealthPair(DeviceFactsApi api, CapacityEstimator2.CapacityResult result,
            Integer cycles, PhoneHealthReader.PhoneHealth phoneHealth, Integer percentOverride, int mask) {
        // Masks from the callers: estimateHealth passes 8 with a phone reading and 4 with an
        // estimator result.
        if ((mask & 4) != 0) {
            phoneHealth = null;
        }
        if ((mask & 8) != 0) {
            percentOverride = null;
        }
        // Cycle counts outside 1 to 2000 give no pair at all, even when a phone health value
        // exists.
        int cycleCount = cycles.intValue();
        if (cycleCount < 1 || cycleCount >= 2001) {
            return null;
        }
        // A phone reading takes priority over any estimator result and is always labeled "phone".
        if (phoneHealth != null) {
            return new HealthPair(phoneHealth.healthPercent(), "phone", cycleCount);
        }
        // An estimate marked fromCycles, or no estimate at all, is never paired.
        if (result == null || result.fromCycles) {
            return null;
        }
        // The override replaces the percent only for current-based results; for example
        // fromCurrent with healthPercent 88 and override 91 gives 91.
        Integer percent = result.fromCurrent && percentOverride != null ? percentOverride : result.healthPercent;
        if (percent == null || percent < 1 || percent >= 101) {
            return null;
        }
        // Percents outside 1 to 100 are rejected above, so every returned pair holds a percent in
        // that range.
        return new HealthPair(percent, sourceLabel(result), cycleCount);
    }

    public static Reply postDeviceFacts(JSONObject facts) {
        try {
            // ApiBaseUrl.of maps the endpoint constant; connect and read each time out after 15 s.
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiBaseUrl.of(URL)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            // Each request carries the key from ApiKeyProvider in the X-API-Key header.
            connection.setRequestProperty("X-API-Key", ApiKeyProvider.INSTANCE.getApiKey());
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            try {
                writer.write(facts.toString());
            } catch (Throwable t) {
                CloseableKt.closeFinally(writer, t);
                throw t;
            }
            writer.close();
            // getResponseCode completes the request, so the body must already be written and the
            // writer closed.
            int responseCode = connection.getResponseCode();
            Reply reply;
            // Any non-2xx status counts as not stored, and no body is read.
            if (responseCode < 200 || responseCode >= 300) {
                reply = new Reply(false, false);
            } else {
                Reply parsed;
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream(), Charsets.UTF_8), 8192);
                    String body;
                    try {
                        body = TextStreamsKt.readText(reader);
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(reader, t);
                        throw t;
                    }
                    reader.close();
                    JSONObject json = new JSONObject(body);
                    // Missing keys default to false, and an unreadable or non-JSON body also gives
                    // Reply(false, false), so a 2xx alone does not count as stored.
                    parsed = new Reply(json.optBoolean("stored", false), json.optBoolean("probe_wanted", false));
                } catch (Throwable t) {
                    parsed = new Reply(false, false);
                }
                reply = parsed;
            }
            // The log line holds the whole payload as well as the status and reply.
            Log.d("DeviceFactsApi", "device-facts -> " + responseCode + " " + reply + ": " + facts);
            connection.disconnect();
            return reply;
        } catch (Exception e) {
            Log.d("DeviceFactsApi", "device-facts failed: " + e);
            return new Reply(false, false);
        }
    }

    public static double roundThousandths(double v) {
        // Math.rint rounds exact ties to even; for example 1.23456 becomes 1234.56, rounds to 1235
        // and returns 1.235.
        return Math.rint(v * 1000.0D) / 1000.0D;
    }

    public static void postBatteryProbe(Context context) {
        JSONObject body;
        try {
            // If collecting probe data throws, body stays null and the method returns without
            // sending anything.
            body = new JSONObject().put("fingerprint", fingerprint()).put("app_version", 133)
                    .put("probe", BatteryInfo.collectBatteryInfo(context));
        } catch (Throwable t) {
            body = null;
        }
        if (body == null) {
            return;
        }
        try {
            // The request setup matches postDeviceFacts, but only the status code is logged, and
            // the response body is never read or acted on.
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiBaseUrl.of(
                    "https://api.batteryfacts.example/api/v1/battery-probe")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-API-Key", ApiKeyProvider.INSTANCE.getApiKey());
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            try {
                writer.write(body.toString());
            } catch (Throwable t) {
                CloseableKt.closeFinally(writer, t);
                throw t;
            }
            writer.close();
            Log.d("DeviceFactsApi", "battery-probe -> " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.d("DeviceFactsApi", "battery-probe failed: " + e);
        }
    }

    /**
     * The flags are checked in a fixed order, so a result with several flags set gets the label of
     * the first one that is true.
     */
    public static String sourceLabel(CapacityEstimator2.CapacityResult result) {
        if (result.fromPhone) return "phone";
        else if (result.fromCycles) return "cycles";
        else if (result.fromCurrent) return "current";
        else if (!result.approximate) return "counter";
        else return "estimate";
    }

    public final HealthPair estimateHealth(Context context, Intent intent) {
        try {
            // IntentExtras.cycleCount is tried first and the "cycle_cnt" extra second; without
            // either, no health pair is made.
            Integer cycles = intent != null ? IntentExtras.cycleCount(intent) : null;
            if (cycles == null) {
                cycles = intent != null ? IntentExtras.intExtraOrNull(intent, "cycle_cnt") : null;
                if (cycles == null) {
                    return null;
                }
            }
            int cycleCount = cycles;
            PhoneHealthReader.PhoneHealth phoneHealth = intent != null
                    ? PhoneHealthReader.read(IntentExtras.intExtraOrNull(intent, "battery_capacity"),
                            IntentExtras.intExtraOrNull(intent, "battery_capacity_design"), null)
                    : null;
            if (phoneHealth != null) {
                // With a phone reading no estimator is run; mask 8 clears the override, which is
                // already null.
                return buildHealthPair(this, null, cycleCount, phoneHealth, null, 8);
            }
            if (intent == null) {
                return null;
            }
            Integer level = IntentExtras.levelPercent(intent);
            if (level == null) {
                return null;
            }
            int levelPercent = level;
            Object systemService = context.getSystemService("batterymanager");
            BatteryManager manager = systemService instanceof BatteryManager ? (BatteryManager) systemService : null;
            if (manager == null) {
                return null;
            }
            // Property 1 is the charge counter that the estimator uses together with the current
            // level.
            long chargeCounter = manager.getLongProperty(1);
            ChargingBenchmarkParser.ChargingBenchmark profile = BatteryHistoryRepository.hasBenchmark() ? BatteryHistoryRepository.benchmark : null;
            CapacityEstimator2.CapacityResult result = CapacityEstimator2.estimate(profile, chargeCounter, levelPercent);
            // trySoc is called with false and the current profile; its fraction is clamped into 1
            // to 100, so 0.873 gives 87 and 1.05 gives 100.
            CapacityEstimator2.SocMeasurement health = CapacityEstimator2.trySoc(profile, false);
            Integer healthPercent = health != null
                    ? Integer.valueOf(RangesKt.coerceIn(MathKt.roundToInt(health.healthFraction * 100.0), 1, 100))
                    : null;
            // Mask 4 clears phoneHealth, so buildHealthPair decides between the result's own
            // percent and this SoC-based override.
            return buildHealthPair(this, result, cycleCount, null, healthPercent, 4);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Sends device facts when due: once per app version, then with AOD launch
     * counts once at least five attempts gathered and a day has passed.
     */
    public final synchronized void sendDeviceFactsIfDue(Context context) {
        try {
            int sentVersion = BatteryPrefs.prefs.getInt("device_facts_sent_version", 0);
            int attempts = BatteryPrefs.prefs.getInt("aod_launch_attempts", 0);
            int arrivals = BatteryPrefs.prefs.getInt("aod_launch_arrivals", 0);
            long now = System.currentTimeMillis();
            long last = BatteryPrefs.prefs.getLong(KEY_LAST_MS, 0L);
            // A negative stored attempt count is treated as zero before arrivals are clamped
            // against it.
            if (attempts < 0) {
                attempts = 0;
            }
            // Arrivals are kept in 0 to attempts; for example attempts 3 and arrivals 5 send
            // arrivals 3.
            int clampedArrivals = RangesKt.coerceIn(arrivals, 0, attempts);
            Plan plan;
            // A stored version other than 133 forces a full-facts plan whatever the attempt count
            // or interval.
            if (sentVersion != 133) {
                plan = new Plan(attempts, clampedArrivals, true);
            } else {
                long elapsed = now - last;
                // A negative elapsed time, from a clock set back, does not count as recent, so the
                // interval never blocks forever.
                boolean sentRecently = elapsed >= 0L && elapsed < MIN_INTERVAL_MS;
                // When the version already matches, only launch counts go out, and only with at
                // least 5 attempts and more than a day since the last stored send; for example 4
                // attempts gives no plan.
                plan = attempts >= 5 && !sentRecently ? new Plan(attempts, clampedArrivals, false) : null;
            }
            if (plan == null) {
                return;
            }

            JSONObject object = new JSONObject();
            object.put("fingerprint", fingerprint());
            object.put("app_version", 133);
            if (plan.sendFacts) {
                Integer profileCapacity = ProfileCapacity.read(context);
                // An unknown profile capacity is sent as 0, not left out.
                object.put("profile_capacity_mah", profileCapacity != null ? profileCapacity.intValue() : 0);
                String socManufacturer = "";
                // The SOC fields exist only from API 31; older devices and null values send an
                // empty string.
                if (Build.VERSION.SDK_INT >= 31 && Build.SOC_MANUFACTURER != null) {
                    socManufacturer = Build.SOC_MANUFACTURER;
                }
                object.put("soc_manufacturer", socManufacturer);
                String socModel = "";
                if (Build.VERSION.SDK_INT >= 31 && Build.SOC_MODEL != null) {
                    socModel = Build.SOC_MODEL;
                }
                object.put("soc_model", socModel);
                object.put("hardware", Build.HARDWARE == null ? "" : Build.HARDWARE);

                Intent battery;
                try {
                    // Registering a null receiver returns the last sticky BATTERY_CHANGED intent
                    // without registering anything; a failure leaves battery null, and then the
                    // health helpers return null.
                    battery = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                } catch (Throwable t) {
                    battery = null;
                }
                Integer hardwareCycles = battery != null ? IntentExtras.cycleCount(battery) : null;
                // hardware_cycle_count is added only on API 34 and up, as 0 when the intent has no
                // count.
                if (Build.VERSION.SDK_INT >= 34) {
                    object.put("hardware_cycle_count", hardwareCycles != null ? hardwareCycles.intValue() : 0);
                }
                HealthPair health = INSTANCE.estimateHealth(context, battery);
                if (health != null) {
                    object.put("health_percent", health.healthPercent);
                    object.put("health_source", health.source);
                    object.put("pair_cycle_count", health.cycles);
                }
                JSONObject healthCheck = buildHealthCheck(context, battery);
                if (healthCheck != null) {
                    object.put("health_check", healthCheck);
                }
            }
            // Counts are added only when positive, so a version-only send with no attempts leaves
            // them out.
            if (plan.attempts > 0) {
                object.put("aod_launch_attempts", plan.attempts);
                object.put("aod_launch_arrivals", plan.arrivals);
            }

            Reply reply = postDeviceFacts(object);
            // If the server did not store the data, no pref changes, so the same plan is rebuilt
            // on the next call.
            if (!reply.stored) {
                return;
            }
            if (plan.sendFacts) {
                // The version mark is written only for full-facts sends, so a count-only send
                // never clears a pending version send.
                BatteryPrefs.prefs.edit().putInt("device_facts_sent_version", 133).apply();
            }
            // A probe is sent only after a stored full-facts send and only when the server asked
            // for one.
            if (plan.sendFacts && reply.probeWanted) {
                postBatteryProbe(context);
            }
            // The sent counts are subtracted so arrivals logged meanwhile are kept.
            BatteryPrefs.INSTANCE.recordAodLaunch(-plan.attempts, -plan.arrivals);
            // The timestamp moves forward after every stored send, both full and count-only, and
            // starts the one-day interval again.
            BatteryPrefs.prefs.edit().putLong(KEY_LAST_MS, System.currentTimeMillis()).apply();
        } catch (Throwable t) {
            // sneakyThrow rethrows the original throwable, checked ones included, without wrapping
            // it or declaring it.
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is erased, so this throws the given object unchanged; the RuntimeException
     * return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Value holder for one health reading and its cycle count; the constructor order (percent,
     * source, cycles) differs from the field order.
     */
    public static final class HealthPair {
        public final int cycles;
        public final int healthPercent;
        public final String source;

        public HealthPair(int healthPercent, String source, int cycles) {
            this.healthPercent = healthPercent;
            this.source = source;
            this.cycles = cycles;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof HealthPair)) {
                return false;
            }
            HealthPair other = (HealthPair) obj;
            // source is compared with equals on the receiver, so a null source would throw here
            // and in hashCode.
            return healthPercent == other.healthPercent && source.equals(other.source) && cycles == other.cycles;
        }

        @Override
        public int hashCode()
        {
            // The hash is (percent × 31 + source hash) × 31 + cycles, the same fields and order
            // that equals compares.
            int hash = (Integer.hashCode(healthPercent) * 31 + source.hashCode()) * 31;
            return Integer.hashCode(cycles) + hash;
        }

        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder("HealthPair(healthPercent=").append(healthPercent)
                    .append(", source=").append(source).append(", cycles=");
            return builder.append(cycles).append(")").toString();
        }
    }

    /**
     * Result of the send decision: sendFacts chooses a full payload, and attempts and arrivals are
     * the already-clamped counts to send and then subtract.
     */
    public static final class Plan {
        public final int attempts;
        public final boolean sendFacts;
        public final int arrivals;

        /**
         * The arguments come in (attempts, arrivals, sendFacts) order, which differs from the
         * field order; the call sites pass them in this order.
         */
        public Plan(int attempts, int arrivals, boolean sendFacts) {
            this.sendFacts = sendFacts;
            this.attempts = attempts;
            this.arrivals = arrivals;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Plan)) {
                return false;
            }
            Plan other = (Plan) obj;
            return sendFacts == other.sendFacts && attempts == other.attempts && arrivals == other.arrivals;
        }

        @Override
        public int hashCode()
        {
            // The hash chains sendFacts, attempts and arrivals with a multiplier of 31, the same
            // three fields equals compares.
            int hash = Boolean.hashCode(sendFacts) * 31;
            hash = (hash + Integer.hashCode(attempts)) * 31;
            return Integer.hashCode(arrivals) + hash;
        }

        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder("Plan(sendFacts=").append(sendFacts)
                    .append(", attempts=").append(attempts).append(", arrivals=");
            return builder.append(arrivals).append(")").toString();
        }
    }

    /**
     * Server answer for a device-facts post; every failure path in postDeviceFacts gives
     * stored=false and probeWanted=false.
     */
    public static final class Reply {
        public final boolean probeWanted;
        public final boolean stored;

        public Reply(boolean stored, boolean probeWanted) {
            this.stored = stored;
            this.probeWanted = probeWanted;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Reply)) {
                return false;
            }
            Reply other = (Reply) obj;
            if (stored != other.stored) {
                return false;
            }
            return probeWanted == other.probeWanted;
        }

        @Override
        public int hashCode()
        {
            // The hash is stored × 31 + probeWanted, which matches the two fields equals compares.
            int hash = Boolean.hashCode(stored) * 31;
            return Boolean.hashCode(probeWanted) + hash;
        }

        @Override
        public String toString()
        {
            return "Reply(stored=" + stored + ", probeWanted=" + probeWanted + ")";
        }
    }
}
