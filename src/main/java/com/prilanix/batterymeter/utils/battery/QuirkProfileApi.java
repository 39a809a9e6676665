/*
 * Talks to a backend over HTTP to look up, upload and update battery quirk profiles, keyed by a
 * device string built from Build fields. fetchRemoteProfile sends a GET and parses the reply into
 * a LookupResponse that may wrap a RemoteProfile. uploadProfile calls that lookup first and sends
 * a POST only when nothing is found and the stored sample counts pass a threshold; the body comes
 * from buildUploadPayload, which reuses detectDeviceType and samplesToJson. updateDeviceType sends
 * only the device-type fields with PATCH. All methods are static and share no mutable state, every
 * request sets the same timeouts and API key header, and failures are caught and logged, then
 * returned as null, false or nothing.
 */
package com.prilanix.batterymeter.utils.battery;

import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.prilanix.batterymeter.MyApplication;
import com.prilanix.batterymeter.utils.ApiKeyProvider;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prilanix.batterymeter.utils.ApiBaseUrl;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import unnamed.BatteryPrefs;
import unnamed.BatteryQuirkStorage;
import unnamed.BatterySample;
import unnamed.ChargeCategory;

/**
 * QuirkProfileApi - Handles API communication for quirk profiles.
 * 
 * This object provides functions to:
 * - Get/generate device fingerprint
 * - Lookup existing profiles from backend
 * - Upload completed profiles to backend
 * - Update device type info
 */
public final class QuirkProfileApi {
    
    /**
     * Every log call here uses this one tag; the "[API]" and "[DeviceType]" prefixes in the
     * messages tell lookup, upload and screen detection apart.
     */
    private static final String TAG = "BatteryQuirkDetector";
    
    // API configuration
    private static final String API_BASE_URL = "https://api.batteryprofiles.example/api/v1";
    
    /**
     * Response from the backend API lookup
     */
    public static final class LookupResponse {
        /**
         * Read with getBoolean, so a reply body without this key fails the parse and
         * fetchRemoteProfile returns null instead of a response.
         */
        public final boolean found;
        /**
         * Defaults to false when the reply omits the key, so a missing flag reads as unverified.
         */
        public final boolean verified;
        /**
         * Null when found is false, and also when found is true but the body carried no "profile"
         * object.
         */
        public final RemoteProfile profile;
        
        public LookupResponse(boolean found, boolean verified, RemoteProfile profile) {
            this.found = found;
            this.verified = verified;
            this.profile = profile;
        }

        /**
         * Value equality over all three fields; the profile is compared null-safely, so two
         * not-found responses with null profiles are equal.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LookupResponse)) {
                return false;
            }
            LookupResponse other = (LookupResponse) o;
            if (found != other.found) {
                return false;
            }
            if (verified != other.verified) {
                return false;
            }
            if (!Intrinsics.areEqual(profile, other.profile)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Folds the fields with the usual multiplier 31 and lets a null profile add 0, which
            // keeps hashCode consistent with equals.
            int result = (Boolean.hashCode(found) * 31 + Boolean.hashCode(verified)) * 31;
            RemoteProfile remoteProfile = profile;
            return result + (remoteProfile == null ? 0 : remoteProfile.hashCode());
        }

        @Override
        public final String toString() {
            return "LookupResponse(found=" + found + ", verified=" + verified + ", profile=" + profile + ")";
        }
    }
    
    /**
     * Profile data from the backend
     */
    public static final class RemoteProfile {
        /**
         * fetchRemoteProfile fills the three unit and source strings through optString with
         * fallbacks. equals and hashCode call methods on them directly, so any other caller of the
         * constructor must pass non-null values here.
         */
        public final String currentUnit;
        public final String voltageUnit;
        public final String currentSource;
        /**
         * Each boxed field is null when the key was missing or held JSON null, so users must tell
         * "not reported" apart from a real false or 0.
         */
        public final Long ccMultiplier;
        public final Long qAtFullCharge;
        public final Integer capacityMah;
        public final Boolean isTablet;
        public final Boolean isFoldable;
        public final Integer displayCount;
        public final Float screenDiagonalInches;
        public final Boolean ccBroken;
        public final Boolean ccMultiplierMixed;
        public final Boolean tempBroken;
        public final Integer packCells;
        public final Boolean socCounter;
        /**
         * May hold NaN rather than null, because fetchRemoteProfile reads it with optDouble.
         */
        public final Double socHealthFactor;
        /**
         * Integer pairs in the order the backend sent them. Null when the key is absent, is not an
         * array, or has any malformed point.
         */
        public final List<Pair<Integer, Integer>> cycleHealthCurve;
        
