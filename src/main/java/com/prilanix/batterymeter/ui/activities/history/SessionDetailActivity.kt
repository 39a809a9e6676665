/*
 * Shows one charging session as a report screen, either a saved one or the session still in
 * progress. onCreate reads the launch extras. For a saved report it fills the date and summary
 * line at once, then loads the stored session JSON on the IO dispatcher and passes the parsed
 * StoredSession to showSession, which fills the facts card and five CurveChart cards. In live mode
 * showSession gets null, so only the collecting note appears, and the activity binds to
 * BatteryService as a listener between onStart and onStop. The overflow menu deletes or shares the
 * report, both keyed by sessionStart.
 */
package com.prilanix.batterymeter.ui.activities.history

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.databinding.ActivitySessionDetailBinding
import com.prilanix.batterymeter.services.BatteryService
import com.prilanix.batterymeter.utils.battery.StoredSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseActivity
import unnamed.BatteryInfo
import unnamed.BatteryPrefs
import unnamed.BatteryServiceBinder
import unnamed.BatteryServiceListener
import unnamed.BatteryUtils
import unnamed.BatteryStateTracker
import unnamed.CurveChart
import unnamed.DateFormatter
import unnamed.FactsHolder
import unnamed.ReportShareHelper
import unnamed.deleteSession
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Session report screen. Renders the charge, power, current, voltage and temperature curves and a
 * short summary of the facts stored on the session. In live mode ("extra_live") the delete action
 * is hidden and the screen binds to [BatteryService] while started.
 */
class SessionDetailActivity : BaseActivity(), BatteryServiceListener {

    private lateinit var binding: ActivitySessionDetailBinding

    /**
     * Start time in wall-clock milliseconds. It is the key for the database lookup, the delete
     * action and the shared image name, and it stays NO_VALUE (0) when the extra is absent.
     */
    private var sessionStart = NO_VALUE.toLong()
    private var hasSession = false
    private var isLive = false

