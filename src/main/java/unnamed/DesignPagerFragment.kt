/*
 * Shows a phone-shaped preview of the charging screen (clock, date, charging meter and a
 * three-slot stat row) driven by battery readings from an activity-scoped view model and by shared
 * preferences. The view model observers cache each reading in fields, then updateStatus and
 * updateStatRows push those fields into the views. While the fragment is resumed, preference
 * changes re-apply only the affected part; onResume re-applies everything through refreshViews,
 * since changes made while paused are missed. The binding exists only between onViewCreated and
 * onDestroyView, so every helper returns early when it is null. Before the first draw, the phone
 * body is sized from the preview area's height minus the bottom sheet's peek height.
 */
package unnamed

import android.content.Intent
import android.content.SharedPreferences
import android.os.BatteryManager
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.preference.PreferenceManager
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.services.PowerConnectionReceiver
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity
import com.prilanix.batterymeter.ui.activities.widgets.WidgetsActivity
import com.prilanix.batterymeter.views.chargingmeter.MeterBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior

class DesignPagerFragment : Fragment(R.layout.fragment_design_pager),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Null outside the view's lifetime; late LiveData or preference callbacks check it before
     * touching views.
     */
    private var binding: DesignPagerBinding? = null
    private val batteryViewModel: BatteryViewModel by activityViewModels()

    /**
     * Last known readings, kept so that a partial update (a power reading alone, or a broadcast
     * alone) can still redraw the full status and stat rows.
     */
    private var brightness = 0f
    private var statusText = ""
    private var currentMa = 0
    private var powerWatts = 0.0
    private var isCharging = false
    private var isLowPower = false
    private var isBatteryProtection = false
    /**
     * These defaults stay on screen until a broadcast reports a positive temperature or voltage;
     * readings of zero or below never replace them.
     */
    private var temperatureC = 33.9
    private var voltageV = 4.102
    /**
     * One holder is reused for all three slots; each loop pass overwrites every field before
     * binding it.
     */
    private val statRowHolder = DataEntry()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = DesignPagerBinding.bind(view)
        binding = b

        val density = resources.displayMetrics.density

        // Corner radii are given in dp and scaled by density, e.g. 34 dp at density 3 gives 102
        // px.
        BatteryUtils.setCornerBackground(b.phoneBody, BatteryUtils.resolveThemeColor(requireContext(), com.google.android.material.R.attr.colorSurfaceContainerHighest), 34f * density)
        BatteryUtils.setCornerBackground(b.blackBg, Color.BLACK, 28f * density)

        // Init widgets button click
        b.btnWidgets.setOnClickListener {
            startActivity(Intent(requireContext(), WidgetsActivity::class.java))
        }

        b.btnEnableMonitoring.setOnClickListener {
            PowerConnectionReceiver.startBatteryService(requireContext())
        }

        // Styling buttons
        binding?.apply {
            val surface = BatteryUtils.resolveThemeColor(requireContext(), com.google.android.material.R.attr.colorSurfaceContainer)
            BatteryUtils.setCardBackground(btnPreview, surface, BatteryUtils.dpIntToPx(100))
            BatteryUtils.setCardBackground(btnWidgets, surface, BatteryUtils.dpIntToPx(100))

            btnPreview.setOnClickListener {
                startActivity(Intent(requireContext(), BatteryChargingAnimationActivity::class.java))
            }

            val primary = BatteryUtils.resolveThemeColor(requireContext(), com.google.android.material.R.attr.colorPrimary)
            bgImage.imageTintList = null
            val glowDrawable = android.graphics.drawable.GradientDrawable().apply {
                gradientType = android.graphics.drawable.GradientDrawable.RADIAL_GRADIENT
                // Half the glow width as the radius makes the gradient reach transparent at the
                // edge of a circle as wide as design_glow_width.
                gradientRadius = resources.getDimension(R.dimen.design_glow_width) * 0.5f
                colors = intArrayOf(
                    ColorUtils.setAlphaComponent(primary, 150),
                    ColorUtils.setAlphaComponent(primary, 44),
                    android.graphics.Color.TRANSPARENT
                )
            }
            bgImage.setImageDrawable(glowDrawable)
            // The glow shows only while monitoring is on; the observer below keeps the alpha in
            // step afterwards.
            bgImage.alpha = if (batteryViewModel.monitoringState.value == true) 0.50f else 0f

            // Runs inside apply, after binding has been assigned, so refreshViews does not return
            // early.
            refreshViews()
        }

        batteryViewModel.monitoringState.observe(viewLifecycleOwner) {
            binding?.bgImage?.alpha = if (it) 0.50f else 0f
        }

        batteryViewModel.chargeState.observe(viewLifecycleOwner) {
            isCharging = it
            updateStatus()
        }
        batteryViewModel.powerState.observe(viewLifecycleOwner) {
            currentMa = it.currentMa
            // Power changes only when the reading carries an estimate; otherwise the previous
            // wattage is kept.
            it.ccEstimate?.let { estimate -> powerWatts = estimate.powerW }
            updateStatus()
            updateStatRows()
        }
        batteryViewModel.batteryState.observe(viewLifecycleOwner) { intent ->
            val it = PreviewReading.of(intent) ?: return@observe
            brightness = it.brightness
            statusText = it.statusText
            // A broadcast without a temperature, voltage or power value yields 0, so only positive
            // values overwrite the cached ones.
            if (it.temperatureC > 0) {
                temperatureC = it.temperatureC.toDouble()
            }
            if (it.voltageV > 0) {
                voltageV = it.voltageV.toDouble()
            }
            if (it.powerW > 0) {
                powerWatts = it.powerW.toDouble()
            }
            isCharging = it.isCharging
            isLowPower = it.isLowPower
            isBatteryProtection = it.isBatteryProtection
            updateStatus()
            updateStatRows()
        }

        val canvasBottomSheetBehavior = BottomSheetBehavior.from(b.styleSheet)
        // The sheet peeks a quarter of the screen height, e.g. 600 px on a 2400 px display, and
        // the guideline matches it so content above ends where the sheet begins.
        val peekHeight = resources.displayMetrics.heightPixels / 4
        canvasBottomSheetBehavior.peekHeight = peekHeight

        b.sheetPeekGuide.setGuidelineEnd(peekHeight)

        // Deferred until pre-draw, when previewArea has a measured height that the scaling relies
        // on.
        binding?.previewArea?.doOnPreDraw {
            updateCanvasScaling(it)
        }

        // A second observer of the same state toggles the overlay that covers the preview while
        // monitoring is off.
        batteryViewModel.monitoringState.observe(viewLifecycleOwner) { isEnabled ->
            if (isEnabled) {
                b.monitoringOffOverlay.visibility = View.GONE
            } else {
                b.monitoringOffOverlay.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the listener only fires while the fragment
        // is resumed.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    public override fun onResume() {
        super.onResume()
        refreshViews()
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .registerOnSharedPreferenceChangeListener(this)
    }

    private fun refreshViews() {
        val b = binding ?: return
        val measuringPlanner = b.chargingMeterHost

        // The font index from getQuirkIndex must be within speedometerFonts, or the lookup throws.
        b.timeTv.typeface = ResourcesCompat.getFont(
            requireContext(),
            BatteryUtils.speedometerFonts[BatteryPrefs.getQuirkIndex()].startLevel
        )

        updateClockFormat()

        measuringPlanner.setScaleTable(MeterBounds.SMALL_TABLE)
        // Colors are applied once from the meter's last state, then re-applied to both meter and
        // stat row each time the meter reports an automatic color change.
        applyColors(binding?.chargingMeterHost?.lastState)
        measuringPlanner.setOnAutoColorChange {
            applyColors(it)
        }
        applyChargingStyle()

        binding?.statRowPreview?.setStyleId(
            BatteryPrefs.prefs.getString(
                "stat_row_style_id_v1",
                null
            ) ?: "outlined_squares"
        )
        // Reset before updateStatRows so every slot is rebound with the current style and unit.
        b.statRowPreview.reset()
        updateStatRows()
        updateVisibility()
        updateStatus()
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        // A change that arrives after the view is destroyed is ignored; keys not listed below
        // change nothing.
        if (binding == null) return
        when (key) {
            "d98e239ue9ee838hfb", "jdlfskfjdslh4i3lhl" -> updateClockFormat()
            "speedometer_brightness_v1", "lkjljfgsldfgjlglfksdjl" -> applyColors(binding?.chargingMeterHost?.lastState)
            "charging_meter_style_id_v1",
            "gjlskgj43lgj43lkgjlskj4" -> {
                applyChargingStyle()
            }

            "654ljk56l546jlk546l", "jfdslkgjsl34ltkj4j534k" -> {
                updateStatus()
                applyChargingStyle()
            }

            "fakfljalkfalsfk" -> {
                binding?.timeTv?.typeface = ResourcesCompat.getFont(
                    requireContext(),
                    BatteryUtils.speedometerFonts[BatteryPrefs.getQuirkIndex()].startLevel
                )
            }

            "stat_row_style_id_v1" -> {
                binding?.statRowPreview?.setStyleId(
                    BatteryPrefs.prefs.getString(
                        "stat_row_style_id_v1",
                        null
                    ) ?: "outlined_squares"
                )
            }

            "h2ud2s2ss22se3" -> updateVisibility()

            "aa1dfg1hj5hg5fds", "temperature_unit_pref" -> {
                // A change of unit or displayed stats needs the row cleared and refilled, not only
                // recolored.
                binding?.statRowPreview?.reset()
                updateStatRows()
            }
        }
    }

    private fun updateVisibility() {
        val b = binding ?: return
        // When flag H is on, the clock and date are hidden and the meter is anchored to the
        // parent's top instead of below the date.
        b.timeTv.visibility =
            if (BatteryPrefs.isFlagHEnabled()) View.GONE else View.VISIBLE
        b.dateTv.visibility =
            if (BatteryPrefs.isFlagHEnabled()) View.GONE else View.VISIBLE

        val meterLp =
            b.chargingMeterHost.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        if (BatteryPrefs.isFlagHEnabled()) {
            // -1 clears the other top constraint so only one applies; reassigning layoutParams
            // makes the change take effect.
            meterLp.topToBottom = -1
            meterLp.topToTop =
                androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            meterLp.topToTop = -1
            meterLp.topToBottom = b.dateTv.id
        }
        b.chargingMeterHost.layoutParams = meterLp
    }

    private fun updateClockFormat() {
        val b = binding ?: return
        // The same date pattern is set for both clock modes so the system 12/24-hour setting does
        // not change it.
        b.dateTv.format12Hour = BatteryPrefs.getDatePattern()
        b.dateTv.format24Hour = BatteryPrefs.getDatePattern()

        // The time pattern follows the app preference rather than the system setting by filling
        // both formats with it.
        val datePat = if (BatteryPrefs.is24HourFormat()) "HH:mm" else "h:mm"
        b.timeTv.format24Hour = datePat
        b.timeTv.format12Hour = datePat
    }

    private fun applyColors(state: Angles.BatteryStatus?) {
        // Returns without coloring when the fragment has no context.
        val palette = SpeedometerPalette.SpeedometerPaletteFactory.create(context ?: return, state)
        binding?.chargingMeterHost?.setColors(palette)
        binding?.statRowPreview?.setColors(palette)
    }

    private fun applyChargingStyle() {
        val b = binding ?: return
        val meter = b.chargingMeterHost
        meter.setScaleTable(MeterBounds.SMALL_TABLE)

        val styleIdStored =
            BatteryPrefs.prefs.getString("charging_meter_style_id_v1", null)
        meter.setStyleId(styleIdStored ?: "legacy.default")

    }

    private fun updateStatRows() {
        val b = binding ?: return
        val statRow = b.statRowPreview
        // A null list leaves the rows as they were; only the first three stats are shown, the rest
        // are skipped.
        val stats = BatteryPrefs.getInfoItems() ?: return
        var index = 0
        for (stat in stats) {
            if (index >= 3) break
            val holder = statRowHolder
            when (stat) {
                BatteryStat.TEMPERATURE -> {
                    ReadingFormatter.setTemperature(temperatureC, BatteryPrefs.getTemperatureUnit() == "fahrenheit", holder)
                }

                BatteryStat.VOLTAGE -> {
                    // String.format uses the default locale, so 4.1 V reads "4.100 V" or "4,100 V"
                    // depending on it.
                    val formatted = String.format("%.3f", voltageV)
                    holder.value = formatted
                    holder.unit = "V"
                    holder.text = "$formatted V"
                    holder.amount = null
                    holder.highlighted = false
                }

                BatteryStat.POWER_WATTS -> {
                    // Two decimals, e.g. 7.5 W becomes "7.50 W".
                    val formatted = String.format("%.2f", powerWatts)
                    holder.value = formatted
                    holder.unit = "W"
                    holder.text = "$formatted W"
                    holder.amount = null
                    holder.highlighted = false
                }

                BatteryStat.AMPERES -> {
                    val formatted = currentMa.toString()
                    holder.value = formatted
                    holder.unit = "mA"
                    holder.text = "$formatted mA"
                    holder.amount = null
                    holder.highlighted = false
                }

                BatteryStat.ESTIMATED_TIME -> {
                    // A fixed placeholder duration is shown, with the same number in amount and in
                    // the formatted text.
                    val fallback = ReadingFormatter.formatDuration(4_320L)
                    holder.value = fallback
                    holder.unit = null
                    holder.text = fallback
                    holder.amount = 4_320L
                    holder.highlighted = false
                }

                BatteryStat.CHARGING_TIME -> {
                    // The preview has no finished charge to show, so it shows the fixed value
                    // as the estimate row does.
                    val fallback = ReadingFormatter.formatDuration(4_320L)
                    holder.value = fallback
                    holder.unit = null
                    holder.text = fallback
                    holder.amount = 4_320L
                    holder.highlighted = false
                }
            }
            // Set after the when so every branch shares the stat and its localized label.
            holder.stat = stat
            holder.label = getString(stat.labelResId)
            if (index in 0 until 3) {
                // Marking the slot dirty before bindItem makes the row redraw that slot with the
                // new data.
                statRow.itemStats[index].bind(holder)
                statRow.itemDirty[index] = true
                statRow.bindItem(index)
            }
            index++
        }
    }

    private fun updateStatus() {
        val b = binding ?: return
        // Which argument is passed depends on the two flags: with both off, the seventh is the
        // remembered maximum of currentMa, otherwise the poll interval; with only defaultEnabled
        // on, the eighth is the remembered ceiling of powerWatts, otherwise the interval setting;
        // either way the eighth is multiplied by 100, e.g. 5 becomes 500.
        val autoDetect = BatteryPrefs.isAutoDetect()
        val defaultEnabled = BatteryPrefs.isEnabled654()
        val v = Angles.resolve(
            autoDetect,
            defaultEnabled,
            brightness,
            statusText,
            currentMa,
            powerWatts,
            if (!autoDetect && !defaultEnabled) BatteryUtils.rememberMaximum(currentMa) else BatteryPrefs.getPollInterval(),
            (if (!autoDetect && defaultEnabled) BatteryUtils.rememberCeilingValue(powerWatts)
                else BatteryPrefs.getIntervalSetting()) * 100,
            isCharging,
            isLowPower
        )

        // With showStatus the label is the uppercased status name; otherwise it is only the unit
        // suffix, or empty for NONE.
        val label = if (v.showStatus) {
            when (v.status) {
                Angles.BatteryStatus.FULL -> getString(R.string.charged_caps)
                Angles.BatteryStatus.FAST_CHARGING -> getString(R.string.fast_charging)
                Angles.BatteryStatus.CHARGING -> getString(R.string.charging)
                // PLUGGED_IN reads as battery protection when that flag is set, otherwise as
                // plugged in.
                Angles.BatteryStatus.PLUGGED_IN -> getString(if (isBatteryProtection) R.string.status_battery_protection else R.string.history_plugged_in)
                Angles.BatteryStatus.DISCHARGING -> getString(R.string.discharging)
            }.uppercase()
        } else {
            when (v.unit) {
                Angles.BatteryUnit.MA -> "mA"
                Angles.BatteryUnit.WATT -> "W"
                Angles.BatteryUnit.NONE -> ""
            }
        }

        // Passes 0 when autoDetect is on and 500 otherwise.
        b.chargingMeterHost.updateState(v, label, if (autoDetect) 0L else 500L)
        // With autoDetect the button shows the live number, watts to two decimals or whole mA;
        // otherwise it shows the level text such as "90%".
        b.unlockBtn.text = if (autoDetect) {
            if (defaultEnabled) "%.2f W".format(powerWatts) else "$currentMa mA"
        } else {
            statusText
        }
    }

    /**
     * Example at density 3: previewArea 2000 px minus 72 px padding gives 1928; minus a 600 px
     * peek gives 1328, within 840–1500; width 1328 × 9/19.5 gives 612, below the 780 px floor, so
     * width becomes 780 and height 1690, which can exceed the 500 dp cap.
     */
    private fun updateCanvasScaling(view: View) {
        val b = binding ?: return
        val minPaddingDp = 12
        val minPaddingPx = (minPaddingDp * resources.displayMetrics.density).toInt()
        val availableHeight = b.previewArea.height - (minPaddingPx * 2)

        val canvasBottomSheetBehavior = BottomSheetBehavior.from(b.styleSheet)
        var collapsedSheetHeight = canvasBottomSheetBehavior.peekHeight
        // With an automatic peek height the real value is unknown here, so 200 dp is assumed.
        if (collapsedSheetHeight == BottomSheetBehavior.PEEK_HEIGHT_AUTO) {
            collapsedSheetHeight = (200 * resources.displayMetrics.density).toInt()
        }

        var targetHeight = availableHeight - collapsedSheetHeight
        val minDeviceHeight = (280 * resources.displayMetrics.density).toInt()
        val maxDeviceHeight = (500 * resources.displayMetrics.density).toInt()

        if (targetHeight < minDeviceHeight) {
            targetHeight = minDeviceHeight
        } else if (targetHeight > maxDeviceHeight) {
            targetHeight = maxDeviceHeight
        }

        val aspectRatio = 9f / 19.5f
        var targetWidth = (targetHeight * aspectRatio).toInt()
        val widthThreshold = (260 * resources.displayMetrics.density).toInt()

        if (targetWidth < widthThreshold) {
            targetWidth = widthThreshold
            targetHeight = (targetWidth / aspectRatio).toInt()
        }

        val frameLp = b.phoneBody.layoutParams as? FrameLayout.LayoutParams
        if (frameLp != null) {
            // Layout params are only reassigned when the size changes, which avoids a layout
            // request on each call.
            if (frameLp.width != targetWidth || frameLp.height != targetHeight) {
                frameLp.width = targetWidth
                frameLp.height = targetHeight
                // Narrow bodies, up to 330 dp wide, get a 24 dp top margin; wider ones get none.
                if (targetWidth <= (330 * resources.displayMetrics.density).toInt()) {
                    frameLp.topMargin = (24 * resources.displayMetrics.density).toInt()
                } else {
                    frameLp.topMargin = 0
                }
                frameLp.gravity = Gravity.CENTER_HORIZONTAL
                b.phoneBody.layoutParams = frameLp
            }
        }

        val topMarginTarget = resources.getDimensionPixelSize(R.dimen.content_margin_top)
        // The preview area sits one third of the content top margin down.
        val topMarginUi = topMarginTarget / 3

        val containerLp = b.previewArea.layoutParams as? FrameLayout.LayoutParams
        if (containerLp != null) {
            if (containerLp.topMargin != topMarginUi) {
                containerLp.topMargin = topMarginUi.toInt()
                b.previewArea.layoutParams = containerLp
            }
        }
    }

}

