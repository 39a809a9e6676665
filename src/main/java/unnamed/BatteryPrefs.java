/*
 * Keeps the app's battery settings and measurements in one SharedPreferences file, through static
 * getters and setters that share the single prefs field. initialize must run first: it opens the
 * file and stores the system 12/24h choice, and most other methods read prefs, which is null until
 * then. Most methods are plain reads with defaults. A few combine keys: computeCapacityEstimate
 * chooses between stored capacities and a running average, the unlock checks gate feature flags
 * and list indexes, and the health trend is kept as a bounded "day,soh,capacity" string. Writes
 * use apply, which updates the in-memory values at once, so later reads in the same process see
 * them immediately.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateFormat;

import com.prilanix.batterymeter.utils.battery.CurrentSource;
import com.prilanix.batterymeter.utils.battery.CurrentUnit;
import com.prilanix.batterymeter.utils.battery.VoltageUnit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class BatteryPrefs {
    /**
     * Null until initialize opens the file, and shared by every method that reads or writes
     * settings, so calling one of them first throws NullPointerException.
     */
    public static SharedPreferences prefs;
    /**
     * Replaced on each initialize call; is24HourFormat uses it for the system fallback and treats
     * null as 12-hour.
     */
    public static Context appContext;
    /**
     * The two non-static methods, shouldShowUnlock and recordAodLaunch, are called through this
     * instance, and recordAodLaunch locks on it.
     */
    public static final BatteryPrefs INSTANCE = new BatteryPrefs();

    public static String getDatePattern() {
        // When nothing is stored, the default pattern is returned; the null check only matters if
        // getString itself yields null.
        String pattern = prefs.getString("jdlfskfjdslh4i3lhl", "E, MMM d");
        return pattern != null ? pattern : "E, MMM d";
    }

    public static void setBatteryCapacityMah(int mah) {
        prefs.edit().putInt(KEY_BATTERY_CAPACITY_MAH, mah).apply();
    }

    /**
     * The persisted discharge anchor, or null when none is stored.
     */

    public static BatteryAnchor getDischargeAnchor() {
        // A stored wall time of 0 means there is no anchor, so an anchor saved with wallMs 0 reads
        // back as null. Missing other keys default to 0, 0 and approximate true.
        long wall = prefs.getLong(KEY_DISCHARGE_ANCHOR_WALL_MS, 0L);
        if (wall == 0L) return null;
        return new BatteryAnchor(
                wall,
                prefs.getLong(KEY_DISCHARGE_ANCHOR_MONO_MS, 0L),
                prefs.getInt(KEY_DISCHARGE_ANCHOR_START_LEVEL, 0),
                prefs.getBoolean(KEY_DISCHARGE_ANCHOR_APPROXIMATE, true)
        );
    }

    public static int getCycleCount() { return prefs.getInt(KEY_CYCLE_COUNT, 0); }

    // Only ever raises the stored cycle count.
    public static void updateCycleCount(int cycleCount) {
        if (cycleCount <= getCycleCount()) return;
        prefs.edit().putInt(KEY_CYCLE_COUNT, cycleCount).apply();
    }

    public static boolean isOemCompatRequired() {
        // Both conditions must hold: the compat check passes, and fewer than two cells are
        // recorded. An unset cell count reads as 0 and so qualifies.
        return isManufacturerUnsupported() && getPackCells() < 2;
    }

    public static void setBestCapacityLevel(int level) {
        prefs.edit().putInt(KEY_BEST_CAPACITY_LEVEL, level).apply();
    }

    public static boolean isManufacturerUnsupported() {
        // Returns false whenever the compat switch is off, whatever the manufacturer. Otherwise
        // the manufacturer is trimmed and lowercased with Locale.ROOT, so " Xyz " and "xyz"
        // compare equal regardless of the device language.
        if (!prefs.getBoolean(KEY_OEM_COMPAT_ENABLED, false)) return false;
        return !VendorBlocklist.blockedVendors.contains(
                StringsKt.trim((CharSequence) Build.MANUFACTURER).toString().toLowerCase(Locale.ROOT));
    }

    public static void setBestCapacityMah(int mah) {
        prefs.edit().putInt(KEY_BEST_CAPACITY_MAH, mah).apply();
    }

    // --- Health trend ---

    public static List<HealthSample> getHealthTrend() {
        // A missing key reads as the empty string, which parseHealthTrend turns into an empty
        // list.
        String raw = prefs.getString(KEY_HEALTH_TREND, "");
        return parseHealthTrend(raw != null ? raw : "");
    }

    public static void setBestCapacityTime(long time) {
        prefs.edit().putLong(KEY_BEST_CAPACITY_TIME, time).apply();
    }

    public static boolean isFlagHEnabled() {
        return prefs.getBoolean(KEY_FLAG_H_ENABLED, false);
    }

    public static void setChargeAnchor(BatteryAnchor anchor) {
        // All four keys are removed or written through one editor, so the four values change
        // together on apply.
        SharedPreferences.Editor ed = prefs.edit();
        if (anchor == null) {
            ed.remove(KEY_CHARGE_ANCHOR_WALL_MS)
                    .remove(KEY_CHARGE_ANCHOR_MONO_MS)
                    .remove(KEY_CHARGE_ANCHOR_START_LEVEL)
                    .remove(KEY_CHARGE_ANCHOR_APPROXIMATE);
        } else {
            ed.putLong(KEY_CHARGE_ANCHOR_WALL_MS, anchor.wallMs)
                    .putLong(KEY_CHARGE_ANCHOR_MONO_MS, anchor.monoMs)
                    .putInt(KEY_CHARGE_ANCHOR_START_LEVEL, anchor.startLevel)
                    .putBoolean(KEY_CHARGE_ANCHOR_APPROXIMATE, anchor.approximate);
        }
        ed.apply();
    }

    public static int getCapacityOverride() {
        // The value is stored as a string. An unset or non-numeric value yields -1, e.g. "abc" →
        // -1 and "3000" → 3000.
        String raw = prefs.getString("jl24kj54l25435jjv", "-1");
        Integer parsed = StringsKt.toIntOrNull(raw != null ? raw : "-1");
        if (parsed != null) return parsed;
        return -1;
    }

    public static void setChargeCounterMultiplierInitialized(boolean initialized) {
        prefs.edit().putBoolean(KEY_CHARGE_COUNTER_MULTIPLIER_INITIALIZED, initialized).apply();
    }

    public static String getLanguageCode() {
        // When unset, the default is the first two letters of the system language.
        String code = prefs.getString(
            "l2j4k23k4jl2kj34l3k2",
            StringsKt.take(Locale.getDefault().getLanguage(), 2)
        );
        return code != null ? code : "en";
    }

    public static void setCurrentSource(CurrentSource source) {
        // The enum is stored by ordinal, so reordering CurrentSource constants would change what
        // already-stored numbers mean.
        prefs.edit().putInt("battery_current_source", source.ordinal()).apply();
    }

    public static boolean isPremiumUnlocked() {
        return prefs.getBoolean(KEY_PREMIUM_UNLOCKED, false);
    }

    public static void setCurrentUnit(CurrentUnit unit) {
        prefs.edit().putInt("battery_current_unit", unit.ordinal()).apply();
    }

    public static int getUploadCount() {
        return prefs.getInt(KEY_UPLOAD_COUNT, 0);
    }

    public static void setDischargeAnchor(BatteryAnchor anchor) {
        // Mirrors setChargeAnchor with the discharge keys, again in one editor so the four values
        // change together.
        SharedPreferences.Editor ed = prefs.edit();
        if (anchor == null) {
            ed.remove(KEY_DISCHARGE_ANCHOR_WALL_MS)
                    .remove(KEY_DISCHARGE_ANCHOR_MONO_MS)
                    .remove(KEY_DISCHARGE_ANCHOR_START_LEVEL)
                    .remove(KEY_DISCHARGE_ANCHOR_APPROXIMATE);
        } else {
            ed.putLong(KEY_DISCHARGE_ANCHOR_WALL_MS, anchor.wallMs)
                    .putLong(KEY_DISCHARGE_ANCHOR_MONO_MS, anchor.monoMs)
                    .putInt(KEY_DISCHARGE_ANCHOR_START_LEVEL, anchor.startLevel)
                    .putBoolean(KEY_DISCHARGE_ANCHOR_APPROXIMATE, anchor.approximate);
        }
        ed.apply();
    }

    /**
     * The selected info items; stored labels that match no item are skipped.
     */

    public static Set<BatteryStat> getInfoItems() {
        // These three labels apply only while the key has never been written.
        Set<String> defaults = ArraysKt.toSet(new String[]{"Voltage", "Temperature", "Estimated time"});
        Set<String> labels = prefs.getStringSet("aa1dfg1hj5hg5fds", defaults);
        if (labels == null) return null;

        ArrayList<BatteryStat> items = new ArrayList<>();
        // Each stored label maps to the first BatteryStat with an equal label. The result follows
        // the stored set's iteration order.
        for (String label : labels) {
            for (BatteryStat item : BatteryStat.values()) {
                if (item.label.equals(label)) {
                    items.add(item);
                    break;
                }
            }
        }
        return CollectionsKt.toSet(items);
    }

    public static void setHealthPeakDay(long day) {
        prefs.edit().putLong(KEY_HEALTH_TREND_PEAK_DAY, day).apply();
    }

    public static long getKnownCapacityUah() {
        return prefs.getLong("l4j5234k5j243l5k34", 0);
    }

    public static void setPeakQ(long q) {
        prefs.edit().putLong(KEY_HEALTH_TREND_PEAK_Q, q).apply();
    }

    // --- Capacity estimation ---

    public static long getCapacityAccumulator() {
        // Running sum of the raw samples added by computeCapacityEstimate, divided by
        // getSampleCounter to get the average.
        return prefs.getLong("ff65ff4sss15sss", 0);
    }

    public static void setUnlockFlag(boolean value) {
        // Writes only the premium key; isUnlocked also accepts the key written by setFlagFive.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_PREMIUM_UNLOCKED, value);
        editor.apply();
    }

    /**
     * Capacity in mAh: the best measured value, else the user-entered one, else the average of
     * the accumulated samples (each call adds one sample until more than 25 were taken).
     */

    public static long computeCapacityEstimate(long q) {
        // Precedence: the best measured value (scaled) comes first, then the user-entered value
        // (unscaled), then 0 when the counter is suspect. The 0 case returns before the
        // accumulator is touched.
        if (getBestCapacityMah() > 0)
            return scaleCapacity(getBestCapacityMah());
        if (getBatteryCapacityMah() > 0)
            return getBatteryCapacityMah();
        if (isCounterSuspect())
            return 0;

        // Once more than 25 samples are taken, the average is frozen and no further samples are
        // added. Dividing by 100000 and then multiplying by 100 truncates to a multiple of 100,
        // e.g. an average of 412,345,678 → 4123 → 412,300.
        if (getSampleCounter() > 25) {
            q = getCapacityAccumulator() / getSampleCounter() / 100000 * 100;
            return scaleCapacity(q);
        }

        // Keep accumulating
        setAccumulator(getCapacityAccumulator() + q);
        int count = getSampleCounter() + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_QUIRK_COUNTER, count);
        editor.apply();
        q = getCapacityAccumulator() / getSampleCounter() / 100000 * 100;
        return scaleCapacity(q);
    }

    /**
     * Shares the counter key with computeCapacityEstimate. Any value above 25 freezes its average,
     * and the accumulator is left as it is.
     */
    public static void setSampleCount(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_QUIRK_COUNTER, count);
        editor.apply();
    }

    public static int getSampleCounter() {
        return prefs.getInt(KEY_QUIRK_COUNTER, 0);
    }

    public static void setLastSessionQPerLevel(Map<Integer, Double> map) {
        // JSON object keys must be strings, so each Integer key is converted, e.g. {50=12.5}
        // becomes {"50":12.5}. LinkedHashMap keeps the caller's entry order, and mapCapacity
        // presizes it.
        Map<String, Double> stringKeys = new LinkedHashMap<>(MapsKt.mapCapacity(map.size()));
        for (Map.Entry<Integer, Double> entry : map.entrySet())
            stringKeys.put(String.valueOf(entry.getKey().intValue()), entry.getValue());
        prefs.edit().putString(KEY_LAST_SESSION_Q_PER_LEVEL, new JSONObject(stringKeys).toString()).apply();
    }

    public static float getObservedChargePoints() {
        // -1 marks that no value has been stored.
        return prefs.getFloat("observed_charge_points_v1", -1f);
    }

    public static void setLastUploadedFromCc(Map<String, Double> uploadedSocDeltas) {
        prefs.edit().putString(KEY_LAST_UPLOADED_FROM_CC, new JSONObject(uploadedSocDeltas).toString()).apply();
    }

    public static long getOemReadingTime() {
        return prefs.getLong(KEY_OEM_READING, 0);
    }

    public static void setLastUploadedMaxWatts(Map<String, Double> uploadedMaxWatts) {
        prefs.edit().putString(KEY_LAST_UPLOADED_MAX_WATTS, new JSONObject(uploadedMaxWatts).toString()).apply();
    }

    public static boolean getFlagGewOnboarding() {
        return prefs.getBoolean("kj43lk5j34onb0ard1ng", false);
    }

    public static void setAccumulator(long accumulator) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ff65ff4sss15sss", accumulator);
        editor.apply();
    }

    public static int getPackCells() {
        return prefs.getInt("pack_cells_v1", 0);
    }

    public static void markOnboardingDone() {
        SharedPreferences.Editor editor = prefs.edit();
        // Sets the onboarding flag read by getFlagGewOnboarding; nothing here clears it again.
        editor.putBoolean("kj43lk5j34onb0ard1ng", true);
        editor.apply();
    }

    public static int getProfileCapacityMah() {
        return prefs.getInt(KEY_PROFILE_CAPACITY_MAH, 0);
    }

    public static void setLastCheckTime(long millis) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lkjsf78dghlsfd76jhsj6dlgkh", millis);
        editor.apply();
    }

    public static Set<Integer> getSessionCapPlugTypes() {
        // Stored plug types are read back only when saved together with version 134 by
        // setSessionCapPlugTypes. Any other stored version, including unset (0), clears both keys
        // and returns an empty set.
        if (prefs.getInt(KEY_SESSION_CAP_APP_VERSION, 0) != 134) {
            // Stored under another app version: drop the stored plug types.
            prefs.edit().remove(KEY_SESSION_CAP_PLUG_TYPES).remove(KEY_SESSION_CAP_APP_VERSION).apply();
            return SetsKt.emptySet();
        }

        String raw = prefs.getString(KEY_SESSION_CAP_PLUG_TYPES, null);
        if (raw == null) return SetsKt.emptySet();

        // Tokens that are not integers are skipped, e.g. "1,2,x" → {1, 2}. An empty string splits
        // to one empty token and so gives an empty set.
        Iterable<String> tokens = StringsKt.split(raw, new String[]{","}, false, 0);
        ArrayList<Integer> ints = new ArrayList<>();
        for (String token : tokens) {
            Integer parsed = StringsKt.toIntOrNull(token);
            if (parsed != null) ints.add(parsed);
        }
        return CollectionsKt.toSet(ints);
    }

    public static void setSessionCapPlugTypes(Set<Integer> types) {
        prefs.edit()
                .putString(KEY_SESSION_CAP_PLUG_TYPES, CollectionsKt.joinToString(types, ",", "", "", -1, "...", null))
                .putInt(KEY_SESSION_CAP_APP_VERSION, 134)
                .apply();
    }

    public static List<Long> getSessionUploadTimestamps() {
        // Unset returns an empty list. Non-numeric tokens are skipped, while order and duplicates
        // are kept.
        String raw = prefs.getString("session_upload_timestamps", null);
        if (raw == null) return CollectionsKt.emptyList();

        Iterable<String> tokens = StringsKt.split(raw, new String[]{","}, false, 0);
        ArrayList<Long> longs = new ArrayList<>();
        for (String token : tokens) {
            Long parsed = StringsKt.toLongOrNull(token);
            if (parsed != null) longs.add(parsed);
        }
        return longs;
    }

    public static void markSuggestionDismissed() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("s7h1ntd1sm1ss3d", true);
        editor.apply();
    }

    public static boolean isDebugPending() {
        // A stored true survives only while the app is unlocked or unlock id 85438 was stored
        // within a day. Otherwise the flag is reset to false in storage, so it stays off after the
        // unlock lapses. isMediaControlsEnabled reads the same key without this check.
        boolean pending = prefs.getBoolean("5j5l34kj534lk534", false);
        if (pending && !isUnlocked() && !isUnlockedForADay(85438)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("5j5l34kj534lk534", false);
            editor.apply();
            return false;
        }
        return pending;
    }

    public static void setFlagFive(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        // isUnlocked and isAlwaysUnlocked read this key, so enabling it makes the app count as
        // unlocked.
        editor.putBoolean("lk32j4l23kj423lk4jlk2j4l23", enabled);
        editor.apply();
    }

    public static boolean getFlagGew() {
        boolean gew = prefs.getBoolean("gewedsjljfdslkgjskgj", false);
        // Same self-clearing rule as isDebugPending, with unlock id 45645.
        // isNotificationMirrorEnabled reads this key raw.
        if (gew && !isUnlocked() && !isUnlockedForADay(45645)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("gewedsjljfdslkgjskgj", false);
            editor.apply();
            return false;
        }
        return gew;
    }

    public static void setCounterM9(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("m9n8m9n8m9n8m9n8m9n8m9n8", value);
        editor.apply();
    }

    public static boolean isAutoDetect() {
        return prefs.getBoolean("jfdslkgjsl34ltkj4j534k", true);
    }

    public static void setUsageDrainRefLevel(int level) {
        prefs.edit().putInt(KEY_USAGE_DRAIN_REF_LEVEL, level).apply();
    }

    public static boolean isEnabled654() {
        return prefs.getBoolean("654ljk56l546jlk546l", true);
    }

    public static boolean isSocCounterEnabled() {
        return prefs.getBoolean(KEY_SOC_COUNTER_ENABLED, false);
    }

    public static void clearHealthTrend() {
        prefs.edit().remove(KEY_HEALTH_TREND).apply();
    }

    public static ArrayList<Double> getSocCurrentRatios() {
        // Tokens are trimmed and unparsable ones dropped, e.g. "1.0, 0.9,x" → [1.0, 0.9]. An unset
        // key gives an empty list.
        String raw = prefs.getString(KEY_SOC_CURRENT_RATIOS, "");
        Iterable<String> tokens = StringsKt.split(raw != null ? raw : "", new String[]{","}, false, 0);
        ArrayList<Double> doubles = new ArrayList<>();
        for (String token : tokens) {
            Double parsed = StringsKt.toDoubleOrNull(StringsKt.trim((CharSequence) token).toString());
            if (parsed != null) doubles.add(parsed);
        }
        return doubles;
    }

    public static void clearSocCurrentData() {
        // Ratios and scale are cleared together in one apply.
        prefs.edit()
                .remove(KEY_SOC_CURRENT_RATIOS)
                .remove(KEY_SOC_CURRENT_SCALE)
                .apply();
    }

    public static double getSocHealthFactor() {
        // Only values from 0.8 to 1.6 inclusive are used. NaN or an out-of-range value gives 1.0,
        // e.g. 1.7 → 1.0 while 1.25 → 1.25.
        double raw = prefs.getFloat(KEY_SOC_HEALTH_FACTOR, 1f);
        Double factor = null;
        if (!Double.isNaN(raw) && 0.8 <= raw && raw <= 1.6) {
            factor = raw;
        }
        return factor != null ? factor : 1.0;
    }

    public static int getManualCapacityOverride() {
        String raw = prefs.getString("a3k5j4l2m5n6o8p", "-1");
        // Integer.parseInt throws NumberFormatException for a non-numeric string, unlike the
        // toIntOrNull readers nearby.
        return Integer.parseInt(raw != null ? raw : "-1");
    }

    public static int getLastQuirkIndex() {
        Integer idx = prefs.getInt(KEY_LAST_QUIRK_INDEX, 0);
        // The stored index is used only inside speedometerColors' bounds. A charging entry also
        // needs isUnlocked or a one-day unlock keyed by its end level. Otherwise 0 is returned
        // and, unlike getQuirkIndex, the stored value is left as it is.
        idx = (idx >= 0 && idx < BatteryUtils.speedometerColors.size()) ? idx : null;
        if (idx != null) {
            int i = idx;
            SessionRecord profile = BatteryUtils.speedometerColors.get(i);
            if (!profile.isCharging() || isUnlocked() || isUnlockedForADay(profile.getEndLevel()))
                return i;
        }
        return 0;
    }

    public static String getRemoteToken() {
        return prefs.getString(KEY_REMOTE_TOKEN, null);
    }

    public static boolean isAlwaysUnlocked() {
        return prefs.getBoolean("lk32j4l23kj423lk4jlk2j4l23", false);
    }

    public static LockScreenMode getLockScreenMode() {
        // The stored string is matched against each mode's key. Unset gives "0" (ALWAYS_SHOW), and
        // an unknown value such as "5" gives NEVER_SHOW.
        String key = prefs.getString("2454545jkl2j5l43jk543", "0");
        if (key == null) key = "0";
        for (LockScreenMode mode : LockScreenMode.values())
            if (mode.key.equals(key)) return mode;
        return LockScreenMode.NEVER_SHOW;
    }

    public static boolean isTempBroken() {
        return prefs.getBoolean(KEY_FLAG_BROKEN_N, false);
    }

    public static int getAodLaunchDrops() {
        return prefs.getInt(KEY_AOD_LAUNCH_CONSECUTIVE_DROPS, 0);
    }

    public static String getTemperatureUnit() {
        String unit = prefs.getString("temperature_unit_pref", "celsius");
        return unit != null ? unit : "celsius";
    }

    public static int getScheduleEndMinutes() {
        return prefs.getInt("a0dsch3d3ndm1n", 360);
    }

    public static boolean isSoundEnabled() {
        return prefs.getBoolean(KEY_SOUND_ENABLED, true);
    }

    public static int getScheduleStartMinutes() {
        return prefs.getInt("a0dsch3dst4rtm1n", 1320);
    }

    public static String getUsageDrainRefDate() {
        String date = prefs.getString("usage_drain_ref_date", "");
        return date != null ? date : "";
    }

    public static int getBatteryCapacityMah() {
        return prefs.getInt(KEY_BATTERY_CAPACITY_MAH, 0);
    }

    public static int getUsageDrainRefLevel() {
        return prefs.getInt(KEY_USAGE_DRAIN_REF_LEVEL, -1);
    }

    public static int getChargingLimit() {
        // The limit is stored as text; unset, null or non-numeric values all give -1.
        String limit = prefs.getString(KEY_CHARGING_LIMIT, "-1");
        if (limit != null) {
            Integer parsed = StringsKt.toIntOrNull(limit);
            if (parsed != null) return parsed;
            return -1;
        }
        return -1;
    }

    public static VoltageUnit getVoltageUnit() {
        // An ordinal outside the current entries, e.g. 7 with three units, falls back to
        // MILLI_VOLTS.
        int ordinal = prefs.getInt("battery_voltage_unit", VoltageUnit.MILLI_VOLTS.ordinal());
        List<VoltageUnit> entries = VoltageUnit.getEntries();
        return (ordinal >= 0 && ordinal < entries.size()) ? entries.get(ordinal) : VoltageUnit.MILLI_VOLTS;
    }

    public static int getIntervalSetting() {
        return prefs.getInt("dflkjg4kj54l562h4", 5);
    }

    public static int getDischargeLimit() {
        String limit = prefs.getString(KEY_DISCHARGE_LIMIT, "-1");
        if (limit != null) {
            Integer parsed = StringsKt.toIntOrNull(limit);
            if (parsed != null) return parsed;
        }
        return -1;
    }

    /**
     * Opens the preferences on first use and stores the system 12/24h setting if none is stored.
     */

    public static void initialize(ContextWrapper wrapper) {
        Context applicationContext = wrapper.getApplicationContext();
        appContext = applicationContext;
        // Only the first call opens the file; later calls keep it and just replace appContext.
        // packageName + "_preferences" with mode 0 (MODE_PRIVATE) is Android's default shared
        // preferences file.
        SharedPreferences preferences = prefs;
        if (preferences == null) {
            preferences = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", 0);
            prefs = preferences;
        }
        // The system setting is copied only once, so later changes to the system clock format are
        // not followed by is24HourFormat.
        if (!preferences.contains(KEY_24_HOUR_FORMAT)) {
            prefs.edit().putBoolean(KEY_24_HOUR_FORMAT, DateFormat.is24HourFormat(applicationContext)).apply();
        }
    }

    public static int getTemperatureLimit() {
        String limit = prefs.getString("battery_temperature_limit", "-1");
        if (limit != null) {
            Integer parsed = StringsKt.toIntOrNull(limit);
            if (parsed != null) return parsed;
        }
        return -1;
    }

    public static void recordTrendPoint(String key, List<HealthSample> points, int soh, int capacity) {
        // soh outside 1..100 or a negative capacity is rejected without writing anything.
        if (!(1 <= soh && soh < 101) || capacity < 0)
            return;

        // Dividing by 86,400,000 ms gives the UTC epoch day, so all calls within one UTC day share
        // a number.
        long today = System.currentTimeMillis() / 86_400_000L; // millis → whole days
        // Any sample already recorded for today is dropped, so today's value is replaced rather
        // than duplicated and the new one goes last. The caller's list is only read.
        ArrayList<HealthSample> others = new ArrayList<>();
        for (HealthSample existing : points)
            if (existing.day != today) others.add(existing);
        List<HealthSample> point = CollectionsKt.plus(
            others,
            new HealthSample(soh, today, capacity)
        );
        // Keeps the newest MAX_TREND_RECORDS and writes to the key passed in, in
        // parseHealthTrend's format: soh 95 and capacity 4800 on day 19000 become "19000,95,4800".
        prefs.edit()
                .putString(key, CollectionsKt.joinToString(CollectionsKt.takeLast(point, MAX_TREND_RECORDS), "|", "", "", -1, "...", (Function1<HealthSample, CharSequence>) p -> p.day + "," + p.soh + "," + p.capacity))
                .apply();
    }

    public final boolean shouldShowUnlock() {
        // True only when the stored last index is exactly -1 and the app is unlocked or unlock id
        // 1021 was stored within a day. getLastQuirkIndex would read that -1 as 0.
        int lastDrop = prefs.getInt(KEY_LAST_QUIRK_INDEX, 0);
        boolean unlocked = isUnlocked();
        // The call goes through a function reference whose invoke calls isUnlockedForADay, and the
        // Boolean cast unboxes the result; the reference is invoked only when isUnlocked is false.
        UnlockedForADayRef recentlyUnlocked = new UnlockedForADayRef(
            1, this, BatteryPrefs.class, "isUnlockedForADay",
            "isUnlockedForADay(I)Z", 0
        );
        return (lastDrop == -1) && (unlocked || (Boolean) recentlyUnlocked.invoke(1021));
    }

    public static int getCounterFullMah() {
        return prefs.getInt(KEY_COUNTER_FULL_MAH, 0);
    }

    public static void saveHealthTrend(ArrayList<HealthSample> records) {
        // An empty list removes the key instead of storing an empty string; getHealthTrend reads
        // both as empty.
        if (records.isEmpty()) {
            clearHealthTrend();
            return;
        }

        // Keeps the last entries, e.g. 130 records → the first 10 are dropped.
        List<HealthSample> capped = (records.size() > MAX_TREND_RECORDS)
                ? CollectionsKt.takeLast(records, MAX_TREND_RECORDS)
                : records;
        prefs.edit().putString(KEY_HEALTH_TREND, CollectionsKt.joinToString(capped, "|", "", "", -1, "...", (Function1<HealthSample, CharSequence>) p -> p.day + "," + p.soh + "," + p.capacity)).apply();
    }

    public static boolean isCounterSuspect() {
        // True if the counter is marked broken or flagged suspect; computeCapacityEstimate then
        // returns 0.
        if (!isCcBroken())
            if (!prefs.getBoolean(KEY_COUNTER_SUSPECT, false))
                return false;
        return true;
    }

    public static long scaleCapacity(long value) {
        float scale = prefs.getFloat(KEY_DISPLAY_CAPACITY_SCALE, 1f);
        // A scale of exactly 1, or a non-positive value, passes through unchanged. Otherwise the
        // product is rounded, e.g. 4000 × 0.95 → 3800.
        if (scale == 1f || value <= 0) return value;
        return MathKt.roundToLong(value * scale);
    }

    public static CurrentSource getCurrentSource() {
        // A stored ordinal outside CurrentSource's entries falls back to CURRENT_NOW; reordering
        // the constants changes what stored numbers mean.
        int ordinal = prefs.getInt("battery_current_source", CurrentSource.CURRENT_NOW.ordinal());
        List<CurrentSource> entries = CurrentSource.getEntries();
        return (ordinal >= 0 && ordinal < entries.size()) ? entries.get(ordinal) : CurrentSource.CURRENT_NOW;
    }

    public static void setRemoteToken(String token) {
        prefs.edit().putString(KEY_REMOTE_TOKEN, token).apply();
    }

    public static CurrentUnit getCurrentUnit() {
        // Same ordinal rule as getCurrentSource, with MICRO_AMPS as the fallback.
        int ordinal = prefs.getInt("battery_current_unit", CurrentUnit.MICRO_AMPS.ordinal());
        List<CurrentUnit> entries = CurrentUnit.getEntries();
        return (ordinal >= 0 && ordinal < entries.size()) ? entries.get(ordinal) : CurrentUnit.MICRO_AMPS;
    }

    public static void setAodConsecutiveDrops(int count) {
        prefs.edit().putInt(KEY_AOD_LAUNCH_CONSECUTIVE_DROPS, count).apply();
    }

    /**
     * Adds attempted vs arrived launches to the stored totals, never going below zero.
     * Synchronized so that concurrent read-modify-write calls do not lose counts.
     */

    public final synchronized void recordAodLaunch(int attempted, int arrived) {
        // Both totals are read and written in one editor. Negative arguments subtract, clamped at
        // 0.
        prefs.edit()
                .putInt(KEY_AOD_LAUNCH_ATTEMPTS,
                        Math.max(0, prefs.getInt(KEY_AOD_LAUNCH_ATTEMPTS, 0) + attempted))
                .putInt(KEY_AOD_LAUNCH_ARRIVALS,
                        Math.max(0, prefs.getInt(KEY_AOD_LAUNCH_ARRIVALS, 0) + arrived))
                .apply();
    }

    /**
     * Falls back to the system 12/24h setting when no value is stored.
     */

    public static boolean is24HourFormat() {
        Context ctx = appContext;
        // The system value is only the default while the key is unset, which initialize normally
        // prevents.
        return prefs.getBoolean(KEY_24_HOUR_FORMAT,
                ctx != null ? DateFormat.is24HourFormat(ctx) : false);
    }

    public static int getBestCapacityMah() {
        return prefs.getInt(KEY_BEST_CAPACITY_MAH, 0);
    }

    public static boolean isLegacyEnabled() {
        return prefs.getBoolean(KEY_LEGACY_ENABLED, false);
    }

    public static long getBestCapacityTime() {
        return prefs.getLong(KEY_BEST_CAPACITY_TIME, 0);
    }

    public static boolean isChargeCounterMultiplierInitialized() {
        return prefs.getBoolean(KEY_CHARGE_COUNTER_MULTIPLIER_INITIALIZED, false);
    }

    public static boolean isNotificationEnabled() {
        return prefs.getBoolean("hhhfhdhghhdd", true);
    }

    public static boolean isUnlocked() {
        // Either the premium key (setUnlockFlag) or the setFlagFive key counts as unlocked.
        return prefs.getBoolean(KEY_PREMIUM_UNLOCKED, false) || prefs.getBoolean("lk32j4l23kj423lk4jlk2j4l23", false);
    }

    public static boolean isCcBroken() {
        return prefs.getBoolean(KEY_FLAG_BROKEN_M, false);
    }

    public static boolean isQuirkDetectionInitialized() {
        return prefs.getBoolean("quirk_detection_initialized", false);
    }

    public static BatteryAnchor getChargeAnchor() {
        long wall = prefs.getLong(KEY_CHARGE_ANCHOR_WALL_MS, 0L);
        if (wall == 0L) return null;
        return new BatteryAnchor(
                wall,
                prefs.getLong(KEY_CHARGE_ANCHOR_MONO_MS, 0L),
                prefs.getInt(KEY_CHARGE_ANCHOR_START_LEVEL, 0),
                prefs.getBoolean(KEY_CHARGE_ANCHOR_APPROXIMATE, true)
        );
    }

    public static long getChargeCounterMultiplier() {
        // Defaults to 1 until a multiplier is stored.
        return prefs.getLong(KEY_CHARGE_COUNTER_MULTIPLIER, 1L);
    }

    /**
     * True when the unlock with this id was stored less than a day ago.
     */

    public static boolean isUnlockedForADay(int unlockId) {
        // There is one key per id. An unset key reads 0, which is far more than a day ago, so it
        // gives false. A stored time in the future also gives false. E.g. stored at 10:00 and
        // checked at 09:59 the next day: 86,340,000 ms < 86,400,000, so true.
        String key = "ajl4k3j324kl3432kl423k42klj_" + unlockId;
        long lastTime = prefs.getLong(key, 0L);
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastTime;
        return currentTime >= lastTime && elapsed < 24 * 60 * 60 * 1000L;
    }

    public static int getPollInterval() { return prefs.getInt("jjksjflksfjslkj45l3k", 1000); }

    // Records are "day,soh,capacity" joined by "|"; malformed records are skipped.
    public static List<HealthSample> parseHealthTrend(String str) {
        // A blank or whitespace-only string gives an empty list without splitting.
        if (StringsKt.isBlank(str)) return CollectionsKt.emptyList();

        List<String> records = StringsKt.split(str, new String[]{"|"}, false, 0);
        List<HealthSample> results = new ArrayList<>();
        for (String record : records) {
            List<String> parts = StringsKt.split(record, new String[]{","}, false, 0);
            // getOrNull yields null for a missing field, so records with fewer than three parts
            // are dropped while extra fields are ignored. E.g. "19000,95,4800|bad|19001,94" yields
            // only the first sample.
            Long day = CollectionsKt.getOrNull(parts, 0) != null
                    ? StringsKt.toLongOrNull(CollectionsKt.getOrNull(parts, 0)) : null;
            Integer soh = CollectionsKt.getOrNull(parts, 1) != null
                    ? StringsKt.toIntOrNull(CollectionsKt.getOrNull(parts, 1)) : null;
            Integer capacity = CollectionsKt.getOrNull(parts, 2) != null
                    ? StringsKt.toIntOrNull(CollectionsKt.getOrNull(parts, 2)) : null;
            // HealthSample takes (soh, day, capacity), while the record stores day first. A
            // point is kept only when all three fields parse.
            HealthSample point = (day != null && soh != null && capacity != null)
                    ? new HealthSample(soh, day, capacity) : null;

            if (point != null) results.add(point);
        }
        return results;
    }

    public static int getQuirkIndex() {
        // A charging entry needs isUnlocked or a one-day unlock keyed by its end level. Otherwise
        // the stored index is reset to 0, so it stays at 0 after the unlock lapses.
        int index = prefs.getInt(KEY_QUIRK_INDEX, 0);
        SessionRecord profile = BatteryUtils.speedometerFonts.get(index);
        if (!profile.isCharging() || isUnlocked() || isUnlockedForADay(profile.getEndLevel())) {
            return index;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_QUIRK_INDEX, 0);
        editor.apply();
        return 0;
    }

    // --- web ---
    public static void setCounterStartValue(long value) {
        prefs.edit().putLong("counter_start_value", value).apply();
    }

    public static void setCounterStartTime(long time) {
        prefs.edit().putLong("counter_start_time", time).apply();
    }

    public static void setCounterCurve(Map<?, ?> curve) {
        // Each curve map is stored as a JSON object string, while setCurveKeys stores its keys
        // comma-joined.
        prefs.edit().putString("counter_curve", new JSONObject(curve).toString()).apply();
    }

    public static void setCapacityCurve(Map<?, ?> curve) {
        prefs.edit().putString("capacity_curve", new JSONObject(curve).toString()).apply();
    }

    public static void setPowerCurve(Map<?, ?> curve) {
        prefs.edit().putString("power_curve", new JSONObject(curve).toString()).apply();
    }

    public static void setCurveKeys(Set<?> keys) {
        prefs.edit().putString("curve_keys", android.text.TextUtils.join(",", keys)).apply();
    }

    // --- service ---
    /** Pro switch "mirror notifications on the charging screen" (pref_style). */
    public static boolean isNotificationMirrorEnabled() {
        return prefs.getBoolean("gewedsjljfdslkgjskgj", false);
    }

    /** Pro switch "media controls on the charging screen" (pref_style). */
    public static boolean isMediaControlsEnabled() {
        return prefs.getBoolean("5j5l34kj534lk534", false);
    }

    /** The charging current comes from the charge-counter estimator unless the counter is marked broken. */
    public static boolean useEstimatedChargingCurrent() {
        return !isCcBroken();
    }

    /**
     * The alarm sound setting ("a3k5j4l2m5n6o8p"): -1 or 0 no sound, 1 charge limit, 2 discharge
     * limit, 3 both; every value but -1 and 0 sounds for the temperature limit.
     */
    public static int getAlarmMode() {
        return getManualCapacityOverride();
    }

    // --- details ---
    /** Charge counter (µAh) recorded at the last full charge; 0 when none is stored. */
    public static long getFullChargeCapacityUah() {
        return prefs.getLong("q_at_full_charge", 0L);
    }

    /** A two-cell pack: the gauge reports one cell, so benchmark watts are doubled. */
    public static boolean isCellCountSuspicious() {
        // Exactly two cells counts; isOemCompatRequired uses the complementary check of fewer than
        // two.
        return getPackCells() == 2;
    }

    // --- core ---
    public static int getPersistedCounter() {
        return prefs.getInt("63546lk35j6lk56po", 0);
    }

    // --- design ---
    /** How often the charging screen arrived (recordAodLaunch); the review prompt waits for 10. */
    public static int getAodLaunchArrivals() {
        return prefs.getInt(KEY_AOD_LAUNCH_ARRIVALS, 0);
    }

    /** Torch and camera shortcuts of the charging screen; no setting in the app writes them. */
    public static boolean isTorchShortcutEnabled() {
        return prefs.getBoolean("torch_shortcut_v1", false);
    }

    public static boolean isCameraShortcutEnabled() {
        return prefs.getBoolean("camera_shortcut_v1", false);
    }

    /**
     * Each mode's key is the string getLockScreenMode matches, so changing a key leaves
     * already-stored values mapping to NEVER_SHOW.
     */
    public enum LockScreenMode {
        ALWAYS_SHOW("0"),
        SHOW_WHEN_LOCKED("1"),
        NEVER_SHOW("2");

        public static final Companion Companion = new Companion();
        public final String key;

        LockScreenMode(String key) {
            this.key = key;
        }

        public static final class Companion {}
    }

    /**
     * Written by initialize from the system setting when absent; read by is24HourFormat.
     */
    private static final String KEY_24_HOUR_FORMAT = "d98e239ue9ee838hfb";
    private static final String KEY_BATTERY_CAPACITY_MAH = "battery_capacity_mah";
    private static final String KEY_BEST_CAPACITY_LEVEL = "best_capacity_level";
    private static final String KEY_BEST_CAPACITY_MAH = "best_capacity_mah";
    private static final String KEY_BEST_CAPACITY_TIME = "best_capacity_time";
    private static final String KEY_CHARGING_LIMIT = "battery_charging_limit";
    private static final String KEY_CYCLE_COUNT = "battery_cycle_count_v1";
    private static final String KEY_CHARGE_ANCHOR_APPROXIMATE = "charge_anchor_approximate";
    private static final String KEY_CHARGE_ANCHOR_MONO_MS = "charge_anchor_mono_ms";
    private static final String KEY_CHARGE_ANCHOR_START_LEVEL = "charge_anchor_start_level";
    private static final String KEY_CHARGE_ANCHOR_WALL_MS = "charge_anchor_wall_ms";
    private static final String KEY_DISCHARGE_ANCHOR_APPROXIMATE = "discharge_anchor_approximate";
    private static final String KEY_DISCHARGE_ANCHOR_MONO_MS = "discharge_anchor_mono_ms";
    private static final String KEY_DISCHARGE_ANCHOR_START_LEVEL = "discharge_anchor_start_level";
    private static final String KEY_DISCHARGE_ANCHOR_WALL_MS = "discharge_anchor_wall_ms";
    private static final String KEY_DISCHARGE_LIMIT = "237842jh2jh4j24";
    private static final String KEY_FLAG_H_ENABLED = "h2ud2s2ss22se3";
    private static final String KEY_HEALTH_TREND = "health_trend_v1";
    private static final String KEY_HEALTH_TREND_PEAK_DAY = "health_trend_peak_day";
    private static final String KEY_HEALTH_TREND_PEAK_Q = "health_trend_peak_q";
    private static final String KEY_LAST_QUIRK_INDEX = "lkjljfgsldfgjlglfksdjl";
    private static final String KEY_LEGACY_ENABLED = "j65kl7j756k6l6756j";
    private static final String KEY_OEM_COMPAT_ENABLED = "6jl46j4lj54l5k34";
    private static final String KEY_OEM_READING = "oem_reading_time_v1";
    private static final String KEY_PREMIUM_UNLOCKED = "jl345j34lk5j34lk5j43lk5j34lk5j43";
    /**
     * Holds the sample count used by computeCapacityEstimate and setSampleCount.
     */
    private static final String KEY_QUIRK_COUNTER = "frj1kjf1ddd2h1cxb";
    private static final String KEY_QUIRK_INDEX = "fakfljalkfalsfk";
    private static final String KEY_QUIRK_SAMPLE_COUNTER = "h5k3j4h5k3j4h5k34jh5k34j";
    private static final String KEY_REMOTE_TOKEN = "a1rmt0n3ur15k3j";
    private static final String KEY_SOC_CURRENT_RATIOS = "soc_current_ratios_v1";
    private static final String KEY_SOC_CURRENT_SCALE = "soc_current_scale_v1";
    private static final String KEY_SOC_COUNTER_ENABLED = "soc_counter_v1";
    private static final String KEY_SOC_HEALTH_FACTOR = "soc_health_factor_v1";
    private static final String KEY_SOUND_ENABLED = "cccbbbsndsjdd";
    private static final String KEY_UPLOAD_COUNT = "lkjsdflsjl45j3l56jh34";
    private static final String KEY_USAGE_DRAIN_REF_LEVEL = "usage_drain_ref_level";
    private static final String KEY_COUNTER_SUSPECT = "counter_suspect_v1";
    private static final String KEY_COUNTER_FULL_MAH = "counter_full_mah";
    private static final String KEY_FLAG_BROKEN_M = "cc_broken";
    private static final String KEY_CHARGE_COUNTER_MULTIPLIER = "charge_counter_multiplier";
    private static final String KEY_FLAG_BROKEN_N = "temp_broken";
    private static final String KEY_AOD_LAUNCH_ATTEMPTS = "aod_launch_attempts";
    private static final String KEY_AOD_LAUNCH_ARRIVALS = "aod_launch_arrivals";
    private static final String KEY_AOD_LAUNCH_CONSECUTIVE_DROPS = "aod_launch_consecutive_drops";
    private static final String KEY_CHARGE_COUNTER_MULTIPLIER_INITIALIZED = "charge_counter_multiplier_initialized";
    private static final String KEY_DISPLAY_CAPACITY_SCALE = "display_capacity_scale";
    private static final String KEY_LAST_SESSION_Q_PER_LEVEL = "last_session_q_per_level";
    private static final String KEY_LAST_UPLOADED_FROM_CC = "last_uploaded_from_cc";
    private static final String KEY_LAST_UPLOADED_MAX_WATTS = "last_uploaded_max_watts";
    private static final String KEY_PROFILE_CAPACITY_MAH = "profile_capacity_mah_v1";
    private static final String KEY_SESSION_CAP_PLUG_TYPES = "session_cap_plug_types";
    private static final String KEY_SESSION_CAP_APP_VERSION = "session_cap_app_version";
    /**
     * Cap on stored trend samples for saveHealthTrend and recordTrendPoint; the oldest are dropped
     * first.
     */
    private static final int MAX_TREND_RECORDS = 120;
}
