/*
 * Turns the JSON body of a charging-benchmark lookup into immutable value objects.
 * parseChargingBenchmark is the entry point: it checks the "found" flag, reads the device-level
 * fields and the "max_q_per_level" map, then hands "chargers.ac" and "chargers.wireless" to
 * parseChargerBenchmark, which uses parseWattsPerBucket and optionalInt. Absent scalar fields
 * become null, while absent arrays and per-bucket maps become empty collections. Any exception
 * raised anywhere below parseChargingBenchmark is caught there and turns the whole result into
 * null. The nested classes hold plain field values with field-wise equals, hashCode and toString;
 * BenchmarkResult pairs a parsed benchmark with its raw body, and UploadResponse models an upload
 * reply.
 */
package com.prilanix.batterymeter.utils.battery;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Parses the JSON response from the charging-benchmark API into typed data classes.
 */
public final class ChargingBenchmarkParser {

    // ── Data classes ──

    /** Per-charger benchmark data (AC or wireless). */
    public static final class ChargerBenchmark {
        /** P95 power in watts for this charger (null if absent). */
        public final Float p95Watts;
        /** Number of reports backing this data. */
        public final int reportCount;
        /** Cumulative charge seconds; JSON nulls are kept as null. */
        public final ArrayList<Double> cumulativeSeconds;
        /** Average temperatures; JSON nulls are kept as null. */
        public final ArrayList<Integer> avgTemp;
        /** Power histogram for this charger, or null if absent. */
        public final Map<String, Integer> powerHistogram;
        /** Per-bucket p95 watts. */
        public final Map<String, Float> p95WattsPerBucket;
        /** Per-bucket average watts. */
        public final Map<String, Float> avgWattsPerBucket;
        /** Charge time 0→80% in minutes */
        public final Integer chargeTime0To80Min;
        /** Charge time 0→100% in minutes */
        public final Integer chargeTime0To100Min;
        /** Number of levels. */
        public final int levelCount;

        /**
         * Stores the given references directly without copying, so later changes to the passed
         * lists or maps show through; parseChargerBenchmark always passes freshly built
         * collections.
         */
        public ChargerBenchmark(Float p95Watts, int reportCount,
                Integer chargeTime0To80Min, Integer chargeTime0To100Min,
                int levelCount,
                ArrayList<Double> cumulativeSeconds, ArrayList<Integer> avgTemp,
                LinkedHashMap<String, Integer> powerHistogram,
                Map<String, Float> p95WattsPerBucket,
                Map<String, Float> avgWattsPerBucket) {
            this.p95Watts = p95Watts;
            this.reportCount = reportCount;
            this.chargeTime0To80Min = chargeTime0To80Min;
            this.chargeTime0To100Min = chargeTime0To100Min;
            this.levelCount = levelCount;
            this.cumulativeSeconds = cumulativeSeconds;
            this.avgTemp = avgTemp;
            this.powerHistogram = powerHistogram;
            this.p95WattsPerBucket = p95WattsPerBucket;
            this.avgWattsPerBucket = avgWattsPerBucket;
        }

