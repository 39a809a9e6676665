/*
 * Shows the short restore-failed toast after a restore threw an exception.
 */
package com.prilanix.batterymeter.ui.activities

import android.widget.Toast
import com.prilanix.batterymeter.R

fun MainActivity.restorePurchaseFailure() {
    Toast.makeText(
        this,
        getString(R.string.restore_failed),
        Toast.LENGTH_SHORT
    ).show()
}