        public RemoteProfile(String currentUnit, String voltageUnit, String currentSource,
                            Long ccMultiplier, Long qAtFullCharge, Integer capacityMah,
                            Boolean isTablet, Boolean isFoldable, Integer displayCount,
                            Float screenDiagonalInches, Boolean ccBroken, Boolean ccMultiplierMixed,
                            Boolean tempBroken, Integer packCells, Boolean socCounter,
                            Double socHealthFactor, List<Pair<Integer, Integer>> cycleHealthCurve) {
            this.currentUnit = currentUnit;
            this.voltageUnit = voltageUnit;
            this.currentSource = currentSource;
            this.ccMultiplier = ccMultiplier;
            this.qAtFullCharge = qAtFullCharge;
            this.capacityMah = capacityMah;
            this.isTablet = isTablet;
            this.isFoldable = isFoldable;
            this.displayCount = displayCount;
            this.screenDiagonalInches = screenDiagonalInches;
            this.ccBroken = ccBroken;
            this.ccMultiplierMixed = ccMultiplierMixed;
            this.tempBroken = tempBroken;
            this.packCells = packCells;
            this.socCounter = socCounter;
            this.socHealthFactor = socHealthFactor;
            this.cycleHealthCurve = cycleHealthCurve;
        }

        @Override
        public final boolean equals(Object o) {
            // The three strings use plain equals and every other field uses null-safe areEqual;
            // the curve lists compare element by element through Pair equality.
            if (this != o) {
                if (o instanceof RemoteProfile) {
                    RemoteProfile other = (RemoteProfile) o;
                    if (currentUnit.equals(other.currentUnit) && voltageUnit.equals(other.voltageUnit)
                            && currentSource.equals(other.currentSource)
                            && Intrinsics.areEqual(ccMultiplier, other.ccMultiplier)
                            && Intrinsics.areEqual(qAtFullCharge, other.qAtFullCharge)
                            && Intrinsics.areEqual(capacityMah, other.capacityMah)
                            && Intrinsics.areEqual(isTablet, other.isTablet)
                            && Intrinsics.areEqual(isFoldable, other.isFoldable)
                            && Intrinsics.areEqual(displayCount, other.displayCount)
                            && Intrinsics.areEqual(screenDiagonalInches, other.screenDiagonalInches)
                            && Intrinsics.areEqual(ccBroken, other.ccBroken)
                            && Intrinsics.areEqual(ccMultiplierMixed, other.ccMultiplierMixed)
                            && Intrinsics.areEqual(tempBroken, other.tempBroken)
                            && Intrinsics.areEqual(packCells, other.packCells)
                            && Intrinsics.areEqual(socCounter, other.socCounter)
                            && Intrinsics.areEqual(socHealthFactor, other.socHealthFactor)
                            && Intrinsics.areEqual(cycleHealthCurve, other.cycleHealthCurve)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Seeds the hash with the three strings, which have no null guard, then folds each
            // nullable field with multiplier 31, adding 0 for null. This mirrors the fields that
            // equals checks.
            int result = ((currentUnit.hashCode() * 31 + voltageUnit.hashCode()) * 31 + currentSource.hashCode()) * 31;
            result = (result + (ccMultiplier == null ? 0 : ccMultiplier.hashCode())) * 31;
            result = (result + (qAtFullCharge == null ? 0 : qAtFullCharge.hashCode())) * 31;
            result = (result + (capacityMah == null ? 0 : capacityMah.hashCode())) * 31;
            result = (result + (isTablet == null ? 0 : isTablet.hashCode())) * 31;
            result = (result + (isFoldable == null ? 0 : isFoldable.hashCode())) * 31;
            result = (result + (displayCount == null ? 0 : displayCount.hashCode())) * 31;
            result = (result + (screenDiagonalInches == null ? 0 : screenDiagonalInches.hashCode())) * 31;
            result = (result + (ccBroken == null ? 0 : ccBroken.hashCode())) * 31;
            result = (result + (ccMultiplierMixed == null ? 0 : ccMultiplierMixed.hashCode())) * 31;
            result = (result + (tempBroken == null ? 0 : tempBroken.hashCode())) * 31;
            result = (result + (packCells == null ? 0 : packCells.hashCode())) * 31;
            result = (result + (socCounter == null ? 0 : socCounter.hashCode())) * 31;
            result = (result + (socHealthFactor == null ? 0 : socHealthFactor.hashCode())) * 31;
            return result + (cycleHealthCurve != null ? cycleHealthCurve.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return new StringBuilder("RemoteProfile(currentUnit=").append(currentUnit).append(", voltageUnit=").append(voltageUnit)
                    .append(", currentSource=").append(currentSource)
                    .append(", ccMultiplier=").append(ccMultiplier).append(", qAtFullCharge=").append(qAtFullCharge)
                    .append(", capacityMah=").append(capacityMah).append(", isTablet=").append(isTablet)
                    .append(", isFoldable=").append(isFoldable).append(", displayCount=").append(displayCount)
                    .append(", screenDiagonalInches=").append(screenDiagonalInches)
                    .append(", ccBroken=").append(ccBroken).append(", ccMultiplierMixed=").append(ccMultiplierMixed)
                    .append(", tempBroken=").append(tempBroken).append(", packCells=").append(packCells)
                    .append(", socCounter=").append(socCounter).append(", socHealthFactor=").append(socHealthFactor)
                    .append(", cycleHealthCurve=").append(cycleHealthCurve).append(")")
                    .toString();
        }
    }
    
    /**
     * Device type info for API
     */
    public static final class DeviceTypeInfo {
        /**
         * Computed in detectDeviceType from pixel size and dpi, not read from any system value.
         */
        public final float screenDiagonalInches;
        public final int displayCount;
        public final boolean isFoldable;
        /**
         * detectDeviceType makes this and isFoldable exclusive: a foldable is never also marked a
         * tablet.
         */
        public final boolean isTablet;
        
        public DeviceTypeInfo(float screenDiagonalInches, int displayCount, boolean isFoldable, boolean isTablet) {
            this.screenDiagonalInches = screenDiagonalInches;
            this.displayCount = displayCount;
            this.isFoldable = isFoldable;
            this.isTablet = isTablet;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DeviceTypeInfo)) {
                return false;
            }
            DeviceTypeInfo other = (DeviceTypeInfo) o;
            // Float.compare treats NaN as equal to itself and keeps 0.0 and -0.0 apart, which
            // matches the Float.hashCode used below.
            if (Float.compare(screenDiagonalInches, other.screenDiagonalInches) != 0) {
                return false;
            }
            if (displayCount != other.displayCount) {
                return false;
            }
            if (isFoldable != other.isFoldable) {
                return false;
            }
            return isTablet == other.isTablet;
        }

        @Override
        public final int hashCode() {
            // Combines the fields in the same order as equals, using multiplier 31.
            int result = Float.hashCode(screenDiagonalInches) * 31;
            int combined = ((result + displayCount) * 31 + Boolean.hashCode(isFoldable)) * 31;
            return Boolean.hashCode(isTablet) + combined;
        }

        @Override
        public final String toString() {
            return "DeviceTypeInfo(screenDiagonalInches=" + screenDiagonalInches + ", displayCount=" + displayCount
                    + ", isFoldable=" + isFoldable + ", isTablet=" + isTablet + ")";
        }
    }
    
    // ========================================================================
    // PUBLIC FUNCTIONS
    // ========================================================================
    
    /**
     * Gets the device fingerprint from Build properties.
     */
    public static String deviceFingerprint() {
        // Example: manufacturer "Maker", model "Tab 5", SDK 34 gives "Maker_Tab 5_34", which
        // becomes "maker_tab_5_34". Locale.ROOT makes the lowercasing ignore the device language.
        // Only spaces are replaced, so other characters survive, and callers URL-encode the result
        // before putting it in a path.
        return (Build.MANUFACTURER + "_" + 
                Build.MODEL + "_" + 
                Build.VERSION.SDK_INT)
                .replace(" ", "_")
                .toLowerCase(Locale.ROOT);
    }
    
    /**
     * Looks up a remote quirk profile from the backend API.
     * 
     * @param fingerprint Device fingerprint
     * @return Lookup response or null on error
     */
    public static LookupResponse fetchRemoteProfile(String fingerprint) {
        Log.d(TAG, "[API] \ud83c\udf10 Looking up profile for: " + fingerprint);
        
        try {
            // The fingerprint is URL-encoded into one path segment. The base comes from
            // ApiBaseUrl.of applied to the constant, as in the other two requests.
            URL url = new URL(ApiBaseUrl.of(API_BASE_URL) + "/quirk-profile/" + URLEncoder.encode(fingerprint, "UTF-8"));
            Log.d(TAG, "[API] GET " + url);
            
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // With 15 second connect and read timeouts, a stalled server raises a timeout
            // exception, which the catch below turns into null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            
            // Every request in this class sends the key from ApiKeyProvider in the same header.
            conn.setRequestProperty("X-API-Key", ApiKeyProvider.INSTANCE.getApiKey());
            
            // getResponseCode sends the request and blocks until the status line arrives.
            int responseCode = conn.getResponseCode();
            Log.d(TAG, "[API] Response code: " + responseCode);
            
            // Only exactly 200 is accepted. Any other status, including other 2xx codes, returns
            // null just like a transport failure.
            if (responseCode != 200) {
                Log.w(TAG, "[API] \u274c Lookup failed with code: " + responseCode);
                return null;
            }
            
            String responseBody;
            // Reads the whole body as UTF-8; try-with-resources closes the reader and the
            // connection's input stream with it.
            try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(conn.getInputStream(), Charsets.UTF_8), 8192
            )) {
                responseBody = TextStreamsKt.readText(reader);
            }
            
            Log.d(TAG, "[API] Response body: " + responseBody);
            
            // A body that is not a JSON object throws JSONException here, which ends up in the
            // catch below.
            JSONObject json = new JSONObject(responseBody);
            boolean found = json.getBoolean("found");
            boolean verified = json.optBoolean("verified", false);
            RemoteProfile profile = null;
            
            // A reply with found true but no "profile" key yields a response with found=true and a
            // null profile.
            if (found && json.has("profile")) {
                JSONObject p = json.getJSONObject("profile");
                
                // The has plus isNull guard maps a missing key or JSON null to Java null; without
                // it, the getter would throw on null.
                Long ccMultiplier = p.has("ccMultiplier") && !p.isNull("ccMultiplier") 
                    ? p.getLong("ccMultiplier") : null;
                Long qAtFullCharge = p.has("qAtFullCharge") && !p.isNull("qAtFullCharge") 
                    ? p.getLong("qAtFullCharge") : null;
                Integer capacityMah = p.has("capacityMah") && !p.isNull("capacityMah") 
                    ? p.getInt("capacityMah") : null;
                
                Boolean isTablet = p.has("isTablet") && !p.isNull("isTablet") 
                    ? p.getBoolean("isTablet") : null;
                Boolean isFoldable = p.has("isFoldable") && !p.isNull("isFoldable") 
                    ? p.getBoolean("isFoldable") : null;
                Integer displayCount = p.has("displayCount") && !p.isNull("displayCount") 
                    ? p.getInt("displayCount") : null;
                // The value is read as a double and narrowed to float to match the field type.
                Float screenDiagonalInches = p.has("screenDiagonalInches") && !p.isNull("screenDiagonalInches") 
                    ? (float) p.getDouble("screenDiagonalInches") : null;
                
                // Quirk metadata
                Boolean ccBroken = p.has("ccBroken") && !p.isNull("ccBroken") 
                    ? p.getBoolean("ccBroken") : null;
                Boolean ccMultiplierMixed = p.has("ccMultiplierMixed") && !p.isNull("ccMultiplierMixed") 
                    ? p.getBoolean("ccMultiplierMixed") : null;
                Boolean tempBroken = p.has("tempBroken") && !p.isNull("tempBroken") 
                    ? p.getBoolean("tempBroken") : null;
                Integer packCells = p.has("packCells") && !p.isNull("packCells") 
                    ? p.getInt("packCells") : null;
                Boolean socCounter = p.has("socCounter") && !p.isNull("socCounter") 
                    ? p.getBoolean("socCounter") : null;
                // Unlike the getters above, optDouble returns NaN for a value it cannot read as a
                // number, so such a value becomes NaN instead of failing the whole lookup.
                Double socHealthFactor = p.has("socHealthFactor") && !p.isNull("socHealthFactor") 
                    ? p.optDouble("socHealthFactor") : null;
                
                // Parse cycle health curve: an array of [int, int] pairs; null if malformed
                List<Pair<Integer, Integer>> cycleHealthCurve = null;
                // optJSONArray gives null when the key is absent or is not an array, which leaves
                // the curve null.
                JSONArray curveJson = p.optJSONArray("cycleHealthCurve");
                if (curveJson != null) {
                    Object curveResult;
                    try {
                        ArrayList<Pair<Integer, Integer>> curve = new ArrayList<>(curveJson.length());
                        // curveResult points at the list before filling starts, so on success it
                        // holds every point. The catch replaces it with null, so a partly parsed
                        // curve is never kept; for example, [[0,100],[500,"x"]] fails on "x" and
                        // the whole curve becomes null.
                        curveResult = curve;
                        for (int i = 0; i < curveJson.length(); i++) {
                            // Each element must be an array whose first two entries read as ints;
                            // any entries after index 1 are ignored.
                            JSONArray point = curveJson.getJSONArray(i);
                            curve.add(new Pair<>(point.getInt(0), point.getInt(1)));
                        }
                    } catch (Throwable e) {
                        curveResult = null;
                    }
                    cycleHealthCurve = (List<Pair<Integer, Integer>>) curveResult;
                }
                
                // Missing unit and source keys fall back to "MICRO_AMPS", "MILLI_VOLTS" and
                // "CURRENT_NOW", so these three fields are always filled in this path.
                profile = new RemoteProfile(
                    p.optString("currentUnit", "MICRO_AMPS"),
                    p.optString("voltageUnit", "MILLI_VOLTS"),
                    p.optString("currentSource", "CURRENT_NOW"),
                    ccMultiplier, qAtFullCharge, capacityMah,
                    isTablet, isFoldable, displayCount, screenDiagonalInches,
                    ccBroken, ccMultiplierMixed, tempBroken, packCells, socCounter, socHealthFactor,
                    cycleHealthCurve
                );
                
                Log.i(TAG, "[API] \u2705 Profile FOUND (verified=" + verified + "):");
                Log.i(TAG, "[API]   currentUnit: " + profile.currentUnit);
                Log.i(TAG, "[API]   voltageUnit: " + profile.voltageUnit);
                Log.i(TAG, "[API]   currentSource: " + profile.currentSource);
                Log.i(TAG, "[API]   ccMultiplier: " + (profile.ccMultiplier != null ? profile.ccMultiplier : "not set"));
                Log.i(TAG, "[API]   qAtFullCharge: " + (profile.qAtFullCharge != null ? profile.qAtFullCharge : "not set"));
                Log.i(TAG, "[API]   capacityMah: " + (profile.capacityMah != null ? profile.capacityMah : "not set"));
            } else {
                Log.d(TAG, "[API] Profile not found in backend");
            }
            
            // verified is passed through even when no profile was parsed.
            return new LookupResponse(found, verified, profile);
            
        } catch (Exception e) {
            // Any Exception (I/O, JSON, bad URL, encoding) is logged and mapped to null, so a
            // lookup never throws to its caller.
            Log.e(TAG, "[API] \u274c Lookup error: " + e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * Uploads the detected profile data to the backend API.
     * Only uploads if sufficient samples exist.
     * 
     * @param application App instance
     * @return true if upload successful or not needed, false otherwise
     */
    public static boolean uploadProfile(MyApplication application) {
        Log.i(TAG, "[API] \ud83d\udce4 Starting profile upload...");
        
        try {
            String fingerprint = deviceFingerprint();
            Log.d(TAG, "[API] Fingerprint: " + fingerprint);
            
            // Skip if profile already exists
            Log.d(TAG, "[API] Checking if profile already exists...");
            // Only found=true skips the upload. A null result from a failed lookup and found=false
            // both go on, so a failed lookup does not block an upload attempt.
            LookupResponse existing = fetchRemoteProfile(fingerprint);
            if (existing != null && existing.found) {
                Log.i(TAG, "[API] \u2705 Profile already exists, skipping upload");
                // An existing backend profile counts as success, so callers get true without any
                // POST.
                return true;
            }
            
            // Load samples from storage for upload
            Log.d(TAG, "[API] Loading samples from storage...");
            // The four categories are loaded once and reused for both the count check and the
            // payload, so the counted samples are exactly the ones sent.
            Map<ChargeCategory, List<BatterySample>> total = MapsKt.mapOf(new Pair[]{
                new Pair<>(ChargeCategory.DISCHARGE, BatteryQuirkStorage.loadSamples(application, ChargeCategory.DISCHARGE)),
                new Pair<>(ChargeCategory.CHARGE_LOW, BatteryQuirkStorage.loadSamples(application, ChargeCategory.CHARGE_LOW)),
                new Pair<>(ChargeCategory.CHARGE_MID, BatteryQuirkStorage.loadSamples(application, ChargeCategory.CHARGE_MID)),
                new Pair<>(ChargeCategory.CHARGE_HIGH, BatteryQuirkStorage.loadSamples(application, ChargeCategory.CHARGE_HIGH))
            });
            
            // The sum only feeds the log line; the decision below uses the separate counts.
            int totalSamples = (total.get(ChargeCategory.DISCHARGE) != null ? total.get(ChargeCategory.DISCHARGE).size() : 0)
                + (total.get(ChargeCategory.CHARGE_LOW) != null ? total.get(ChargeCategory.CHARGE_LOW).size() : 0)
                + (total.get(ChargeCategory.CHARGE_MID) != null ? total.get(ChargeCategory.CHARGE_MID).size() : 0)
                + (total.get(ChargeCategory.CHARGE_HIGH) != null ? total.get(ChargeCategory.CHARGE_HIGH).size() : 0);
            
            // A null list for a category counts as 0 samples.
            int discharge = total.get(ChargeCategory.DISCHARGE) != null ? total.get(ChargeCategory.DISCHARGE).size() : 0;
            int chargeLow = total.get(ChargeCategory.CHARGE_LOW) != null ? total.get(ChargeCategory.CHARGE_LOW).size() : 0;
            int chargeMid = total.get(ChargeCategory.CHARGE_MID) != null ? total.get(ChargeCategory.CHARGE_MID).size() : 0;
            int chargeHigh = total.get(ChargeCategory.CHARGE_HIGH) != null ? total.get(ChargeCategory.CHARGE_HIGH).size() : 0;
            
            Log.i(TAG, "[API] Sample counts:");
            Log.i(TAG, "[API]   DISCHARGE: " + discharge);
            Log.i(TAG, "[API]   CHARGE_LOW: " + chargeLow);
            Log.i(TAG, "[API]   CHARGE_MID: " + chargeMid);
            Log.i(TAG, "[API]   CHARGE_HIGH: " + chargeHigh);
            Log.i(TAG, "[API]   Total: " + totalSamples + " samples");
            
            // Check minimum samples - need 20+ discharge and 20+ partial charge samples (LOW or MID)
            int partialCharge = Math.max(chargeLow, chargeMid);
            // Example: D=25, L=12, M=22 gives partialCharge 22 and passes. D=19 fails whatever the
            // charge counts are. CHARGE_HIGH never counts toward the check, but its samples are
            // still sent once the check passes.
            if (discharge < 20 || partialCharge < 20) {
                Log.w(TAG, "[API] \u274c Not uploading: stored samples incomplete!");
                Log.w(TAG, "[API]   Need: DISCHARGE>=20 AND (CHARGE_LOW>=20 OR CHARGE_MID>=20)");
                Log.w(TAG, "[API]   Have: D=" + discharge + ", L=" + chargeLow + ", M=" + chargeMid + ", H=" + chargeHigh);
                // Too few samples returns false, the same value as a network or server failure, so
                // callers cannot tell these cases apart by the result.
                return false;
            }
            
            URL url = new URL(ApiBaseUrl.of(API_BASE_URL) + "/quirk-profile");
            Log.d(TAG, "[API] POST " + url);
            
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // setDoOutput must be set before getOutputStream below, which would otherwise refuse
            // to open a request body.
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("X-API-Key", ApiKeyProvider.INSTANCE.getApiKey());
            
            // Create JSON payload
            JSONObject payload = buildUploadPayload(application, fingerprint, total);
            
            // Debug: Log exact values being sent
            Log.d(TAG, "[API] Profile being uploaded:");
            // These values are read again from BatteryPrefs after the payload was built. The
            // payload carries the enum names; the ordinals appear only in this log.
            Log.d(TAG, "[API]   currentUnit: " + BatteryPrefs.getCurrentUnit() + " (ordinal: " + BatteryPrefs.getCurrentUnit().ordinal() + ")");
            Log.d(TAG, "[API]   voltageUnit: " + BatteryPrefs.getVoltageUnit() + " (ordinal: " + BatteryPrefs.getVoltageUnit().ordinal() + ")");
            Log.d(TAG, "[API]   currentSource: " + BatteryPrefs.getCurrentSource() + " (ordinal: " + BatteryPrefs.getCurrentSource().ordinal() + ")");
            
            // Closing the writer flushes the full body before getResponseCode sends the request
            // and waits for the reply.
            try (OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream())) {
                writer.write(payload.toString());
            }
            
            int responseCode = conn.getResponseCode();
            Log.d(TAG, "[API] Response code: " + responseCode);
            
            // Any 2xx counts as success here, while the lookup accepts only exactly 200.
            if (responseCode >= 200 && responseCode < 300) {
                String responseBody;
                try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), Charsets.UTF_8), 8192
                )) {
                    // The body is read only for the log and does not change the result.
                    responseBody = TextStreamsKt.readText(reader);
                }
                
