/*
 * Ends a discharge session and stores its result. Under the DischargeStats lock it takes a final
 * sample, builds the session and resets the stats, and the database work then runs outside the
 * lock. A session with at least one percent drained becomes a type 1 record and also goes to the
 * app drain store and BatteryHistoryStore, while a smaller one only calls awaitInterval. Without a
 * session, the latest type 0 record is closed instead.
 */
package com.prilanix.batterymeter.services

import android.util.Log

import com.prilanix.batterymeter.database.AppDatabase

import unnamed.BatteryHistoryStore
import unnamed.BatteryQuery
import unnamed.DischargeRecord
import unnamed.DischargeStats

internal suspend fun BatteryService.recordDischarge(
    isDischarging: Boolean,
    levelForConnectivity: Float,
    pointKind: Int,
    nowElapsed: Long,
    nowMs: Long
) {
    val session = if (isDischarging) {
        val percent = levelForConnectivity.toInt()
        val chargeCounter = getChargeCounter()
        synchronized(DischargeStats.INSTANCE) {
            if (!DischargeStats.active) {
                return@synchronized null
            }
            DischargeStats.recordSample(chargeCounter, percent, nowElapsed)
            // Example: with extraCount at 80, a percent of 79 lowers it to 79 and adds a point,
            // while 80 adds none.
            if (percent < DischargeStats.extraCount) {
                DischargeStats.extraCount = percent
                DischargeStats.addPoint(percent, nowElapsed, pointKind)
            }
            DischargeStats.INSTANCE.buildSession().also { DischargeStats.INSTANCE.reset() }
        }
    } else null

    // Storage failures are swallowed; only the app drain step is logged.
    runCatching {
        val database = AppDatabase.provider.getDatabase(this)
        val sessionDao = database.sessionDao()
        val appDrainDao = database.appDrainDao()
        if (session != null) {
            if (session.drainedPercent >= 1) {
                sessionDao.insert(
                    DischargeRecord(session.startTime, session.startLevel.toFloat(), session.endTime, session.endLevel.toFloat(), 1)
                )
                appDrainDao.fetchBatteryData(
                    BatteryQuery(session.toJson(), session.startTime)
                )
                appDrainDao.emitState()
                runCatching { BatteryHistoryStore.recordDischargeSession(this, session) }
                    .onFailure { Log.w("BatteryService", "App drain not recorded", it) }
            } else {
                appDrainDao.awaitInterval(session.startTime)
            }
            // Returning here keeps a built session from also closing the latest record below.
            return
        }
        // Close the latest open record at the current level.
        val latest = sessionDao.latestRecord() ?: return
        // The record is closed only if it is type 0, began before now and the level has not risen,
        // e.g. start level 85 and current level 80.
        if (latest.type == 0 && latest.startTime < nowMs && latest.startLevel >= levelForConnectivity) {
            sessionDao.insert(
                DischargeRecord(latest.startTime, latest.startLevel, nowMs, levelForConnectivity, 1)
            )
        }
    }
}
