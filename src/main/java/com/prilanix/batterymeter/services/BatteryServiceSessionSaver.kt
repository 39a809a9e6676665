/*
 * Restores and persists a battery discharge session when the service restarts. `invoke` takes the
 * charge-counter snapshot and loads the stored session JSON keyed by its start time. It reads the
 * live charge counter and screen state, and `buildSample` merges these with the stored totals into
 * one `DischargeSnapshot`. That snapshot is restored into `DischargeStats.INSTANCE`, and the
 * rebuilt session is written back to the same DAO. The service's `started` flag is cleared however
 * the call ends.
 */
package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.utils.battery.DischargePoint
import com.prilanix.batterymeter.utils.battery.StoredDischargeSession
import kotlinx.coroutines.CoroutineScope
import unnamed.BatteryPrefs
import unnamed.BatteryQuery
import unnamed.BatteryStateTracker
import unnamed.ChargingSnapshot
import unnamed.DischargeSnapshot
import unnamed.DischargeStats
import kotlin.math.max
import kotlin.math.min

class BatteryServiceSessionSaver(
    private val service: BatteryService,
    private val level: Int,
    private val temperature: Int,
    private val elapsedMs: Long,
    private val nowMs: Long
) {
    /**
     * Returns early with nothing saved when there is no discharge snapshot, when the restore is
     * rejected or when no session can be built.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        try {
            val chargerPoint = BatteryStateTracker.CHARGE_COUNTER.getDischargeSnapshot() ?: return

            // Load the stored session for this charger point; any failure leaves it null.
            val previous = runCatching {
                AppDatabase.provider.getDatabase(service).appDrainDao().awaitTimeout(chargerPoint.startedAtWallMs)
                    ?.json?.let { StoredDischargeSession.fromJson(it) }
            }.getOrNull()

            // When no multiplier has been set, 1 is used, so `scaleMah` leaves stored mAh at mAh ×
            // 1000.
            val chargeCounterMultiplier =
                if (BatteryPrefs.isChargeCounterMultiplierInitialized()) BatteryPrefs.getChargeCounterMultiplier() else 1L
            val chargeCounter = service.getChargeCounter()
            val screenOn = service.isScreenOn()

            // Build the snapshot from the stored session; if that fails, build one without it.
            val snapshot = runCatching {
                buildSample(
                    chargerPoint, level, chargeCounter, temperature, screenOn,
                    elapsedMs, nowMs, chargeCounterMultiplier, previous
                )
            }.getOrElse {
                buildSample(
                    chargerPoint, level, chargeCounter, temperature, screenOn,
                    elapsedMs, nowMs, chargeCounterMultiplier, null
                )
            }
            // A rejected restore stops here, so the database keeps its previous row.
            if (!DischargeStats.INSTANCE.restoreSnapshot(snapshot)) return
            val session = DischargeStats.INSTANCE.buildSession() ?: return

            // Write failures are swallowed; the `finally` still clears the flag.
            runCatching {
                AppDatabase.provider.getDatabase(service).appDrainDao()
                    .fetchBatteryData(BatteryQuery(session.toJson(), session.startTime))
            }
        } finally {
            // Runs on every exit path, including early returns and exceptions.
            service.started.set(false)
        }
    }

    companion object {
        /**
         * Builds the discharge snapshot from the stored session (or from the charger
         * point alone when there is none). A live point at `level` is appended to the
         * curve when the level has dropped below the curve's last point.
         */
        fun buildSample(
            chargerPoint: ChargingSnapshot, level: Int, chargeCounter: Long, temperature: Int,
            screenOn: Boolean, elapsedMs: Long, nowMs: Long, cgDivider: Long,
            session: StoredDischargeSession?
        ): DischargeSnapshot {
            val startTime = chargerPoint.startedAtWallMs
            val trackedStartLevel = chargerPoint.startLevel
            val sessionStartTime = session?.startTime ?: startTime

            // Clamped at zero so a start time in the future gives 0 minutes; 150,000 ms gives
            // minutes = 2.
            val activeTime = (nowMs - sessionStartTime).coerceAtLeast(0L)
            val minutes = (activeTime / 60_000L).toInt()
            // The start level falls back from the stored session to the charger point to the
            // current level.
            val sessionStartLevel = session?.startLevel ?: trackedStartLevel ?: level

            var previousCurve = session?.curve
                ?: listOf(DischargePoint(0, sessionStartLevel, 0))
            // The appended value is always the last element, so `endLevel` is the stored
            // `endLevel`, or `sessionStartLevel` when there is no session.
            val endLevel = (previousCurve.map { it.level } + (session?.endLevel ?: sessionStartLevel)).last()
            val lastPointLevel = previousCurve.lastOrNull()?.level ?: sessionStartLevel

            // Time since the stored session ended is counted as screen-off time.
            val sinceEndMs = (nowMs - (session?.endTime ?: sessionStartTime)).coerceAtLeast(0L)
            // Only drops count as use: `endLevel` 80 and `level` 77 give 3, while a rise gives 0.
            val usedSinceEnd = (endLevel - level).coerceAtLeast(0)
            // With a stored `lastQRaw` of 2,000,000 and a counter of 1,950,000 this is 50,000; a
            // non-positive value on either side gives 0.
            val chargeDelta = lastQDeltaUah(chargeCounter, session?.lastQRaw ?: 0L)

            // Only a strictly lower level appends a point, so repeated samples at the same level
            // leave the curve unchanged.
            val dropped = level < lastPointLevel
            if (dropped) {
                previousCurve = previousCurve + DischargePoint(minutes, level, temperature)
            }
            // Non-positive temperatures are treated as missing and excluded from the sum, count
            // and maximum.
            val temps = previousCurve.map { it.tempTenths }.filter { it > 0 }

            return DischargeSnapshot(
                sessionStartTime = sessionStartTime,
                activeTimeMs = elapsedMs - activeTime,
                startPct = sessionStartLevel,
                currentPct = level,
                lastLevel = min(endLevel, level),
                extraCount = elapsedMs,
                lastQRaw = chargeCounter,
                screenOn = screenOn,
                extraScreenOnMs = (session?.screenOnMinutes ?: 0) * 60_000L,
                extraScreenOffMs = (session?.screenOffMinutes ?: 0) * 60_000L + sinceEndMs,
                usedOnPct = session?.screenOnUsedPercent ?: 0,
                usedOffPct = (session?.screenOffUsedPercent ?: 0) + usedSinceEnd,
                usedOnMAh = scaleMah(session?.screenOnMah ?: 0, cgDivider),
                usedOffMAh = scaleMah(session?.screenOffMah ?: 0, cgDivider) + chargeDelta,
                tempSum = temps.sum().toLong(),
                tempCount = temps.size,
                tempMax = max(session?.maxTempTenths ?: 0, temps.maxOrNull() ?: 0),
                maxDisplayLevel = if (dropped) level else lastPointLevel,
                previousCurve = previousCurve
            )
        }

        // Converts mAh to charge-counter units, dividing (rounded) or multiplying by the divider.
        private fun scaleMah(mah: Int, divider: Long): Long {
            // Zero or negative mAh contributes nothing.
            if (mah <= 0) return 0L
            val scaled = mah * 1000L
            return when {
                // Rounds to nearest: mah 5 with divider 3 gives (1 + 5000) / 3 = 1667; divider -2
                // gives 10000; divider 0 or 1 leaves 5000.
                divider > 1L -> (divider / 2L + scaled) / divider
                divider < 0L -> scaled * -divider
                else -> scaled
            }
        }

        /**
         * Counter decreases while discharging, so a rise since the last reading is clamped to 0.
         */
        private fun lastQDeltaUah(chargeCounter: Long, lastQRaw: Long): Long = if (lastQRaw <= 0L || chargeCounter <= 0L) 0L
        else (lastQRaw - chargeCounter).coerceAtLeast(0L)
    }
}
