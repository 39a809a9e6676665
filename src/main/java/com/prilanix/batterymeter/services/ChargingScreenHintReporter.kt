/*
 * Runs after a charger plug, with the plug time as its only input. It compares that time with the
 * charging activity's recorded start time, then updates the consecutive-drop counter in
 * BatteryPrefs. Two independent flows then read that counter, so the counter must be written first
 * for the current miss to count. Each flow logs at most one event per outcome and then sets a
 * "reported" flag to keep it from repeating. In the hint flow, arrival and blocking have separate
 * flags, so each can fire once.
 */
package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity
import kotlinx.coroutines.delay
import unnamed.BatteryPrefs
import unnamed.HintState
import unnamed.LogUtils

/**
 * Checks whether the charging screen opened after the charger was plugged in,
 * updates the count of consecutive failed launches and reports the outcome
 * once per flow (hint and setup).
 *
 * Event names:
 *   - "charging_screen_hint_" / "charging_screen_hint2_" + "arrived" / "blocked" + "_opened" / "_dismissed"
 *   - "charging_screen_setup_arrived" / "charging_screen_setup_blocked"
 */
suspend fun BatteryService.chargingScreenHintReporter(elapsedAtPlug: Long) {
    // Wait before checking whether the charging screen opened.
    delay(3000)
    // A start time earlier than this plug, such as one from a previous session, counts as not
    // opened.
    val activityOpened = BatteryChargingAnimationActivity.startElapsedTime >= elapsedAtPlug
    if (activityOpened) {
        BatteryPrefs.INSTANCE.recordAodLaunch(0, 1)
        BatteryPrefs.setAodConsecutiveDrops(0)
    } else {
        // A miss adds one to the streak and a launch resets it to zero, so three straight misses
        // reach the >= 3 threshold below.
        BatteryPrefs.setAodConsecutiveDrops(BatteryPrefs.getAodLaunchDrops() + 1)
    }

    // Hint flow.
    val batch2Tracking = BatteryPrefs.prefs.getBoolean("aod_hint_tracking_v1", false)
    val dropsBatch2 = BatteryPrefs.getAodLaunchDrops()
    val batch2ArrivedReported = BatteryPrefs.prefs.getBoolean("aod_hint_arrived_reported_v1", false)
    val batch2BlockedReported = BatteryPrefs.prefs.getBoolean("aod_hint_blocked_reported_v1", false)
    val batch2Fire: HintState? = when {
        !batch2Tracking -> null
        activityOpened && !batch2ArrivedReported -> HintState.ARRIVED
        !activityOpened && dropsBatch2 >= 3 && !batch2BlockedReported -> HintState.STILL_BLOCKED
        else -> null
    }
    if (batch2Fire != null) {
        val hintOpened = BatteryPrefs.prefs.getBoolean("aod_hint_opened_v1", false)
        val round = BatteryPrefs.prefs.getInt("aod_hint_round", 1)
        val suffix = if (hintOpened) "_opened" else "_dismissed"
        val event = buildString {
            append("charging_screen_hint")
            // For example, round 2 or later, blocked and not opened gives
            // charging_screen_hint2_blocked_dismissed, and round 1 gives
            // charging_screen_hint_blocked_dismissed.
            if (round >= 2) append("2_")
            else append("_")
            append(if (batch2Fire == HintState.ARRIVED) "arrived" else "blocked")
            append(suffix)
        }
        LogUtils.logEvent(event)
        if (batch2Fire == HintState.ARRIVED) {
            BatteryPrefs.prefs.edit().putBoolean("aod_hint_arrived_reported_v1", true).apply()
        } else {
            BatteryPrefs.prefs.edit().putBoolean("aod_hint_blocked_reported_v1", true).apply()
        }
    }

    // Setup flow.
    val setupShown = BatteryPrefs.prefs.getBoolean("aod_setup_steps_shown", false)
    val setupReported = BatteryPrefs.prefs.getBoolean("aod_setup_reported", false)
    // The setup flow reports only after the setup steps were shown, and only once in total,
    // because one flag covers both outcomes; arrival wins when both conditions hold.
    if (!setupShown || setupReported) return

    val drops = BatteryPrefs.getAodLaunchDrops()
    val event: HintState? = when {
        activityOpened -> HintState.ARRIVED
        drops >= 3 -> HintState.STILL_BLOCKED
        else -> null
    }
    if (event == null) return

    val name = if (event == HintState.ARRIVED) "charging_screen_setup_arrived"
    else "charging_screen_setup_blocked"
    LogUtils.logEvent(name)
    BatteryPrefs.prefs.edit().putBoolean("aod_setup_reported", true).apply()
}
