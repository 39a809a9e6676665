/*
 * Runs a purchase refresh for the restore button, compares the unlock state in BatteryPrefs before
 * and after, and hands both results with the store's code to restorePurchaseResult on the main
 * thread. Any exception is logged as an event, recorded in Crashlytics and answered with the
 * failure toast.
 */
package com.prilanix.batterymeter.ui.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BatteryPrefs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.LogUtils

// Body of the coroutine launched by onRestorePurchaseClicked.
suspend fun MainActivity.restorePurchaseCoroutine() {
    try {
        val wasPurchased = BatteryPrefs.isUnlocked()
        val wasSubscribed = BatteryPrefs.isUnlocked()

        val result = refreshPurchases(false)

        val newlyPurchased = !wasPurchased && BatteryPrefs.isUnlocked()
        val newlySubscribed = !wasSubscribed && BatteryPrefs.isUnlocked()

        withContext(Dispatchers.Main) {
            restorePurchaseResult(
                newlyPurchased,
                newlySubscribed,
                result
            )
        }
    } catch (e: Exception) {
        LogUtils.logEvent("restore_purchase_failed", "error" to e.message.toString())
        FirebaseCrashlytics.getInstance().recordException(e)
        withContext(Dispatchers.Main) {
            restorePurchaseFailure()
        }
    }
}
