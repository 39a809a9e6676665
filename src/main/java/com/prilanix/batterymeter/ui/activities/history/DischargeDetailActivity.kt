package com.prilanix.batterymeter.ui.activities.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.utils.battery.StoredDischargeSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseActivity
import unnamed.BatteryUtils
import unnamed.DateFormatter
import unnamed.DischargeDetailBinding
import unnamed.FactsHolder
import unnamed.startLiveRefresh
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Discharge report: the stretch on battery from the history list (extras "extra_start",
 * "extra_end", "extra_start_pct", "extra_end_pct") with the stored discharge session's facts and
 * level curve, or the running one ("extra_live", "extra_live_level").
 */
class DischargeDetailActivity : BaseActivity() {

    lateinit var binding: DischargeDetailBinding

    // Live mode: the running session's start, the last battery broadcast and the level the caller read.
    var sessionStart = 0L
    var lastIntent: Intent? = null
    var startLevel = -1

    private val factsHolder by lazy { FactsHolder(binding.container) }

    companion object {
        const val companionId = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DischargeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }

        if (intent.getBooleanExtra("extra_live", false)) {
            // Live: from the running discharge's start to now, with the level the caller read.
            startLevel = intent.getIntExtra("extra_live_level", -1)
            showSession(null, true)
            // Refreshed once a second from the running session; the screen closes when it ends.
            lifecycleScope.launch { startLiveRefresh() }
            return
        }

        val start = intent.getLongExtra("extra_start", 0L)
        val end = intent.getLongExtra("extra_end", 0L)
        val startPct = intent.getFloatExtra("extra_start_pct", 0f)
        val endPct = intent.getFloatExtra("extra_end_pct", 0f)
        showRange(start, end, (endPct - startPct).roundToInt())

        lifecycleScope.launch {
            // A missing row or unreadable JSON shows the lite note.
            val session = withContext(Dispatchers.IO) {
                runCatching {
                    AppDatabase.provider.getDatabase(this@DischargeDetailActivity)
                        .appDrainDao()
                        .awaitTimeout(start)
                        ?.json
                        ?.let { StoredDischargeSession.fromJson(it) }
                }.getOrNull()
            }
            if (!isFinishing) showSession(session, false)
        }
    }

    /** The live session so far: from its start to now, and the level it dropped if known. */
    fun updateSummary(start: Long, now: Long, drop: Int?) = showRange(start, now, drop?.let { -it })

    fun bindSession(session: StoredDischargeSession?) = showSession(session, true)

    private fun showRange(startTime: Long, endTime: Long, deltaPercent: Int?) {
        binding.tvDate.text = DateFormatter.INSTANCE.formatTime(min(startTime, endTime))
        val duration = BatteryUtils.formatDurationMillis(abs(endTime - startTime))
        binding.tvSummary.text = if (deltaPercent == null) duration
        else "$duration \u00B7 ${if (deltaPercent > 0) "+" else ""}$deltaPercent%"
    }

    private fun formatTemp(tenths: Int): String =
        if (tenths <= 0) "-"
        else "%.1f%s".format(Locale.getDefault(), BatteryUtils.toDisplayTemperature(tenths), BatteryUtils.getTemperatureUnit())

    private fun showSession(session: StoredDischargeSession?, live: Boolean) {
        if (session == null) {
            binding.container.visibility = View.GONE
            binding.detailCard.visibility = View.GONE
            binding.tvLiteNote.visibility = View.VISIBLE
            binding.tvLiteNote.text = getString(if (live) R.string.session_live_collecting else R.string.session_lite_note)
            return
        }
        binding.tvLiteNote.visibility = View.GONE
        binding.container.visibility = View.VISIBLE
        factsHolder.setFacts(listOf(
            Pair(getString(R.string.discharge_fact_used), "${session.drainedPercent}% \u00B7 ${session.mahUsed} mAh"),
            Pair(getString(R.string.discharge_fact_rate), "%.1f%%/h".format(Locale.getDefault(), session.drainPctPerHour)),
            Pair(getString(R.string.session_fact_avg_current), "${session.avgCurrentMa} mA"),
            Pair(getString(R.string.discharge_fact_screen_on),
                "${session.screenOnMinutes} min \u00B7 ${session.screenOnUsedPercent}% \u00B7 " +
                    "%.1f%%/h".format(Locale.getDefault(), session.screenOnDrainPctPerHour)),
            Pair(getString(R.string.discharge_fact_screen_off),
                "${session.screenOffMinutes} min \u00B7 ${session.screenOffUsedPercent}% \u00B7 " +
                    "%.1f%%/h".format(Locale.getDefault(), session.screenOffDrainPctPerHour)),
            Pair(getString(R.string.session_fact_avg_temp), formatTemp(session.avgTempTenths)),
            Pair(getString(R.string.session_fact_max_temp), formatTemp(session.maxTempTenths)),
        ))
        // Level over the minutes since the session started.
        val curve = session.curve.map { Pair(it.tMin.toFloat(), it.level.toFloat()) }
        if (curve.size < 2) {
            binding.detailCard.visibility = View.GONE
        } else {
            binding.detailCard.visibility = View.VISIBLE
            binding.detailView.setData(BatteryUtils.resolveThemeColor(this, R.attr.colorError), "%", curve)
        }
    }
}
