/*
 * Shows one day's app usage. It reads a day start and a comparison average from the launching
 * intent, then loads a UsageDayDetail and resolves each app's icon, label and accent colour on the
 * IO dispatcher. Back on the main thread it fills a summary card and adds one bar row per app. If
 * the load throws or reports no data, both cards are hidden and an empty note is shown instead.
 * Tapping a row opens the system app-details settings for that package.
 */
package com.prilanix.batterymeter.ui.activities.appusage

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prilanix.batterymeter.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityUsageDayDetailBinding
import unnamed.AppUsageEntry
import unnamed.BaseActivity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.Settings
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import unnamed.AppLabelCache
import unnamed.BatteryUtils
import unnamed.ColorHarmonizer
import unnamed.DateFormatter
import unnamed.IconCache
import unnamed.UsageDayDetail
import unnamed.UsageDayLoader
import kotlin.math.roundToInt

class UsageDayDetailActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the coroutine starts, so every later access in the launched
     * block sees an inflated binding.
     */
    private lateinit var binding: ActivityUsageDayDetailBinding

    /**
     * All three colours resolve the same theme attribute lazily, on first use, once the activity's
     * theme is in place.
     */
    private val batteryTextColor by lazy {
        BatteryUtils.resolveThemeColor(this, R.attr.colorOnSurfaceVariant)
    }
    private val trackColor by lazy {
        BatteryUtils.resolveThemeColor(this, R.attr.colorOnSurfaceVariant)
    }
    /**
     * First read inside the IO block, so it is resolved off the main thread when the first app's
     * accent is computed.
     */
    private val fallbackAccent by lazy {
        BatteryUtils.resolveThemeColor(this, R.attr.colorOnSurfaceVariant)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUsageDayDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // A missing extra gives 0L, which the title check below treats as no date and replaces
        // with the generic title.
        val dayStart = intent.getLongExtra("extra_day_start", 0L)
        val comparisonAvg = intent.getLongExtra("extra_comparison_avg", 0L)

        binding.toolbar.title = if (dayStart > 0L) {
            DateFormatter.INSTANCE.formatDate(dayStart)
        } else {
            getString(R.string.usage_day_detail_title)
        }

        val surface = BatteryUtils.resolveThemeColor(this, R.attr.colorSurfaceContainerHighest)
        val cornerSmall = resources.getDimension(R.dimen.corner_card_small)
        // A two-stop gradient of one colour is a solid fill; both pills share the surface colour
        // and the small card corner radius.
        binding.pillBattery.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(surface, surface)).apply { cornerRadius = cornerSmall }
        binding.pillApps.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(surface, surface)).apply { cornerRadius = cornerSmall }

        // Launched in lifecycleScope, so the coroutine is cancelled with the activity.
        lifecycleScope.launch {
            val pm = packageManager
            // Loading, icon lookup and label lookup all run on the IO dispatcher, and the finished
            // pair is destructured back on the main thread.
            val (summary, apps) = withContext(Dispatchers.IO) {
                val rawSummary = try {
                    withContext(Dispatchers.IO) {
                        with(UsageDayLoader) { load(this@UsageDayDetailActivity, comparisonAvg, dayStart) }
                    }
                } catch (e: Throwable) {
                    null
                }
                // A failed load is shown as a day without data.
                val s = rawSummary ?: UsageDayDetail(
                    dayStart = dayStart,
                    hasData = false,
                    totalUsageMs = 0L,
                    averageMs = 0L,
                    aboveAverageMs = 0L,
                    firstUsedMs = 0L,
                    lastUsedMs = 0L,
                    appUsageCount = 0,
                    batteryPercent = 0,
                    batteryMah = 0,
                    perAppItems = emptyList(),
                )
                // For each app, an icon lookup that throws leaves the icon null, and the row later
                // shows a generic system icon. The accent is tinted from the icon with
                // fallbackAccent as the default, then harmonized.
                val resolved = s.perAppItems.map { entry ->
                    val icon = try {
                        pm.getApplicationIcon(entry.packageName)
                    } catch (e: Exception) {
                        null
                    }
                    ResolvedApp(
                        entry = entry,
                        label = AppLabelCache.getLabel(pm, entry.packageName),
                        icon = icon,
                        accent = IconCache.tint(
                            entry.packageName,
                            icon,
                            fallbackAccent,
                        ).let { ColorHarmonizer.harmonize(this@UsageDayDetailActivity, it) },
                    )
                }
                s to resolved
            }
            // The load can finish after the user has left; skipping the view updates avoids
            // touching a closing activity.
            if (isFinishing) return@launch

            if (!summary.hasData) {
                binding.heroCard.visibility = View.GONE
                binding.appsCard.visibility = View.GONE
                binding.tvEmptyNote.visibility = View.VISIBLE
                return@launch
            }

            binding.tvTotal.text = BatteryUtils.formatDurationMillis(summary.totalUsageMs)

            // aboveAverageMs is signed and only shown when an average exists. A gap under one
            // minute either way reads as about average. For example, -90_000 gives a minus sign
            // followed by the formatted 90 seconds.
            val diff = summary.aboveAverageMs
            if (summary.averageMs > 0L) {
                binding.tvVsAvg.visibility = View.VISIBLE
                binding.tvVsAvg.text = if (kotlin.math.abs(diff) < 60_000L) {
                    getString(R.string.usage_day_about_average)
                } else {
                    // A typographic minus is used rather than a hyphen.
                    val sign = if (diff >= 0L) "+" else "−"
                    val mag = BatteryUtils.formatDurationMillis(kotlin.math.abs(diff))
                    getString(R.string.usage_day_vs_average, "$sign$mag")
                }
            } else {
                binding.tvVsAvg.visibility = View.GONE
            }

            // Shown only when both times exist and the last is after the first; first 08:00 and
            // last 22:30 give a 14h30m span.
            if (summary.firstUsedMs > 0L && summary.lastUsedMs > summary.firstUsedMs) {
                binding.tvBookend.visibility = View.VISIBLE
                binding.tvBookend.text = getString(
                    R.string.usage_day_waking,
                    DateFormatter.INSTANCE.formatTime(summary.firstUsedMs),
                    DateFormatter.INSTANCE.formatTime(summary.lastUsedMs),
                    BatteryUtils.formatDurationMillis(summary.lastUsedMs - summary.firstUsedMs),
                )
            } else {
                binding.tvBookend.visibility = View.GONE
            }

            // Hidden when the percent is zero or below. The mAh value uses the default locale's
            // grouping, so 1234 prints as "1,234" in English.
            if (summary.batteryPercent > 0) {
                binding.pillBattery.visibility = View.VISIBLE
                binding.tvBattery.text = if (summary.batteryMah > 0) {
                    "~${summary.batteryPercent}% · ${String.format(Locale.getDefault(), "%,d", summary.batteryMah)} mAh"
                } else {
                    "~${summary.batteryPercent}%"
                }
                binding.tvBattery.setTextColor(batteryTextColor)
            } else {
                binding.pillBattery.visibility = View.GONE
            }

            binding.tvApps.text = getString(R.string.usage_day_apps_used, summary.appUsageCount)

            // The first resolved entry is taken as the top app, so the loader's ordering decides
            // which app appears here.
            val top = apps.firstOrNull()
            if (top != null) {
                binding.tvTopApp.visibility = View.VISIBLE
                binding.tvTopApp.text = getString(
                    R.string.usage_day_top_app,
                    top.label,
                    BatteryUtils.formatDurationMillis(top.entry.screenTime),
                )
            } else {
                binding.tvTopApp.visibility = View.GONE
            }

            // Clearing first means the rows are never duplicated if this block fills the container
            // again.
            binding.appsContainer.removeAllViews()
            for (app in apps) {
                // Destructuring follows ResolvedApp's constructor order.
                val (entry, label, icon, accent) = app
                val p = entry.sharePercent

                val rowView = layoutInflater.inflate(
                    R.layout.item_usage_app_row,
                    binding.appsContainer,
                    false,
                )

                // Every child of the row layout is required; a missing one is a layout error.
                fun requireRowChild(id: Int): View = rowView.findViewById<View>(id)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rowView.resources.getResourceName(id)
                    )

                val barOff = requireRowChild(R.id.barOff)
                val barOn = requireRowChild(R.id.barOn)
                val ivAppIcon = requireRowChild(R.id.ivAppIcon) as ImageView
                // The chevron is not used, but its absence still fails fast like the other
                // children.
                requireRowChild(R.id.ivChevron)
                val tvAppName = requireRowChild(R.id.tvAppName) as TextView
                val tvAppSub = requireRowChild(R.id.tvAppSub) as TextView
                // The row's root view must be a LinearLayout, or this cast throws.
                val row = rowView as LinearLayout

                if (icon != null) ivAppIcon.setImageDrawable(icon)
                else ivAppIcon.setImageResource(android.R.drawable.ic_menu_info_details)
                tvAppName.text = label

                tvAppSub.let { sub ->
                    val rounded = p.roundToInt()
                    val opens = entry.launches
                    sub.text = buildString {
                        append(BatteryUtils.formatDurationMillis(entry.screenTime))
                        append(" · ")
                        append("$rounded%")
                        if (opens > 0) {
                            append(" · ")
                            append(getString(R.string.usage_day_opens, opens))
                        }
                    }
                }

                // Converts the share to a weight fraction clamped to 0..1. For example, 37.6 gives
                // 0.376 for the filled part and 0.624 for the track. Because the two weights add
                // up to 1, the bar always spans the full row.
                val frac = (p.toFloat() / 100f).coerceIn(0f, 1f)
                barOn.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, frac)
                barOff.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f - frac)
                barOn.setBackgroundColor(accent)
                // Alpha 30 out of 255 gives a faint track behind the accent fill.
                barOff.setBackgroundColor(ColorUtils.setAlphaComponent(trackColor, 30))

                row.setOnClickListener {
                    // Builds a "package:<name>" URI, which the app-details settings screen
                    // expects.
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", entry.packageName, null)))
                }

                binding.appsContainer.addView(row)
            }
        }
    }

    companion object {
        private val INITIAL_INDEX = 0
    }

    /**
     * Holds the per-app values computed on the IO dispatcher, so the main thread only assigns them
     * to views.
     */
    private data class ResolvedApp(
        val entry: AppUsageEntry,
        val label: String,
        val icon: Drawable?,
        val accent: Int,
    )
}
