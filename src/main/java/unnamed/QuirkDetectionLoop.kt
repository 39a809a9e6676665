/*
 * Runs a once-per-second battery sampling loop that works out how this device reports current and
 * voltage. It saves what it finds and uploads a profile once it finishes. After any change between
 * charging and discharging, a five-second cooldown runs first. Each sample is then binned as
 * discharge, or as charge at low, mid or high level, into buffers capped at 120; buffers are saved
 * to quirk storage at ten-sample milestones, and a category is locked at twenty. Detection then
 * runs in a fixed order on every pass: current source, voltage unit, a basic power-range check for
 * the current unit and a stricter ratio-based refined check. The loop ends when the refined check
 * succeeds or the scope is no longer active, and only a completed run uploads the profile.
 */
package unnamed

import android.os.BatteryManager
import android.os.SystemClock
import android.util.Log
import androidx.core.content.edit
import com.prilanix.batterymeter.MyApplication
import com.prilanix.batterymeter.utils.battery.CurrentSource
import com.prilanix.batterymeter.utils.battery.CurrentUnit
import com.prilanix.batterymeter.utils.battery.QuirkProfileApi
import com.prilanix.batterymeter.utils.battery.VoltageUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds only the application reference. All detection progress lives in a DetectionState created
 * anew on each runDetection call, so each call starts from DetectionState's defaults plus whatever
 * the preferences and storage already hold.
 */
internal class QuirkDetectionLoop(private val application: MyApplication) {

