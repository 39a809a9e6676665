/*
 * Records a live battery sample into the running discharge statistics and saves the resulting
 * session. Charge counter and screen state are read before taking the lock on
 * `DischargeStats.INSTANCE`; the sample and any new curve point are applied under that lock.
 */
package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import unnamed.BatteryQuery
import unnamed.DischargeStats

class BatteryServiceSessionStopper(
    private val level: Int,
    private val service: BatteryService,
    private val temperature: Int,
    private val elapsedMs: Long
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val chargeCounter = service.getChargeCounter()
        val screenOn = service.isScreenOn()
        // An inactive session returns before anything is recorded or saved.
        synchronized(DischargeStats.INSTANCE) {
            if (!DischargeStats.active) return

            DischargeStats.recordSample(chargeCounter, level, elapsedMs)
            DischargeStats.screenOn = screenOn

            // Only a level below the lowest level seen so far adds a curve point and triggers a
            // save; equal or higher levels stop after recording the sample.
            if (level >= DischargeStats.extraCount) return
            // The level dropped: remember it and add a curve point for it.
            DischargeStats.extraCount = level
            DischargeStats.addPoint(level, elapsedMs, temperature)
        }
        val session = DischargeStats.INSTANCE.buildSession() ?: return
        // Save failures are ignored.
        runCatching {
            AppDatabase.provider.getDatabase(service).appDrainDao()
                .fetchBatteryData(BatteryQuery(session.toJson(), session.startTime))
        }
    }
}
