/*
 * Builds one JSON snapshot of battery data from four sources, taken in order: the sticky
 * battery-changed broadcast, BatteryManager long properties, files under the sysfs power_supply
 * directory, and battery-related getprop lines. Each map of keys and values passes through
 * sanitizeMap, which uses sanitizeKey and the patterns built in the static block. Together they
 * drop malformed or sensitive keys, cap each map at 200 entries and keep only numbers or short
 * plain strings. Reads wrapped in try blocks turn failures into null or partial data. A missing
 * broadcast, an unreadable directory or a failing getprop therefore leaves only that section empty
 * while the rest is still reported.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class BatteryInfo {

    public static final BatteryInfo INSTANCE = new BatteryInfo();
    /**
     * Standard battery broadcast extras are left out of "extras"; voltage is reported separately
     * as voltage_raw.
     */
    public static final Set<String> IGNORED_EXTRAS;
    /**
     * Used with matches, so the whole key must consist of letters, digits, underscore, dot, hyphen
     * or colon.
     */
    public static final Regex VALID_KEY_PATTERN;
    /**
     * Searched anywhere in a key, ignoring case, and a hit drops the key; id and sn count only as
     * separate tokens bounded by start, end, underscore, dot or hyphen, so "battery_id" is dropped
     * while "idle" is kept.
     */
    public static final Regex SENSITIVE_KEY_PATTERN;
    /**
     * Substring test on key names that decides which sysfs files are opened and read, and which
     * values of non-allowlisted keys survive sanitizeMap.
     */
    public static final Regex NUMERIC_KEY_PATTERN;
    /**
     * Filters getprop keys: a stem must begin the key or follow a dot, underscore or hyphen, so
     * "ro.boot.battery_x" passes through ".batt" and "charg" also covers "charging".
     */
    public static final Regex SUPPLY_KEY_PATTERN;
    /**
     * Keys whose values may also be booleans or short strings, not only numbers.
     */
    public static final Set<String> ALLOWED_STRING_KEYS;
    /**
     * Whole-value match for kept strings: 1 to 24 characters from the key character set.
     */
    public static final Regex SAFE_VALUE_PATTERN;

    /**
     * The result holds "voltage_raw" (only when the broadcast was received), "extras",
     * "properties", "sysfs" with a "readable" flag and "supplies", and "props".
     */
    public static JSONObject collectBatteryInfo(Context context) throws JSONException {
        BatteryManager batteryManager;

        JSONObject result = new JSONObject();

        Object batteryIntent;
        try {
            // Registering a null receiver for this sticky action returns the last broadcast intent
            // without subscribing; a thrown error becomes a Result failure and then a null intent.
            batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } catch (Throwable throwable) {
            batteryIntent = ResultKt.createFailure(throwable);
        }
        Intent intent = batteryIntent instanceof Result.Failure ? null : (Intent) batteryIntent;

        if (intent != null) {
            // Defaults to 0 when the extra is absent, and is written separately because "voltage"
            // is filtered out of extras.
            result.put("voltage_raw", intent.getIntExtra("voltage", 0));
        }

        Map extrasMap = MapsKt.emptyMap();
        if (intent != null) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                Iterable keys = extras.keySet();
                keys.getClass();
                ArrayList<String> filteredKeys = new ArrayList<String>();
                for (Object key : keys) {
                    String keyName = (String) key;
                    keyName.getClass();
                    INSTANCE.getClass();
                    // Drops the standard extras and every key in the android.os.extra. namespace.
                    if (!IGNORED_EXTRAS.contains(keyName) && !StringsKt.startsWith(keyName, "android.os.extra.", false)) {
                        filteredKeys.add(keyName);
                    }
                }
                Iterable keptKeys = CollectionsKt.toList(filteredKeys);
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keptKeys, 10));
                Map extrasByKey = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                Iterator iterator = keptKeys.iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    // Values are raw Bundle entries of any type; sanitizeMap later keeps such a
                    // key but nulls any value it doesn't accept.
                    extrasByKey.put(key, extras.get((String) key));
                }
                extrasMap = extrasByKey;
            }
        }
        Map sanitizedExtras = sanitizeMap(extrasMap);
        result.put("extras", new JSONObject(sanitizedExtras));

        JSONObject propertiesJson = new JSONObject();
        Object bm = context.getSystemService(Context.BATTERY_SERVICE);
        if (bm instanceof BatteryManager) {
            batteryManager = (BatteryManager) bm;
        } else {
            batteryManager = null;
        }
        if (batteryManager != null) {
            // Probes property ids 1 through 12 except 11; each probed id becomes a string key in
            // "properties" holding a status and, only when ok, the value.
            for (int i = 1; i < 13; i++) {
                if (i == 11) {
                    continue;
                }
                JSONObject propJson = new JSONObject();
                try {
                    long prop = batteryManager.getLongProperty(i);
                    // Long.MIN_VALUE, the platform's result for an unsupported property, and
                    // Integer.MIN_VALUE widened to long both count as no reading.
                    boolean isInvalid = (prop == Long.MIN_VALUE) || (prop == -2147483648L);
                    if (isInvalid) {
                        propJson.put("status", "unavailable");
                    } else {
                        propJson.put("status", "ok").put("value", prop);
                    }
                } catch (SecurityException ignored) {
                    // A SecurityException is reported as denied and any other exception as error;
                    // either way the loop moves on to the next id.
                    propJson.put("status", "denied");
                } catch (Exception e2) {
                    propJson.put("status", "error");
                }
                propertiesJson.put(String.valueOf(i), propJson);
            }
        }
        result.put("properties", propertiesJson);

        JSONObject sysfsJson = new JSONObject();

        Object supplyFiles;
        try {
            // listFiles returns null when the directory can't be listed, and a thrown error is
            // mapped to null too; both make "readable" false and "supplies" empty.
            supplyFiles = new File("/sys/class/power_supply").listFiles();
        } catch (Throwable throwable) {
            supplyFiles = ResultKt.createFailure(throwable);
        }
        File[] supplies = supplyFiles instanceof Result.Failure ? null : (File[]) supplyFiles;

        sysfsJson.put("readable", supplies != null);
        JSONObject suppliesJson = new JSONObject();
        if (supplies != null) {
            Comparator<File> supplyComparator = (a, b) -> a.getName().compareTo(b.getName());
            if (supplies.length != 0) {
                // Sorting a copy by name makes the choice of the first 20 supplies and the first
                // 200 files per supply depend only on names.
                supplies = Arrays.copyOf(supplies, supplies.length);
                if (supplies.length > 1) {
                    Arrays.sort(supplies, supplyComparator);
                }
            }
            List<File> sortedSupplies = Arrays.asList(supplies);
            for (File supply : CollectionsKt.take(sortedSupplies, 20)) {
                String rawKey = supply.getName();
                rawKey.getClass();
                INSTANCE.getClass();
                // A supply whose name fails sanitizeKey is skipped whole, as is one whose
                // directory can't be listed.
                String sanitizedKey = sanitizeKey(rawKey);
                if (sanitizedKey != null) {
                    Object fileList;
                    try {
                        fileList = supply.listFiles();
                    } catch (Throwable throwable) {
                        fileList = ResultKt.createFailure(throwable);
                    }
                    File[] files = fileList instanceof Result.Failure ? null : (File[]) fileList;
                    if (files != null) {
                        Map fileData = new LinkedHashMap();
                        File[] filesCopy = files;
                        Comparator<File> comparator = (a, b) -> a.getName().compareTo(b.getName());
                        if (filesCopy.length != 0) {
                            filesCopy = Arrays.copyOf(filesCopy, filesCopy.length);
                            if (filesCopy.length > 1) {
                                Arrays.sort(filesCopy, comparator);
                            }
                        }
                        List<File> sortedFiles = Arrays.asList(filesCopy);
                        sortedFiles.getClass();
                        for (File file : CollectionsKt.take(sortedFiles, 200)) {
                            String rawFileName = file.getName();
                            rawFileName.getClass();
                            // A file with a rejected name is skipped; every other file gets a key,
                            // even when no number is read.
                            String sanitizedFileName = sanitizeKey(rawFileName);
                            if (sanitizedFileName == null) {
                                continue;
                            }

                            Long value = null;
                            // Only files whose names suggest a measurement are opened; every other
                            // file maps to null.
                            if (NUMERIC_KEY_PATTERN.containsMatchIn(sanitizedFileName)) {
                                // only the first line, cut to 32 chars, is parsed as a number
                                Object lineResult;
                                try {
                                    FileInputStream fileStream = new FileInputStream(file);
                                    Charset charset = StandardCharsets.UTF_8;
                                    InputStreamReader reader = new InputStreamReader(fileStream, charset);
                                    BufferedReader br = new BufferedReader(reader, 8192);
                                    String line;
                                    try {
                                        line = br.readLine();
                                    } catch (Throwable throwable1) {
                                        CloseableKt.closeFinally(br, throwable1);
                                        throw throwable1;
                                    }
                                    br.close();
                                    lineResult = null;
                                    if (line != null) {
                                        String trimmed = StringsKt.trim((CharSequence) line).toString();
                                        if (trimmed != null) {
                                            // Example: a file holding "4213000" gives 4213000L,
                                            // while "Good", an empty first line or "12 34" gives
                                            // null.
                                            lineResult = StringsKt.toLongOrNull(StringsKt.take(trimmed, 32));
                                        }
                                    }
                                } catch (Throwable throwable3) {
                                    lineResult = ResultKt.createFailure(throwable3);
                                }
                                // Any failure while opening or reading leaves this file's value
                                // null instead of stopping the other files or supplies.
                                if (lineResult instanceof Result.Failure) {
                                    lineResult = null;
                                }
                                value = (Long) lineResult;
                            }

                            fileData.put(sanitizedFileName, value);
                        }
                        // File names are keys here, so a read Long survives sanitizeMap because
                        // the same name already matched NUMERIC_KEY_PATTERN.
                        Map sanitizedFileData = sanitizeMap(fileData);
                        suppliesJson.put(sanitizedKey, new JSONObject(sanitizedFileData));
                    }
                }
            }
        }
        sysfsJson.put("supplies", suppliesJson);
        result.put("sysfs", sysfsJson);

        LinkedHashMap props = new LinkedHashMap();
        try {
            // Runs getprop and parses its standard output line by line; any error drops the
            // remaining lines but keeps what was collected.
            Process process = Runtime.getRuntime().exec(new String[]{"getprop"});
            InputStream input = process.getInputStream();
            input.getClass();
            Charset charset = StandardCharsets.UTF_8;
            InputStreamReader reader = new InputStreamReader(input, charset);
            BufferedReader br = new BufferedReader(reader, 8192);
            try {
                for (Iterator lines = TextStreamsKt.lineSequence(br).iterator(); lines.hasNext();) {
                    String content = (String) lines.next();
                    // Stops once 200 matching properties are kept, which is the same cap
                    // sanitizeMap applies.
                    if (props.size() >= 200) {
                        break;
                    }
                    // Lines look like "[key]: [value]"; group 1 is a non-empty key and group 2 a
                    // possibly empty value, and lines of any other shape are skipped.
                    Pattern pattern = Pattern.compile("^\\[([^]]+)]: \\[([^]]*)]");
                    pattern.getClass();
                    content.getClass();
                    Matcher matcher = pattern.matcher(content);
                    matcher.getClass();
                    if (!matcher.find(0)) {
                        continue;
                    }

                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    key.getClass();
                    // Values become a Long or null, so "[ro.charger.enable]: [1]" gives 1L while a
                    // text value such as "good" gives null.
                    if (SUPPLY_KEY_PATTERN.containsMatchIn(key)) {
                        String trimmedValue = StringsKt.trim((CharSequence) value).toString();
                        Object parsedValue = StringsKt.toLongOrNull(trimmedValue);
                        props.put(key, parsedValue);
                    }
                }
            } catch (Throwable throwable1) {
                CloseableKt.closeFinally(br, throwable1);
                throw throwable1;
            }
            br.close();
            process.destroy();
        } catch (Throwable throwable) {
            // on failure the properties read so far are still reported
        }
        // A non-allowlisted getprop key keeps its Long only if it also matches
        // NUMERIC_KEY_PATTERN; "ro.boot.fuel_gauge" passes the supply filter but ends with a null
        // value.
        LinkedHashMap sanitizedProps = sanitizeMap(props);
        result.put("props", new JSONObject(sanitizedProps));

        return result;
    }

    /**
     * Returns the trimmed key when it is 1 to 64 characters long, uses only allowed characters and
     * contains no sensitive term, and returns null otherwise; " temp " gives "temp" and
     * "serial_number" gives null.
     */
    public static String sanitizeKey(String key) {
        key.getClass();
        String trimmedKey = StringsKt.trim((CharSequence) key).toString();
        if (trimmedKey.length() != 0 && trimmedKey.length() <= 64) {
            if (VALID_KEY_PATTERN.matches(trimmedKey) && !SENSITIVE_KEY_PATTERN.containsMatchIn(trimmedKey)) {
                return trimmedKey;
            }
        }
        return null;
    }

    /**
     * Keeps up to 200 keys that pass sanitizeKey, in the input's iteration order, and a key that
     * trims to one already kept overwrites it. For allowlisted keys, numbers stay, booleans become
     * 1 or 0, and strings become a Long, else a Double, else the trimmed text if
     * SAFE_VALUE_PATTERN matches. For other keys only Number values under measurement-like names
     * stay, and every rejected value is stored as null under its key.
     */
    public static LinkedHashMap sanitizeMap(Map map) {
        LinkedHashMap sanitizedMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (sanitizedMap.size() >= 200) {
                break;
            }
            String sanitizedKey = sanitizeKey(key);
            String normalizedKey = sanitizedKey;
            if (sanitizedKey == null) {
                continue;
            }

            Object normalizedValue = null;
            if (ALLOWED_STRING_KEYS.contains(normalizedKey)) {
                if (value instanceof Number) {
                    normalizedValue = value;
                } else if (value instanceof Boolean) {
                    boolean boolValue = ((Boolean) value).booleanValue();
                    normalizedValue = boolValue ? 1 : 0;
                } else if (value instanceof String) {
                    String trimmedValue = StringsKt.trim((CharSequence) value).toString();
                    Object numberValue = StringsKt.toLongOrNull(trimmedValue);
                    if (numberValue == null) {
                        numberValue = StringsKt.toDoubleOrNull(trimmedValue);
                    }
                    if (numberValue == null) {
                        if (SAFE_VALUE_PATTERN.matches(trimmedValue)) {
                            normalizedValue = trimmedValue;
                        }
                    } else {
                        // Example: "45.3" under soc_decimal fails as a Long and becomes the Double
                        // 45.3, while "fast" under charging_speed is kept as text.
                        normalizedValue = numberValue;
                    }
                }
            } else if (NUMERIC_KEY_PATTERN.containsMatchIn(normalizedKey) && value instanceof Number) {
                normalizedValue = value;
            }

            sanitizedMap.put(normalizedKey, normalizedValue);
        }
        return sanitizedMap;
    }

    static {
        // These are Kotlin Regex objects: matches requires the whole string to fit, while
        // containsMatchIn accepts any substring.
        Set<String> ignoredExtras = SetsKt.setOf(new String[]{"status", "health", "present", "level", "scale", "icon-small", "plugged", "voltage", "temperature", "technology", "invalid_charger", "max_charging_current", "max_charging_voltage", "charge_counter", "seq", "battery_low"});
        IGNORED_EXTRAS = ignoredExtras;
        VALID_KEY_PATTERN = new Regex("^[A-Za-z0-9_.\\-:]+$");
        SENSITIVE_KEY_PATTERN = new Regex("serial|imei|meid|mac_?addr|uuid|(^|[_.\\-])(id|sn)($|[_.\\-])", RegexOption.IGNORE_CASE);
        NUMERIC_KEY_PATTERN = new Regex("volt|cycle|capacity|charge|health|temp|current|power|soh|fcc|level|energy|watt", RegexOption.IGNORE_CASE);
        SUPPLY_KEY_PATTERN = new Regex("(^|[._\\-])(batt|charg|fuel|cycle|capacity|soh|power_supply)", RegexOption.IGNORE_CASE);
        Set<String> allowedKeys = SetsKt.setOf(new String[]{"soc_decimal", "charging_speed", "transsion_decimal_soc", "transsion_real_ui_soc", "transsion_start_decimal_soc", "protection", "protect_charging", "disabled_by_adaptive_charging", "charging_limit", "battery_protection", "misc_event"});
        ALLOWED_STRING_KEYS = allowedKeys;
        SAFE_VALUE_PATTERN = new Regex("^[A-Za-z0-9_.:-]{1,24}$");
    }
}
