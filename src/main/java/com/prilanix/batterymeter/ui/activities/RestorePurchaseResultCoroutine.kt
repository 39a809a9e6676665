/*
 * Chooses the single restore message in priority order: a newly gained unlock shows success and
 * recreates the screen, an unlock held before shows success alone, a billing error code shows
 * failure, and otherwise a long toast says no purchase was found.
 */
package com.prilanix.batterymeter.ui.activities

import android.widget.Toast
import com.prilanix.batterymeter.R
import unnamed.BatteryPrefs
import unnamed.LogUtils

fun MainActivity.restorePurchaseResult(
    newlyPurchased: Boolean,
    newlySubscribed: Boolean,
    result: MainActivity.BillingResponseCode
) {
    when {
        newlyPurchased || newlySubscribed -> {
            LogUtils.logEvent("restore_purchase_success")
            Toast.makeText(
                this,
                getString(R.string.purchase_restored_successfully),
                Toast.LENGTH_SHORT
            ).show()
            // The rebuilt screen reads the new state in onCreate, so no ads load and the upgrade
            // action stays hidden.
            recreate()
        }

        BatteryPrefs.isUnlocked() ->
            Toast.makeText(
                this,
                getString(R.string.purchase_restored_successfully),
                Toast.LENGTH_SHORT
            ).show()

        result.code != null -> {
            LogUtils.logEvent("restore_purchase_failed", "error" to "billing_${result.code}")
            Toast.makeText(
                this,
                getString(R.string.restore_failed),
                Toast.LENGTH_SHORT
            ).show()
        }

        else -> {
            LogUtils.logEvent("restore_purchase_not_found")
            Toast.makeText(
                this,
                getString(R.string.no_purchase_found),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
