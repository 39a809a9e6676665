/*
 * Saves a finished charging session locally, then uploads its summary as a JSON POST when it
 * qualifies, and records the outcome in BatteryPrefs. The local save and the per-level charge
 * values run on every call. The upload is skipped when the session is not worth uploading, has no
 * level buckets, has a capped plug type, or when the daily quota in a rolling 24-hour window is
 * used up. Only an accepted reply stores the uploaded per-level values and adds the upload time to
 * the list that drives that quota. Network, HTTP and parse failures are logged and leave no upload
 * recorded.
 */
package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.utils.ApiBaseUrl
import android.util.Log
import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.utils.ApiKeyProvider
import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser
import com.prilanix.batterymeter.utils.battery.ChargingSessionSummary
import com.prilanix.batterymeter.utils.battery.StoredSession
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import unnamed.BatteryPrefs
import unnamed.ChargingSessionTracker
import unnamed.SessionEntity

suspend fun uploadSessionCoroutine(
    summary: ChargingSessionSummary,
    stopped: ChargingSessionTracker.StoppedSession,
    service: BatteryService,
    elapsedMs: Long,
) {
    // Any failure in the local save is swallowed by runCatching, so it never stops the upload
    // steps below.
    runCatching {
        val repo = AppDatabase.provider.getDatabase(service).chargeDao()
        val storedSession = StoredSession.fromSummary(summary).toJson()
        repo.deleteSession(SessionEntity(storedSession, elapsedMs))
        repo.saveSession()
    }
    // Skipped when empty, so an earlier session's stored values are not replaced by an empty map.
    if (summary.qPerLevel.isNotEmpty()) {
        BatteryPrefs.setLastSessionQPerLevel(summary.qPerLevel.mapValues { it.value.toDouble() })
    }

    if (!stopped.worthUploading) return
    if (summary.levels.isEmpty()) return

    // Firebase/Session cap logic
    if (BatteryPrefs.getSessionCapPlugTypes().contains(summary.pluggedType)) return
    val now = System.currentTimeMillis()
    // Keeps only uploads from the last 24 hours (86,400,000 ms), and their count is checked
    // against the daily limit below.
    val activeUploads = BatteryPrefs.getSessionUploadTimestamps().filter { now - it < 24 * 60 * 60 * 1000L }
    // Reads the limit from Remote Config; a value of 0 or below, or any exception, falls back to
    // 4.
    val maxPerDay = runCatching {
        FirebaseRemoteConfig.getInstance().getLong("max_session_uploads_per_day").toInt().takeIf { it > 0 } ?: 4
    }.getOrDefault(4)
    // With the default of 4, a fifth upload inside the window is skipped.
    if (activeUploads.size >= maxPerDay) return

    Log.d(
        "ChargingBenchmarkApi",
        "Uploading session: ${summary.sampleCount} samples, levels ${summary.startLevel}->${summary.endLevel}, buckets=${summary.levels.size}"
    )
    // Yields an UploadResponse only for a 2xx reply whose body parses as JSON; any other status or
    // any thrown exception gives null.
    val response = try {
        val url = URL(ApiBaseUrl.of("https://sessions.example/api/v1/charging-session"))
        Log.d("ChargingBenchmarkApi", "POST $url")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("X-API-Key", ApiKeyProvider.INSTANCE.getApiKey())
        val payload = JSONObject(summary.toJsonMap())
        Log.d("ChargingBenchmarkApi", "Payload: $payload")
        OutputStreamWriter(connection.outputStream).use { it.write(payload.toString()) }
        // Reading responseCode sends the request and waits for the reply, bounded by the 15-second
        // timeouts.
        val responseCode = connection.responseCode
        Log.d("ChargingBenchmarkApi", "Response code: $responseCode")
        if (responseCode in 200..299) {
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            Log.i("ChargingBenchmarkApi", "Upload successful: $body")
            val json = JSONObject(body)
            // The server has enough data for this plug type, so further uploads for it are skipped
            if (json.optString("reason") == "sufficient_data") {
                val plugTypes = BatteryPrefs.getSessionCapPlugTypes().toMutableSet()
                plugTypes.add(summary.pluggedType)
                BatteryPrefs.setSessionCapPlugTypes(plugTypes)
            }
            // Missing fields take defaults: accepted is true, updated_levels is empty and
            // device_report_count is 1.
            val accepted = json.optBoolean("accepted", true)
            val levelsArray = json.optJSONArray("updated_levels")
            val updatedLevels = if (levelsArray != null) {
                (0 until levelsArray.length()).map { levelsArray.getString(it) }
            } else {
                emptyList()
            }
            val deviceReportCount = json.optInt("device_report_count", 1)
            ChargingBenchmarkParser.UploadResponse(deviceReportCount, accepted, updatedLevels)
        } else {
            // errorStream can be null, so the error body is read only when present.
            val error = connection.errorStream?.bufferedReader()?.use { it.readText() }
            Log.w("ChargingBenchmarkApi", "Upload failed ($responseCode): $error")
            null
        }
    } catch (e: Exception) {
        Log.e("ChargingBenchmarkApi", "Upload error: ${e.message}", e)
        null
    }
    // Only an accepted reply updates the stored max watts, fromCC flags and quota timestamps; a
    // failed or rejected upload leaves them unchanged.
    if (response != null && response.accepted) {
        val levelsMaxWatts = summary.levels.mapValues { (_, data) -> data.maxWatts.toDouble() }
        val levelsCC = summary.levels.mapValues { (_, data) -> data.fromCC }
        BatteryPrefs.setLastUploadedMaxWatts(levelsMaxWatts)
        // The flags are stored as JSON booleans; the map type is only erased generics.
        @Suppress("UNCHECKED_CAST")
        BatteryPrefs.setLastUploadedFromCc(levelsCC as Map<String, Double>)

        // Rebuilds the list from the stored timestamps, drops those older than 24 hours and adds
        // this upload, so the list holds only the current window.
        val uploadTime = System.currentTimeMillis()
        val newTimestamps = BatteryPrefs.getSessionUploadTimestamps()
            .filter { uploadTime - it < 24 * 60 * 60 * 1000L }
            .toMutableList()
            .also { it.add(uploadTime) }
        // Stores the list as comma-separated millisecond values; apply() writes them
        // asynchronously.
        BatteryPrefs.prefs.edit()
            .putString("session_upload_timestamps", newTimestamps.joinToString(","))
            .apply()
    }
}