    private var service: BatteryService? = null
    /**
     * Set only after bindService returned true in onStart, so onStop unbinds only a connection
     * that was actually made.
     */
    private var bound = false
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, iBinder: IBinder) {
            // The listener is added only when the binder's reference yields a service; onStop
            // removes it again.
            service = (iBinder as BatteryServiceBinder).serviceRef.get().also { it?.addListener(this@SessionDetailActivity) }
        }
        override fun onServiceDisconnected(name: ComponentName) { service = null }
    }

    /**
     * These are lazy so they are built on first use inside showSession, after onCreate has
     * assigned binding; touching them earlier would hit the uninitialised lateinit.
     */
    private val factsHolder by lazy { FactsHolder(binding.factsContainer) }
    private val chargeChart by lazy { CurveChart(binding.chargeCard, binding.chargeCurve) }
    private val wattageChart by lazy { CurveChart(binding.wattageCard, binding.wattageCurve) }
    private val currentChart by lazy { CurveChart(binding.currentCard, binding.currentCurve) }
    private val voltageChart by lazy { CurveChart(binding.voltageCard, binding.voltageCurve) }
    private val tempChart by lazy { CurveChart(binding.tempCard, binding.tempCurve) }

    companion object {
        const val NO_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySessionDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.toolbar.inflateMenu(R.menu.menu_session_detail)
        binding.toolbar.setOnMenuItemClickListener { it: MenuItem ->
            onMenuItemClick(it)
        }

        isLive = intent.getBooleanExtra("extra_live", false)

        if (isLive){
            // Live session
            val intent = intent
            pluggedType = intent.getIntExtra("extra_plugged_type", 0)
            liveLevel = intent.getIntExtra("extra_live_level", -1)

            // When the charge counter has no snapshot, the start time falls back to the current
            // time.
            val today = BatteryStateTracker.CHARGE_COUNTER.getSnapshot()
            val now = System.currentTimeMillis()
            sessionStart = today?.startedAtWallMs ?: now

            binding.toolbar.menu.findItem(R.id.action_delete)?.isVisible = false

            // showSession(null) shows only the collecting note, and the return below stops the
            // saved-report loading from running.
            lifecycleScope.launch {
                showSession(null)
            }

            return
        }

        // Load saved report
        sessionStart = intent.getLongExtra("extra_start", NO_VALUE.toLong())
        // Missing extras read as 0. The level delta rounds to the nearest whole number: start 20.4
        // and end 80.0 give 59.6, shown as +60%.
        val endMs = intent.getLongExtra("extra_end", NO_VALUE.toLong())
        val startLevel = intent.getFloatExtra("extra_start_pct", NO_VALUE.toFloat())
        val endLevel = intent.getFloatExtra("extra_end_pct", NO_VALUE.toFloat())

        showRange(sessionStart, endMs, (endLevel - startLevel).roundToInt())

        lifecycleScope.launch {
            val session: StoredSession? = withContext(Dispatchers.IO) {
                // runCatching turns any database or JSON parse failure into null, which
                // showSession renders as the lite note, the same as a missing row.
                runCatching {
                    AppDatabase.provider.getDatabase(this@SessionDetailActivity)
                        .chargeDao()
                        .loadSessions(sessionStart)
                        ?.json
                        ?.let{s -> StoredSession.fromJson(s) }
                }.getOrNull()
            }

            // Skips view updates if the activity started finishing while the load ran.
            if (isFinishing.not()) showSession(session)
        }
    }

    override fun onStart() {
        super.onStart()
        if (isLive) {
            Intent(this, BatteryService::class.java).also { if (bindService(it, connection, Context.BIND_AUTO_CREATE)) bound = true }
        }
    }

    override fun onStop() {
        super.onStop()
        // The listener is removed before unbinding, and any exception from unbindService is
        // ignored so the fields below are still reset.
        if (bound) {
            service?.removeListener(this)
            try { unbindService(connection) } catch (e: Exception) { }

            bound = false
            service = null
        }
    }

    fun onConfigurationStateChanged() { }


    // -------------------------------------------------------------------------------

    private var lastIntent: Intent? = null
    /**
     * Filled from the live-mode extras, with defaults 0 and -1.
     */
    private var pluggedType = 0
    private var liveLevel = -1

    /**
     * Dates the report by the earlier of the two times and shows the absolute duration, so swapped
     * start and end still read correctly. A null delta shows only the duration; otherwise a sign
     * is added only above zero, e.g. 15 gives "+15%", -3 gives "-3%" and 0 gives "0%".
     */
    private fun showRange(startTime: Long, endTime: Long, deltaPercent: Int?) {
        binding.tvDate.text = DateFormatter.INSTANCE.formatTime(min(startTime, endTime))

        val elapsed = abs(endTime - startTime)
        binding.tvSummary.text = if (deltaPercent == null) BatteryUtils.formatDurationMillis(elapsed)
        else "${BatteryUtils.formatDurationMillis(elapsed)} \u00B7 ${ if (deltaPercent > 0) "+" else "" }$deltaPercent%"
    }

    /**
     * Input is in tenths of a degree as stored on the session, and zero or below prints "-".
     * BatteryUtils converts the value and supplies the unit, it is formatted to one decimal in the
     * default locale, and a warning note is appended when the temperature pref is flagged.
     */
    private fun formatTemp(tenths: Int): String {
        if (tenths <= 0) return "-"

        val value = "%.1f%s".format(Locale.getDefault(), BatteryUtils.toDisplayTemperature(tenths), BatteryUtils.getTemperatureUnit())
        return if (BatteryPrefs.isTempBroken()) "$value \u00B7 ${getString(R.string.temp_may_be_inaccurate)}" else value
    }

    @SuppressLint("SetTextI18n")
    private fun showSession(session: StoredSession?){
        hasSession = !(session == null)

        // Null covers live mode as well as a missing or unreadable saved session. The facts card
        // and all chart cards are hidden, and the note text depends on isLive.
        if (session == null) {
            binding.factsCard.visibility = View.GONE
            binding.chargeCard.visibility = View.GONE
            binding.wattageCard.visibility = View.GONE
            binding.currentCard.visibility = View.GONE
            binding.voltageCard.visibility = View.GONE
            binding.tempCard.visibility = View.GONE
            binding.tvLiteNote.visibility = View.VISIBLE
            binding.tvLiteNote.text = getString(if (isLive) R.string.session_live_collecting else R.string.session_lite_note)
            return
        }

        binding.factsCard.visibility = View.VISIBLE
        binding.tvLiteNote.visibility = View.GONE

        // Multiplier applied to all power values
        val cells = if (BatteryPrefs.isOemCompatRequired()) 2f else 1f

        // The cells multiplier doubles peak and average power here and every point of the power
        // curve below; for example, a stored peak of 7.5 W shows as 15.0 W. Power values at or
        // below zero print "-".
        val facts = listOf(
            Pair(getString(R.string.session_fact_charged), "${session.mahCharged} mAh"),

            Pair(getString(R.string.session_fact_avg_current), session.avgCurrentMa?.let { "$it mA"} ?: "-"),

            Pair(getString(R.string.session_fact_peak_power),
                (session.peakWatts * cells).let { if (it <= 0f) "-" else "%.1f W".format(Locale.getDefault(), it)}),

            Pair(getString(R.string.session_fact_avg_power),
                (session.avgWatts * cells).let{if (it <= 0f) "-" else "%.1f W".format(Locale.getDefault(), it)}),

            Pair(getString(R.string.session_fact_max_temp), formatTemp(session.maxTempTenths)),

            Pair(getString(R.string.session_fact_avg_temp), formatTemp(session.avgTempTenths)),

            Pair(getString(R.string.session_fact_screen_on), "${session.screenOnPercent}%"),

            Pair(
                getString(R.string.session_fact_charger),
                when(session.pluggedType){
                    // Any other plug value, including 0, shows "-".
                    BatteryManager.BATTERY_PLUGGED_AC -> getString(R.string.widget_ac)
                    BatteryManager.BATTERY_PLUGGED_USB -> getString(R.string.widget_usb)
                    BatteryManager.BATTERY_PLUGGED_WIRELESS -> getString(R.string.wireless)
                    else -> "-"
                }
            )
        )

        factsHolder.setFacts(facts)

        // Charging Curve
        fun order(a: Pair<Int, Float>, b: Pair<Int, Float>) = compareValues(a.first, b.first)
        // order compares timestamps only, so each curve is drawn in ascending time whatever the
        // map's iteration order. The mAh values are widened to Float.
        val chargeCurve = session.chargeCurve.map { (t, mah) -> Pair(t, mah.toFloat()) }.sortedWith(::order)
        chargeChart.show(BatteryUtils.resolveThemeColor(this, R.attr.colorPrimary), "mAh", chargeCurve)

        // Power (W)
        // Power curve, falling back to the legacy wattage curve when it is missing or empty
        val wattageCurve = (session.powerCurve?.takeIf { it.isNotEmpty() } ?: session.wattageCurve ?: emptyMap())
            .map { (t, w) -> Pair(t, w.toFloat() * cells) }
            .sortedWith(::order)

        wattageChart.show(BatteryUtils.resolveThemeColor(this, R.attr.colorSecondary), "W", wattageCurve)

        // Current (mA): P/V derived, samples without a usable voltage are skipped.
        val ampereCurve = (session.voltageCurve ?: emptyMap())
            .let { volts ->
                (session.powerCurve ?: emptyMap())
                    .mapNotNull { (t, watts) ->
                        val v = volts[t]
                        // Current is derived per timestamp from powerCurve and the voltage sample
                        // at the same key, with voltage in mV: 10 W at 4000 mV gives 10 ×
                        // 1,000,000 / 4000 = 2500 mA. Unlike the power chart, it reads only
                        // powerCurve, without the wattageCurve fallback or the cells multiplier.
                        if (v == null || v <= 0) null
                        else Pair(t, watts.toFloat() * 1_000_000f / v)
                    }
            }
            .sortedWith(::order)

        currentChart.show(getColor(R.color.stat_amber), "mA", ampereCurve)

        // Voltage (V): pack voltage split per cell when plausible, otherwise doubled if the vendor quirk is active
        val voltageCurve = (session.voltageCurve ?: emptyMap())
            .map { (t, mv) ->
                var volts = mv
                // Both prefs are read for every sample. This cells is the pack cell count and
                // shadows the power multiplier above.
                val cells = BatteryPrefs.getPackCells()
                val vendorQuirk = BatteryPrefs.isManufacturerUnsupported()

                // Above 5500 mV on a multi-cell pack, the reading is split per cell if the result
                // lies in 2500..4700 mV, using integer division: 8400 / 2 = 4200, shown as 4.2 V.
                // If the result falls outside that range, e.g. 12000 / 2 = 6000, the pack value is
                // kept, doubled when the vendor quirk is set.
                if (cells >= 2 && volts > 5500) {
                    val perCell = volts / cells

                    volts = if (perCell in 2500..4700) perCell
                    else {
                        if (vendorQuirk) volts * 2 else volts
                    }
                }

                else {
                    // Single-cell readings, and readings at or below 5500 mV, are only doubled
                    // under the vendor quirk: 3900 mV becomes 7.8 V.
                    volts = if (vendorQuirk) volts * 2 else volts
                }

                Pair(t, volts / 1000f)
            }.sortedWith(::order)

        voltageChart.show(getColor(R.color.stat_blue), "V", voltageCurve)

        // Temperature Curve
        val tempCurve = session.tempCurve.map { (t, tenths) -> Pair(t, BatteryUtils.toDisplayTemperature(tenths)) }.sortedWith(::order)

        // The title, with the inaccuracy note when flagged, is set only when show returns true.
        if (tempChart.show(BatteryUtils.resolveThemeColor(this, R.attr.colorTertiary), BatteryUtils.getTemperatureUnit(), tempCurve)) {
            binding.tvTempCurveTitle.text = (if (BatteryPrefs.isTempBroken()) "${getString(R.string.session_temp_curve_title)} \u00B7 ${getString(R.string.temp_may_be_inaccurate)}"
            else
                getString(R.string.session_temp_curve_title))
        }
    }

    // ---- Overflow menu: ----------------------------------------------------------------------

    private fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete -> {
                // Runs the delete in the activity's lifecycle scope, keyed by sessionStart.
                lifecycleScope.launch { deleteSession(sessionStart) }
                true
            }
            R.id.action_share -> {
                // Captures reportContent as an image whose name is built from the session start
                // time.
                ReportShareHelper.shareViewAsImage(this, binding.reportContent, "session_$sessionStart")
                true
            }
            else -> false
        }
    }

    /**
     * Only onBatteryChanged keeps state, storing the latest intent in lastIntent; the other
     * callbacks do nothing.
     */
    override fun onEstimateChanged(status: String, level: Float, isCharging: Boolean) { }
    fun onLevelChanged(level: Int) { }
    override fun onBatteryUpdate(data: BatteryInfo) { }
    override fun onBatteryChanged(intent: Intent) {
        lastIntent = intent
    }
    fun onChargeChanged(chargeCounter: Long, currentNow: Long, isCharging: Boolean) {}

}
