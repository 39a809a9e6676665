/*
 * Persists battery-measurement samples and per-category completion flags in one private
 * SharedPreferences file, held in the static prefs field that ensurePrefs creates lazily. Every
 * method that reads or writes prefs calls ensurePrefs first, so the first such call both opens the
 * file and compares the stored device fingerprint with the current one, wiping all sample and
 * completion keys when they differ. Samples are read per ChargeCategory as a JSON array string and
 * decoded by parseSamples; completeKey and samplesKey map the four category ordinals to their
 * keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.prilanix.batterymeter.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BatteryQuirkStorage {
    public static final BatteryQuirkStorage INSTANCE = new BatteryQuirkStorage();
    /**
     * Process-wide handle that stays null until ensurePrefs runs; the fingerprint comparison
     * happens only on the call that sets it.
     */
    public static SharedPreferences prefs;

    /**
     * Builds one BatterySample per array element, in array order. Keys read with get* are required
     * and throw JSONException when missing or of the wrong type, which aborts the whole parse.
     * Optional keys use defaults: e, temp and health default to 0, present to true, tech to the
     * empty string, and saver to false. Example: one element lacking "v" fails the entire list.
     */
    public static ArrayList parseSamples(String str) throws JSONException {
        JSONArray jSONArray = new JSONArray(str);
        ArrayList arrayList = new ArrayList();
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            arrayList.add(new BatterySample(jSONObject.getLong("t"), jSONObject.getInt("i_now"), jSONObject.getInt("i_avg"), jSONObject.getLong("q"), jSONObject.optLong("e", 0L), jSONObject.getInt("v"), jSONObject.optInt("temp", 0), jSONObject.getInt("status"), jSONObject.getInt("level"), jSONObject.getInt("plugged"), jSONObject.optInt("health", 0), jSONObject.optBoolean("present", true), (String) Objects.requireNonNull(jSONObject.optString("tech", "")), jSONObject.getBoolean("screen"), jSONObject.optBoolean("saver", false), null));
        }
        return arrayList;
    }

    /**
     * Ordinals 0 to 3 map to keys. Any other ordinal throws NoWhenBranchMatchedException. These keys
     * must match the ones ensurePrefs removes.
     */
    public static String completeKey(ChargeCategory chargeCategory) {
        int iOrdinal = chargeCategory.ordinal();
        if (iOrdinal == 0) {
            return "complete_discharge";
        }
        if (iOrdinal == 1) {
            return "complete_charge_low";
        }
        if (iOrdinal == 2) {
            return "complete_charge_mid";
        }
        if (iOrdinal != 3) {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        return "complete_charge_high";
    }

    /**
     * The result changes whenever the manufacturer, model or SDK level changes, so an OS upgrade
     * alone makes ensurePrefs discard stored data.
     */
    public static String deviceFingerprint() {
        // Locale.ROOT keeps the fingerprint the same regardless of device locale. Example: "Acme",
        // "X1" and SDK 34 give "acme_x1_34" before the spaces are replaced.
        String lowerCase = (Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT).toLowerCase(Locale.ROOT);
        // Only spaces become underscores; hyphens and dots are kept, so "acme x-1_34" becomes
        // "acme_x-1_34".
        return lowerCase.replace(" ", "_");
    }

    public static void ensurePrefs(Context context) {
        if (prefs == null) {
            // Mode 0 is MODE_PRIVATE, and using the application context keeps the static field
            // from holding an Activity.
            prefs = context.getApplicationContext().getSharedPreferences("battery_quirk_detection", 0);
            Log.d("BatteryQuirkDetector", "[Storage] Initialized SharedPreferences");
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences != null) {
                String strDeviceFingerprint2 = deviceFingerprint();
                String string = sharedPreferences.getString("last_device_fingerprint", null);
                // A missing saved fingerprint counts as a match, so data survives when no
                // fingerprint was ever recorded. Only a different, non-null value triggers the
                // wipe.
                if (string == null || string.equals(strDeviceFingerprint2)) {
                    return;
                }
                Log.w("BatteryQuirkDetector", "[Storage] ⚠️ Fingerprint mismatch detected!");
                Log.w("BatteryQuirkDetector", "[Storage]   saved: " + string);
                Log.w("BatteryQuirkDetector", "[Storage]   current: " + strDeviceFingerprint2);
                Log.w("BatteryQuirkDetector", "[Storage]   Clearing all stored data...");
                Log.w("BatteryQuirkDetector", "[Storage] 🗑️ Clearing ALL stored data...");
                ensurePrefs(context);
                SharedPreferences sharedPreferences2 = prefs;
                if (sharedPreferences2 != null) {
                    // One editor removes every key. apply() updates the in-memory values at once
                    // and writes to disk in the background, so reads right after this already see
                    // the cleared state. The saved fingerprint is removed as well, so later
                    // loadSamples checks find null and pass.
                    SharedPreferences.Editor editorEdit = sharedPreferences2.edit();
                    editorEdit.remove("last_device_fingerprint");
                    editorEdit.remove("detection_complete_v2");
                    editorEdit.remove("samples_discharge_v3");
                    editorEdit.remove("samples_charge_low_v3");
                    editorEdit.remove("samples_charge_mid_v3");
                    editorEdit.remove("samples_charge_high_v3");
                    editorEdit.remove("complete_discharge");
                    editorEdit.remove("complete_charge_low");
                    editorEdit.remove("complete_charge_mid");
                    editorEdit.remove("complete_charge_high");
                    editorEdit.apply();
                }
                Log.w("BatteryQuirkDetector", "[Storage] 🗑️ All data cleared");
                return;
            }
            return;
        }
    }

    public static final boolean isComplete(Context context, ChargeCategory chargeCategory) {
        ensurePrefs(context);
        String strCompleteKey = completeKey(chargeCategory);
        SharedPreferences sharedPreferences = prefs;
        // Returns false when prefs could not be opened or when the flag was never written.
        return sharedPreferences != null && sharedPreferences.getBoolean(strCompleteKey, false);
    }

    /**
     * Returns an empty list when prefs are null, the fingerprint differs, nothing is stored, or parsing
     * fails. The fingerprint is checked again here, not only on first init.
     */
    public static final List loadSamples(Context context, ChargeCategory chargeCategory) {
        ensurePrefs(context);
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Log.w("BatteryQuirkDetector", "[Storage] loadSamples(" + chargeCategory + "): prefs is null");
            return kotlin.collections.CollectionsKt.emptyList();
        }
        String strDeviceFingerprint = deviceFingerprint();
        String string = sharedPreferences.getString("last_device_fingerprint", null);
        if (string != null && !string.equals(strDeviceFingerprint)) {
            Log.w("BatteryQuirkDetector", "[Storage] loadSamples(" + chargeCategory + "): fingerprint mismatch!");
            Log.w("BatteryQuirkDetector", "[Storage]   saved: " + string);
            Log.w("BatteryQuirkDetector", "[Storage]   current: " + strDeviceFingerprint);
            return kotlin.collections.CollectionsKt.emptyList();
        }
        String samplesKey = samplesKey(chargeCategory);
        String string2 = sharedPreferences.getString(samplesKey, null);
        // A missing key returns an empty list without logging, unlike the other empty-list paths.
        if (string2 == null) {
            return kotlin.collections.CollectionsKt.emptyList();
        }
        try {
            return parseSamples(string2);
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e("BatteryQuirkDetector", "[Storage] loadSamples(" + chargeCategory + "): deserialize error: " + message);
            return kotlin.collections.CollectionsKt.emptyList();
        }
    }

    /**
     * Uses the same ordinal order and failure rule as completeKey, so the two keys for each
     * category line up.
     */
    public static String samplesKey(ChargeCategory chargeCategory) {
        int iOrdinal = chargeCategory.ordinal();
        if (iOrdinal == 0) {
            return "samples_discharge_v3";
        }
        if (iOrdinal == 1) {
            return "samples_charge_low_v3";
        }
        if (iOrdinal == 2) {
            return "samples_charge_mid_v3";
        }
        if (iOrdinal != 3) {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        return "samples_charge_high_v3";
    }

    /**
     * Stores the wall-clock time in milliseconds and the app's versionCode together in one
     * apply(). If the package lookup throws, 0 is stored as the version. Nothing is written when
     * prefs is null.
     */
    public static final void saveLookupMetadata(MyApplication myApplication) {
        Log.d("BatteryQuirkDetector", "[Cache] Saving lookup timestamp");
        ensurePrefs(myApplication);
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editorEdit = sharedPreferences.edit();
            editorEdit.putLong("profile_lookup_time_v1", System.currentTimeMillis());
            int i = 0;
            try {
                i = myApplication.getPackageManager().getPackageInfo(myApplication.getPackageName(), 0).versionCode;
            } catch (Exception unused) {
            }
            editorEdit.putInt("lookup_app_version_v1", i);
            editorEdit.apply();
        }
    }
}