                Log.i(TAG, "[API] \u2705 Upload SUCCESSFUL!");
                Log.d(TAG, "[API] Response: " + responseBody);
                return true;
            } else {
                String errorBody = null;
                // getErrorStream can return null when the server sent no error body; then
                // errorBody stays null and is logged as "null".
                InputStream errorStream = conn.getErrorStream();
                if (errorStream != null) {
                    try (BufferedReader errorReader = new BufferedReader(
                        new InputStreamReader(errorStream, Charsets.UTF_8), 8192
                    )) {
                        errorBody = TextStreamsKt.readText(errorReader);
                    }
                }
                Log.w(TAG, "[API] \u274c Upload failed (" + responseCode + "): " + errorBody);
                return false;
            }
            
        } catch (Exception e) {
            Log.e(TAG, "[API] \u274c Upload error: " + e.getMessage(), e);
            return false;
        }
    }
    
    /**
     * Updates the device type info in the backend for an existing profile.
     */
    public static void updateDeviceType(MyApplication application) {
        // Returns nothing and catches every Exception, so callers get no sign of success or
        // failure.
        try {
            String fingerprint = deviceFingerprint();
            // Device type is measured again at call time, so it reflects the current screen and
            // display set.
            DeviceTypeInfo deviceType = detectDeviceType(application);
            
            Log.d(TAG, "[API] Updating device type for " + fingerprint + 
                ": isTablet=" + deviceType.isTablet + ", isFoldable=" + deviceType.isFoldable);
            
            // Same encoded fingerprint segment as the lookup, with "/device-type" added to target
            // the existing profile.
            URL url = new URL(ApiBaseUrl.of(API_BASE_URL) + "/quirk-profile/" + URLEncoder.encode(fingerprint, "UTF-8") + "/device-type");
            
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("PATCH");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("X-API-Key", ApiKeyProvider.INSTANCE.getApiKey());
            
            // Uses the same four keys the upload payload puts at its top level.
            JSONObject payload = new JSONObject();
            payload.put("screenDiagonalInches", deviceType.screenDiagonalInches);
            payload.put("displayCount", deviceType.displayCount);
            payload.put("isFoldable", deviceType.isFoldable);
            payload.put("isTablet", deviceType.isTablet);
            
            try (OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream())) {
                writer.write(payload.toString());
            }
            
            // The status is only logged: a 4xx or 5xx reply looks the same to the caller as
            // success.
            int responseCode = conn.getResponseCode();
            Log.d(TAG, "[API] Device type update response: " + responseCode);
            conn.disconnect();
            
        } catch (Exception e) {
            Log.e(TAG, "[API] Device type update error: " + e.getMessage(), e);
        }
    }
    
    // ========================================================================
    // HELPERS
    // ========================================================================
    
    /**
     * Detects device type from screen metrics.
     */
    public static DeviceTypeInfo detectDeviceType(MyApplication application) {
        // Uses the application's resources, so the metrics are those of the default display.
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        
        // Physical size per axis is pixels divided by that axis's density. Example: 1080x2400 px
        // at 400 dpi gives 2.7 and 6.0 inches, and the diagonal is sqrt(7.29 + 36) ≈ 6.58.
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        float diagonal = (float) Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        
        boolean hasHinge = false;
        // The hinge angle sensor feature is checked only on API 30 and above; below that hasHinge
        // stays false and foldable detection relies on display count alone.
        if (Build.VERSION.SDK_INT >= 30) {
            hasHinge = application.getPackageManager().hasSystemFeature(
                "android.hardware.sensor.hinge_angle");
        }
        
        DisplayManager displayManager = (DisplayManager) application.getSystemService(android.content.Context.DISPLAY_SERVICE);
        // Counts every logical display the system reports at this moment, not only built-in
        // panels.
        int displayCount = displayManager.getDisplays().length;
        int smallestWidthDp = application.getResources().getConfiguration().smallestScreenWidthDp;
        
        // Example: no hinge, 2 displays and smallest width 411 dp gives a foldable. With 2
        // displays, smallest width 800 dp and a 10.5 inch diagonal, the device is not a foldable
        // and falls through to the tablet test.
        boolean isFoldable = hasHinge || (displayCount >= 2 && (smallestWidthDp < 600 || diagonal < 9.0f));
        // Example: 1 display, 6.58 inches, smallest width 411 dp is neither foldable nor tablet.
        // The 10.5 inch case above is a tablet because its diagonal is at least 7.
        boolean isTablet = !isFoldable && (diagonal >= 7.0f || smallestWidthDp >= 600);
        
        // String.format uses the default locale, so the decimal separator in this log line follows
        // the device language.
        Log.d(TAG, "[DeviceType] Screen: " + String.format("%.2f", diagonal) + "\" | " +
            "Displays: " + displayCount + " | Foldable: " + isFoldable + " | Tablet: " + isTablet);
        
        return new DeviceTypeInfo(diagonal, displayCount, isFoldable, isTablet);
    }
    
    /**
     * Builds the JSON payload for profile upload.
     */
    public static JSONObject buildUploadPayload(
            MyApplication application,
            String fingerprint,
            Map<ChargeCategory, List<BatterySample>> total
    ) throws JSONException {
        
        // Fingerprint layout: manufacturer_model..._sdk
        List<String> parts = StringsKt.split(fingerprint, new String[]{"_"}, false, 0);
        // Example: "maker_tab_5_34" splits into ["maker","tab","5","34"], and the first token
        // becomes manufacturer. Spaces were turned into underscores, so only the first word of a
        // multi-word manufacturer lands here and the remaining words become part of model.
        String manufacturer = CollectionsKt.getOrNull(parts, 0);
        if (manufacturer == null) {
            manufacturer = "unknown";
        }
        // Drops the first and last tokens and rejoins the rest with "_", giving "tab_5" in the
        // example. The limit of -1 means the join is never truncated.
        String model = CollectionsKt.joinToString(
            CollectionsKt.dropLast(CollectionsKt.drop(parts, 1), 1),
            "_", "", "", -1, "...", null
        );
        // Fewer than three tokens leave model empty. For example, "maker" alone gives manufacturer
        // "maker", model "unknown" and sdkVersion 0, since "maker" does not parse as an int.
        if (model.isEmpty()) {
            model = "unknown";
        }
        // Stays 0 when the last token is not an integer.
        int sdkVersion = 0;
        String lastPart = CollectionsKt.lastOrNull(parts);
        if (lastPart != null) {
            Integer parsed = StringsKt.toIntOrNull(lastPart);
            if (parsed != null) {
                sdkVersion = parsed;
            }
        }
        
        // Device type info
        DeviceTypeInfo deviceType = detectDeviceType(application);
        // Both flags come from one detectDeviceType call, so they keep its rule that a foldable is
        // never a tablet.
        boolean isFoldable = deviceType.isFoldable;
        boolean isTablet = deviceType.isTablet;
        
        Log.d(TAG, "[API] Building payload:");
        Log.d(TAG, "[API]   manufacturer: " + manufacturer);
        Log.d(TAG, "[API]   model: " + model);
        Log.d(TAG, "[API]   sdkVersion: " + sdkVersion);
        Log.d(TAG, "[API]   appVersion: " + "133");
        Log.d(TAG, "[API]   isTablet: " + isTablet);
        Log.d(TAG, "[API]   isFoldable: " + isFoldable);
        
        JSONObject json = new JSONObject();
        json.put("fingerprint", fingerprint);
        json.put("manufacturer", manufacturer);
        json.put("model", model);
        json.put("sdkVersion", sdkVersion);
        json.put("appVersion", "133");
        // The device fields sit at the top level under the same keys as the PATCH body in
        // updateDeviceType.
        json.put("screenDiagonalInches", deviceType.screenDiagonalInches);
        json.put("displayCount", deviceType.displayCount);
        json.put("isFoldable", isFoldable);
        json.put("isTablet", isTablet);
        
        // User profile
        JSONObject userProfile = new JSONObject();
        // Enum names, not ordinals, are sent, read from BatteryPrefs when the payload is built.
        // These are the strings fetchRemoteProfile later reads back into RemoteProfile.
        userProfile.put("currentUnit", BatteryPrefs.getCurrentUnit().name());
        userProfile.put("voltageUnit", BatteryPrefs.getVoltageUnit().name());
        userProfile.put("currentSource", BatteryPrefs.getCurrentSource().name());
        json.put("profile", userProfile);
        
        // Samples
        JSONObject samplesJson = new JSONObject();
        // The empty-list fallback means samplesToJson always gets a list, and a missing category
        // becomes an empty array rather than a missing key.
        List<BatterySample> empty = Collections.emptyList();
        samplesJson.put("discharge", samplesToJson(total.get(ChargeCategory.DISCHARGE) != null ? total.get(ChargeCategory.DISCHARGE) : empty));
        samplesJson.put("chargeLow", samplesToJson(total.get(ChargeCategory.CHARGE_LOW) != null ? total.get(ChargeCategory.CHARGE_LOW) : empty));
        samplesJson.put("chargeMid", samplesToJson(total.get(ChargeCategory.CHARGE_MID) != null ? total.get(ChargeCategory.CHARGE_MID) : empty));
        samplesJson.put("chargeHigh", samplesToJson(total.get(ChargeCategory.CHARGE_HIGH) != null ? total.get(ChargeCategory.CHARGE_HIGH) : empty));
        json.put("samples", samplesJson);
        
        return json;
    }
    
    /**
     * Converts samples to JSON array.
     */
    public static JSONArray samplesToJson(List<BatterySample> samples) throws JSONException {
        // An empty list gives an empty array. Samples keep their list order, one object each.
        JSONArray array = new JSONArray();
        for (BatterySample sample : samples) {
            JSONObject obj = new JSONObject();
            // The single-letter and short keys are the wire format the backend reads. If any of
            // these fields is a reference type holding null, JSONObject.put drops that key for the
            // sample rather than writing null.
            obj.put("t", sample.timestamp);
            obj.put("i_now", sample.currentNow);
            obj.put("i_avg", sample.currentAvg);
            obj.put("q", sample.chargeCounter);
            obj.put("e", sample.energyCounter);
            obj.put("v", sample.voltage);
            obj.put("temp", sample.temperature);
            obj.put("status", sample.status);
            obj.put("level", sample.level);
            obj.put("plugged", sample.plugged);
            obj.put("health", sample.health);
            obj.put("present", sample.present);
            obj.put("tech", sample.technology);
            obj.put("screen", sample.screenOn);
            obj.put("saver", sample.powerSaver);
            array.put(obj);
        }
        return array;
    }
}