    /**
     * Suspends about one second per pass and polls the given scope's isActive at the top of each
     * pass. It returns after completion and the upload attempt, or once the scope is inactive.
     * Because delay is cancellable, cancellation during the wait throws CancellationException
     * instead of reaching the closing log.
     */
    @Suppress("CyclomaticComplexMethod")
    suspend fun runDetection(coroutineScope: CoroutineScope) {
        val state = DetectionState(application)
        Log.d(TAG, "🔬 Detection job started, entering sample collection loop...")
        // Local count of samples actually added to a buffer. Samples skipped for cooldown, for a
        // completed category, or for being plugged but not charging are not counted.
        var totalSamplesLogged = 0

        while (coroutineScope.isActive && !state.done) {
            // One snapshot per pass. Status, plug state, level, currents and voltage all come from
            // this reading, so classification and analysis agree.
            val sample = BatterySample.SampleReader.capture(application)
            val status = sample.status
            val plugged = sample.plugged
            val level = sample.level
            // These are aliases to the shared buffers, so clearing or appending through them
            // changes state.buffers directly.
            val discharge = state.buffers.discharge
            val chargeHigh = state.buffers.chargeHigh
            val chargeMid = state.buffers.chargeMid
            val chargeLow = state.buffers.chargeLow

            // A sample is used only when unplugged or when the status is charging. Plugged but not
            // charging is ignored entirely, yet the one-second delay still applies. Unplugged with
            // a charging status passes this gate but counts as discharging, because isCharging
            // also needs plugged != 0.
            if (!state.done && (plugged == 0 || status == BatteryManager.BATTERY_STATUS_CHARGING)) {
                val now = SystemClock.elapsedRealtime()
                val isCharging = plugged != 0 && status == BatteryManager.BATTERY_STATUS_CHARGING

                // Detect phase transition and start cooldown
                if (state.lastCharging != null && state.lastCharging != isCharging) {
                    // The first accepted sample only records lastCharging, since it is null then,
                    // so no cooldown starts at startup. A change in either direction restarts the
                    // five-second window and remembers which phase was entered.
                    state.phaseStartMs = now
                    state.cooldownCharging = isCharging
                    Log.i(TAG, "═══ PHASE TRANSITION: " + (if (isCharging) "DISCHARGING → CHARGING" else "CHARGING → DISCHARGING") + " ═══")
                    Log.d(TAG, "Starting 5000ms cooldown...")
                }
                state.lastCharging = isCharging

                // A phaseStartMs of zero means no transition yet. Example: a transition at
                // now=100000 means a sample at 103000 is skipped with 2000 ms left, while one at
                // 105000 is accepted.
                val inCooldown = state.phaseStartMs > 0 && (now - state.phaseStartMs) < 5000L
                if (!inCooldown) {
                    // Finish cooldown and clear appropriate buffers
                    state.cooldownCharging?.let { wasCharging ->
                        if (wasCharging) {
                            // Clears the buffers of the phase just entered, not the one left.
                            // Older samples from an earlier stint in this phase therefore cannot
                            // mix with the fresh run.
                            Log.d(TAG, "Cooldown ended - clearing charge buffers")
                            chargeLow.clear()
                            chargeMid.clear()
                            chargeHigh.clear()
                        } else {
                            Log.d(TAG, "Cooldown ended - clearing discharge buffer")
                            discharge.clear()
                        }
                        // Reset so the clearing happens only once per transition.
                        state.cooldownCharging = null
                    }

                    // Charging is binned by level: up to 50 is low, 51 to 80 is mid and above 80
                    // is high, so level 80 is MID and 81 is HIGH. The buffer choice below uses the
                    // same thresholds and must stay in step with this.
                    val category = when {
                        !isCharging -> ChargeCategory.DISCHARGE
                        level <= 50 -> ChargeCategory.CHARGE_LOW
                        level <= 80 -> ChargeCategory.CHARGE_MID
                        else -> ChargeCategory.CHARGE_HIGH
                    }

                    // Categories that isComplete reports as done are not sampled at all: no buffer
                    // append, no counters and no detection pass. Once the current category is
                    // locked, detection only advances on samples from other categories.
                    if (!BatteryQuirkStorage.isComplete(application, category)) {
                        state.collectedCount++

                        // Add to appropriate buffer for live analysis
                        if (isCharging) {
                            val buf = when {
                                level <= 50 -> chargeLow
                                level <= 80 -> chargeMid
                                else -> chargeHigh
                            }
                            // Each buffer keeps at most 120 samples and drops the oldest first, so
                            // it holds the newest 120 samples of that bin.
                            if (buf.size >= 120) buf.removeFirst()
                            buf.addLast(sample)
                        } else {
                            if (discharge.size >= 120) discharge.removeFirst()
                            discharge.addLast(sample)
                        }

                        // Log every 10 samples
                        if (state.collectedCount % 10 == 0) {
                            Log.d(TAG, "Sample #${state.collectedCount}: $category, level=$level%, raw=${sample.currentNow}µA, " +
                                    "buf=[D:${discharge.size},L:${chargeLow.size},M:${chargeMid.size}]")
                        }

                        // Snapshot of the current category's buffer, taken after the append, so a
                        // milestone save writes exactly what the buffer held at this point.
                        val finalized: List<BatterySample> = when (category) {
                            ChargeCategory.DISCHARGE -> discharge.toList()
                            ChargeCategory.CHARGE_LOW -> chargeLow.toList()
                            ChargeCategory.CHARGE_MID -> chargeMid.toList()
                            ChargeCategory.CHARGE_HIGH -> chargeHigh.toList()
                        }

                        val finalizedCount = finalized.size
                        // Holds isComplete's Boolean for this category, re-checked after the
                        // append, not a count.
                        val storedCount = BatteryQuirkStorage.isComplete(application, category)

                        // Save to storage every 10 samples as milestones
                        if (!storedCount && finalizedCount != 0 && finalizedCount % 10 == 0) {
                            // A save happens only when the buffer size is a multiple of 10 and
                            // exceeds the stored count. Example: storage holds 10 and the buffer
                            // reaches 20, so 10 → 20 is written. A buffer cleared after cooldown
                            // and refilled to 10 writes nothing, because 10 is not above 10.
                            val oldSamples = BatteryQuirkStorage.loadSamples(application, category)
                            val oldCount = oldSamples.size

                            if (finalizedCount > oldCount) {
                                Log.i(TAG, "[Storage] 💾 SAVING $category: $oldCount → $finalizedCount samples (milestone)")

                                // Save to SharedPreferences
                                BatteryQuirkStorage.ensurePrefs(application)
                                // The whole buffer replaces the stored array for this category, as
                                // a JSON array of objects with short keys. Anything parsing this
                                // value needs the same key names.
                                val storageKey = BatteryQuirkStorage.samplesKey(category)
                                BatteryQuirkStorage.prefs?.edit {
                                    val arr = JSONArray()
                                    for (s in finalized) {
                                        arr.put(JSONObject().apply {
                                            put("t", s.timestamp)
                                            put("i_now", s.currentNow)
                                            put("i_avg", s.currentAvg)
                                            put("q", s.chargeCounter)
                                            put("e", s.energyCounter)
                                            put("v", s.voltage)
                                            put("temp", s.temperature)
                                            put("status", s.status)
                                            put("level", s.level)
                                            put("plugged", s.plugged)
                                            put("health", s.health)
                                            put("present", s.present)
                                            put("tech", s.technology)
                                            put("screen", s.screenOn)
                                            put("saver", s.powerSaver)
                                        })
                                    }
                                    putString(storageKey, arr.toString())
                                    // The device fingerprint is rewritten alongside every
                                    // milestone save.
                                    putString("last_device_fingerprint", BatteryQuirkStorage.deviceFingerprint())
                                }

                                // Mark as complete when we have enough samples
                                if (finalizedCount >= 20) {
                                    Log.i(TAG, "[Storage] 🔒 " + category + " COMPLETE (threshold 20 reached)")
                                    BatteryQuirkStorage.ensurePrefs(application)
                                    val completeKey = BatteryQuirkStorage.completeKey(category)
                                    BatteryQuirkStorage.prefs?.edit {
                                        putBoolean(completeKey, true)
                                    }
                                }

                                Log.i(TAG, "💾 SAVED $category: ${finalized.size} samples to storage")

                                if (BatteryQuirkStorage.isComplete(application, category)) {
                                    Log.i(TAG, "✓ $category category now COMPLETE (locked)")
                                }
                            }
                        }

                        // Only run detection logic if not done yet
                        if (!state.done) {
                            // Detection reads each category through state.samplesFor rather than
                            // through the local buffer aliases.
                            val discharge2 = state.samplesFor(ChargeCategory.DISCHARGE)
                            val chargeLow2 = state.samplesFor(ChargeCategory.CHARGE_LOW)
                            val chargeMid2 = state.samplesFor(ChargeCategory.CHARGE_MID)
                            val chargeHigh2 = state.samplesFor(ChargeCategory.CHARGE_HIGH)
                            // The refined check uses only one charging bin: the larger of LOW and
                            // MID, with LOW winning ties. HIGH samples only feed the pooled list.
                            // Example: LOW 25 and MID 30 picks MID.
                            val charge = if (chargeLow2.size >= chargeMid2.size) chargeLow2 else chargeMid2
                            val chargeLabel = if (chargeLow2.size >= chargeMid2.size) "LOW" else "MID"
                            // Pooled list across all four bins, used by the source, voltage and
                            // basic power steps.
                            val samples = discharge2 + chargeLow2 + chargeMid2 + chargeHigh2

                            // Stage 1: Source selection (NOW stuck? → use AVG)
                            if (samples.size >= 10 && BatteryPrefs.getCurrentSource() != CurrentSource.CURRENT_AVERAGE) {
                                // Runs on every pass with at least 10 samples while the saved
                                // source is not CURRENT_AVERAGE, even after source selection below
                                // has finished, so a stuck CURRENT_NOW can still flip the source
                                // later. Example: NOW values {0, -480} are 2 distinct and AVG has
                                // 6 distinct, so the source switches and sourceDone is set.
                                val distinctNow = samples.map { it.currentNow }.distinct().size
                                val distinctAvg = samples.map { it.currentAvg }.distinct().size
                                if (distinctNow <= 2 && distinctAvg > distinctNow) {
                                    Log.w(TAG, "⚠️ CURRENT_NOW stuck (" + distinctNow + " distinct values), switching to CURRENT_AVERAGE (" + distinctAvg + " distinct values)")
                                    BatteryPrefs.setCurrentSource(CurrentSource.CURRENT_AVERAGE)
                                    state.sourceDone = true
                                }
                            }

                            // Log detection progress periodically
                            if (state.collectedCount % 30 == 0) { // Every 30 samples
                                Log.d(TAG, "Detection: level=${state.level}, discharge=${discharge2.size}, charge($chargeLabel)=${charge.size}")
                            }

                            // Try to detect current source (NOW vs AVG)
                            if (!state.sourceDone && samples.size >= 3) {
                                Log.d(TAG, "→ Attempting source selection (${samples.size} samples)...")
                                // Zero and Int.MIN_VALUE both count as invalid. At least half
                                // valid NOW picks CURRENT_NOW; otherwise at least half valid AVG
                                // picks CURRENT_AVERAGE; otherwise NOW again. Example: 5 samples
                                // with 2 valid NOW (40%) and 4 valid AVG (80%) choose
                                // CURRENT_AVERAGE. This runs once, since sourceDone is set
                                // whatever the outcome.
                                val validNow = samples.count { it.currentNow != Int.MIN_VALUE && it.currentNow != 0 }
                                val validAvg = samples.count { it.currentAvg != Int.MIN_VALUE && it.currentAvg != 0 }
                                val nowPercent = validNow.toDouble() / samples.size
                                val avgPercent = validAvg.toDouble() / samples.size
                                Log.d(TAG, "  Source analysis: NOW valid=$validNow/${samples.size} (" + "%.1f".format(nowPercent * 100) + "%), AVG valid=$validAvg/${samples.size} (" + "%.1f".format(avgPercent * 100) + "%)")

                                val selectedSource = when {
                                    nowPercent >= 0.5 -> CurrentSource.CURRENT_NOW
                                    avgPercent >= 0.5 -> CurrentSource.CURRENT_AVERAGE
                                    else -> CurrentSource.CURRENT_NOW // fallback
                                }
                                BatteryPrefs.setCurrentSource(selectedSource)
                                state.sourceDone = true
                                Log.i(TAG, "✓ Current source detected: $selectedSource")
                            }

                            // The voltage and power steps wait for at least 5 pooled samples.
                            if (samples.size < 5) {
                                // Not enough samples yet for voltage/power detection
                            } else {
                                // Try to detect voltage unit
                                if (!state.voltageDone) {
                                    Log.d(TAG, "→ Attempting voltage detection (${samples.size} samples)...")
                                    // Non-positive voltages are dropped before the median is
                                    // taken. For even sizes the median is the upper middle
                                    // element: sizes 4 and 5 both use index 2.
                                    val voltages = samples.map { it.voltage }.filter { it > 0 }
                                    if (voltages.isEmpty()) {
                                        Log.w(TAG, "  No valid voltage samples")
                                    } else {
                                        val median = voltages.sorted()[voltages.size / 2]
                                        val min = voltages.min()
                                        val max = voltages.max()
                                        Log.d(TAG, "  Voltage analysis: median=$median, range=$min..$max")

                                        // Example: a median of 3850 gives MILLI_VOLTS, 3850000
                                        // gives MICRO_VOLTS and 4 gives VOLTS. Exactly 100 matches
                                        // the millivolt range, because when takes the first true
                                        // branch.
                                        val unit = when {
                                            median > 100_000 -> VoltageUnit.MICRO_VOLTS
                                            median in 100..100_000 -> VoltageUnit.MILLI_VOLTS
                                            median in 1..100 -> VoltageUnit.VOLTS
                                            else -> VoltageUnit.MILLI_VOLTS
                                        }
                                        // Stored as the enum ordinal, so reordering VoltageUnit
                                        // entries would change how saved values are read. If no
                                        // voltage was positive, voltageDone stays false and this
                                        // step retries on the next pass; once set, it never runs
                                        // again.
                                        BatteryPrefs.prefs.edit().putInt(
                                            "battery_voltage_unit",
                                            unit.ordinal
                                        ).apply()
                                        state.voltageDone = true

                                        // Detect coarse voltage (e.g., only 3-4 values like "4.20V, 3.90V, 3.70V")
                                        val distinctVoltages = voltages.distinct()
                                        // The coarse flag is only set for VOLTS. It is used only
                                        // in refined scoring, where it raises the required score
                                        // and margin.
                                        val voltageResolution = voltages.size.toDouble() / distinctVoltages.size
                                        state.coarseVoltage = unit == VoltageUnit.VOLTS && voltageResolution > 0.8
                                        if (state.coarseVoltage) {
                                            Log.w(TAG, "⚠️ Coarse voltage detected (${distinctVoltages.size} distinct values) - power ranges less reliable")
                                        }

                                        Log.i(TAG, "✓ Voltage unit detected: $unit (median=$median, coarse=${state.coarseVoltage})")
                                    }
                                }

                                // Try to detect basic current unit
                                if (state.level < DetectionState.DetectionLevel.BASIC_POWER) {
                                    Log.d(TAG, "→ Attempting basic power check (${samples.size} samples)...")
                                    // Constrain to sampled source only
                                    val sampledSource = BatteryPrefs.getCurrentSource()
                                    // Only samples with a nonzero, non-MIN_VALUE current from that
                                    // source and a positive voltage are scored.
                                    val samplesWithSource = samples.filter { (it.getCurrent(sampledSource) != 0) && (it.getCurrent(sampledSource) != Int.MIN_VALUE) && it.voltage > 0 }

                                    if (samplesWithSource.isEmpty()) {
                                        Log.d(TAG, "  No valid samples for power check")
                                    } else {
                                        val scores = mutableMapOf<CurrentUnit, Double>()
                                        val details = StringBuilder()
                                        // Each CurrentUnit is scored by the fraction of samples
                                        // whose implied power falls in a plausible band: 0.05 to
                                        // 15 W when discharging, 0.3 to 120 W when charging.
                                        for (unit in CurrentUnit.getEntries()) {
                                            var valid = 0
                                            for (s in samplesWithSource) {
                                                // abs on the Long value drops the sign, so positive
                                                // and negative current conventions score alike.
                                                val raw = s.getCurrent(sampledSource).let { if (it == Int.MIN_VALUE || it == 0) 0.0 else kotlin.math.abs(it.toLong()).toDouble() }
                                                val amps = raw / unit.divisor
                                                val volts = BatteryPrefs.getVoltageUnit().toMilliVolts(s.voltage) / 1000.0
                                                // Power is volts times raw divided by the unit
                                                // divisor, then divided by 1000. Example: 3.8 V with
                                                // raw / divisor = 500 gives 3.8 * 500 / 1000 = 1.9
                                                // W, which is inside both bands.
                                                val power = volts * amps / 1000.0 // W
                                                // Each sample's phase comes from its own plug and
                                                // status: unplugged or not charging counts as
                                                // discharge, matching isCharging above.
                                                val isDischarge = s.plugged == 0 || s.status != BatteryManager.BATTERY_STATUS_CHARGING
                                                val isValidRange = if (isDischarge) {
                                                    power in 0.05..15.0
                                                } else {
                                                    power in 0.3..120.0
                                                }
                                                if (isValidRange) valid++
                                            }
                                            val validRatio = valid.toDouble() / samplesWithSource.size
                                            scores[unit] = validRatio
                                            details.append("${unit.name}=${"%.0f".format(validRatio * 100)}% ")
                                        }
                                        Log.d(TAG, "  Valid ratios: $details")

                                        // maxByOrNull keeps the first maximum, so on equal ratios
                                        // the unit earlier in CurrentUnit.getEntries() wins. The ratio
                                        // must be strictly above 0.6.
                                        val bestEntry = scores.maxByOrNull { it.value }
                                        // A unit is saved only if its ratio is above 0.6. The
                                        // level then becomes BASIC_POWER, which stops this step on
                                        // later passes. Example: 7 of 10 in range gives 0.7 and
                                        // passes; 6 of 10 gives exactly 0.6 and fails.
                                        if (bestEntry != null && bestEntry.value > 0.6) {
                                            val prevLevel = state.level
                                            BatteryPrefs.setCurrentUnit(bestEntry.key)
                                            state.level = DetectionState.DetectionLevel.BASIC_POWER
                                            Log.i(TAG, "✓ Current unit detected by basic power check: ${bestEntry.key} (ratio=${"%.0f".format(bestEntry.value * 100)}%)")
                                            Log.i(TAG, "  Level upgraded: $prevLevel → ${state.level}")
                                        } else {
                                            Log.d(TAG, "  No unit passed 60% threshold")
                                        }
                                    }
                                }

                                // Try refined power unit detection
                                if (state.level < DetectionState.DetectionLevel.REFINED_POWER) {
                                    // Refined scoring needs at least 20 discharge samples and 20
                                    // in the chosen charging bin.
                                    if (discharge2.size < 20 || charge.size < 20) {
                                        // Wait for more samples in each phase
                                    } else {
                                        Log.d(TAG, "→ Attempting refined power check (discharge=${discharge2.size}, charge=$chargeLabel=${charge.size})...")
                                        val sampledSource = BatteryPrefs.getCurrentSource()

                                        // Noise filter on both phases using SAMPLED source
                                        val filteredDischarge = DetectionState.filterOutliers(discharge2, sampledSource)
                                        val filteredCharge = DetectionState.filterOutliers(charge, sampledSource)

                                        val discharged = filteredDischarge.size != discharge2.size
                                        val changed = filteredCharge.size != charge.size

                                        // Safety fallback: don't over-filter if too few samples left
                                        val safeDischarge = if (filteredDischarge.size < 5) {
                                            Log.d(TAG, "  Noise filter too aggressive for discharge, using unfiltered")
                                            discharge2
                                        } else {
                                            filteredDischarge
                                        }
                                        val safeCharge = if (filteredCharge.size < 5) {
                                            Log.d(TAG, "  Noise filter too aggressive for charge, using unfiltered")
                                            charge
                                        } else {
                                            filteredCharge
                                        }

                                        val beforeDischarged = discharge2.size
                                        val afterDischarged = safeDischarge.size
                                        if (discharged || changed) {
                                            Log.d(TAG, "  Noise filter: discharge $beforeDischarged→$afterDischarged, charge ${charge.size}→${safeCharge.size}")
                                        }

                                        val scores = mutableMapOf<CurrentUnit, Double>()

                                        Log.d(TAG, "  Ratio-based scoring (discharge=${safeDischarge.size}, charge=${safeCharge.size}):")

                                        for (unit in CurrentUnit.getEntries()) {
                                            // A unit must pass plausibility for both phases or it
                                            // gets no score at all. The log text names 12000 mA
                                            // for discharge and 25000 mA for charge.
                                            if (!DetectionState.isPlausible(safeDischarge, unit, sampledSource, false)) {
                                                Log.d(TAG, "    ${unit.name}: SKIP (discharge current exceeds 12000.0mA)")
                                                continue
                                            }
                                            if (!DetectionState.isPlausible(safeCharge, unit, sampledSource, true)) {
                                                Log.d(TAG, "    ${unit.name}: SKIP (charge current exceeds 25000.0mA)")
                                                continue
                                            }

                                            val discScore = DetectionState.scoreFor(safeDischarge, unit, sampledSource, false)
                                            val charScore = DetectionState.scoreFor(safeCharge, unit, sampledSource, true)

                                            // Discharge and charge scores are added, so the
                                            // thresholds below apply to the sum.
                                            val totalScore = discScore + charScore
                                            scores[unit] = totalScore
                                            Log.d(TAG, "    ${unit.name}: D=${"%.0f".format(discScore * 100)}% + C=${"%.0f".format(charScore * 100)}% = ${"%.2f".format(totalScore)}")
                                        }

                                        if (scores.isEmpty()) {
                                            Log.d(TAG, "  No units passed plausibility check")
                                        } else {
                                            // Sorted highest first. sortedByDescending is stable
                                            // and the map keeps insertion order, so equal totals
                                            // stay in CurrentUnit entry order.
                                            val sorted = scores.entries.sortedByDescending { it.value }
                                            val best = sorted.first()
                                            val second = sorted.getOrNull(1)

                                            // Coarse voltage raises both bars. Example: best 1.85
                                            // and second 1.60. Without coarse voltage, 1.85 ≥ 1.7
                                            // and 1.85 ≥ 1.80, so it passes; with coarse voltage
                                            // it needs 1.90 and fails on margin. A unit with no
                                            // runner-up needs no margin.
                                            val minScore = if (state.coarseVoltage) 1.8 else 1.7
                                            val minMargin = if (state.coarseVoltage) 0.3 else 0.2

                                            val margin = second == null || (best.value >= second.value + minMargin)

                                            Log.d(TAG, "  Best: ${best.key}=${"%.2f".format(best.value)}, second=${second?.let { "${it.key}=${"%.2f".format(it.value)}" } ?: "none"}, threshold=$minScore, margin=$minMargin, coarse=${state.coarseVoltage}")

                                            // Strong confidence only
                                            if (best.value >= minScore && margin) {
                                                val prevLevel = state.level
                                                BatteryPrefs.setCurrentUnit(best.key)
                                                state.level = DetectionState.DetectionLevel.REFINED_POWER
                                                Log.i(TAG, "✓ Current unit detected by refined power check: ${best.key} (score=${"%.2f".format(best.value)})")
                                                Log.i(TAG, "  Level upgraded: $prevLevel → ${state.level}")
                                            } else {
                                                val reason = when {
                                                    best.value < minScore -> "score ${"%.2f".format(best.value)} < threshold $minScore"
                                                    !margin -> "margin ${"%.2f".format((best.value - (second?.value ?: 0.0)))} < required $minMargin"
                                                    else -> "unknown"
                                                }
                                                Log.d(TAG, "  Not finalized: $reason")
                                            }
                                        }
                                    }
                                }
                            }

                            // Only auto-complete detection if we reach REFINED_POWER level
                            if (state.sourceDone && state.voltageDone && state.level != DetectionState.DetectionLevel.NONE) {
                                // Initialization needs source and voltage done plus any level
                                // other than NONE, so BASIC_POWER is enough. The
                                // quirk_detection_initialized flag is written only once. Only
                                // REFINED_POWER sets done and ends the loop.
                                val alreadyInitialized = BatteryPrefs.isQuirkDetectionInitialized()

                                if (!alreadyInitialized) {
                                    // Mark as initialized to unlock Utils normalization
                                    BatteryPrefs.prefs.edit().putBoolean("quirk_detection_initialized", true).apply()
                                    Log.i(TAG, "✓ Detection INITIALIZED - Utils will now use detected units")
                                }

                                // Mark as fully complete
                                if (state.level == DetectionState.DetectionLevel.REFINED_POWER) {
                                    // Setting done ends the loop after this pass's counting and
                                    // delay.
                                    state.done = true

                                    // Mark detection as complete in storage
                                    Log.i(TAG, "[Storage] ✅ Marking detection as COMPLETE")
                                    // detection_complete_v2 and the fingerprint go to quirk
                                    // storage, separate from the initialization flag in
                                    // BatteryPrefs.
                                    BatteryQuirkStorage.ensurePrefs(application)
                                    BatteryQuirkStorage.prefs?.edit {
                                        putBoolean("detection_complete_v2", true)
                                        putString("last_device_fingerprint", BatteryQuirkStorage.deviceFingerprint())
                                    }

                                    Log.i(TAG, "")
                                    Log.i(TAG, "═══════════════════════════════════════════════════════")
                                    Log.i(TAG, "═══          DETECTION COMPLETE                     ═══")
                                    Log.i(TAG, "═══════════════════════════════════════════════════════")
                                    Log.i(TAG, "  Detection Level: ${state.level}")
                                    Log.i(TAG, "  Current Unit:    ${BatteryPrefs.getCurrentUnit()} (divisor=${BatteryPrefs.getCurrentUnit().divisor})")
                                    Log.i(TAG, "  Voltage Unit:    ${BatteryPrefs.getVoltageUnit()}")
                                    Log.i(TAG, "  Current Source:  ${BatteryPrefs.getCurrentSource()}")
                                    Log.i(TAG, "═══════════════════════════════════════════════════════")
                                    Log.i(TAG, "")
                                }
                            }
                        }

                        // Count only samples that were collected
                        totalSamplesLogged++

                        if (totalSamplesLogged % 10 == 0) {
                            Log.d(TAG, "🔬 Sample collection progress: $totalSamplesLogged samples collected")
                        }
                    }
                } else {
                    // The remaining cooldown here is between 1 and 5000 ms. Example: 1200 ms into
                    // the window logs 3800 ms.
                    val remaining = (5000L - (now - state.phaseStartMs))
                    Log.v(TAG, "Skipping sample (cooldown: ${remaining}ms remaining)")
                }
            }
            // Sample at 1Hz
            delay(1000)
        }

        // Only a completed run uploads; an inactive scope ends up in the else branch.
        if (state.done) {
            Log.i(TAG, "═══════════════════════════════════════════════════════════")
            Log.i(TAG, "🎉 LOCAL DETECTION COMPLETE!")
            Log.i(TAG, "═══════════════════════════════════════════════════════════")
            Log.i(TAG, "Total samples collected: $totalSamplesLogged")
            Log.i(TAG, "Final settings:")
            Log.i(TAG, "   - Current Unit: ${BatteryPrefs.getCurrentUnit()} (divisor: ${BatteryPrefs.getCurrentUnit().divisor})")
            Log.i(TAG, "   - Voltage Unit: ${BatteryPrefs.getVoltageUnit()}")
            Log.i(TAG, "   - Current Source: ${BatteryPrefs.getCurrentSource()}")

            // Upload locally-detected profile to backend
            Log.i(TAG, "Uploading profile to backend...")
            try {
                Log.d(TAG, "📤 Uploading profile to backend...")
                // The upload returns a Boolean, and any exception is caught and logged so it does
                // not escape runDetection. Nothing here retries the upload.
                val success = QuirkProfileApi.uploadProfile(application)
                if (success) {
                    Log.i(TAG, "📤 ✅ Profile uploaded successfully!")
                } else {
                    Log.w(TAG, "📤 ❌ Profile upload failed (server rejected or already exists)")
                }
            } catch (e: Exception) {
                Log.e(TAG, "📤 ❌ Upload error: ${e.message}")
                Log.w(TAG, "Profile saved locally in PreferenceUtil, upload can be retried later")
            }
        } else {
            Log.w(TAG, "🔬 Detection loop exited without completion (job cancelled?)")
        }
    }

    /**
     * TAG is used by every log line in the loop.
     */
    private companion object {
        const val TAG = "BatteryQuirkDetector"
    }
}
