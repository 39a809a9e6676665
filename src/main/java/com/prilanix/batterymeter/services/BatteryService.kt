package com.prilanix.batterymeter.services

import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.utils.battery.CurrentSource
import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser
import com.prilanix.batterymeter.utils.battery.BatteryHistoryRepository
import com.prilanix.batterymeter.utils.battery.BatteryReadings
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ChargingSessionTracker
import unnamed.BatteryPrefs
import unnamed.ChargeProgress
import unnamed.ChargingEvidence
import unnamed.BatteryUtils
import unnamed.BatteryMonitor
import unnamed.DeviceCompat
import unnamed.DischargeStats
import unnamed.NotificationBuilder
import unnamed.ScreenEventStore
import unnamed.StatsUtils

class BatteryService {

    class BatteryEventReceiver(private val owner: BatteryService) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || context == null) return
            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // The keyguard state is read once per broadcast, before dispatch. Only the
            // power-connected branch uses it.
            val keyguardLocked = km.isKeyguardLocked
            when (intent.action) {
                Intent.ACTION_USER_PRESENT -> {
                    owner.listeners.forEach { it.onUserPresent() }
                }
                Intent.ACTION_SCREEN_ON -> {
                    owner.recordSample(true)
                    owner.flushPendingNotification()
                    ScreenEventStore.recordScreenOn(context)
                    owner.listeners.forEach { it.onScreenOn() }
                }
                Intent.ACTION_SCREEN_OFF -> {
                    owner.recordSample(false)
                    if (owner.isCharging) {
                        // Screen-off while charging shows the animation only if it is allowed,
                        // overlays are permitted and no alarm is ringing.
                        if (BatteryPrefs.getShowMode() != BatteryPrefs.ShowPolicy.NEVER_SHOW &&
                            !DeviceCompat.isOverlayRestricted() && Settings.canDrawOverlays(owner) && !owner.alarmRinging
                        ) {
                            owner.launchChargingAnimation(context)
                        }
                    }
                }
                Intent.ACTION_POWER_CONNECTED -> {
                    owner.isCharging = true
                    owner.pluggedIn = true
                    // Both flags are cleared and the change is notified inside one lock, so
                    // observers never see a half-reset state.
                    synchronized(ChargingEvidence.chargingState) {
                        ChargingEvidence.chargingState.active = false
                        ChargingEvidence.chargingState.confirmed = false
                        ChargingEvidence.chargingState.notifyChanged()
                    }
                    if (owner.alarmActive || owner.showRemaining) owner.startLimitAlarmGrace()
                    owner.cancelAlarmNotifications()
                    val nowMs = System.currentTimeMillis()
                    // These values are captured before the coroutine starts, so it sees the state
                    // at connect time rather than values changed by later broadcasts.
                    val closeLevel = owner.chargeRate
                    val closeMono = SystemClock.elapsedRealtime()
                    val closeTemp = owner.batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
                    val wasDischarging = synchronized(DischargeStats.lock) { DischargeStats.active }
                    owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                        owner.closeDischargeAtLevel(wasDischarging, closeLevel, closeTemp, closeMono, nowMs)
                    }
                    if (BatteryPrefs.getShowMode() != BatteryPrefs.ShowPolicy.NEVER_SHOW &&
                        !DeviceCompat.isOverlayRestricted() && Settings.canDrawOverlays(owner)
                    ) {
                        // ALWAYS_SHOW shows the animation unconditionally. Other non-NEVER modes
                        // show it only when the keyguard was locked at receipt.
                        if (BatteryPrefs.getShowMode() == BatteryPrefs.ShowPolicy.ALWAYS_SHOW || keyguardLocked) {
                            owner.launchChargingAnimation(context)
                        }
                    }
                    // The discharge anchor is cleared under the same lock used for anchor writes,
                    // so no stale discharge anchor survives a connect.
                    synchronized(BatteryMonitor.instance) { BatteryPrefs.setDischargeAnchor(null) }
                    val chargeStartMono = SystemClock.elapsedRealtime()
                    // -1 marks an unknown start level when no level has been read yet. Otherwise
                    // the level is truncated, so 57.8 becomes 57.
                    val chargeStartLevelVal = if (closeLevel > 0f) closeLevel.toInt() else -1
                    // Record the charge anchor
                    synchronized(BatteryMonitor.instance) {
                        // All four anchor keys go in one edit, so they are applied together. The
                        // write is held under the same lock that clears the opposite anchor.
                        BatteryPrefs.mPref.edit()
                            .putLong("charge_anchor_wall_ms", nowMs)
                            .putLong("charge_anchor_mono_ms", chargeStartMono)
                            .putInt("charge_anchor_start_level", chargeStartLevelVal)
                            .putBoolean("charge_anchor_approximate", false)
                            .apply()
                    }
                    owner.lastSampleTime = nowMs
                    // -1 makes the battery-changed branch reseed this value from the next level
                    // reading.
                    owner.lastBatteryCycles = -1f
                    if (owner.isActive() && !owner.isMonitoring()) owner.startBatteryMonitoring()
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    owner.isCharging = false
                    owner.pluggedIn = false
                    synchronized(ChargingEvidence.chargingState) {
                        ChargingEvidence.chargingState.active = false
                        ChargingEvidence.chargingState.confirmed = false
                        ChargingEvidence.chargingState.notifyChanged()
                    }
                    // On disconnect the charge-limit latch is also checked, then both limit
                    // latches are cleared so the next session can alarm again.
                    if (owner.alarmActive || owner.showTemperature) owner.startLimitAlarmGrace()
                    owner.showTemperature = false
                    owner.showRemaining = false
                    owner.cancelAlarmNotifications()
                    owner.listeners.forEach { it.onPowerDisconnected() }
                    val dischargeNowMs = System.currentTimeMillis()
                    // These are snapshotted before launching, so the insert uses the values from
                    // before this disconnect.
                    val dischargePrevMs = owner.lastSampleTime
                    val dischargePrevCyc = owner.lastBatteryCycles
                    val dischargeLevel = owner.chargeRate
                    owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                        owner.handlePowerDisconnectedDischargeInsert(dischargePrevMs, dischargePrevCyc, dischargeNowMs, dischargeLevel)
                    }
                    // Record the discharge anchor
                    synchronized(BatteryMonitor.instance) { BatteryPrefs.setChargeAnchor(null) }
                    val dischargeStartMono = SystemClock.elapsedRealtime()
                    val dischargeLevelVal = if (dischargeLevel > 0f) dischargeLevel.toInt() else -1
                    synchronized(BatteryMonitor.instance) {
                        BatteryPrefs.mPref.edit()
                            .putLong("discharge_anchor_wall_ms", dischargeNowMs)
                            .putLong("discharge_anchor_mono_ms", dischargeStartMono)
                            .putInt("discharge_anchor_start_level", dischargeLevelVal)
                            .putBoolean("discharge_anchor_approximate", false)
                            .apply()
                    }

                    val stopMonotonicMs   = SystemClock.elapsedRealtime()
                    // Unlike the anchor level, this has no -1 fallback, so an unknown level is
                    // passed as 0.
                    val stopBatteryLevel  = owner.chargeRate.toInt()
                    val stopTemperature   = owner.batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
                    owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                        owner.startDischargeSession(stopBatteryLevel, stopTemperature, stopMonotonicMs, dischargeNowMs)
                    }

                    owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                        owner.refreshNotification()
                    }

                    if (owner.sampleInitialized) {
                        // The flag is cleared first, so a session is finished at most once per set
                        // flag.
                        owner.sampleInitialized = false
                        val savedType = owner.chargerType
                        val socDec = owner.chargeRate.toInt()
                        val completed = ChargingSessionTracker.finishSession(socDec, savedType)
                        // This is the wall time stored on power connect, which serves as the
                        // charge start.
                        val chargeStartTimestamp = owner.lastSampleTime
                        // The cycle count is null below API 34 and 0 when no battery intent is
                        // held.
                        val cycleCountVal: Int? = if (Build.VERSION.SDK_INT < 34) null
                            else (owner.batteryIntent?.let { BatteryUtils.getCycleCount(it) } ?: 0)
                        if (completed != null) {
                            val completedSummary = completed.summary
                            if (BatteryPrefs.isSocScaleLearningEnabled()) {
                                completedSummary.ccDebug?.let { cc ->
                                    val useCcForEstimator = BatteryPrefs.getCurrentSource() == CurrentSource.CURRENT_AVERAGE
                                    val qbForRatio = if (useCcForEstimator) cc.avgRawCurrentAvg else cc.avgRawCurrentNow
                                    val ratio = cc.avgCCCurrentMa?.let { cc2 ->
                                        val div = BatteryPrefs.getCurrentScale().divisor
                                        // A ratio is formed only with a positive divisor, a raw
                                        // reading present and at least 60 paired samples.
                                        if (div > 0 && qbForRatio != null && cc.pairedSampleCount >= 60) {
                                            val ccAbs = abs(cc2)
                                            // The raw reading is divided by the scale divisor
                                            // before comparison. A raw value of 1,500,000 with
                                            // divisor 1000 against a counter reading of 1200 mA
                                            // gives a ratio of 1.25.
                                            val qbAbs = abs(qbForRatio) / div
                                            // Reject pairs below 200 mA at either meter.
                                            val minMa = 200.0
                                            // Either reading under 200 mA yields no ratio, and the
                                            // window is left unchanged.
                                            if (ccAbs < minMa || qbAbs < minMa) null else qbAbs / ccAbs
                                        } else null
                                    }
                                    if (ratio != null) {
                                        // A rolling window of the newest 7 ratios is kept as a
                                        // comma-joined string. The eighth ratio pushes out the
                                        // oldest.
                                        val riding = (BatteryPrefs.getSocCurrentRatios() + ratio).takeLast(7)
                                        // These are two separate edits, so the ratios and their
                                        // timestamp are not written atomically.
                                        BatteryPrefs.mPref.edit().putString("soc_current_ratios_v1", riding.joinToString(",")).apply()
                                        BatteryPrefs.mPref.edit().putLong("soc_ratio_time_v1", System.currentTimeMillis()).apply()
                                        val estimate = BatteryHistoryRepository.latestEstimate()
                                        if (estimate != null) {
                                            val realizedCellPctRaw = ChargingBenchmarkParser.parse(estimate, false)
                                            // The stored scale is the window average only when the
                                            // estimate parses. Otherwise, or when the average is
                                            // null, 0f is written.
                                            val cellPct = if (realizedCellPctRaw != null) {
                                                StatsUtils.average(BatteryPrefs.getSocCurrentRatios())?.toFloat() ?: 0f
                                            } else 0f
                                            BatteryPrefs.mPref.edit().putFloat("soc_current_scale_v1", cellPct).apply()
                                            realizedCellPctRaw?.let {
                                                // The fraction becomes a whole percent clamped to
                                                // 1..100, so 0.873 gives 87 and 0 gives 1.
                                                val pct = (it.cellPct * 100.0).roundToInt().coerceIn(1, 100)
                                                val mA = it.refCcMa
                                                BatteryPrefs.appendTrend("soc_health_trend_v1",
                                                    BatteryPrefs.parseTrend(BatteryPrefs.mPref.getString("soc_health_trend_v1", "") ?: ""), pct, mA)
                                            }
                                        }
                                    }
                                }
                            }
                            ChargeProgress.recordQPerLevel(completedSummary.qPerLevel, chargeStartTimestamp)
                            // The summary is copied with the end cycle count rather than altered.
                            val enrichedSummary = completedSummary.copy(cycleCountAtEnd = cycleCountVal)
                            owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                                owner.saveChargingSession(enrichedSummary, completed, chargeStartTimestamp)
                            }
                            return
                        }
                    }
                }
                Intent.ACTION_BATTERY_CHANGED -> {
                    val batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    // EXTRA_LEVEL is scaled to a percentage; level 45 with scale 50 gives 90.0.
                    // Every later threshold in this branch compares against this float.
                    owner.chargeRate = batteryLevel * 100f / batteryScale

                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
                    // FULL counts as charging, as does any state ChargingEvidence accepts from
                    // status and plug.
                    owner.isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                            || status == BatteryManager.BATTERY_STATUS_FULL
                            || ChargingEvidence.isChargingFrom(status, plugged))
                    owner.pluggedIn = plugged != 0
                    owner.batteryProtection = DeviceCompat.isBatteryProtected(intent)

                    val cycleCount = BatteryUtils.getCycleCount(intent)
                    // The standard cycle count wins. The OEM count is used only when this is null.
                    if (cycleCount != null) {
                        BatteryPrefs.setCycleCount(cycleCount)
                    }

                    val oemCapacity = BatteryUtils.getIntExtraOrNull(intent, "battery_capacity")
                    val oemDesign = BatteryUtils.getIntExtraOrNull(intent, "battery_capacity_design")
                    val oemCycles = BatteryUtils.getIntExtraOrNull(intent, "cycle_cnt")
                    BatteryReadings.create(oemCapacity, oemDesign, oemCycles)?.let { r ->
                        val capacityMah = r.capacityMah
                        val designMah = r.designMah
                        val healthPct = r.healthPercent()
                        val nowMs = System.currentTimeMillis()
                        // Store the OEM reading once a day or when the capacity values change
                        if ((nowMs / 86_400_000L) != (BatteryPrefs.getOemReadingTime() / 86_400_000L) ||
                            capacityMah != BatteryPrefs.mPref.getInt("oem_capacity_mah_v1", 0) ||
                            designMah != BatteryPrefs.mPref.getInt("oem_design_mah_v1", 0)
                        ) {
                            BatteryPrefs.mPref.edit()
                                .putInt("oem_capacity_mah_v1", capacityMah)
                                .putInt("oem_design_mah_v1", designMah)
                                .putLong("oem_reading_time_v1", nowMs)
                                .apply()
                            BatteryPrefs.appendTrend(
                                "oem_health_trend_v1",
                                BatteryPrefs.parseTrend(
                                    BatteryPrefs.mPref.getString("oem_health_trend_v1", "") ?: ""
                                ),
                                healthPct,
                                capacityMah
                            )
                        }
                        if (cycleCount == null) {
                            r.cycleCount?.let { BatteryPrefs.setCycleCount(it.toInt()) }
                        }
                    }

                    if (owner.isActive() && !owner.isMonitoring()) owner.startBatteryMonitoring()
                    // Discharge level changes are handled here only while not charging and no
                    // monitor is running.
                    if (!owner.isCharging && !owner.isMonitoring()) {
                        owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                            owner.handleDischargeLevelChange(intent, batteryLevel)
                        }
                    }

                    owner.batteryMonitor?.let { m ->
                        val level = owner.chargeRate
                        val charging = owner.isCharging
                        val socDecimal = BatteryUtils.getIntExtraOrNull(intent, "soc_decimal")
                        val wholeLevel = owner.chargeRate.toInt()

                        // Use the decimal part only when its integer part matches the current level
                        val qbSocDec: Int? = socDecimal
                            ?.takeIf { it > 0 && it / 100 == wholeLevel }
                            ?.let { it % 100 }
                            ?.takeIf { it > 0 }

                        val onLevelText: (String, Float) -> Unit = { text, value -> owner.updateLevelText(text, value) }

                        // When not charging, the animation and step history are reset, the
                        // duration returns to 500 ms, and the plain whole percentage is shown.
                        if (!charging) {
                            m.job?.cancel()
                            m.previousStepTime = 0L
                            m.lastStepTime = 0L
                            m.previousLevel = 0f
                            m.lastLevel = 0f
                            m.stepDurationMs = 500L
                            m.lastSocDecimal = null
                            onLevelText("%.0f".format(level) + "%", level)
                        } else {
                            val lastLevel = m.lastLevel
                            // On a rise, the last step moves into the previous slot so
                            // computeStepDuration can use the interval between two consecutive
                            // rises.
                            val restart = if (lastLevel < level) {
                                m.previousStepTime = m.lastStepTime
                                m.lastStepTime = System.currentTimeMillis()
                                m.previousLevel = m.lastLevel
                                m.lastLevel = level
                                m.stepDurationMs = m.computeStepDuration()
                                true
                            } else if (level < lastLevel) {
                                m.previousStepTime = 0L
                                m.lastStepTime = System.currentTimeMillis()
                                m.previousLevel = 0f
                                m.lastLevel = level
                                m.stepDurationMs = m.computeStepDuration()
                                true
                            } else {
                                // At an unchanged level, the animation restarts only when a new,
                                // different decimal arrives.
                                qbSocDec != null && qbSocDec != m.lastSocDecimal
                            }
                            if (restart) {
                                m.lastSocDecimal = qbSocDec
                                // The old job is cancelled before the new one is assigned, so only
                                // one level animation runs per monitor.
                                m.job?.cancel()
                                val decimal = qbSocDec ?: 0
                                m.job = m.service.lifecycleScope.launch(Dispatchers.IO) {
                                    m.animateLevel(decimal, charging, onLevelText)
                                }
                            }
                        }
                    }

                    // The intent is stored only after the monitor update, so code above still sees
                    // the previous intent.
                    owner.batteryIntent = intent

                    // Notify all registered listeners
                    owner.listeners.forEach { it.onBatteryChanged(intent) }

                    val maxBatteryLevel = BatteryPrefs.getBatteryLimit()

                    // -1 disables the limit. showTemperature latches so the alarm fires once until
                    // the level falls below the limit or power is disconnected. alarmDeadline
                    // suppresses it during the grace period.
                    if (maxBatteryLevel != -1 && owner.chargeRate >= maxBatteryLevel && BatteryUtils.isPlugged(owner) && owner.foregroundActive) {
                        if (!owner.showTemperature) {
                            val now = SystemClock.elapsedRealtime()
                            if (now >= owner.alarmDeadline) {
                                val manager =
                                    owner.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                val builder = NotificationBuilder(owner, "battery_limit_channel").apply {
                                    notification.icon = R.drawable.ic_mono_app_icon_24
                                    contentTitle = NotificationBuilder.limitLength(owner.getString(R.string.battery_limit_reached))
                                    contentText = NotificationBuilder.limitLength(owner.getString(R.string.your_set_battery_limit_of_has_been_reached, BatteryPrefs.getBatteryLimit().toString()))
                                    priority = 1
                                    contentIntent = owner.buildContentIntent(102)
                                    // Modes 1 and 3 add a stop action for the charge limit, 2 and
                                    // 3 for the discharge limit, and every mode except -1 and 0
                                    // for temperature.
                                    if (BatteryPrefs.getAlarmMode() == 1 || BatteryPrefs.getAlarmMode() == 3) {
                                        // All three alarms build an identical intent with request
                                        // code 0, so they share one PendingIntent.
                                        val stopPI = PendingIntent.getService(
                                            owner, 0,
                                            Intent(owner, BatteryService::class.java)
                                                .apply { action = "stop_alarm_action" },
                                            PendingIntent.FLAG_IMMUTABLE
                                        )
                                        addAction(R.drawable.baseline_access_alarm_24, stopPI, owner.getString(R.string.stop_alarm))
                                        // The same intent as the stop action makes swiping the
                                        // notification away stop the alarm too.
                                        notification.deleteIntent = stopPI
                                        owner.alarmTitle = owner.getString(R.string.battery_limit_reached)
                                        owner.alarmSubtitle = owner.getString(R.string.your_set_battery_limit_of_has_been_reached, BatteryPrefs.getBatteryLimit().toString())
                                        owner.playAlarmSound()
                                    }
                                }
                                manager.notify(102, builder.build())
                                owner.listeners.forEach { it.onBatteryLimitReached(BatteryPrefs.getBatteryLimit()) }
                                owner.showTemperature = true
                            }
                        }
                    } else if (maxBatteryLevel != -1 && owner.chargeRate < maxBatteryLevel) {
                        owner.showTemperature = false
                    }

                    // A player left over while unplugged with the discharge latch clear is
                    // stopped.
                    if (!owner.showRemaining && !owner.isCharging && owner.alarmPlayer != null) {
                        owner.cancelAlarmNotifications()
                    }

                    val minBatteryLevel = BatteryPrefs.getDischargeLimit()

                    // The discharge limit is inclusive, so the alarm fires at exactly the limit.
                    // The latch resets only once the level is above it.
                    if (minBatteryLevel != -1 && owner.chargeRate <= minBatteryLevel && !BatteryUtils.isPlugged(owner) && owner.foregroundActive) {
                        if (!owner.showRemaining) {
                            val now = SystemClock.elapsedRealtime()
                            if (now >= owner.alarmDeadline) {
                                val manager =
                                    owner.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                val builder = NotificationBuilder(owner, "battery_discharge_limit_channel").apply {
                                    notification.icon = R.drawable.ic_mono_app_icon_24
                                    contentTitle = NotificationBuilder.limitLength(owner.getString(R.string.battery_discharge_limit_reached))
                                    contentText = NotificationBuilder.limitLength(owner.getString(R.string.your_set_battery_discharge_limit_of_has_been_reached, BatteryPrefs.getDischargeLimit().toString()))
                                    priority = 1
                                    contentIntent = owner.buildContentIntent(103)
                                    if (BatteryPrefs.getAlarmMode() == 2 || BatteryPrefs.getAlarmMode() == 3) {
                                        val stopPI = PendingIntent.getService(
                                            owner, 0,
                                            Intent(owner, BatteryService::class.java)
                                                .apply { action = "stop_alarm_action" },
                                            PendingIntent.FLAG_IMMUTABLE
                                        )
                                        addAction(R.drawable.baseline_access_alarm_24, stopPI, owner.getString(R.string.stop_alarm))
                                        notification.deleteIntent = stopPI
                                        owner.alarmTitle = owner.getString(R.string.battery_discharge_limit_reached)
                                        owner.alarmSubtitle = owner.getString(R.string.your_set_battery_discharge_limit_of_has_been_reached, BatteryPrefs.getDischargeLimit().toString())
                                        owner.playAlarmSound()
                                    }
                                }
                                manager.notify(103, builder.build())
                                owner.listeners.forEach { it.onDischargeLimitReached(BatteryPrefs.getDischargeLimit()) }
                                owner.showRemaining = true
                            }
                        }
                    } else if (minBatteryLevel != -1 && owner.chargeRate > minBatteryLevel) {
                        owner.showRemaining = false
                    }

                    if (!owner.showTemperature && owner.isCharging && owner.alarmPlayer != null) {
                        owner.cancelAlarmNotifications()
                    }

                    val maxTemperature = owner.getTemperatureC()

                    // The temperature alarm ignores alarmDeadline. It latches on
                    // limitAlarmEnabled, and dropping below the limit clears the latch and cancels
                    // the alarm.
                    if (BatteryPrefs.getTemperatureLimit() != -1 && maxTemperature >= BatteryPrefs.getTemperatureLimit() && owner.foregroundActive) {
                        if (!owner.limitAlarmEnabled) {
                            val manager =
                                owner.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // The Fahrenheit value is 9/5·C + 32, so 40.0 °C gives 104.0 °F.
                            val temp = if (BatteryPrefs.getTemperatureUnit() == "fahrenheit") {
                                "%.1f°F".format(9f * maxTemperature / 5f + 32f)
                            } else {
                                "%.1f°C".format(maxTemperature)
                            }
                            val builder = NotificationBuilder(owner, "battery_temperature_limit_channel").apply {
                                notification.icon = R.drawable.ic_mono_app_icon_24
                                contentTitle = NotificationBuilder.limitLength(owner.getString(R.string.battery_temperature_limit_reached))
                                contentText = NotificationBuilder.limitLength(owner.getString(R.string.your_set_battery_temperature_limit_has_been_reached, temp))
                                priority = 1
                                contentIntent = owner.buildContentIntent(104)
                                if (BatteryPrefs.getAlarmMode() != -1 && BatteryPrefs.getAlarmMode() != 0) {
                                    val stopPI = PendingIntent.getService(
                                        owner, 0,
                                        Intent(owner, BatteryService::class.java)
                                            .apply { action = "stop_alarm_action" },
                                        PendingIntent.FLAG_IMMUTABLE
                                    )
                                    addAction(R.drawable.baseline_access_alarm_24, stopPI, owner.getString(R.string.stop_alarm))
                                    notification.deleteIntent = stopPI
                                    owner.alarmTitle = owner.getString(R.string.battery_temperature_limit_reached)
                                    owner.alarmSubtitle = owner.getString(R.string.your_set_battery_temperature_limit_has_been_reached, temp)
                                    owner.playAlarmSound()
                                }
                            }
                            manager.notify(104, builder.build())
                            owner.listeners.forEach { it.onTemperatureLimitReached(maxTemperature) }
                            owner.limitAlarmEnabled = true
                        }
                    } else if (BatteryPrefs.getTemperatureLimit() != -1 && maxTemperature < BatteryPrefs.getTemperatureLimit() && owner.limitAlarmEnabled) {
                        owner.limitAlarmEnabled = false
                        owner.cancelAlarmNotifications()
                    }

                    // This reseeds the baseline from the current level after a connect has set it
                    // to -1.
                    if (owner.lastBatteryCycles <= 0f) {
                        owner.lastBatteryCycles = owner.chargeRate
                    }

                    val currentLevel = owner.chargeRate.toInt()
                    val full = status == BatteryManager.BATTERY_STATUS_FULL
                    // High-level handling runs only at 50% or above.
                    if (currentLevel >= 50) {
                        owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                            owner.handleHighLevel(currentLevel, full)
                        }
                    }

                    if (!owner.pluggedIn && owner.chargeRate > 0f) {
                        val alreadyActive = synchronized(DischargeStats.lock) { DischargeStats.active }
                        if (!alreadyActive && BatteryMonitor.instance.getDatabase() != null) {
                            // compareAndSet lets only the first qualifying broadcast launch a
                            // session start, even when broadcasts repeat before DischargeStats
                            // becomes active.
                            if (owner.started.compareAndSet(false, true)) {
                                val dischargeStartLevel = owner.chargeRate.toInt()
                                val dischargeStartTemp  = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                                val dischargeMonoMs     = SystemClock.elapsedRealtime()
                                val seedStartMs    = System.currentTimeMillis()
                                owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                                    owner.handleDischargeSessionStart(dischargeStartLevel, dischargeStartTemp, dischargeMonoMs, seedStartMs)
                                }
                            }
                        }
                    }

                    // An active discharge session is updated on every unplugged broadcast, and the
                    // handler returns afterwards.
                    if (!owner.pluggedIn && !owner.isCharging) {
                        val wasDischarging = synchronized(DischargeStats.lock) { DischargeStats.active }
                        if (wasDischarging) {
                            val monoMs    = SystemClock.elapsedRealtime()
                            val socAtStop = owner.chargeRate.toInt()
                            val tempAtStop = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                            owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                                owner.updateDischargeSession(socAtStop, tempAtStop, monoMs)
                            }
                            return
                        }
                    }
                }
            }
        }
    }
}