/**
 * What the preview shows of one battery broadcast: the level (as a number and as its text), the
 * temperature, voltage and charging state. Power is not in the broadcast, so it stays 0 and the
 * preview keeps the power of its last current reading.
 */
private class PreviewReading(
    val brightness: Float,
    val statusText: String,
    val temperatureC: Float,
    val voltageV: Float,
    val powerW: Float,
    val isCharging: Boolean,
    /** Plugged in (passed to Angles.resolve as plugged). */
    val isLowPower: Boolean,
    val isBatteryProtection: Boolean
) {
    companion object {
        fun of(intent: Intent?): PreviewReading? {
            // Returns null without a level extra; a missing or non-positive scale counts as 100,
            // so level 45 at scale 50 gives 90.0 and "90%". Temperature comes in tenths of a
            // degree (339 gives 33.9) and voltage in millivolts (4102 gives 4.102). FULL counts as
            // charging.
            if (intent == null || !intent.hasExtra(BatteryManager.EXTRA_LEVEL)) return null
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).takeIf { it > 0 } ?: 100
            val percent = level * 100f / scale
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            return PreviewReading(
                percent,
                "${percent.toInt()}%",
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f,
                BatteryUtils.getVoltageMv(intent) / 1000f,
                0f,
                status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL,
                intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0,
                PowerState.isBatteryProtectionActive(intent)
            )
        }
    }
}
