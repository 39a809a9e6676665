/*
 * Shows a detail screen for one battery metric, chosen by an intent extra, and rebuilds its
 * headline, insight banner, facts card and optional charts on each refresh. updateDisplay is the
 * single refresh path: it reads the sticky battery broadcast, hides the optional sections, then
 * branches on the metric, passing the health metric to updateHealthCard. The show* helpers write
 * into the shared view binding. Refreshes come from a one-second main-thread tick between onResume
 * and onPause, from the bound BatteryService's listener callback between onStart and onStop, from
 * range-toggle changes, and once after a background history refresh for health and capacity.
 * onCreate must assign binding and metric before any of these run.
 */
package com.prilanix.batterymeter.ui.activities.metric

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.services.BatteryService
import unnamed.BatteryHistoryRepository
import com.prilanix.batterymeter.utils.battery.CapacityEstimator2
import com.prilanix.batterymeter.utils.battery.HealthTrendRecorder
import com.prilanix.batterymeter.views.CapacityCurveView
import com.prilanix.batterymeter.views.CurrentHistoryChartView
import com.prilanix.batterymeter.views.HealthTrendView
import com.prilanix.batterymeter.views.TemperatureHistoryView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.math.roundToInt
import unnamed.BaseActivity
import unnamed.BatteryPrefs
import unnamed.ClickHandler2
import unnamed.ColorHarmonizer
import unnamed.HealthSample
import unnamed.SampleStore
import unnamed.TemperatureLog
import unnamed.BatteryServiceBinder
import unnamed.BatteryServiceListener
import unnamed.BatteryUtils
import unnamed.ChargingEvidence
import unnamed.CyclePlausibility
import unnamed.HealthSeries
import unnamed.HealthTrendSummary
import unnamed.ItemMetricFactBinding
import unnamed.MetricDetailBinding
import unnamed.ProtectionState
import unnamed.ScrollTranslateTask
import unnamed.WidgetMetric

class MetricDetailActivity : BaseActivity(), BatteryServiceListener {

    /**
     * Builds the launch intent. The metric travels as its enum name and the capacity as a long,
     * and onCreate reads both back under the same two keys.
     */
    object Launcher {
        @JvmStatic
        fun createIntent(context: Context, metric: WidgetMetric, capacity: Long): Intent {
            return Intent(context, MetricDetailActivity::class.java)
                .putExtra("extra_metric", metric.name)
                .putExtra("extra_capacity_mah", capacity)
        }
    }

    /**
     * Built by hand in onCreate. Every display method reads it, so none of them may run before
     * onCreate assigns it.
     */
    lateinit var binding: MetricDetailBinding
    /**
     * Set in onCreate from the intent extra. A missing or unknown name falls back to VOLTAGE.
     */
    private lateinit var metric: WidgetMetric
    /**
     * Length of the chart and statistics window in milliseconds. It starts at ten minutes, and the
     * range toggle replaces it.
     */
    private var chartRangeMs: Long = 600_000L
    /**
     * Range last pushed to the chart. The -1 start forces setRange on the first chart update, and
     * later updates skip setRange while the range stays the same.
     */
    private var lastChartRangeMs: Long = -1
    /**
     * Capacity passed in by the launcher, or 0 when absent. The capacity branch uses it only when
     * it is positive and differs from the fallback capacity.
     */
    private var userCapacityMah: Long = 0L

    // Capacity and health figures for the health card, either measured or from the design-capacity fallback.
    data class CapacityAnchor(
        val estMah: Int,
        val designMah: Int,
        val level: Int,
        val time: Long,
        val approximate: Boolean,
        val healthPercent: Int?,
        val healthBasisMah: Int,
        val fromCurrent: Boolean,
        val fromPhone: Boolean,
        val fromCycles: Boolean,
        val cycles: Int
    )


