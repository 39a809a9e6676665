package com.prilanix.batterymeter.utils.battery

import com.prilanix.batterymeter.MyApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Start-up entry of the device quirk profile: [loadProfile] runs [ProfileInitCoroutine] (backend
 * profile applied by [RemoteProfileApplier], else local detection), [applyRemoteProfile] marks the
 * profile work finished once that has returned.
 */
object BatteryQuirkDetector {
    /** Set by MyApplication before any work, so a second start in one process skips it. */
    @Volatile
    var initialized = false

    @Suppress("UNCHECKED_CAST")
    suspend fun loadProfile(application: MyApplication, fingerprint: String) {
        val work = ProfileInitCoroutine(application, fingerprint, null) as suspend CoroutineScope.() -> Unit
        coroutineScope { work() }
    }

    fun applyRemoteProfile(application: MyApplication) {
        RemoteProfileApplier.loaded = true
    }
}
