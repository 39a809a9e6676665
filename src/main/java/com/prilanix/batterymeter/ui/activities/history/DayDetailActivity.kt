/*
 * Shows one day's battery summary. It reads a day-start timestamp from the launching intent, loads
 * that day's data off the main thread through DayDetailRepository, then fills a net-change hero
 * card, charged and used pills, a timeline chart with its legend, and one row per session. Theme
 * colors are resolved once, lazily, and shared by the legend, the stat text and the session rows.
 * Charge rows hand their session to DayDetailClickListener. Discharge rows open
 * DischargeDetailActivity with the session's bounds.
 */
package com.prilanix.batterymeter.ui.activities.history

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.utils.battery.DayDetailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import unnamed.BaseActivity
import androidx.core.graphics.ColorUtils
import unnamed.BatteryUtils
import unnamed.DateFormatter
import unnamed.DayDetail
import unnamed.DayDetailBinding
import unnamed.DayDetailClickListener
import unnamed.TimelineData

/** Per-day detail screen: net change hero + timeline + session list. */
class DayDetailActivity : BaseActivity() {

    /**
     * Assigned at the top of onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DayDetailBinding

    // Color cache
    private val chargingColor by lazy { BatteryUtils.resolveThemeColor(this, R.attr.colorPrimary) }
    /**
     * Neutral color, used for flat net change, legend labels, the on-battery legend dot and the
     * discharge arrow.
     */
    private val onBatteryColor by lazy { BatteryUtils.resolveThemeColor(this, R.attr.colorOnSurfaceVariant) }
    /**
     * Used only when the net change is negative.
     */
    private val dischargingColor by lazy { BatteryUtils.resolveThemeColor(this, R.attr.colorError) }
    /**
     * Colors the Used stat and, faded, the screen-off part of each discharge row's bar.
     */
    private val netDeltaColor by lazy { BatteryUtils.resolveThemeColor(this, R.attr.colorTertiary) }

    /**
     * Builds one legend entry: an 8dp colored circle followed by a 10sp label in the neutral
     * color. The 14dp right margin spaces entries that share a line, and the caller adds the
     * result to a line container.
     */
    private fun createLegendItem(color: Int, label: String): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { rightMargin = BatteryUtils.dpIntToPx(14).toInt() }