        /**
         * Nullable fields go through Intrinsics.areEqual, which handles null, while the lists and
         * per-bucket maps call equals directly and so rely on being non-null, which
         * parseChargerBenchmark guarantees. Boxed Float comparison treats two NaN p95Watts values
         * as equal.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ChargerBenchmark)) return false;
            ChargerBenchmark other = (ChargerBenchmark) o;
            return Intrinsics.areEqual(p95Watts, other.p95Watts)
                && reportCount == other.reportCount
                && Intrinsics.areEqual(chargeTime0To80Min, other.chargeTime0To80Min)
                && Intrinsics.areEqual(chargeTime0To100Min, other.chargeTime0To100Min)
                && levelCount == other.levelCount
                && cumulativeSeconds.equals(other.cumulativeSeconds)
                && avgTemp.equals(other.avgTemp)
                && Intrinsics.areEqual(powerHistogram, other.powerHistogram)
                && p95WattsPerBucket.equals(other.p95WattsPerBucket)
                && avgWattsPerBucket.equals(other.avgWattsPerBucket);
        }

        @Override
        public final int hashCode() {
            // Folds every field used by equals with the usual 31 multiplier; null fields add 0, so
            // equal instances always hash alike.
            int result = (p95Watts == null ? 0 : p95Watts.hashCode()) * 31;
            result = (result + Integer.hashCode(reportCount)) * 31;
            result = (result + (chargeTime0To80Min == null ? 0 : chargeTime0To80Min.hashCode())) * 31;
            result = (result + (chargeTime0To100Min == null ? 0 : chargeTime0To100Min.hashCode())) * 31;
            result = (result + Integer.hashCode(levelCount)) * 31;
            result = (result + java.util.Objects.hashCode(cumulativeSeconds)) * 31;
            result = (result + java.util.Objects.hashCode(avgTemp)) * 31;
            result = (result + (powerHistogram != null ? powerHistogram.hashCode() : 0)) * 31;
            result = (p95WattsPerBucket.hashCode() + result) * 31;
            return avgWattsPerBucket.hashCode() + result;
        }

        @Override
        public final String toString() {
            return "ChargerBenchmark(p95Watts=" + p95Watts + ", reportCount=" + reportCount
                    + ", chargeTime0To80Min=" + chargeTime0To80Min
                    + ", chargeTime0To100Min=" + chargeTime0To100Min + ", levelCount=" + levelCount
                    + ", cumulativeSeconds=" + cumulativeSeconds + ", avgTemp=" + avgTemp
                    + ", powerHistogram=" + powerHistogram + ", p95WattsPerBucket=" + p95WattsPerBucket
                    + ", avgWattsPerBucket=" + avgWattsPerBucket + ")";
        }
    }

    /** Full benchmark result including metadata. */
    public static final class ChargingBenchmark {
        public final String fingerprint;
        /** Device-wide p95 watts. */
        public final Float deviceP95Watts;
        public final Integer referenceCapacityMah;
        public final Integer designCapacityMah;
        /** Max Q per level, keyed by level (null if absent or empty). */
        public final Map<Integer, Long> maxQPerLevel;
        /** AC charger benchmark data (null if absent). */
        public final ChargerBenchmark acCharger;
        /** Wireless charger benchmark data (null if absent). */
        public final ChargerBenchmark wirelessCharger;

        /**
         * maxQPerLevel is null both when the JSON has no such object and when it had no usable
         * entries, so callers never see an empty map here.
         */
        public ChargingBenchmark(String fingerprint, Float deviceP95Watts,
                Integer referenceCapacityMah, Integer designCapacityMah,
                LinkedHashMap<Integer, Long> maxQPerLevel,
                ChargerBenchmark acCharger, ChargerBenchmark wirelessCharger) {
            this.fingerprint = fingerprint;
            this.deviceP95Watts = deviceP95Watts;
            this.referenceCapacityMah = referenceCapacityMah;
            this.designCapacityMah = designCapacityMah;
            this.maxQPerLevel = maxQPerLevel;
            this.acCharger = acCharger;
            this.wirelessCharger = wirelessCharger;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ChargingBenchmark)) return false;
            ChargingBenchmark other = (ChargingBenchmark) o;
            // fingerprint is compared without a null check; instances from parseChargingBenchmark
            // always have it, because it is read with getString.
            return fingerprint.equals(other.fingerprint)
                && Intrinsics.areEqual(deviceP95Watts, other.deviceP95Watts)
                && Intrinsics.areEqual(referenceCapacityMah, other.referenceCapacityMah)
                && Intrinsics.areEqual(designCapacityMah, other.designCapacityMah)
                && Intrinsics.areEqual(maxQPerLevel, other.maxQPerLevel)
                && Intrinsics.areEqual(acCharger, other.acCharger)
                && Intrinsics.areEqual(wirelessCharger, other.wirelessCharger);
        }

        @Override
        public final int hashCode() {
            int result = fingerprint.hashCode() * 31;
            result = (result + (deviceP95Watts == null ? 0 : deviceP95Watts.hashCode())) * 31;
            result = (result + (referenceCapacityMah == null ? 0 : referenceCapacityMah.hashCode())) * 31;
            result = (result + (designCapacityMah == null ? 0 : designCapacityMah.hashCode())) * 31;
            result = (result + (maxQPerLevel == null ? 0 : maxQPerLevel.hashCode())) * 31;
            result = (result + (acCharger == null ? 0 : acCharger.hashCode())) * 31;
            return result + (wirelessCharger != null ? wirelessCharger.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "ChargingBenchmark(fingerprint=" + fingerprint + ", deviceP95Watts=" + deviceP95Watts
                    + ", referenceCapacityMah=" + referenceCapacityMah
                    + ", designCapacityMah=" + designCapacityMah + ", maxQPerLevel=" + maxQPerLevel
                    + ", acCharger=" + acCharger + ", wirelessCharger=" + wirelessCharger + ")";
        }
    }

    /**
     * Result of a benchmark fetch that keeps the raw JSON body.
     */
    public static final class BenchmarkResult {
        /** Exact JSON body as received from the API. */
        public final String rawJson;
        /** Parsed benchmark data. */
        public final ChargingBenchmark benchmark;