    /**
     * Bound to the main looper, so the ticks below update views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself after every run, so it redraws once a second until onPause removes it.
     * onResume posts it again.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            updateDisplay()
            handler.postDelayed(this, 1000L)
        }
    }

    /**
     * Set once the connection delivers the service and cleared on disconnect or in onStop.
     */
    private var boundService: BatteryService? = null
    /**
     * Records whether bindService succeeded. onStop unbinds only when it is true, and a disconnect
     * leaves it unchanged so the binding is still released.
     */
    private var isBound = false
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The binder must be a BatteryServiceBinder, or this cast throws. If serviceRef yields
            // null, the safe call below registers nothing.
            val binder = service as BatteryServiceBinder
            boundService = binder.serviceRef.get()
            // From here on, onBatteryChanged receives this service's readings until onStop removes
            // the listener.
            boundService?.addListener(this@MetricDetailActivity)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only the service reference is dropped. isBound stays true so onStop still calls
            // unbindService.
            boundService = null
        }
    }

    // A new battery reading redraws at once instead of waiting for the next tick.
    override fun onBatteryChanged(intent: Intent) {
        // Runs the same full rebuild as the one-second tick.
        updateDisplay()
    }

    private fun resolveColor(colorRes: Int): Int {
        // Every status accent goes through this, so accents are harmonized the same way across all
        // metrics.
        return ColorHarmonizer.harmonize(this, getColor(colorRes))
    }

    /**
     * Handles graphable metrics only. It switches the shared chart to either the voltage or the
     * power series and fills the average, maximum and minimum labels. The statistics window ends
     * at the newest stored sample. For example, with a newest timestamp of 1,000,000 ms and a
     * 600,000 ms range, the cutoff is 400,000 and only samples at or after it count. With no
     * samples, the cutoff is minus the range, the lists are empty, and every label shows the "--"
     * placeholder.
     */
    private fun updateChartSection(showVoltage: Boolean) {
        if (!metric.graphable) return
        val data = SampleStore.INSTANCE.samples
        val accent = resolveColor(if (showVoltage) R.color.series_voltage else R.color.stat_blue)
        // The current series is always hidden, and exactly one of voltage or power is shown.
        binding.chart.showCurrent = false
        binding.chart.showVoltage = showVoltage
        binding.chart.showPower = !showVoltage
        binding.chart.invalidate()
        // setRange is called only when the range has changed since the last call, not on every
        // one-second tick.
        if (lastChartRangeMs != chartRangeMs) {
            binding.chart.setRange(chartRangeMs)
            lastChartRangeMs = chartRangeMs
        }
        binding.chart.setData(data)
        // The window is anchored on the newest sample, not the wall clock. Stale history therefore
        // still produces statistics covering its last stretch.
        val cutoff = (data.lastOrNull()?.timestamp ?: 0L) - chartRangeMs
        val stats = data.filter { it.timestamp >= cutoff }
        if (showVoltage) {
            // Readings of zero or below are dropped, so a missing voltage cannot become the
            // minimum or pull the average down.
            val volts = stats.map { it.voltage }.filter { it > 0 }
            binding.tvAvg.text = formatMillivolts(if (volts.isEmpty()) null else volts.average())
            binding.tvMax.text = formatMillivolts(volts.maxOrNull()?.toDouble())
            binding.tvMin.text = formatMillivolts(volts.minOrNull()?.toDouble())
        } else {
            // Power is taken as a magnitude, so charging and discharging samples compare on one
            // scale. Zero readings are kept and do count toward the minimum and average.
            val watts = stats.map { java.lang.Math.abs(it.power).toDouble() }
            binding.tvAvg.text = formatWatts(if (watts.isEmpty()) null else watts.average())
            binding.tvMin.text = formatWatts(watts.minOrNull())
            binding.tvMax.text = formatWatts(watts.maxOrNull())
        }
    }

    // Returns the latest sample only when it was captured within the last five seconds.
    private fun getFreshSample(): SampleStore.Sample? {
        // Worked example: a sample captured 4,000 ms ago is returned, while one captured 6,000 ms
        // ago gives null. A timestamp ahead of the clock makes the difference negative, so that
        // sample is returned.
        val sample = SampleStore.INSTANCE.latest ?: return null
        val capturedAtMs = sample.timestamp
        val nowMs = System.currentTimeMillis()
        // A zero or negative timestamp counts as no sample. Anything older than 5000 ms on the
        // wall clock is treated as stale.
        return if (capturedAtMs <= 0L || nowMs - capturedAtMs > 5000L) null else sample
    }

    /**
     * Rebuilds the whole screen for the current metric. Every branch calls showHeadline, and most
     * call showFacts, so stale values from the previous refresh are overwritten rather than kept.
     */
    private fun updateDisplay() {
        // Registering a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
        // without registering anything. The result can be null, so every branch below falls back
        // when it is missing.
        val stickyIntent = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        // Reset UI
        binding.insightBanner.visibility = View.GONE
        // These sections start hidden on every refresh, and only the branch that owns a section
        // turns it back on. Without this, a section shown earlier would stay visible after its
        // data went away.
        binding.tempRangeSection.visibility = View.GONE
        binding.secondaryInfoCard.visibility = View.GONE
        binding.healthTrendSection.visibility = View.GONE
        binding.capacityCurveSection.visibility = View.GONE
        binding.tvAccuracyHint.visibility = View.GONE

        when (metric) {
            WidgetMetric.VOLTAGE -> {
                // Prefers the broadcast voltage, then the fresh sample's, then 0. For example, a
                // broadcast voltage of 0 with a fresh sample of 3950 shows "3950" mV with the
                // subtitle "3.95 V".
                val voltage = stickyIntent?.let { BatteryUtils.getVoltageMv(it) }?.takeIf { it > 0 }
                    ?: getFreshSample()?.voltage?.takeIf { it > 0 } ?: 0
                val volts = voltage / 1000f
                showHeadline(voltage.toString(), "mV", String.format(Locale.getDefault(), "%.2f V", volts), resolveColor(R.color.series_voltage), true)
                showFacts(Pair(getString(R.string.voltage), formatMillivolts(voltage.toDouble())))
                updateChartSection(true)
            }
            WidgetMetric.POWER -> {
                // Power comes only from a sample at most five seconds old. Otherwise the headline
                // shows "--" and the facts card is hidden.
                val sample = getFreshSample()
                if (sample != null) {
                    val watts = sample.power
                    val isCharging = sample.charging
                    // Current is shown as a rounded magnitude, so the direction is carried only by
                    // the accent color.
                    val milliamps = java.lang.Math.abs(sample.current).roundToInt()
                    val millivolts = sample.voltage
                    val wattHeadline = String.format(Locale.getDefault(), "%.2f", java.lang.Math.abs(watts))
                    val sub = "$milliamps mA • $millivolts mV"
                    // The accent is green while the sample reports charging and red otherwise.
                    val color = resolveColor(if (isCharging) R.color.stat_green else R.color.stat_red)
                    showHeadline(wattHeadline, "W", sub, color, true)
                    showFacts(Pair(getString(R.string.current), "$milliamps mA"), Pair(getString(R.string.voltage), "$millivolts mV"))
                } else {
                    showHeadline("--", "W", null, null, true)
                    showFacts()
                }
                showFaq(R.string.power_faq_title, R.string.power_faq_body)
                updateChartSection(false)
            }
            WidgetMetric.TEMPERATURE -> {
                // A missing broadcast passes 0 into the normalizer, and the value is then treated
                // like any other reading.
                val celsius = BatteryUtils.normalizeTemperature(stickyIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0)
                val isFahrenheit = BatteryPrefs.getTemperatureUnit() == "fahrenheit"
                // Worked example: 30.0 °C in Fahrenheit mode gives a headline of "86.0" °F with
                // the subtitle "30.0 °C". In Celsius mode the two are swapped.
                val displayValue = if (isFahrenheit) celsius * 9.0 / 5.0 + 32.0 else celsius
                val mainDisplay = String.format(Locale.getDefault(), "%.1f", displayValue)
                val convertedValue = if (isFahrenheit) String.format(Locale.getDefault(), "%.1f °C", celsius) else String.format(Locale.getDefault(), "%.1f °F", celsius * 9.0 / 5.0 + 32.0)

                // Thresholds are checked from top to bottom. At 42 °C or above the status is hot,
                // from 35 it is warm, below 20 it is cold, and anything else is normal. For
                // example, 36.5 is warm (amber) and exactly 20.0 is normal (green).
                val (shortStatus, longAdvice, tempColorRes) = when {
                    celsius >= 42 -> Triple(R.string.temp_status_hot, R.string.temp_verdict_hot, R.color.stat_red)
                    celsius >= 35 -> Triple(R.string.temp_status_warm, R.string.temp_verdict_warm, R.color.stat_amber)
                    celsius < 20 -> Triple(R.string.temp_status_cold, R.string.temp_verdict_cold, R.color.stat_blue)
                    else -> Triple(R.string.temp_status_normal, R.string.temp_verdict_normal, R.color.stat_green)
                }

                val textColor = resolveColor(tempColorRes)
                // The warning icon is used for the red and amber bands, and the shield icon for
                // the blue and green bands.
                val verdictIcon = if (tempColorRes == R.color.stat_red || tempColorRes == R.color.stat_amber) R.drawable.ic_warning else R.drawable.ic_shield_check
                showHeadline(mainDisplay, if (isFahrenheit) "°F" else "°C", convertedValue, textColor, true)
                // When the temperature is flagged as broken, an amber warning replaces the band's
                // advice. The headline keeps the band color.
                if (BatteryPrefs.isTempBroken()) {
                    showInsight(getString(R.string.temp_may_be_inaccurate), resolveColor(R.color.stat_amber), R.drawable.ic_warning)
                } else {
                    showInsight(getString(longAdvice), textColor, verdictIcon)
                }
                binding.tempRangeSection.visibility = View.VISIBLE
                // The track's gradient runs blue, green, amber, red, matching the band colors used
                // above.
                BatteryUtils.setSimpleGradientBackground(binding.tempTrack, intArrayOf(resolveColor(R.color.stat_blue), resolveColor(R.color.stat_green), resolveColor(R.color.stat_amber), resolveColor(R.color.stat_red)), BatteryUtils.dpIntToPx(7))
                BatteryUtils.setCornerBackground(binding.tempMarker, resolveThemeColor(R.attr.colorOnSurface), BatteryUtils.dpIntToPx(2))

                binding.tvTempTrackMin.text = BatteryUtils.formatTemperatureDefault(0.0, 6).dropLast(1)
                binding.tvTempTrackMax.text = BatteryUtils.formatTemperatureDefault(50.0, 6).dropLast(1)

                // The marker position is the reading as a fraction of 0 to 50 °C. For example, 25
                // °C gives 0.5, 60 gives 1.0 and a negative reading gives 0.0. The move is posted
                // to the track's queue rather than run immediately.
                val position = (celsius / 50.0).coerceIn(0.0, 1.0).toFloat()
                binding.tempTrack.post(ScrollTranslateTask(this, position))

                showFacts(
                    Pair(getString(R.string.condition), getString(shortStatus)),
                    Pair(getString(R.string.fact_safe_range), getString(R.string.temp_safe_range_value, BatteryUtils.formatTemperatureDefault(15.0, 6).dropLast(2), BatteryUtils.formatTemperatureDefault(35.0, 2))),
                    *listOfNotNull(stickyIntent?.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)?.takeIf { it.isNotBlank() }?.let { Pair(getString(R.string.fact_technology), it) }).toTypedArray()
                )

                val allSamples = SampleStore.INSTANCE.samples
                // The temperature chart's window ends at the current time, while the stats below
                // end at the newest sample. When history is stale, the chart can be empty while
                // the stats still show values. Readings of zero or below are excluded from both.
                // Chart times are seconds into the window.
                val since = System.currentTimeMillis() - chartRangeMs
                // Worked example: with a 60,000 ms range, since is now minus 60,000. A sample
                // taken 15,000 ms ago therefore lands at x = 45.0 seconds.
                binding.tempChart.readings = allSamples.filter {
                    it.timestamp >= since && it.temperature > 0.0f
                }.map { TemperatureLog.Entry((it.timestamp - since) / 1000f, it.temperature) }
                binding.tempChart.invalidate()

                // Same cutoff rule as updateChartSection, anchored on the newest sample of any
                // temperature.
                val cutoff = (allSamples.lastOrNull()?.timestamp ?: 0L) - chartRangeMs
                val stats = allSamples.filter { it.timestamp >= cutoff && it.temperature > 0.0f }.map { it.temperature }
                binding.tvAvg.text = formatTemperature(if (stats.isEmpty()) null else stats.average(), isFahrenheit)
                binding.tvMax.text = formatTemperature(stats.maxOrNull()?.toDouble(), isFahrenheit)
                binding.tvMin.text = formatTemperature(stats.minOrNull()?.toDouble(), isFahrenheit)
            }
            // The health metric has its own method because it also drives the trend section and
            // the cycle-count plausibility warning.
            WidgetMetric.HEALTH -> updateHealthCard(stickyIntent)
            WidgetMetric.CAPACITY -> {
                // The capacity view combines the stored history profile with the live charge
                // counter and level from BatteryManager.
                val history = BatteryHistoryRepository.currentProfile()
                val batteryManager = getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
                // If the BatteryManager service is missing, both the counter and the level read as
                // 0, and the facts that need them are skipped below.
                val chargeCounter = batteryManager?.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: 0L
                val actualLevel = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
                // Each refresh also records a trend sample. A level of 100 counts as fully charged
                // here; the status is not consulted.
                HealthTrendRecorder.recordSample(actualLevel, chargeCounter, actualLevel >= 100)
                val estimation = CapacityEstimator2.estimate(history, chargeCounter, actualLevel)
                val fallbackCapacity = CapacityEstimator2.resolveCapacityFallback(history).toLong()

                // Candidates are tried in order: the estimate's positive capacity, then the
                // launcher's capacity if it is positive and not equal to the fallback. For
                // example, with no estimate, a passed-in 4500 and a fallback of 5000, the result
                // is 4500 and the value is not marked as a fallback. A passed-in 5000 instead
                // falls through to the fallback.
                val measuredCapacity = (estimation?.capacityMah?.takeIf { it > 0 }?.toLong())
                    ?: userCapacityMah.takeIf { it > 0 && it != fallbackCapacity }
                val finalEstimatedCapacity = measuredCapacity ?: fallbackCapacity
                // Marked as a fallback only when nothing measured exists and the fallback is
                // positive. If everything is zero, the headline shows "--".
                val isFallback = measuredCapacity == null && finalEstimatedCapacity > 0

                showHeadline(if (finalEstimatedCapacity > 0) finalEstimatedCapacity.toString() else "--", "mAh", null, resolveColor(R.color.stat_blue), true)
                val facts = mutableListOf<Pair<String, String>>()

                // Design capacity is the first positive value among the estimate's design value,
                // the history fallback design value and the stored preference; otherwise the
                // fallback capacity is used. If the result is 0 or less, no design row is added.
                val designCapacity = estimation?.designMah?.takeIf { it > 0 }
                    ?: CapacityEstimator2.fallbackDesignMah(history).takeIf { it > 0 }
                    ?: (BatteryPrefs.getBatteryCapacityMah().takeIf { it > 0 } ?: fallbackCapacity.toInt())
                if (designCapacity > 0) {
                    facts.add(Pair(getString(R.string.fact_design_capacity), "$designCapacity mAh"))
                }

                facts.addAll(buildCycleFacts())

                // The counter row needs both a positive counter and an initialized multiplier,
                // since the raw counter is only converted once a multiplier is known.
                if (chargeCounter > 0 && BatteryPrefs.isChargeCounterMultiplierInitialized()) {
                    val multiplier = BatteryPrefs.getChargeCounterMultiplier()
                    // A positive multiplier scales the counter up, and any other value divides by
                    // its negation. The magnitude is then divided by 1000 in integer math. For
                    // example, 3,200,000 with multiplier 1 shows 3200 mAh, and with multiplier -10
                    // it shows 320 mAh.
                    val rawChargeAmount = if (multiplier > 0) chargeCounter * multiplier else chargeCounter / -multiplier
                    val currentChargeMah = java.lang.Math.abs(rawChargeAmount) / 1000
                    facts.add(Pair(getString(R.string.fact_charge_counter), "$currentChargeMah mAh"))
                    // The level row is nested here, so it appears only alongside the counter row,
                    // and only for levels 1 to 100.
                    if (actualLevel in 1..100) {
                        facts.add(Pair(getString(R.string.fact_battery_level), "$actualLevel%"))
                    }
                }

                // The date row is shown only when the estimate carries a positive timestamp.
                val measuredAt = estimation?.measuredTime ?: 0L
                if (measuredAt > 0) {
                    facts.add(Pair(getString(R.string.fact_last_measured), DateUtils.formatDateTime(this, measuredAt, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)))
                }

                // The source label is chosen in order. A fallback gets the design-capacity label.
                // No estimate, or an approximate one, reads as estimated. Only a non-approximate
                // estimate reads as verified, so a capacity taken from the launcher reads as
                // estimated.
                val basisText = when {
                    isFallback -> getString(R.string.fact_design_capacity)
                    estimation == null || estimation.approximate -> getString(R.string.capacity_source_estimated)
                    else -> getString(R.string.capacity_source_verified)
                }
                facts.add(Pair(getString(R.string.fact_source), basisText))
                showFacts(*facts.toTypedArray())
                // The hint uses the level the estimate was measured at, or the current level when
                // there is no estimate.
                updateCapacityAccuracyHint(estimation?.measuredAtLevel ?: actualLevel)

                // Capacity-vs-level curve, shown once at least two levels have a positive charge value.
                if (BatteryPrefs.isChargeCounterMultiplierInitialized()) {
                    // Each level's stored raw value goes through the same multiplier conversion as
                    // the live counter. Levels outside 0 to 100 and results of 0 mAh or below are
                    // dropped, and the points are sorted by level. For example, {50: 2,000,000,
                    // 100: 4,000,000} with multiplier 1 becomes (50, 2000) and (100, 4000).
                    val accumulatedEvidence = history?.maxQPerLevel
                    if (!accumulatedEvidence.isNullOrEmpty()) {
                        val mult = BatteryPrefs.getChargeCounterMultiplier()
                        val curvePoints = accumulatedEvidence.mapNotNull { (level, raw) ->
                            if (level !in 0..100) return@mapNotNull null
                            val converted = if (mult > 0) raw * mult else raw / -mult
                            Pair(level, (java.lang.Math.abs(converted) / 1000).toInt())
                        }.filter { it.second > 0 }
                        if (curvePoints.size >= 2) {
                            binding.capacityCurve.points = curvePoints.sortedBy { it.first }
                            // -1 means no highlight, which is used when the current level is
                            // outside 0 to 100.
                            binding.capacityCurve.highlightPercent = if (actualLevel in 0..100) actualLevel else -1
                            binding.capacityCurve.invalidate()
                            binding.tvCapacityCurveSubtitle.text = getString(R.string.capacity_curve_subtitle, Build.MODEL)
                            binding.capacityCurveSection.visibility = View.VISIBLE
                        }
                    }
                }

                // The secondary card shows the health summary here, with the percentage when the
                // estimate has one. Tapping it loads the health FAQ into the same card.
                val healthValue = estimation?.healthPercent
                binding.secondaryInfoCard.visibility = View.VISIBLE
                binding.tvSecondaryTitle.setText(R.string.capacity_health_title)
                binding.tvSecondaryInfo.text = if (healthValue != null) getString(R.string.capacity_health_body, healthValue) else getString(R.string.capacity_health_body_generic)
                binding.secondaryInfoCard.setOnClickListener { showFaq(R.string.health_faq_title, R.string.health_faq_body) }
            }
            WidgetMetric.PLUGGED -> {
                // With no broadcast, the plug type is -1. Only positive values count as connected.
                val plugType = if (stickyIntent != null) stickyIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) else -1
                val isConnected = plugType > 0
                // Each entry pairs a label, a verdict string and an accent color. The unplugged
                // entry's color is 0, and it is not resolved because the color stays null when not
                // connected.
                val simplifiedPowerSource = when (plugType) {
                    BatteryManager.BATTERY_PLUGGED_AC -> Triple("AC", R.string.plugged_verdict_ac, R.color.stat_green)
                    BatteryManager.BATTERY_PLUGGED_USB -> Triple("USB", R.string.plugged_verdict_usb, R.color.stat_amber)
                    BatteryManager.BATTERY_PLUGGED_WIRELESS -> Triple(getString(R.string.wireless), R.string.plugged_verdict_wireless, R.color.stat_blue)
                    BatteryManager.BATTERY_PLUGGED_DOCK -> Triple("Dock", R.string.plugged_verdict_dock, R.color.stat_blue)
                    else -> Triple(getString(R.string.not_plugged), R.string.plugged_verdict_none, 0)
                }

                val color = if (isConnected) resolveColor(simplifiedPowerSource.third) else null
                showHeadline(simplifiedPowerSource.first, "", null, color, false)
                showInsight(getString(simplifiedPowerSource.second), color, if (isConnected) R.drawable.ic_shield_check else R.drawable.ic_widget_plug)

                // Benchmark figures are used only for AC and wireless sources. USB, dock and
                // unplugged show no typical-charge rows.
                val parsed = if (BatteryHistoryRepository.hasBenchmark()) BatteryHistoryRepository.benchmark else null
                val standard = when {
                    plugType == BatteryManager.BATTERY_PLUGGED_AC -> parsed?.acCharger
                    plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS && parsed != null -> parsed.wirelessCharger
                    else -> null
                }

                val plugFacts = mutableListOf<Pair<String, String>>()
                // Each benchmark row is added only when its value is positive. The peak is printed
                // in whole watts.
                standard?.chargeTime0To100Min?.takeIf { it > 0 }?.let {
                    plugFacts.add(Pair(getString(R.string.fact_typical_full_charge), getString(R.string.minutes_value, it)))
                }
                standard?.p95Watts?.takeIf { it > 0 }?.let { peak ->
                    plugFacts.add(Pair(getString(R.string.fact_typical_peak), String.format(Locale.getDefault(), "%.0f W", peak)))
                }
                // Reads the technology string by literal key and skips it when it is blank.
                stickyIntent?.getStringExtra("technology")?.takeIf { it.isNotBlank() }?.let {
                    plugFacts.add(Pair(getString(R.string.fact_technology), it))
                }
                showFacts(*plugFacts.toTypedArray())
            }
            WidgetMetric.STATUS -> {
                // With no broadcast, the status is -1 and falls into the unknown case below.
                val rawStatus = stickyIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
                // When recent charging evidence exists, the status shown is overridden to
                // charging. The raw status then moves into the insight text and a "reported" fact,
                // so both values stay visible.
                val chargeEvidenceFresh = ChargingEvidence.hasRecentChargingEvidence(rawStatus, stickyIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0)
                val normalizedStatus = if (chargeEvidenceFresh) BatteryManager.BATTERY_STATUS_CHARGING else rawStatus

                val (statusText, statusHintRes, statusColorRes) = when (normalizedStatus) {
                    BatteryManager.BATTERY_STATUS_CHARGING -> Triple(R.string.charging, R.string.status_verdict_charging, R.color.stat_green)
                    BatteryManager.BATTERY_STATUS_DISCHARGING -> Triple(R.string.discharging, R.string.status_verdict_discharging, R.color.stat_red)
                    // Not charging splits in two: if ProtectionState reports protection on the
                    // broadcast, the protection label is shown; otherwise the plain not-charging
                    // label.
                    BatteryManager.BATTERY_STATUS_NOT_CHARGING -> Triple(if (stickyIntent != null && ProtectionState.isBatteryProtected(stickyIntent)) R.string.status_battery_protection else R.string.status_not_charging, R.string.status_verdict_not_charging, R.color.stat_amber)
                    BatteryManager.BATTERY_STATUS_FULL -> Triple(R.string.status_full, R.string.status_verdict_full, R.color.stat_green)
                    else -> Triple(R.string.unknown, 0, 0)
                }

                // Charging or full counts as active. Active states get the shield icon and may
                // show the charging-power row.
                val isActiveStatus = normalizedStatus == BatteryManager.BATTERY_STATUS_CHARGING || normalizedStatus == BatteryManager.BATTERY_STATUS_FULL
                val color = if (statusColorRes != 0) resolveColor(statusColorRes) else null
                // The label for the raw broadcast status, used only when charging evidence has
                // overridden it.
                val rawStatusLabel = getString(when (rawStatus) {
                    BatteryManager.BATTERY_STATUS_CHARGING -> R.string.charging
                    BatteryManager.BATTERY_STATUS_DISCHARGING -> R.string.discharging
                    BatteryManager.BATTERY_STATUS_NOT_CHARGING -> R.string.status_not_charging
                    BatteryManager.BATTERY_STATUS_FULL -> R.string.status_full
                    else -> R.string.unknown
                })

                showHeadline(getString(statusText), "", null, color, false)
                if (statusHintRes != 0) {
                    val hintText = if (chargeEvidenceFresh) {
                        getString(R.string.status_verdict_evidence, rawStatusLabel)
                    } else {
                        getString(statusHintRes)
                    }
                    showInsight(hintText, color, if (isActiveStatus) R.drawable.ic_shield_check else R.drawable.ic_stat_activity)
                }

                val statusFacts = mutableListOf<Pair<String, String>>()
                if (chargeEvidenceFresh) {
                    statusFacts.add(Pair(getString(R.string.fact_status_reported), rawStatusLabel))
                }
                val statusSample = SampleStore.INSTANCE.latest
                // The charging-power row uses the latest stored sample whatever its age, and only
                // when that sample itself reports charging.
                if (isActiveStatus && statusSample != null && statusSample.charging) {
                    statusFacts.add(Pair(getString(R.string.fact_charging_power), String.format(Locale.getDefault(), "%.1f W", java.lang.Math.abs(statusSample.power))))
                }
                val levelPercent = if (stickyIntent != null) {
                    val level = stickyIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val scale = stickyIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    // Worked example: level 57 with scale 100 gives 57, and level 114 with scale
                    // 200 also gives 57. A missing level or non-positive scale gives -1, and no
                    // level row is added.
                    if (level < 0 || scale <= 0) -1 else level * 100 / scale
                } else -1
                if (levelPercent in 0..100) {
                    statusFacts.add(Pair(getString(R.string.fact_battery_level), "$levelPercent%"))
                }
                val voltage = stickyIntent?.let { BatteryUtils.getVoltageMv(it) } ?: 0
                if (voltage > 0) {
                    statusFacts.add(Pair(getString(R.string.voltage), formatMillivolts(voltage.toDouble())))
                }
                showFacts(*statusFacts.toTypedArray())
            }
        }
    }

    /**
     * Builds the health view from a CapacityAnchor. The anchor comes from the capacity estimate
     * when there is one, and otherwise from a design-capacity fallback with no percentage. A
     * percentage leads to the graded headline, facts and a cycle-count plausibility check. No
     * percentage leads to the learning state. The trend section is filled except for cycle-based
     * estimates.
     */
    private fun updateHealthCard(intent: Intent?) {
        val batteryManager = getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        val chargeCounter = batteryManager?.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: 0L
        val actualLevel = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
        val history = BatteryHistoryRepository.currentProfile()
        val rawHealth = intent?.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) ?: -1
        // Codes not listed, including unknown, give null. The reported-status row is then left out
        // of both fact lists.
        val healthMsg = when (rawHealth) {
            BatteryManager.BATTERY_HEALTH_GOOD -> getString(R.string.good)
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> getString(R.string.overheat)
            BatteryManager.BATTERY_HEALTH_DEAD -> getString(R.string.dead)
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> getString(R.string.over_voltage)
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> getString(R.string.unspecified_failure)
            BatteryManager.BATTERY_HEALTH_COLD -> getString(R.string.cold)
            else -> null
        }

        // Uses the larger of the AC and wireless report counts, or 0 without a profile. The count
        // only affects which basis text is chosen.
        val crowdScans = if (history != null) java.lang.Math.max(history.acCharger?.reportCount ?: 0, history.wirelessCharger?.reportCount ?: 0) else 0

        // Record the current reading; a full status or a level of 100 counts as fully charged.
        val fullyCharged = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ==
            BatteryManager.BATTERY_STATUS_FULL || actualLevel >= 100
        HealthTrendRecorder.recordSample(actualLevel, chargeCounter, fullyCharged)
        // This FAQ fills the secondary card on every health refresh.
        showFaq(R.string.health_faq_title, R.string.health_faq_body)

        val estimation = CapacityEstimator2.estimate(history, chargeCounter, actualLevel)
        // A fallback anchor carries capacity 0, a null percentage and the current level. The null
        // percentage sends the method into the learning branch further down.
        val health = if (estimation != null) {
            CapacityAnchor(estimation.capacityMah, estimation.designMah,
                // The level is only kept when the estimate is not based on current, phone or cycle data.
                if (estimation.fromCurrent || estimation.fromPhone || estimation.fromCycles) 0 else estimation.measuredAtLevel,
                estimation.measuredTime, estimation.approximate, estimation.healthPercent, estimation.healthBasisMah,
                estimation.fromCurrent, estimation.fromPhone, estimation.fromCycles, estimation.cycles)
        } else {
            // The design value comes from the history fallback when positive, otherwise from the
            // stored preference.
            val desCap = CapacityEstimator2.fallbackDesignMah(history).takeIf { it > 0 } ?: BatteryPrefs.getBatteryCapacityMah()
            CapacityAnchor(0, desCap, actualLevel, 0L, true, null, desCap, false, false, false, 0)
        }
        val percent = health.healthPercent
        val fromPhone = health.fromPhone
        val phoneOriginalCapacity = health.designMah
        val fromCurrent = health.fromCurrent
        val fromCycles = health.fromCycles
        // Estimates derived from cycle counts show no trend section at all.
        if (fromCycles) {
            binding.healthTrendSection.visibility = View.GONE
        } else {
        // The trend comes from the phone's own health history, the current-based history scaled
        // by its factor, or the stored health trend.
        val trendPoints = if (fromPhone) {
            // The phone's stored health history is read under its own key and scaled against the
            // design capacity.
            HealthSeries.toDailyPercent(BatteryPrefs.parseHealthTrend(BatteryPrefs.prefs.getString("oem_health_trend_v1", "") ?: ""), phoneOriginalCapacity)
        } else if (fromCurrent) {
                // Each stored capacity is multiplied by the stored factor and rounded before
                // conversion. For example, 4000 mAh with factor 1.05 becomes 4200.
                val factor = BatteryPrefs.getSocHealthFactor()
                val seed = BatteryPrefs.parseHealthTrend(BatteryPrefs.prefs.getString("soc_health_trend_v1", "") ?: "")
                .map { HealthSample(it.soh, it.day, (it.capacity * factor).roundToInt()) }
            HealthSeries.toDailyPercent(seed, phoneOriginalCapacity)
        } else {
            HealthSeries.toDailyPercent(BatteryPrefs.getHealthTrend(), health.healthBasisMah)
            }
            binding.healthTrendSection.visibility = View.VISIBLE
            // The chart needs at least two points. With fewer, the chart and summary are hidden
            // and the empty-state text is shown.
            if (trendPoints.size >= 2) {
                binding.healthTrend.run {
                    values = trendPoints.map { it.second }
                    dates = trendPoints.map { it.first }
                    selectedIndex = -1
                    invalidate()
                }
                binding.healthTrend.visibility = View.VISIBLE
                // Day numbers are compared with the current milliseconds divided by 86,400,000.
                // The baseline is the best percentage within 30 days of the first point. The
                // current value is the estimate's percentage, or else the best within 30 days of
                // the latest point. Worked example: points (19000, 100), (19010, 98) and (19200,
                // 92), no percentage, and today at day 19210 give a baseline of 100, a current
                // value of 92 and 210 days tracked.
                val trendStats = if (trendPoints.size < 2) null else {
                    val firstSample = trendPoints.minOf { it.first }
                    val latestSample = trendPoints.maxOf { it.first }
                    val baseline = trendPoints.filter { it.first - firstSample <= 30L }.maxBy { it.second }
                    HealthTrendSummary(
                        percent ?: trendPoints.filter { latestSample - it.first <= 30L }.maxOf { it.second },
                        baseline.second,
                        (System.currentTimeMillis() / 86_400_000L - baseline.first).toInt().coerceAtLeast(1))
                }
                binding.tvHealthTrendSummary.text = trendStats?.let { stats ->
                    resources.getQuantityString(R.plurals.health_trend_summary, stats.daysTracked, stats.currentPercent, stats.baselinePercent, stats.daysTracked)
                }
                binding.tvHealthTrendSummary.visibility = if (trendStats != null) View.VISIBLE else View.GONE
                binding.tvHealthTrendEmpty.visibility = View.GONE
            } else {
                binding.healthTrend.visibility = View.GONE
                binding.tvHealthTrendSummary.visibility = View.GONE
                binding.tvHealthTrendEmpty.visibility = View.VISIBLE
            }
        }
        // Current-, phone- and cycle-based estimates store level 0 in the anchor. That hides the
        // accuracy hint and the measured-at row for them.
        val level = health.level
        updateCapacityAccuracyHint(level)
        if (percent != null) {
            // Bands are checked from the top. 90 and above is excellent (green), from 80 good
            // (amber), from 70 fair (orange), and below that replace soon (red). For example, 84
            // reads as good in amber.
            val statusLabelRes = when {
                percent >= 90 -> R.string.health_excellent
                percent >= 80 -> R.string.health_good
                percent >= 70 -> R.string.health_fair
                else -> R.string.health_replace_soon
            }
            val colorRes = when {
                percent >= 90 -> R.color.stat_green
                percent >= 80 -> R.color.stat_amber
                percent >= 70 -> R.color.stat_orange
                else -> R.color.stat_red
            }

            val textColor = resolveColor(colorRes)
            showHeadline(percent.toString(), "%", getString(statusLabelRes), textColor, true)
            val approximate = health.approximate
            // The first matching source wins: phone, cycles, current, then a measurement with a
            // crowd count, a local measurement, an estimate with a crowd count, and finally a
            // local estimate. For example, an approximate estimate with three crowd reports gets
            // the crowd-estimate text with 3.
            val basisText = when {
                fromPhone -> getString(R.string.health_measured_phone)
                fromCycles -> resources.getQuantityString(R.plurals.health_estimated_cycles, health.cycles, health.cycles)
                fromCurrent -> getString(R.string.health_measured_current)
                !approximate && crowdScans > 0 -> getString(R.string.health_measured_crowd, crowdScans)
                !approximate -> getString(R.string.health_measured_local)
                crowdScans > 0 -> getString(R.string.health_estimate_crowd, crowdScans)
                else -> getString(R.string.health_estimate_local)
            }

            showInsight(basisText, textColor, R.drawable.ic_shield_check)

            val facts = mutableListOf<Pair<String, String>>()
            val estimatedAnchor = health.estMah
            // The estimated-capacity and design rows each need a positive value, so a fallback
            // anchor with capacity 0 would omit the first.
            if (estimatedAnchor > 0) {
                facts.add(Pair(getString(R.string.fact_estimated_capacity), "$estimatedAnchor mAh"))
            }
            if (phoneOriginalCapacity > 0) {
                facts.add(Pair(getString(R.string.fact_design_capacity), "$phoneOriginalCapacity mAh"))
            }
            facts.addAll(buildCycleFacts())
            // The measured-at row is shown only for levels 1 to 100, so a level stored as 0 hides
            // it.
            if (level in 1..100) {
                facts.add(Pair(getString(R.string.fact_measured_at), "$level%"))
            }
            val measuredAt = health.time
            if (measuredAt > 0) {
                facts.add(Pair(getString(R.string.fact_last_measured), DateUtils.formatDateTime(this, measuredAt, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)))
            }

            if (healthMsg != null) facts.add(Pair(getString(R.string.fact_reported_status), healthMsg))
            showFacts(*facts.toTypedArray())

            // Flags a cycle count that does not fit the health percentage; an unknown count (0) is never flagged.
            if (!approximate && !fromCycles) {
                val cycleCount = BatteryPrefs.getCycleCount()
                var mismatch = CyclePlausibility.PLAUSIBLE
                if (cycleCount > 0) {
                    if (percent >= 99 && cycleCount >= 500) {
                        mismatch = CyclePlausibility.TOO_HIGH
                    } else if (percent < 85 - cycleCount / 15) {
                        mismatch = CyclePlausibility.TOO_LOW
                    }
                }
                if (mismatch != CyclePlausibility.PLAUSIBLE) {
                    val warningText = when (mismatch) {
                        CyclePlausibility.TOO_LOW -> R.string.health_cycles_too_low
                        CyclePlausibility.TOO_HIGH -> R.string.health_cycles_too_high
                        CyclePlausibility.PLAUSIBLE -> return
                    }
                    // The warning is appended below a visible accuracy hint.
                    var message = getString(warningText, cycleCount)
                    val hint = binding.tvAccuracyHint
                    // The accuracy hint was set earlier in this same call, and updateDisplay hides
                    // it at the start of each refresh. The warning is therefore appended once per
                    // refresh and does not pile up across ticks.
                    if (hint.visibility == View.VISIBLE && !hint.text.isNullOrEmpty()) {
                        message = "${hint.text}\n\n$message"
                    }
                    hint.text = message
                    hint.visibility = View.VISIBLE
                }
            }
        } else {
            // In the learning state, the headline shows the reported health or unknown, in theme
            // colors, with the learning subtitle.
            val statusText = healthMsg ?: getString(R.string.unknown)
            showHeadline(statusText, "", getString(R.string.health_learning_sub), null, false)

            // The hint is chosen in order: no profile, then a level below 20, then the generic
            // learning text.
            val learningHint = when {
                history == null -> getString(R.string.health_learning_no_profile)
                actualLevel < 20 -> getString(R.string.health_insufficient_data)
                else -> getString(R.string.health_learning_generic)
            }

            showInsight(learningHint, resolveColor(R.color.stat_amber), R.drawable.ic_warning)

            val facts = mutableListOf<Pair<String, String>>()
            // In this branch the row uses the live level, since the anchor carries no measured
            // level.
            if (actualLevel in 1..100) facts.add(Pair(getString(R.string.fact_measured_at), "$actualLevel%"))
            facts.addAll(buildCycleFacts())
            if (healthMsg != null) facts.add(Pair(getString(R.string.fact_reported_status), healthMsg))
            showFacts(*facts.toTypedArray())
        }
    }

    /**
     * The hint appears only for levels 1 to 99. Level 0, meaning unknown or not level-based, and
     * level 100 both hide it. The text is reset whenever it is shown, which clears any warning
     * appended on an earlier refresh.
     */
    private fun updateCapacityAccuracyHint(level: Int) {
        val isSoc = level in 1..99
        binding.tvAccuracyHint.visibility = if (isSoc) View.VISIBLE else View.GONE
        if (isSoc) binding.tvAccuracyHint.setText(R.string.capacity_accuracy_hint)
    }

    private fun showInsight(text: String?, tintColor: Int?, iconRes: Int) {
        // Null or empty text hides the banner and skips the styling.
        val visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.insightBanner.visibility = visibility
        if (visibility == View.GONE) return

        // Without a tint, the banner uses the theme's primary color.
        val activeTint = tintColor ?: resolveThemeColor(R.attr.colorPrimary)
        // The background is the tint at alpha 38 of 255, a light wash, while the icon uses the
        // full tint.
        BatteryUtils.setCornerBackground(binding.insightBanner, ColorUtils.setAlphaComponent(activeTint, 38), resources.getDimension(R.dimen.corner_card_small))

        binding.insightText.text = text
        binding.insightIcon.setImageResource(iconRes)
        binding.insightIcon.imageTintList = ColorStateList.valueOf(activeTint)
    }

    private fun showFacts(vararg facts: Pair<String, String>) {
        // Rows are rebuilt from scratch, so each call replaces the previous facts. With no pairs,
        // the card is hidden.
        binding.factsContainer.removeAllViews()
        binding.factsCard.visibility = if (facts.isEmpty()) View.GONE else View.VISIBLE
        facts.forEach { fact ->
            val rowBinding = ItemMetricFactBinding.inflate(layoutInflater, binding.factsContainer)
            rowBinding.factLabel.text = fact.first
            rowBinding.factValue.text = fact.second
            binding.factsContainer.addView(rowBinding.root)
        }
    }

    /**
     * A null accent falls back to theme colors: on-surface for the value and on-surface-variant
     * for the icon. An empty unit hides the unit view. The value size is 38 or 28 sp depending on
     * large.
     */
    private fun showHeadline(value: String, unit: String, subtitle: String?, accentColor: Int?, large: Boolean) {
        val textPrimaryColor = resolveThemeColor(R.attr.colorOnSurface)
        val textSecondaryColor = resolveThemeColor(R.attr.colorOnSurfaceVariant)
        binding.tvValue.text = value
        binding.tvValue.textSize = if (large) 38f else 28f
        binding.tvValue.setTextColor(accentColor ?: textPrimaryColor)
        binding.tvUnit.text = unit
        binding.tvUnit.visibility = if (unit.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvSub.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvSub.text = subtitle ?: ""
        binding.ivIcon.imageTintList = ColorStateList.valueOf(accentColor ?: textSecondaryColor)
    }

    private fun showFaq(titleRes: Int, bodyRes: Int) {
        // Shares the secondary card with the capacity health summary, so whichever call runs last
        // sets the card's text.
        binding.secondaryInfoCard.visibility = View.VISIBLE
        binding.tvSecondaryTitle.setText(titleRes)
        binding.tvSecondaryInfo.setText(bodyRes)
    }

    private fun resolveThemeColor(colorAttr: Int): Int {
        return BatteryUtils.resolveThemeColor(this, colorAttr)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, then set as the content view below.
        val rootView = layoutInflater.inflate(R.layout.activity_metric_detail, null, false)

        // Looks up a required child of the inflated layout; a missing one is reported by its resource name.
        fun <T : View> requireChild(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            val child = ViewBindings.findChildViewById<T>(rootView, id)
            return child ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }

        // These range buttons are looked up only to require that they exist. They are not kept in
        // the binding, and the toggle listener refers to them by id.
        requireChild<MaterialButton>(R.id.btn10m)
        requireChild<MaterialButton>(R.id.btn1h)
        requireChild<MaterialButton>(R.id.btn1m)
        requireChild<MaterialButton>(R.id.btn6h)
        val btnAction = requireChild<MaterialButton>(R.id.btnAction)
        val capacityCurve = requireChild<CapacityCurveView>(R.id.capacityCurve)
        val capacityCurveSection = requireChild<MaterialCardView>(R.id.capacityCurveSection)
        val chart = requireChild<CurrentHistoryChartView>(R.id.chart)
        val chartSection = requireChild<LinearLayout>(R.id.chartSection)
        val factsCard = requireChild<MaterialCardView>(R.id.factsCard)
        val factsContainer = requireChild<LinearLayout>(R.id.factsContainer)
        val healthTrend = requireChild<HealthTrendView>(R.id.healthTrend)
        val healthTrendSection = requireChild<MaterialCardView>(R.id.healthTrendSection)
        val insightBanner = requireChild<LinearLayout>(R.id.insightBanner)
        val insightIcon = requireChild<ImageView>(R.id.insightIcon)
        val insightText = requireChild<TextView>(R.id.insightText)
        val ivIcon = requireChild<ImageView>(R.id.ivIcon)
        val rangeToggle = requireChild<MaterialButtonToggleGroup>(R.id.rangeToggle)
        val secondaryInfoCard = requireChild<MaterialCardView>(R.id.secondaryInfoCard)
        val tempChart = requireChild<TemperatureHistoryView>(R.id.tempChart)
        val tempMarker = requireChild<View>(R.id.tempMarker)
        val tempRangeSection = requireChild<LinearLayout>(R.id.tempRangeSection)
        val tempTrack = requireChild<FrameLayout>(R.id.tempTrack)
        val toolbar = requireChild<MaterialToolbar>(R.id.toolbar)
        val tvAccuracyHint = requireChild<TextView>(R.id.tvAccuracyHint)
        val tvAvg = requireChild<TextView>(R.id.tvAvg)
        val tvCapacityCurveSubtitle = requireChild<TextView>(R.id.tvCapacityCurveSubtitle)
        val tvHealthTrendEmpty = requireChild<TextView>(R.id.tvHealthTrendEmpty)
        val tvHealthTrendSummary = requireChild<TextView>(R.id.tvHealthTrendSummary)
        val tvInfo = requireChild<TextView>(R.id.tvInfo)
        val tvMax = requireChild<TextView>(R.id.tvMax)
        val tvMin = requireChild<TextView>(R.id.tvMin)
        val tvSecondaryInfo = requireChild<TextView>(R.id.tvSecondaryInfo)
        val tvSecondaryTitle = requireChild<TextView>(R.id.tvSecondaryTitle)
        val tvSub = requireChild<TextView>(R.id.tvSub)
        val tvTempTrackMax = requireChild<TextView>(R.id.tvTempTrackMax)
        val tvTempTrackMin = requireChild<TextView>(R.id.tvTempTrackMin)
        val tvUnit = requireChild<TextView>(R.id.tvUnit)
        val tvValue = requireChild<TextView>(R.id.tvValue)
        // The root must be a LinearLayout, or this cast throws.
        val root = rootView as LinearLayout
        binding = MetricDetailBinding(
            root, btnAction, capacityCurve, capacityCurveSection, chart, chartSection,
            factsCard, factsContainer, healthTrend, healthTrendSection, insightBanner,
            insightIcon, insightText, ivIcon, rangeToggle, secondaryInfoCard,
            tempChart, tempMarker, tempRangeSection, tempTrack,
            toolbar, tvAccuracyHint, tvAvg, tvCapacityCurveSubtitle, tvHealthTrendEmpty,
            tvHealthTrendSummary, tvInfo, tvMax, tvMin, tvSecondaryInfo,
            tvSecondaryTitle, tvSub, tvTempTrackMax, tvTempTrackMin, tvUnit,
            tvValue
        )
        setContentView(root)

        val metricName = intent.getStringExtra("extra_metric")
        // A null or unknown name makes valueOf throw inside runCatching, which yields VOLTAGE.
        metric = runCatching { WidgetMetric.valueOf(metricName ?: "") }.getOrDefault(WidgetMetric.VOLTAGE)
        binding.toolbar.title = getString(metric.labelRes)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.ivIcon.setImageResource(metric.iconRes)
        // The temperature description gets the same two formatted bounds as the safe-range fact in
        // updateDisplay.
        binding.tvInfo.setText(metric.descriptionRes.let { infoRes -> if (metric == WidgetMetric.TEMPERATURE) getString(infoRes, BatteryUtils.formatTemperatureDefault(15.0, 6).dropLast(2), BatteryUtils.formatTemperatureDefault(35.0, 2)) else getString(infoRes) })
        binding.chartSection.visibility = if (metric.graphable) View.VISIBLE else View.GONE
        // Temperature uses its own chart view, while the other graphable metrics share the current
        // chart. The whole chart section shows only for graphable metrics.
        binding.tempChart.visibility = if (metric == WidgetMetric.TEMPERATURE) View.VISIBLE else View.GONE
        binding.chart.visibility = if (metric == WidgetMetric.TEMPERATURE) View.GONE else View.VISIBLE
        userCapacityMah = intent.getLongExtra("extra_capacity_mah", 0L)
        if (metric == WidgetMetric.CAPACITY) {
            binding.btnAction.visibility = View.VISIBLE
            binding.btnAction.setText(R.string.set_capacity_manually)
            // The capacity view gets an action button for entering the capacity manually.
            binding.btnAction.setOnClickListener(ClickHandler2(0, this))
        }
        if (metric == WidgetMetric.HEALTH || metric == WidgetMetric.CAPACITY) {
            // The history refresh runs on the IO dispatcher. The redraw then runs back on the main
            // thread, and it is skipped if the activity is finishing.
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { BatteryHistoryRepository.refresh() }
                if (!isFinishing) updateDisplay()
            }
        }
        if (metric.graphable) {
            // Each newly checked button sets the range and redraws. An unrecognized id keeps the
            // current range, and unchecking does nothing.
            binding.rangeToggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (isChecked) {
                    chartRangeMs = when (checkedId) {
                        R.id.btn1m -> 60_000L
                        R.id.btn10m -> 600_000L
                        R.id.btn1h -> 3_600_000L
                        R.id.btn6h -> 21_600_000L
                        else -> chartRangeMs
                    }
                    updateDisplay()
                }
            }
            // Selects the ten-minute range, which matches the field's starting value.
            binding.rangeToggle.check(R.id.btn10m)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the once-a-second redraw while the screen is not in the foreground.
        handler.removeCallbacks(tickRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Posting rather than delaying gives an immediate redraw on each resume.
        handler.post(tickRunnable)
    }

    override fun onStart() {
        super.onStart()
        // Only graphable metrics and the status view bind the service and receive its battery
        // updates.
        if (metric.graphable || metric == WidgetMetric.STATUS) {
            isBound = bindService(Intent(this, BatteryService::class.java), serviceConnection, BIND_AUTO_CREATE)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isBound) {
            // The listener is removed before unbinding, so the service stops calling back into
            // this activity. Any exception from unbinding is swallowed, and the state is reset so
            // the next onStart binds afresh.
            boundService?.removeListener(this)
            try {
                unbindService(serviceConnection)
            } catch (e: Exception) { /* ignore */ }
            isBound = false
            boundService = null
        }
    }

    /**
     * A stored positive cycle count wins. Otherwise, observed charge points divided by 100 give
     * equivalent cycles, shown to one decimal once they reach 0.1. For example, 250 points show
     * "2.5". A positive stored start time adds a month-and-year "since" date. With fewer than 10
     * points, no row is returned.
     */
    private fun buildCycleFacts(): List<Pair<String, String>> {
        val stored = BatteryPrefs.getCycleCount()
        if (stored > 0) return listOf(Pair(getString(R.string.fact_cycle_count), stored.toString()))

        val accumulatedPoints = BatteryPrefs.getObservedChargePoints()
        val equivalentCycles = accumulatedPoints / 100f
        if (!(accumulatedPoints >= 0f && equivalentCycles >= 0.1f)) return emptyList()

        val evidenceValue = String.format(Locale.getDefault(), "%.1f", equivalentCycles)
        val reportedValue = BatteryPrefs.prefs.getLong("observed_cycles_since_v1", 0L).takeIf { it > 0L }
        return listOf(Pair(
            getString(R.string.fact_cycle_count_observed),
            reportedValue?.let { getString(R.string.cycles_since_value, evidenceValue, DateUtils.formatDateTime(this, it, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_ABBREV_MONTH)) } ?: evidenceValue))
    }

    companion object {
        /**
         * Null becomes "-- mV". Other values are rounded, so 3842.6 shows as "3843 mV".
         */
        private fun formatMillivolts(value: Double?): String {
            if (value == null) return "-- mV"
            return "${value.roundToInt()} mV"
        }

        /**
         * The input is always Celsius and is converted only for display. For example, 30.0 with
         * fahrenheit gives "86.0 °F", and null gives the placeholder in the chosen unit.
         */
        private fun formatTemperature(celsius: Double?, fahrenheit: Boolean): String {
            if (celsius == null) {
                return if (fahrenheit) "-- °F" else "-- °C"
            }
            val shown = if (fahrenheit) celsius * 9.0 / 5.0 + 32.0 else celsius
            return String.format(Locale.getDefault(), "%.1f °%s", shown, if (fahrenheit) "F" else "C")
        }

        /**
         * Null becomes "-- W". Other values are printed to one decimal in the default locale, so
         * 2.46 shows as "2.5 W".
         */
        private fun formatWatts(watts: Double?): String {
            if (watts == null) return "-- W"
            return String.format(Locale.getDefault(), "%.1f W", watts)
        }
    }
}