        // Inside apply, `this` is the LinearLayout, so the activity is named explicitly as the
        // Context.
        val dot = android.view.View(this@DayDetailActivity).apply {
            layoutParams = LinearLayout.LayoutParams(BatteryUtils.dpIntToPx(8).toInt(), BatteryUtils.dpIntToPx(8).toInt())
            background = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.OVAL
                setColor(color)
            }
        }
        addView(dot)

        val text = TextView(this@DayDetailActivity).apply {
            setText(label)
            textSize = 10f
            setTextColor(onBatteryColor)
            setPadding(BatteryUtils.dpIntToPx(5).toInt(), 0, 0, 0)
        }
        addView(text)
    }

    /**
     * Binding and setContentView must finish before the coroutine touches views. The coroutine
     * runs in lifecycleScope, so it is cancelled when the activity is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the root's layout_ attributes are dropped and
        // setContentView applies match-parent sizing.
        binding = DayDetailBinding.bind(layoutInflater.inflate(R.layout.activity_day_detail, null, false))
        val root = binding.root
        setContentView(root)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // A missing extra yields 0. This keeps the generic title, and 0 is still passed to the
        // repository.
        val dayStartMs = intent.getLongExtra("extra_day_start", 0L)
        binding.toolbar.title = if (dayStartMs > 0) {
            DateFormatter.INSTANCE.formatDate(dayStartMs)
        } else {
            getString(R.string.day_detail_title)
        }

        // Set gradient backgrounds on the stat pills
        val containerColor = BatteryUtils.resolveThemeColor(this, R.attr.colorSurfaceContainerHighest)
        // Both pills get a GradientDrawable whose two stops are the same color, which gives a
        // solid fill with the corner_card_small radius.
        val cornerRadius = resources.getDimension(R.dimen.corner_card_small)
        binding.pillCharged.background = android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(containerColor, containerColor)).apply { this.cornerRadius = cornerRadius }
        binding.pillUsed.background = android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(containerColor, containerColor)).apply { this.cornerRadius = cornerRadius }

        lifecycleScope.launch {
            // The repository load runs on the IO dispatcher. runCatching turns any exception into
            // null, so a failed load is handled like a missing day.
            val detail = withContext(Dispatchers.IO) {
                runCatching {
                    withContext(Dispatchers.IO) { DayDetailRepository(this@DayDetailActivity, dayStartMs).load() }
                }.getOrNull()
            }
            // The activity may have started finishing during the suspension; stopping here leaves
            // its views untouched.
            if (isFinishing) return@launch

            // On a failed load, falls back to a zeroed DayDetail with an empty timeline and an
            // empty session list.
            val d = detail ?: DayDetail(
                dayStartMs, false,
                0, 0, 0,
                0, 0,
                0, 0,
                TimelineData(), emptyList(),
            )

            // Without data, the three content cards are hidden and only the empty note is shown.
            if (!d.hasData) {
                binding.heroCard.visibility = View.GONE
                binding.timelineCard.visibility = View.GONE
                binding.sessionsCard.visibility = View.GONE
                val emptyNote = binding.tvEmptyNote
                emptyNote.visibility = View.VISIBLE
                return@launch
            }

            // Battery range
            binding.tvNetRange.text = "${d.startPct}% → ${d.endPct}%"

            // Net change — neutral color when flat
            val netPct = d.netPct
            // Only positive values get an explicit "+". Negatives already print their own "-" and
            // zero prints "0%", e.g. -12 gives "-12%".
            val netSign = if (netPct > 0) "+" else ""
            binding.tvNetDelta.text = "${netSign}${netPct}%"
            binding.tvNetDelta.setTextColor(when {
                netPct > 0 -> chargingColor
                netPct < 0 -> dischargingColor
                else       -> onBatteryColor
            })

            // Charged stat
            binding.tvCharged.text = formatPercentDelta(d.chargedPct, "+", d.chargedMah)
            binding.tvCharged.setTextColor(chargingColor)

            // Used stat
            binding.tvUsed.text = formatPercentDelta(d.usedPct, "−", d.usedMah)
            // The Used stat takes the tertiary color, not the error color used for a negative net
            // change.
            binding.tvUsed.setTextColor(netDeltaColor)

            // Timeline
            binding.dayTimeline.setData(d.timeline)

            // Legend
            binding.legendRow.removeAllViews()

            // Line 1: state legend (charging + on battery)
            val line1 = LinearLayout(this@DayDetailActivity).apply {
                // The legend row is cleared first and rebuilt, so these lines never pile up.
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { topMargin = BatteryUtils.dpIntToPx(3).toInt() }
                // The charging and on-battery entries appear whenever the day has data, whatever
                // the timeline holds.
                addView(createLegendItem(chargingColor, getString(R.string.day_detail_legend_charging)))
                addView(createLegendItem(onBatteryColor, getString(R.string.day_detail_legend_on_battery)))
            }
            binding.legendRow.addView(line1)

            // Line 2: charger sources present in the timeline
            val chargerTypes = d.timeline.segments.map { it.type }.toSet()
            // Segment types 1, 2 and 4 are labelled AC, USB and wireless here, as session.plugged
            // is below. The second line is added only if at least one of them occurs, e.g. types
            // {0, 2} give a line holding only USB.
            if (chargerTypes.any { it == 1 || it == 2 || it == 4 }) {
                val line2 = LinearLayout(this@DayDetailActivity).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    ).apply { topMargin = BatteryUtils.dpIntToPx(3).toInt() }

                    // AC reuses the primary charging color.
                    if (chargerTypes.contains(1)) {
                        addView(createLegendItem(chargingColor, getString(R.string.widget_ac)))
                    }
                    if (chargerTypes.contains(2)) {
                        // Below API 31 (S) an app color resource is used. From S on, a dynamic
                        // system accent tone is picked by night mode: 200 in dark, 600 in light.
                        // The screen-on bar uses the same choice, so the two colors match.
                        addView(createLegendItem(
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) getColor(R.color.stat_blue)
                            else getColor(if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                                android.R.color.system_accent2_200 else android.R.color.system_accent2_600),
                            getString(R.string.widget_usb)
                        ))
                    }
                    if (chargerTypes.contains(4)) {
                        // Same night-mode rule as USB, using the accent3 palette.
                        addView(createLegendItem(
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) getColor(R.color.series_voltage)
                            else getColor(if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                                android.R.color.system_accent3_200 else android.R.color.system_accent3_600),
                            getString(R.string.wireless)
                        ))
                    }
                }
                binding.legendRow.addView(line2)
            }

            // Sessions
            binding.sessionsContainer.removeAllViews()
            // Each session is inflated against the container for its layout params but not
            // attached until the end, so rows appear in list order.
            d.sessions.forEach { session ->
                val rowView = layoutInflater.inflate(R.layout.item_day_session_row, binding.sessionsContainer, false)

                // Fails like a view binding when the row layout lacks a required view
                fun <T : View> requireRowView(id: Int): T = rowView.findViewById<T>(id)
                    ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(id))

                val barOff = requireRowView<android.view.View>(R.id.barOff)
                val barOn = requireRowView<android.view.View>(R.id.barOn)
                requireRowView<ImageView>(R.id.ivChevron)
                val screenBar = requireRowView<LinearLayout>(R.id.screenBar)
                val tvClock = requireRowView<TextView>(R.id.tvClock)
                val tvDir = requireRowView<TextView>(R.id.tvDir)
                val tvLine = requireRowView<TextView>(R.id.tvLine)

                // A row shows the session's start time, an arrow, and a " · "-joined summary line.
                tvClock.text = DateFormatter.INSTANCE.formatTime(session.startMs)

                if (session.isCharge) {
                    tvDir.text = "▲"
                    tvDir.setTextColor(chargingColor)
                    // For example, 35%, plugged 2, 75 min and 18.4 W peak give "+35% · <USB label>
                    // · 1h 15m · 18W peak".
                    val parts = mutableListOf("+${session.pctDelta}%")
                    // Plugged values other than 1, 2 and 4 add no source label.
                    if (session.plugged == 1) parts.add(getString(R.string.widget_ac))
                    else if (session.plugged == 2) parts.add(getString(R.string.widget_usb))
                    else if (session.plugged == 4) parts.add(getString(R.string.wireless))
                    parts.add(formatDuration(session.durationMin))
                    // The peak is left out when it is zero or negative; %.0f rounds it to whole
                    // watts.
                    if (session.peakWatts > 0f) {
                        parts.add(String.format(Locale.getDefault(), "%.0fW peak", session.peakWatts))
                    }
                    tvLine.text = parts.joinToString(" · ")
                    // The screen-on bar is shown only for discharge sessions.
                    screenBar.visibility = View.GONE
                    rowView.setOnClickListener(DayDetailClickListener(this@DayDetailActivity, session))
                } else {
                    tvDir.text = "▼"
                    tvDir.setTextColor(onBatteryColor)
                    // Uses the typographic minus sign, matching the Used pill.
                    val parts = mutableListOf("−${session.pctDelta}%")
                    parts.add(formatDuration(session.durationMin))
                    // For example, 4.26 becomes "4.3%/h", with the locale's decimal separator;
                    // zero or negative drain is omitted.
                    if (session.drainPctPerHr > 0f) {
                        parts.add(String.format(Locale.getDefault(), "%.1f%%/h", session.drainPctPerHr))
                    }
                    tvLine.text = parts.joinToString(" · ")

                    // A negative fraction hides the bar, while 0 still shows it fully in the off
                    // color.
                    if (session.screenOnFraction >= 0f) {
                        screenBar.visibility = View.VISIBLE
                        // Zero widths plus weights split screenBar proportionally. For example,
                        // 0.3 gives on 0.3 and off 0.7, and 1.4 clamps to on 1 and off 0.
                        val onWeight = session.screenOnFraction.coerceIn(0f, 1f)
                        val offWeight = (1f - session.screenOnFraction).coerceIn(0f, 1f)
                        barOn.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, onWeight)
                        barOff.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, offWeight)
                        barOn.setBackgroundColor(
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) getColor(R.color.stat_blue)
                            else getColor(if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                                android.R.color.system_accent2_200 else android.R.color.system_accent2_600)
                        )
                        // An alpha of 36 out of 255 is about 14% opacity.
                        barOff.setBackgroundColor(ColorUtils.setAlphaComponent(netDeltaColor, 36))
                    } else {
                        screenBar.visibility = View.GONE
                    }
                    rowView.setOnClickListener {
                        // The detail screen gets the session's start and end times and battery
                        // percentages as extras.
                        startActivity(android.content.Intent(this@DayDetailActivity, DischargeDetailActivity::class.java)
                            .putExtra("extra_start", session.startMs).putExtra("extra_end", session.endMs)
                            .putExtra("extra_start_pct", session.startPct).putExtra("extra_end_pct", session.endPct))
                    }
                }

                binding.sessionsContainer.addView(rowView)
            }

        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * The mAh value is appended only when positive, with locale grouping. For example, (12,
         * "+", 1500) gives "+12% · 1,500 mAh" in English, while mah 0 gives "+12%".
         */
        fun formatPercentDelta(percent: Int, sign: String, mah: Int): String =
            if (mah > 0) {
                "$sign$percent% · ${String.format(Locale.getDefault(), "%,d", mah)} mAh"
            } else {
                "$sign$percent%"
            }

        /**
         * For example, 135 gives "2h 15m", 60 gives "1h 0m" and 45 gives "45m". Negative input
         * takes the minutes branch, so -5 gives "-5m".
         */
        fun formatDuration(minutes: Int): String = when {
            minutes >= 60 -> "${minutes / 60}h ${minutes % 60}m"
            else          -> "${minutes}m"
        }
    }
}