        public BenchmarkResult(String rawJson, ChargingBenchmark benchmark) {
            this.rawJson = rawJson;
            this.benchmark = benchmark;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BenchmarkResult)) return false;
            BenchmarkResult other = (BenchmarkResult) o;
            // Equality needs the identical raw text, so two bodies differing only in whitespace or
            // key order are unequal even when their parsed benchmarks match.
            return rawJson.equals(other.rawJson) && benchmark.equals(other.benchmark);
        }

        @Override
        public final int hashCode() {
            int result = rawJson.hashCode() * 31;
            return benchmark.hashCode() + result;
        }

        @Override
        public final String toString() {
            return "BenchmarkResult(rawJson=" + rawJson + ", benchmark=" + benchmark + ")";
        }
    }

    /**
     * Response to a report upload.
     */
    public static final class UploadResponse {
        public final boolean accepted;
        public final List<String> updatedLevels;
        /** Total reports from this device. */
        public final int deviceReportCount;

        /**
         * Takes deviceReportCount first, unlike the field order, so positional callers must pass
         * the count, then the flag, then the list.
         */
        public UploadResponse(int deviceReportCount, boolean accepted, List updatedLevels) {
            this.accepted = accepted;
            this.updatedLevels = updatedLevels;
            this.deviceReportCount = deviceReportCount;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UploadResponse)) return false;
            UploadResponse other = (UploadResponse) o;
            // updatedLevels is dereferenced directly here and in hashCode, so it must be non-null
            // for these to work.
            return accepted == other.accepted
                && updatedLevels.equals(other.updatedLevels)
                && deviceReportCount == other.deviceReportCount;
        }

        @Override
        public final int hashCode() {
            int result = Boolean.hashCode(accepted) * 31;
            result = (updatedLevels.hashCode() + result) * 31;
            return Integer.hashCode(deviceReportCount) + result;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder("UploadResponse(accepted=").append(accepted)
                    .append(", updatedLevels=").append(updatedLevels).append(", deviceReportCount=");
            return builder.append(deviceReportCount).append(")").toString();
        }
    }

    // ── Parsing ──

    /**
     * Parse per-charger benchmark object (used for both "ac" and "wireless" keys).
     * Returns null if the object is null.
     */
    public static ChargerBenchmark parseChargerBenchmark(JSONObject chargerJson) throws JSONException {
        // A null argument arises when the key is missing or its value is not a JSON object,
        // because optJSONObject returns null in both cases.
        if (chargerJson == null) return null;

        ArrayList<Double> cumSec = new ArrayList<>();
        // optJSONArray gives null for a missing or non-array value, which leaves the list empty
        // rather than null.
        JSONArray csArr = chargerJson.optJSONArray("cumulative_seconds");
        if (csArr != null) {
            for (int i = 0; i < csArr.length(); i++) {
                // JSON nulls are added as null so indexes stay aligned with the array, e.g. [12.0,
                // null, 30.5] keeps three entries; a non-numeric string element makes getDouble
                // throw JSONException to the caller.
                cumSec.add(csArr.isNull(i) ? null : csArr.getDouble(i));
            }
        }

        ArrayList<Integer> avgTemp = new ArrayList<>();
        JSONArray tempArr = chargerJson.optJSONArray("avg_temp");
        if (tempArr != null) {
            for (int i = 0; i < tempArr.length(); i++) {
                // getInt truncates fractional numbers, so 36.6 is stored as 36; null entries are
                // kept for alignment, as for cumulative seconds.
                avgTemp.add(tempArr.isNull(i) ? null : tempArr.getInt(i));
            }
        }

        LinkedHashMap<String, Integer> powerHist = null;
        // Both checks are needed so that an explicit JSON null leaves the histogram null, while {}
        // gives an empty map; a non-object value or a non-integer count throws JSONException.
        if (chargerJson.has("power_histogram") && !chargerJson.isNull("power_histogram")) {
            JSONObject phObj = chargerJson.getJSONObject("power_histogram");
            Iterator<String> keys = phObj.keys();
            powerHist = new LinkedHashMap<>();
            for (Iterator it = keys; it.hasNext(); ) {
                String key = (String) it.next();
                powerHist.put(key, phObj.getInt(key));
            }
        }

        // Missing or non-object per-bucket data becomes an empty map through parseWattsPerBucket,
        // never null.
        JSONObject p95PerBucketObj = chargerJson.optJSONObject("p95_watts_per_bucket");
        Map<String, Float> p95PerBucket = parseWattsPerBucket(p95PerBucketObj);

        JSONObject avgPerBucketObj = chargerJson.optJSONObject("avg_watts_per_bucket");
        Map<String, Float> avgPerBucket = parseWattsPerBucket(avgPerBucketObj);

        // report_count and level_count default to 0, so absent and zero look the same, whereas the
        // two charge times stay null when absent.
        return new ChargerBenchmark(
            chargerJson.has("p95_watts") && !chargerJson.isNull("p95_watts")
                ? (float) chargerJson.optDouble("p95_watts") : null,
            chargerJson.optInt("report_count", 0),
            optionalInt("charge_time_0_80_min", chargerJson),
            optionalInt("charge_time_0_100_min", chargerJson),
            chargerJson.optInt("level_count", 0),
            cumSec, avgTemp, powerHist, p95PerBucket, avgPerBucket);
    }

    /** Parse a per-bucket watts JSONObject into a Map. */
    public static Map parseWattsPerBucket(JSONObject obj) {
        // Returns an empty map instead of null, so the per-bucket fields of ChargerBenchmark
        // are never null.
        if (obj == null) return MapsKt.emptyMap();
        // Iterates keys in the order keys() yields them, and the LinkedHashMap keeps that order.
        Iterator<String> keys = obj.keys();
        Map<String, Float> map = new LinkedHashMap<>();
        for (Iterator it = keys; it.hasNext(); ) {
            String key = (String) it.next();
            // optDouble returns NaN for a value that is not a number, so {"10": "n/a"} maps "10"
            // to NaN rather than throwing.
            map.put(key, (float) obj.optDouble(key));
        }
        return map;
    }

    /**
     * Parse the JSON response body of a charging-benchmark lookup.
     *
     * @return Parsed ChargingBenchmark, or null if no benchmark was found or parsing failed
     */
    public static ChargingBenchmark parseChargingBenchmark(String jsonBody) {
        try {
            // A malformed body makes the constructor throw JSONException, which the catch below
            // turns into null.
            JSONObject json = new JSONObject(jsonBody);
            // A missing "found" key counts as false, so only an explicit true continues.
            if (!json.optBoolean("found", false)) {
                Log.d("ChargingBenchmarkApi", "No benchmark found in JSON");
                return null;
            }

            JSONObject chargersObj = json.optJSONObject("chargers");

            // getString throws when "fingerprint" is absent, so such a response yields null
            // overall.
            String fingerprint = json.getString("fingerprint");
            // Same null handling as p95_watts in parseChargerBenchmark: absent or JSON null gives
            // null, a non-numeric value gives NaN.
            Float devicep95Watts = json.has("device_p95_watts") && !json.isNull("device_p95_watts")
                    ? (float) json.optDouble("device_p95_watts") : null;
            Integer designCapacity = optionalInt("design_capacity_mah", json);
            Integer refCapacity = optionalInt("reference_capacity_mah", json);

            // Optional per-level max Q values; keys that are not integers are skipped.
            JSONObject maxQObj = json.optJSONObject("max_q_per_level");
            LinkedHashMap<Integer, Long> maxQPerLevel = null;
            if (maxQObj != null) {
                maxQPerLevel = new LinkedHashMap<>();
                for (Iterator<String> it = maxQObj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // Example: key "80" becomes level 80, while "80.5" or "full" give null and are
                    // dropped.
                    Integer level = StringsKt.toIntOrNull(key);
                    if (level != null && !maxQObj.isNull(key)) {
                        // getLong throws on a non-numeric string value, and that failure discards
                        // the whole benchmark via the catch below.
                        maxQPerLevel.put(level, maxQObj.getLong(key));
                    }
                }
                // Example: {"x": 5} yields no entries, so the field becomes null instead of an
                // empty map.
                if (maxQPerLevel.isEmpty()) maxQPerLevel = null;
            }

            // Nested structure: {"chargers": {"ac": {...}, "wireless": {...}}}
            ChargerBenchmark ac = parseChargerBenchmark(
                chargersObj != null ? chargersObj.optJSONObject("ac") : null);
            ChargerBenchmark wireless = parseChargerBenchmark(
                chargersObj != null ? chargersObj.optJSONObject("wireless") : null);

            // Reference capacity is passed before design capacity to match the constructor, which
            // is the reverse of the order they were read.
            return new ChargingBenchmark(fingerprint, devicep95Watts,
                refCapacity, designCapacity, maxQPerLevel, ac, wireless);
        } catch (Exception e) {
            // Catches every Exception, including JSONException from the nested parsers, so callers
            // only ever get a benchmark or null.
            Log.e("ChargingBenchmarkApi", "Parse error: " + e.getMessage(), e);
            return null;
        }
    }

    /** Read a JSON field as Integer, returning null if absent or JSON null. */
    public static Integer optionalInt(String key, JSONObject json) {
        // optInt coerces its value, so 45.9 gives 45, the string "30" gives 30, and a non-numeric
        // string gives 0 rather than null.
        return (json.has(key) && !json.isNull(key)) ? json.optInt(key) : null;
    }

}
