/*
 * Fills gaps between stored discharge sessions once. It takes the type 0 sessions in start-time
 * order and inserts a DischargeRecord for each neighbouring pair that has a time gap and no level
 * rise. The done flag is written only when the whole pass succeeds, so a failed pass is retried on
 * a later call.
 */
package com.prilanix.batterymeter.database

import android.content.Context
import androidx.core.content.edit
import unnamed.BatteryPrefs
import unnamed.DischargeRecord

object DischargeGapFiller {

    suspend fun fillMissingSamples(context: Context) {

        val prefs = BatteryPrefs.prefs
        if (prefs.getBoolean("d1sch4rg3b4ckf1ll", false)) return

        val result = runCatching {
            val dao = AppDatabase.provider.getDatabase(context).sessionDao()
            val discharging = dao.getAll()
                .filter { it.type == 0 }
                .sortedBy { it.startTime }
            // Starting at 1 compares each session with the one before it; with fewer than two
            // sessions nothing is inserted.
            for (i in 1 until discharging.size) {
                val prev = discharging[i - 1]
                val curr = discharging[i]
                // A drop in level between two sessions becomes a synthetic record
                if (prev.endTime < curr.startTime && prev.endLevel >= curr.startLevel) {
                    val gap = DischargeRecord(
                        prev.endTime,
                        prev.endLevel,
                        curr.startTime,
                        curr.startLevel,
                        1,
                    )
                    dao.insert(gap)
                }
            }
        }
        if (result.isSuccess) {
            prefs.edit { putBoolean("d1sch4rg3b4ckf1ll", true) }
        }
    }
}
