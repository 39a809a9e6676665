/*
 * Sets up process-wide state at startup. BatteryPrefs is initialized first, because every later
 * step reads or writes its prefs. One-time device detection follows, then profile loading and gap
 * filling are launched on IO coroutines that onCreate does not wait for. After that it configures
 * remote config, applies the stored night mode and migrates legacy preference values. Ads start
 * only while BatteryPrefs.isUnlocked() is false.
 */
package com.prilanix.batterymeter

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.lifecycle.ProcessLifecycleOwner
import com.prilanix.batterymeter.database.DischargeGapFiller
import com.prilanix.batterymeter.utils.battery.BatteryQuirkDetector
import com.prilanix.batterymeter.utils.battery.DeviceFormFactor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdsSdk
import unnamed.AppOpenAdManager
import unnamed.BatteryPrefs
import unnamed.ProgressStyles
import java.util.Locale

class MyApplication : Application() {
    /**
     * Holds the AppOpenAdManager registered in onCreate; stays null when BatteryPrefs.isUnlocked()
     * is true or ad setup throws.
     */
    var lifecycleTracker: AppOpenAdManager? = null

    override fun onCreate() {
        super.onCreate()
        // Must run before anything below, since every later step reads BatteryPrefs.prefs or its
        // getters.
        BatteryPrefs.initialize(this)
        if (BatteryQuirkDetector.initialized) {
            Log.d("BatteryQuirkDetector", "init() called but already initialized, skipping")
        } else {
            // The flag is set before any detection work, so a repeated onCreate in the same
            // process takes the skip branch above.
            BatteryQuirkDetector.initialized = true
            val deviceInfo = DeviceFormFactor.detect(this)
            val isTablet = deviceInfo.isTablet
            BatteryPrefs.prefs.edit { putBoolean("is_tablet_device", isTablet) }
            // Example: manufacturer "Maker Co", model "M 1", SDK 34 gives "Maker Co_M 1_34", which
            // becomes "maker_co_m_1_34" after spaces turn into underscores and letters are
            // lowercased.
            val fingerprint = "${Build.MANUFACTURER}_${Build.MODEL}_${Build.VERSION.SDK_INT}"
                .replace(" ", "_")
                .lowercase(Locale.ROOT)
            Log.i(
                "BatteryQuirkDetector",
                "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"
            )
            Log.i("BatteryQuirkDetector", "\ud83d\udd0b BATTERY CORRECTOR INITIALIZING")
            Log.i(
                "BatteryQuirkDetector",
                "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"
            )
            Log.i("BatteryQuirkDetector", "Device fingerprint: $fingerprint")
            // Tablet is checked first, so a device flagged as both tablet and foldable is logged
            // as Tablet.
            Log.i(
                "BatteryQuirkDetector",
                "Device type: " + if (isTablet) "Tablet" else if (deviceInfo.isFoldable) "Foldable" else "Phone"
            )
            Log.i("BatteryQuirkDetector", "Current settings from PreferenceUtil:")
            val unit = BatteryPrefs.getCurrentUnit()
            val divisor = BatteryPrefs.getCurrentUnit().divisor
            Log.i("BatteryQuirkDetector", "  - Current Unit: $unit (divisor: $divisor)")
            Log.i("BatteryQuirkDetector", "  - Voltage Unit: ${BatteryPrefs.getVoltageUnit()}")
            Log.i("BatteryQuirkDetector", "  - Current Source: ${BatteryPrefs.getCurrentSource()}")
            Log.i("BatteryQuirkDetector", "Launching background initialization...")
            // The Job is kept so the second coroutine can wait on it before applying the profile.
            val profileJob = CoroutineScope(Dispatchers.IO).launch {
                BatteryQuirkDetector.loadProfile(this@MyApplication, fingerprint)
            }
            // Runs once the profile for this device has been loaded
            CoroutineScope(Dispatchers.IO).launch {
                // join returns once loading ends, whether it completed normally or failed, so
                // applyRemoteProfile never starts before loadProfile finishes.
                profileJob.join()
                BatteryQuirkDetector.applyRemoteProfile(this@MyApplication)
            }
        }
        // Launched outside the init guard, so it runs on every onCreate; the gap filler returns
        // early once its done flag is set.
        CoroutineScope(Dispatchers.IO).launch { DischargeGapFiller.fillMissingSamples(this@MyApplication) }

        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val config = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1L * 60 * 60 * 12)
                .setMinimumFetchIntervalInSeconds(1L * 60 * 60 * 24)
                .build()
            remoteConfig.setConfigSettingsAsync(config)
            remoteConfig.fetch()
            remoteConfig.activate()
        } catch (e: Exception) {
            // Remote config failures are recorded rather than rethrown, so startup continues.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // The stored value is a string; the default -1 matches
        // AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM.
        val nightMode = BatteryPrefs.prefs.getString("night_mode_pref", "-1")?.toInt() ?: -1
        AppCompatDelegate.setDefaultNightMode(nightMode)

        // Migrate the legacy show-when-locked boolean to LockScreenMode
        val prefsForMigration = BatteryPrefs.prefs
        if (prefsForMigration.contains("j534l5kj34l5kj2l10")) {
            val showLocked = prefsForMigration.getBoolean("j534l5kj34l5kj2l10", false)
            val policy = if (showLocked) BatteryPrefs.LockScreenMode.SHOW_WHEN_LOCKED else BatteryPrefs.LockScreenMode.ALWAYS_SHOW
            prefsForMigration.edit { putString("2454545jkl2j5l43jk543", policy.key) }
            // Removing the old key makes the contains() check false on later launches, so this
            // migration runs once.
            prefsForMigration.edit { remove("j534l5kj34l5kj2l10") }
        }

        // Migrate the legacy style index to a style ID
        if (!BatteryPrefs.prefs.contains("charging_meter_style_id_v1")) {
            val legacyIndex = BatteryPrefs.prefs.getInt("s8f7g6h5j4k3l2m1n", 0)
            // An index past the end of STYLES, or one naming a hidden style, falls back to
            // "legacy.default"; index 0, the default when nothing was stored, yields STYLES[0].id
            // if that style is visible.
            val migratedId = ProgressStyles.STYLES.getOrNull(legacyIndex)?.let {
                (if (!it.isHidden()) it else null)?.id ?: "legacy.default"
            } ?: "legacy.default"
            // Writing the ID makes the contains() check above false, so this migration also runs
            // once.
            BatteryPrefs.prefs.edit { putString("charging_meter_style_id_v1", migratedId) }
        }

        if (BatteryPrefs.getPersistedCounter() == 0) {
            BatteryPrefs.prefs.edit { putInt("63546lk35j6lk56po", 9) }
        }

        try {
            val appId = getString(R.string.ADMOB_APP_ID)
            AdsSdk.context = this
            AdsSdk.appId = appId
            // Ad startup and app-open tracking run only while BatteryPrefs.isUnlocked() is
            // false.
            if (!BatteryPrefs.isUnlocked()) {
                AdsSdk.start()
            }
            if (!BatteryPrefs.isUnlocked()) {
                AppOpenAdManager().also {
                    // Registered both for activity callbacks and as a process lifecycle observer,
                    // so it sees individual activities as well as the app moving between
                    // foreground and background.
                    registerActivityLifecycleCallbacks(it)
                    ProcessLifecycleOwner.get().lifecycle.addObserver(it)
                    lifecycleTracker = it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
