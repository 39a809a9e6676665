/*
 * Runs a guided battery measurement session and builds a text report that estimates the units and
 * quirks of the battery readings the device exposes. Pressing the action button samples
 * BatteryManager and the sticky battery broadcast every 200 ms, first for about 10 s unplugged and
 * then for about 30 s plugged in. Whenever the plug state is wrong, it polls until the user
 * changes it. The charge phase ends by running the analysis on the same coroutine. The analysis
 * first runs a CPU load step that fixes currentSource and voltageUnit, then scores unit hypotheses
 * with counter integrals, power ranges and magnitudes. It also appends many diagnostic sections
 * that push warnings into quirks, and the report stored in userIssue is shown, copied or shared
 * once state reaches COMPLETE.
 */
package com.prilanix.batterymeter.ui.activities.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.prilanix.batterymeter.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import debugpower.BatterySample
import debugpower.CurrentSource
import debugpower.CurrentUnit
import debugpower.HypothesisScore
import debugpower.SessionState
import debugpower.SignState
import debugpower.VoltageResolution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Holds the whole session in member fields: the sample lists, the derived unit and sign state, and
 * the report text. The state field moves from IDLE to WAITING_ or COLLECTING_DISCHARGE, then
 * WAITING_ or COLLECTING_CHARGE, then ANALYZING and COMPLETE. It drives what updateUi shows and
 * which user actions are allowed. Sampling coroutines on Dispatchers.IO write these fields, while
 * every view change is routed through runOnUiThread.
 */
class DebugPowerActivity : AppCompatActivity() {

    // Activity lifecycle & state
    val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Last job launched by startDischargeTest or startChargeTest; each call overwrites it.
     * onDestroy cancels it and then the whole scope, which also stops any earlier job this field
     * no longer references.
     */
    var sampler: Job? = null
    /**
     * Session phase read by updateUi, onBackPressed and handleActionButtonClick. Only IDLE lets a
     * tap start a run.
     */
    var state = SessionState.IDLE
    /**
     * Whether the full report text is expanded; flipped each time the report header is tapped.
     */
    var reportExpanded = false

    // Data storage
    var deviceInfo: Map<String, String> = emptyMap()
    /**
     * Discharge-phase samples, about one per 200 ms for 10 s. The list is cleared every time
     * startDischargeTest runs, including the re-entry after waiting for unplug, and is appended
     * from the sampling coroutine.
     */
    val dischargeSamples = ArrayList<BatterySample>()
    /**
     * Charge-phase samples, about one per 200 ms for 30 s, cleared on every startChargeTest call.
     * Besides the integrators, this list feeds the sign, clamping, counter-reset and power-range
     * checks.
     */
    val chargeSamples = ArrayList<BatterySample>()
    /**
     * Samples from the 2 s idle window of the load step. They are kept here for the raw CSV
     * section of the report.
     */
    var baselineSamples: List<BatterySample> = emptyList()
    /**
     * Samples taken while the CPU load runs. Like the baseline window, they are written out in the
     * raw CSV section.
     */
    var loadSamples: List<BatterySample> = emptyList()
    /**
     * Warnings collected by the diagnostics, shown with a warning sign in the quirks card and
     * listed in both report blocks. Entries are appended without deduplication, except the
     * stuck-counter note in detectStuckValues, so the same wording can appear once per phase.
     */
    val quirks = ArrayList<String>()

    // Analysis results
    var currentUnit: CurrentUnit? = null
    /**
     * Set only by runLoadStepCalibration, and only after load currents exist. The integrators and
     * power check divide by 1000 for any value other than V and µV, so null is treated like mV.
     */
    var voltageUnit: String? = null
    /**
     * COARSE doubles the margin that widens both power ranges in powerSanityCheck; any other value
     * keeps the margin at 1.
     */
    var voltageResolution: VoltageResolution = VoltageResolution.NORMAL
    /**
     * Sign convention applied by correctedCurrent. UNRELIABLE also makes both counter integrators
     * score a negated target and keep it when it fits strictly better.
     */
    var signState: SignState = SignState.NORMAL
    /**
     * Which current property the analysis reads. It is NONE until the load step picks one, and
     * while it is NONE selectedSourceCurrent returns null for every sample, so all current-based
     * checks see no readings.
     */
    var currentSource: CurrentSource = CurrentSource.NONE
    /**
     * Copy of the load-step verdict alone, even when another method supplies currentUnit; reset to
     * null at the start of each discharge test.
     */
    var lastResult: CurrentUnit? = null
    /**
     * Text of all method and diagnostic sections in the order they ran, inserted whole into the
     * full report.
     */
    var analysisDetails = ""
    /**
     * Final report text, the OEM dump followed by the full report. It is shown in the report card
     * and forms the body for copy and share.
     */
    var userIssue = ""

    // Views - Toolbar
    lateinit var toolbar: MaterialToolbar
    lateinit var deviceModelText: TextView
    lateinit var deviceDetailsText: TextView

    // Views - Status
    lateinit var progressIndicator: CircularProgressIndicator
    lateinit var statusIcon: ImageView
    lateinit var statusTitleText: TextView
    lateinit var statusSubtitleText: TextView

    // Views - Console
    lateinit var consoleCard: MaterialCardView
    lateinit var consoleScroll: ScrollView
    lateinit var consoleText: TextView

    // Views - Results
    lateinit var resultsCard: MaterialCardView
    lateinit var quirksCard: MaterialCardView
    lateinit var quirksText: TextView
    lateinit var fullReportCard: MaterialCardView
    lateinit var fullReportHeader: View
    lateinit var expandReportIcon: ImageView
    lateinit var reportScroll: ScrollView
    lateinit var fullReportText: TextView

    // Views - Bottom bar
    lateinit var bottomBar: View
    lateinit var actionButton: MaterialButton
    lateinit var secondaryButtons: View
    lateinit var copyButton: MaterialButton
    lateinit var shareButton: MaterialButton
    lateinit var issueDescriptionEdit: TextInputEditText

    // Console output
    val consoleLog = StringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_power)

        // Views must be bound first because the toolbar, the device text and the listeners all
        // touch lateinit fields. updateUi then renders the IDLE state.
        initializeViews()
        setupToolbar()
        collectDeviceInfo()
        setupButtonListeners()
        updateUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also ends the load-step busy threads, because their job is launched
        // in the same scope.
        sampler?.cancel()
        scope.cancel()
    }

    override fun onBackPressed() {
        // Leaving is immediate before a run starts or after it finishes. In every other state,
        // ANALYZING included, a dialog asks first, and only Exit falls through to the default back
        // handling, after which onDestroy cancels the jobs.
        if (state == SessionState.IDLE || state == SessionState.COMPLETE) {
            super.onBackPressed()
        } else {
            AlertDialog.Builder(this)
                .setTitle("Exit Diagnostic?")
                .setMessage("The diagnostic is still in progress. All collected data will be lost.")
                .setPositiveButton("Exit") { _, _ -> super.onBackPressed() }
                .setNegativeButton("Continue Testing", null)
                .show()
        }
    }

    /**
     * Binds every lateinit view field. Touching a field that was never bound throws, so any new
     * view field needs a lookup here before onCreate uses it.
     */
    private fun initializeViews() {
        // Toolbar
        toolbar = findViewById(R.id.toolbar)
        deviceModelText = findViewById(R.id.txtDeviceModel)
        deviceDetailsText = findViewById(R.id.txtDeviceDetails)

        // Status card
        val statusCard = findViewById<MaterialCardView>(R.id.cardStatus)
        progressIndicator = findViewById(R.id.progressIndicator)
        statusIcon = findViewById(R.id.imgStatusIcon)
        statusTitleText = findViewById(R.id.txtStatusTitle)
        statusSubtitleText = findViewById(R.id.txtStatusSubtitle)

        // Console
        consoleCard = findViewById(R.id.cardConsole)
        consoleScroll = findViewById(R.id.scrollConsole)
        consoleText = findViewById(R.id.txtConsole)

        // Results
        resultsCard = findViewById(R.id.cardResults)
        quirksCard = findViewById(R.id.cardQuirks)
        quirksText = findViewById(R.id.txtQuirks)

        // Full report
        fullReportCard = findViewById(R.id.cardFullReport)
        fullReportHeader = findViewById(R.id.headerFullReport)
        expandReportIcon = findViewById(R.id.imgExpandReport)
        reportScroll = findViewById(R.id.scrollReport)
        fullReportText = findViewById(R.id.txtFullReport)

        // Bottom bar
        bottomBar = findViewById(R.id.bottomBar)
        actionButton = findViewById(R.id.btnAction)
        secondaryButtons = findViewById(R.id.secondaryButtons)
        copyButton = findViewById(R.id.btnCopy)
        shareButton = findViewById(R.id.btnShare)

        // Issue description
        issueDescriptionEdit = findViewById(R.id.editIssueDescription)
    }

    private fun setupToolbar() {
        // The navigation arrow goes through onBackPressed, so it gets the same confirmation dialog
        // while a run is active.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun collectDeviceInfo() {
        // Only fills the header text; the fuller device map for the report is built when a run
        // starts.
        deviceModelText.text = "${Build.MANUFACTURER} ${Build.MODEL}"
        deviceDetailsText.text = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
    }

    private fun setupButtonListeners() {
        actionButton.setOnClickListener { handleActionButtonClick() }
        // The report is composed at tap time, so an issue description typed after the run is
        // included in the copied text.
        copyButton.setOnClickListener { copyToClipboard(composeIssueReport()) }
        shareButton.setOnClickListener { sendReport() }
        fullReportHeader.setOnClickListener { toggleReportExpansion() }
    }

    // ---------- UI helpers ----------

    fun updateUi() = runOnUiThread {
        // Any waiting or collecting phase counts as running; ANALYZING does not, so the spinner
        // and console hide during analysis. The body runs through runOnUiThread, which lets IO
        // coroutines call updateUi directly.
        val running = state == SessionState.COLLECTING_CHARGE ||
                state == SessionState.COLLECTING_DISCHARGE ||
                state == SessionState.WAITING_CHARGE ||
                state == SessionState.WAITING_DISCHARGE

        // Progress
        progressIndicator.isVisible = running

        // Action button
        if (state == SessionState.ANALYZING) {
            actionButton.isEnabled = false
            actionButton.text = "Running Enhanced Analysis..."
            actionButton.setIconResource(R.drawable.ic_sync)
        } else {
            // Only IDLE enables the button. No code here sets state back to IDLE, so after
            // COMPLETE the button stays disabled under the start label.
            actionButton.isEnabled = state == SessionState.IDLE
            actionButton.text = "Start Diagnostic"
            actionButton.setIconResource(R.drawable.ic_play)
        }

        // Status title + subtitle + icon
        when (state) {
            SessionState.IDLE -> {
                statusTitleText.text = "Ready to start diagnostic"
                statusSubtitleText.text = "Diagnostic will take approximately 70-100 seconds"
                statusIcon.setImageResource(R.drawable.ic_sensor)
                statusIcon.clearColorFilter()
            }
            SessionState.WAITING_CHARGE -> {
                statusTitleText.text = "Charging test"
                statusSubtitleText.text = "Connect charger to start sampling"
                statusIcon.setImageResource(R.drawable.ic_power)
                statusIcon.clearColorFilter()
            }
            SessionState.COLLECTING_CHARGE -> {
                statusTitleText.text = "Collecting charging data..."
                // The count is read only when updateUi runs, which happens on phase changes rather
                // than per sample; the console lines carry the running count.
                statusSubtitleText.text = "${chargeSamples.size} samples collected (~30s)"
                statusIcon.setImageResource(R.drawable.ic_power)
                statusIcon.clearColorFilter()
            }
            SessionState.WAITING_DISCHARGE -> {
                statusTitleText.text = "Discharging test"
                statusSubtitleText.text = "Unplug charger to start sampling"
                statusIcon.setImageResource(R.drawable.ic_power)
                statusIcon.clearColorFilter()
            }
            SessionState.COLLECTING_DISCHARGE -> {
                statusTitleText.text = "Collecting current samples..."
                statusSubtitleText.text = "${dischargeSamples.size} samples collected (~10s)"
                statusIcon.setImageResource(R.drawable.ic_power)
                statusIcon.clearColorFilter()
            }
            SessionState.ANALYZING -> {
                statusTitleText.text = "Running enhanced analysis..."
                statusSubtitleText.text = "Applying multiple detection methods"
                statusIcon.setImageResource(R.drawable.ic_sync)
                statusIcon.clearColorFilter()
            }
            SessionState.COMPLETE -> {
                statusTitleText.text = "Battery diagnostic complete"
                statusSubtitleText.text = "Current: ${currentUnit?.label ?: "Unknown"} | Voltage: ${voltageUnit ?: "Unknown"}"
                statusIcon.setImageResource(R.drawable.ic_check)
                statusIcon.clearColorFilter()
            }
        }

        // Console visibility
        consoleCard.isVisible = running
        if (running) {
            // post defers the scroll until the console has laid out its latest text, so the newest
            // line is in view.
            consoleScroll.post {
                consoleScroll.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }

        // Results card
        resultsCard.isVisible = state == SessionState.COMPLETE

        // Quirks card
        if (state == SessionState.COMPLETE) {
            // Each quirk gets its own line with a warning sign prefix; the same warning added by
            // several checks shows as several lines.
            if (quirks.isNotEmpty()) {
                quirksCard.isVisible = true
                quirksText.text = quirks.joinToString("\n") { "\u26a0 $it" }
            } else {
                quirksCard.isVisible = false
            }
        } else {
            quirksCard.isVisible = false
        }

        // Copy / share only make sense once a report exists
        secondaryButtons.isVisible = state == SessionState.COMPLETE

        // Full report card
        fullReportCard.isVisible = state == SessionState.COMPLETE
        if (state == SessionState.COMPLETE) {
            // Set once when COMPLETE is reached. The typed issue description is not part of this
            // text; only copy and share add it through composeIssueReport.
            fullReportText.text = userIssue
        }
    }

    private fun toggleReportExpansion() {
        reportExpanded = !reportExpanded
        // Only the scroll area hides, so the header stays tappable. The arrow rotates to 180° when
        // open and back to 0° over 200 ms.
        reportScroll.isVisible = reportExpanded

        expandReportIcon.animate()
            .rotation(if (reportExpanded) 180f else 0f)
            .setDuration(200)
            .start()
    }

    private fun handleActionButtonClick() {
        // Taps outside IDLE are ignored, which guards against a second start while a run is
        // active.
        if (state == SessionState.IDLE) {
            // Device identity is snapshotted into an insertion-ordered map, so the report lists
            // these keys in this order. os.version falls back to Unknown when the property is
            // absent.
            deviceInfo = linkedMapOf(
                "Manufacturer" to Build.MANUFACTURER,
                "Brand" to Build.BRAND,
                "Model" to Build.MODEL,
                "Device" to Build.DEVICE,
                "Android Ver" to Build.VERSION.RELEASE,
                "SDK Int" to Build.VERSION.SDK_INT.toString(),
                "Build ID" to Build.ID,
                "Kernel" to (System.getProperty("os.version") ?: "Unknown")
            )
            // Only the discharge phase is started here; runDischargeSampling starts the charge
            // phase when it finishes.
            startDischargeTest()
        }
    }

    // ---------- Test phases ----------

    fun startDischargeTest() {
        // Every entry resets the discharge list, the load-step verdict and both load-step windows
        // to empty, including the re-entry after waiting for unplug.
        dischargeSamples.clear()
        lastResult = null
        baselineSamples = emptyList()
        loadSamples = baselineSamples
        val plugged = isPluggedIn()
        // While still plugged, an IO coroutine polls every 500 ms until unplugged and then calls
        // this method again. The second call normally takes the sampling branch, but it waits
        // again if the plug flips back in between.
        if (plugged) {
            state = SessionState.WAITING_DISCHARGE
            updateUi()
            logProgress("Waiting for charger to be unplugged...")
            sampler = scope.launch(Dispatchers.IO) {
                waitForCharger(false)
                startDischargeTest()
            }
        } else {
            logSuccess("Device is already unplugged. Starting discharge sampling...")
            state = SessionState.COLLECTING_DISCHARGE
            updateUi()
            // Sampling runs on Dispatchers.IO, and its suspend delays keep the 200 ms cadence
            // without blocking the main thread.
            sampler = scope.launch(Dispatchers.IO) { runDischargeSampling() }
        }
    }

    fun startChargeTest() {
        // Each entry clears the charge list, so the re-entry after waiting starts from an empty
        // phase.
        chargeSamples.clear()
        val plugged = isPluggedIn()
        // Mirrors startDischargeTest with the plug test inverted: it waits for a charger,
        // re-enters, then samples for 30 s, and the analysis runs at the end of that same
        // coroutine.
        if (!plugged) {
            state = SessionState.WAITING_CHARGE
            updateUi()
            logProgress("Waiting for charger to be connected...")
            sampler = scope.launch(Dispatchers.IO) {
                waitForCharger(true)
                startChargeTest()
            }
        } else {
            logSuccess("Device is already plugged in. Starting charge sampling...")
            state = SessionState.COLLECTING_CHARGE
            updateUi()
            sampler = scope.launch(Dispatchers.IO) { runChargeSampling() }
        }
    }

    // ---------- Analysis ----------

    private suspend fun runEnhancedAnalysis() {
        // Runs on the charge-sampling IO coroutine right after charge sampling, so the load step
        // below normally samples with the charger still attached.
        state = SessionState.ANALYZING
        updateUi()
        logProgress("Analyzing collected data...")

        val details = StringBuilder()
        // The load-step runs first so currentSource and voltageUnit are set for the other methods;
        // its section is appended in its usual place below.
        val loadStepDetails = StringBuilder()
        // Suspends for roughly 12.3 s (2 s baseline, 0.3 s settle, 10 s load) and sets
        // currentSource and voltageUnit. If it returns before choosing a source, currentSource
        // stays NONE and every later method that reads current through selectedSourceCurrent finds
        // none.
        val loadStepResult = runLoadStepCalibration(loadStepDetails)

        // The counter integral needs a valid first and last charge counter. When no sample has
        // one, the method is not called and its section does not appear at all.
        val counterRange = counterEndpoints(dischargeSamples)
        val chargeCounterResult = if (counterRange != null) {
            integrateChargeCounter(dischargeSamples, counterRange.first, counterRange.second, details)
        } else null
        // An empty list passes Long.MIN_VALUE for both ends, which the integrator treats as
        // unavailable before it reads any sample.
        val energyResult = integrateEnergyCounter(
            dischargeSamples,
            dischargeSamples.firstOrNull()?.energyCounter ?: Long.MIN_VALUE,
            dischargeSamples.lastOrNull()?.energyCounter ?: Long.MIN_VALUE,
            details
        )
        // Both checks read current through selectedSourceCurrent, so their verdicts depend on the
        // source the load step chose.
        val sanityResult = powerSanityCheck(details)
        val magnitudeResult = magnitudeHeuristic(details)
        // The buffered load-step text is appended after method 5, so the sections read 1, 2, 4, 5,
        // 6 even though method 6 ran first.
        details.append(loadStepDetails)
        // lastResult records only the load-step verdict, whatever the fallback chain below
        // decides.
        lastResult = loadStepResult

        // These diagnostics never change currentUnit. They only append sections and add quirks,
        // and the per-phase ones run once for discharge and once for charge.
        analyzeChargingSource(details)
        analyzeSignDistribution(details)
        analyzeDeviceState(details, dischargeSamples)
        reliabilityMetrics(dischargeSamples, details, "DISCHARGE")
        reliabilityMetrics(chargeSamples, details, "CHARGE")
        checkChargeCounterDirection(details)
        chargeCounterQuantization(dischargeSamples, details, "DISCHARGE")
        chargeCounterQuantization(chargeSamples, details, "CHARGE")
        detectChargeCounterReset(details)
        detectCurrentClamping(details)
        compareNowVsAvg(details)
        detectStuckValues(dischargeSamples, details, "DISCHARGE")
        detectStuckValues(chargeSamples, details, "CHARGE")

        // The first non-null verdict wins, so a confident load step overrides every counter-based
        // verdict and the magnitude heuristic is the last resort. If all five are null,
        // currentUnit stays null and the reports print Unknown.
        currentUnit = loadStepResult ?: chargeCounterResult ?: energyResult ?: sanityResult ?: magnitudeResult
        analysisDetails = details.toString()
        // Built only after currentUnit and analysisDetails are assigned, because both report
        // builders read them.
        userIssue = oemDump() + generateFullReport()

        // COMPLETE makes updateUi reveal the results, quirks, report card and copy/share controls.
        state = SessionState.COMPLETE
        updateUi()
        logSuccess("Analysis complete!")
    }

    /**
     * Measures how the current shifts between 2 s idle and 10 s of CPU load, then scores each
     * CurrentUnit on whether the implied step in mA and the internal resistance ΔV/ΔI look
     * plausible. It writes its whole section into builder and stores both sample windows for the
     * report. It sets currentSource and voltageUnit as side effects and returns a unit only at
     * high or medium confidence.
     */
    suspend fun runLoadStepCalibration(builder: StringBuilder): CurrentUnit? {
        builder.appendLine("--- Method 6: Load-Step Calibration ---")
        val intent = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius. A missing broadcast or extra falls
        // back to 250, which reads as 25.0 °C.
        val temperature = (intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 250) ?: 250) / 10.0
        val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // Status 2 and 5 are the charging and full codes, the same mapping the report's status
        // table prints.
        val charging = status == 2 || status == 5
        builder.appendLine("Device state:")
        builder.appendLine("  Temperature: ${"%.1f".format(temperature)}\u00b0C")
        builder.appendLine("  Charging: $charging")
        // The warm and charging notes are informational only; the calibration proceeds either way.
        if (temperature > 42.0) {
            builder.appendLine("  NOTE: Battery warm (${"%.1f".format(temperature)}\u00b0C)")
        }
        if (charging) {
            builder.appendLine("  NOTE: Running during charge")
        }
        builder.appendLine("  Proceeding with load-step...")
        builder.appendLine("Starting load-step calibration...")
        builder.append('\n')
        builder.appendLine("Phase 1: Collecting baseline (2s)...")

        // collectSamples takes one sample per 200 ms, so this 2 s window holds about 10 samples.
        val baseline = collectSamples(2000L)
        baselineSamples = baseline
        if (baseline.isEmpty()) {
            builder.append("ERROR: No baseline samples collected\n\n")
            return null
        }
        // CURRENT_NOW is preferred and CURRENT_AVERAGE is the fallback; the property the baseline
        // read becomes currentSource. Int.MIN_VALUE marks a property the device does not report.
        val baselineCurrents = baseline.mapNotNull { sample ->
            val raw = if (sample.currentNow != Int.MIN_VALUE) sample.currentNow
            else if (sample.currentAverage != Int.MIN_VALUE) sample.currentAverage
            else null
            raw?.toDouble()
        }
        if (baselineCurrents.isEmpty()) {
            builder.append("ERROR: No valid baseline current readings\n\n")
            return null
        }
        // The source becomes CURRENT_NOW if any baseline sample had it, even when some samples
        // fell back to CURRENT_AVERAGE. The choice is made from the baseline window only.
        currentSource = if (baseline.any { it.currentNow != Int.MIN_VALUE }) CurrentSource.CURRENT_NOW
        else CurrentSource.CURRENT_AVERAGE
        // Medians keep the sign, so ΔI below compares signed levels, and one outlying sample in
        // about 10 does not move them.
        val baselineCurrent = median(baselineCurrents)
        // Voltage stays in raw units here and is converted to volts only after the unit is guessed
        // below.
        var baselineVoltage = median(baseline.map { it.voltage.toDouble() })
        builder.appendLine("  Baseline I (signed median): ${baselineCurrent.toLong()}")
        builder.append("  Baseline V: ${baselineVoltage.toLong()}")
        builder.append("\n\nPhase 2: Applying CPU load (10s)...\n")

        // The busy-thread count is half the cores clamped to 2..4: 8 cores give 4 and 6 give 3.
        // With 2 cores, min(4, 1) is 1 and max lifts it to 2.
        val threads = max(2, min(4, Runtime.getRuntime().availableProcessors() / 2))
        // Each child spins on a square-root loop whose only exit is isActive turning false, so
        // loadJob.cancel() below is what ends the load.
        val loadJob = scope.launch(Dispatchers.Default) {
            repeat(threads) {
                launch {
                    var accumulator = 0.0
                    while (isActive) {
                        accumulator += sqrt(accumulator + 1.0)
                    }
                }
            }
        }
        // The 300 ms pause lets the busy threads start before the first load sample is taken.
        delay(300L)
        val load = collectSamples(10000L)
        // The load is cancelled as soon as sampling ends, so the rest of the analysis and the
        // report run without the extra CPU work.
        loadJob.cancel()
        loadSamples = load
        // Returning here, or on the missing-current branch below, leaves voltageUnit unset, and
        // the report then shows it as Unknown.
        if (load.isEmpty()) {
            builder.append("ERROR: No load samples collected\n\n")
            return null
        }
        val loadCurrents = load.mapNotNull { sample ->
            val raw = if (sample.currentNow != Int.MIN_VALUE) sample.currentNow
            else if (sample.currentAverage != Int.MIN_VALUE) sample.currentAverage
            else null
            raw?.toDouble()
        }
        if (loadCurrents.isNotEmpty()) {
            val loadCurrent = median(loadCurrents)
            var loadVoltage = median(load.map { it.voltage.toDouble() })
            builder.appendLine("  Load I (signed median): ${loadCurrent.toLong()}")
            builder.append("  Load V: ${loadVoltage.toLong()}")
            builder.append("\n\nPhase 3: Analysis...\n")

            // ΔI is signed load minus signed baseline. Scoring uses only its magnitude, so a
            // device reporting the opposite sign scores the same.
            val deltaSigned = loadCurrent - baselineCurrent
            val deltaMagnitude = abs(deltaSigned)
            // Guess the voltage unit from the baseline magnitude
            val detectedVoltageUnit = if (baselineVoltage > 1E06) {
                "\u00b5V"
            } else if (2.0 <= baselineVoltage && baselineVoltage <= 20.0) {
                "V"
            } else {
                "mV"
            }
            // Raw voltage above 1e6 is taken as µV, 2..20 as V, and anything else as mV. For
            // example, a raw 3850 is read as mV and becomes 3.85 V, and a raw 3850000 is read as
            // µV and also becomes 3.85 V.
            voltageUnit = detectedVoltageUnit
            // Both medians are scaled the same way, so ΔV below is in volts whatever the raw unit
            // was.
            if (detectedVoltageUnit == "\u00b5V") {
                baselineVoltage /= 1E06
            } else if (detectedVoltageUnit != "V") {
                baselineVoltage /= 1000.0
            }
            if (detectedVoltageUnit == "\u00b5V") {
                loadVoltage /= 1E06
            } else if (detectedVoltageUnit != "V") {
                loadVoltage /= 1000.0
            }
            val deltaV = abs(baselineVoltage - loadVoltage)
            builder.appendLine("  \u0394I signed: ${deltaSigned.toLong()}")
            builder.appendLine("  |\u0394I| (used for scoring): ${deltaMagnitude.toLong()}")
            builder.appendLine("  \u0394V: ${"%.4f".format(deltaV)} V")

            // Separation compares range ends by magnitude, in either direction. For example,
            // baseline 100000..120000 against load 170000..200000 gives 170000 > 1.3 × 120000 =
            // 156000, so clearSeparation is true.
            val baselineMax = abs(baselineCurrents.maxOrNull() ?: 0.0)
            val baselineMin = abs(baselineCurrents.minOrNull() ?: 0.0)
            val loadMax = abs(loadCurrents.maxOrNull() ?: 0.0)
            val loadMin = abs(loadCurrents.minOrNull() ?: 0.0)
            val clearSeparation = loadMin > baselineMax * 1.3 || baselineMin > 1.3 * loadMax
            builder.appendLine("  Baseline |I| range: ${baselineMin.toLong()}-${baselineMax.toLong()}")
            builder.appendLine("  Load |I| range: ${loadMin.toLong()}-${loadMax.toLong()}")
            builder.appendLine("  Clear separation: $clearSeparation")

            // ΔV is only usable when it is resolvable and not reported in whole volts
            val voltageUsable = deltaV > 0.005 && detectedVoltageUnit != "V"

            // Builds one HypothesisScore per CurrentUnit, with deltaMa = factor × |ΔI| / 1000. For
            // a unit whose factor is 1 and an |ΔI| of 400000, deltaMa is 400, which earns
            // magnitudeScore 1.0 (150..2500 band). An |ΔI| of 40000 would give 40 and only 0.3
            // (20..6000 band).
            val hypotheses = CurrentUnit.entries.map { unit ->
                val deltaMa = unit.factor * deltaMagnitude / 1000.0
                // Resistance in mΩ is ΔV divided by ΔI in amperes, times 1000, and is computed
                // only when ΔV is usable and ΔI exceeds 1 mA. For example, 0.04 V over 400 mA is
                // 0.1 Ω, i.e. 100 mΩ, which lands in the 30..500 band for a score of 1.0.
                val resistance = if (voltageUsable && deltaMa > 1.0) {
                    abs(deltaV / (deltaMa / 1000.0)) * 1000.0
                } else null
                val magnitudeScore = if (150.0 <= deltaMa && deltaMa <= 2500.0) 1.0
                else if (50.0 <= deltaMa && deltaMa <= 4000.0) 0.6
                else if (20.0 <= deltaMa && deltaMa <= 6000.0) 0.3
                else 0.0
                // 0.5 is the neutral resistance score used when ΔV is unusable. With usable ΔV but
                // no resistance (ΔI of 1 mA or less), it drops to 0.4.
                var resistanceScore = 0.5
                if (voltageUsable) {
                    resistanceScore = if (resistance == null) {
                        0.4
                    } else if (resistance >= 30.0 && resistance <= 500.0) {
                        1.0
                    } else if (resistance >= 10.0 && resistance <= 1000.0) {
                        0.6
                    } else {
                        0.2
                    }
                }
                // Magnitude dominates the blend: 70/30 with usable voltage, 90/10 without.
                // Magnitude 1.0 and resistance 1.0 give 1.0, while magnitude 0.6 with the neutral
                // 0.5 gives 0.05 + 0.54 = 0.59.
                val magnitudeWeight = if (voltageUsable) 0.7 else 0.9
                val combined = resistanceScore * (1.0 - magnitudeWeight) + magnitudeScore * magnitudeWeight
                // Clear separation adds 0.2, capped at 1.0, but only when deltaMa is 100..5000;
                // for example, 0.59 becomes 0.79.
                val score = if (clearSeparation && 100.0 <= deltaMa && deltaMa <= 5000.0) {
                    min(1.0, combined + 0.2)
                } else combined
                HypothesisScore(unit, deltaMa, resistance, score)
            }

            // Scores are listed and judged only when at least one hypothesis has deltaMa in
            // 20..6000. Otherwise the out-of-range listing further down is written and null is
            // returned.
            if (hypotheses.isNotEmpty() && hypotheses.any { 20.0 <= it.deltaI && it.deltaI <= 6000.0 }) {
                builder.append("\nHypothesis scores:\n")
                for (hypothesis in hypotheses) {
                    val deltaI = hypothesis.deltaI
                    // The strength tag repeats the magnitude bands: STRONG for 150..2500 mA, OK
                    // for 50..4000 mA, nothing otherwise.
                    val strength = if (150.0 <= deltaI && deltaI <= 2500.0) "\u25c0\ufe0f STRONG"
                    else if (50.0 <= deltaI && deltaI <= 4000.0) "\u25c0\ufe0f OK"
                    else ""
                    val resistanceText = hypothesis.resistance?.let { "%.0f".format(it) } ?: "?"
                    builder.appendLine(
                        "  ${hypothesis.unit.label}: \u0394I=${"%.0f".format(hypothesis.deltaI)}mA, R=" +
                                resistanceText + " m\u03a9, score=${"%.2f".format(hypothesis.score)} " + strength
                    )
                }
                val best = hypotheses.maxByOrNull { it.score }
                val second = hypotheses.sortedByDescending { it.score }.getOrNull(1)
                // High confidence needs best above 0.7 and more than 1.5 times the runner-up. A
                // best of 0.9 passes against 0.55 (0.825) but fails against 0.63 (0.945). Two
                // hypotheses sharing the top score always fail, since best cannot exceed 1.5 times
                // itself.
                val highConfidence = best != null && best.score > 0.7 &&
                        (second == null || best.score > second.score * 1.5)
                // Medium confidence accepts a weaker winner (score above 0.5, deltaMa 100..4000)
                // only when the baseline and load ranges clearly separate, and it ignores the
                // runner-up.
                val mediumConfidence = clearSeparation && best != null &&
                        100.0 <= best.deltaI && best.deltaI <= 4000.0 && best.score > 0.5
                val result: CurrentUnit?
                if (highConfidence) {
                    builder.append('\n')
                    // best!! cannot throw here because highConfidence already required best !=
                    // null; the same holds in the medium branch.
                    val unit = best!!.unit
                    builder.appendLine(">>> Result: ${unit.label} (HIGH confidence) <<<")
                    result = unit
                } else if (mediumConfidence) {
                    builder.append('\n')
                    val unit = best!!.unit
                    builder.appendLine(">>> Result: ${unit.label} (MEDIUM confidence - quantized but clear separation) <<<")
                    result = unit
                } else {
                    builder.append("\n>>> Result: inconclusive (no clear winner) <<<\n")
                    result = null
                }
                builder.append('\n')

                // This comparison reads currentNow and currentAverage separately, dropping each
                // property's sentinels, to see how each one responds to the load step.
                val baselineNow = baseline.filter { it.currentNow != Int.MIN_VALUE }.map { it.currentNow.toDouble() }
                val loadNow = load.filter { it.currentNow != Int.MIN_VALUE }.map { it.currentNow.toDouble() }
                val baselineAvg = baseline.filter { it.currentAverage != Int.MIN_VALUE }.map { it.currentAverage.toDouble() }
                val loadAvg = load.filter { it.currentAverage != Int.MIN_VALUE }.map { it.currentAverage.toDouble() }
                // Needs both properties valid in both windows. Otherwise the comparison is skipped
                // without text, and result is still returned below.
                if (baselineNow.isNotEmpty() && loadNow.isNotEmpty() && baselineAvg.isNotEmpty() && loadAvg.isNotEmpty()) {
                    val baselineNowMedian = median(baselineNow)
                    val loadNowMedian = median(loadNow)
                    val baselineAvgMedian = median(baselineAvg)
                    val loadAvgMedian = median(loadAvg)
                    val nowDelta = abs(loadNowMedian - baselineNowMedian)
                    val avgDelta = abs(loadAvgMedian - baselineAvgMedian)
                    builder.append("--- AVG Window Analysis ---\n")
                    val nowDeltaLong = nowDelta.toLong()
                    builder.appendLine("NOW: baseline=${baselineNowMedian.toLong()}, load=${loadNowMedian.toLong()}, \u0394=$nowDeltaLong")
                    val avgDeltaLong = avgDelta.toLong()
                    builder.appendLine("AVG: baseline=${baselineAvgMedian.toLong()}, load=${loadAvgMedian.toLong()}, \u0394=$avgDeltaLong")
                    // Thresholds are in raw units. NOW moving by over 10000 while AVG moves by
                    // under a fifth of that marks a long averaging window. For example, a NOW Δ of
                    // 300000 with an AVG Δ of 20000 (under 60000) adds the quirk.
                    if (nowDelta > 10000.0 && avgDelta < 0.2 * nowDelta) {
                        quirks.add("CURRENT_AVERAGE has long averaging window (slow response to load changes)")
                        builder.appendLine(">>> AVG has LONG window (NOW \u0394=$nowDeltaLong, AVG \u0394=$avgDeltaLong) <<<")
                    } else if (nowDelta > 5000.0 && avgDelta > nowDelta * 0.5) {
                        builder.append("AVG responds to load (normal window)\n")
                    } else {
                        builder.append("Inconclusive (insufficient delta or mixed response)\n")
                    }
                    builder.append('\n')
                }
                // Returning here skips the out-of-range listing and the final null return.
                return result
            }
            // Reached only when no deltaMa lies in 20..6000, for example when a tiny step implies
            // under 20 mA for every unit.
            builder.append("\nHypothesis scores (all out of range):\n")
            for (hypothesis in hypotheses) {
                builder.appendLine("  ${hypothesis.unit.label}: \u0394I=${"%.1f".format(hypothesis.deltaI)}mA (out of 20-6000 range)")
            }
            builder.append(">>> Result: inconclusive (no hypothesis in valid range) <<<\n\n")
        } else {
            builder.append("ERROR: No valid load current readings\n\n")
        }
        return null
    }

    /**
     * Finds which CurrentUnit, applied to the sampled current, best reproduces the observed
     * charge-counter change. It integrates the corrected current over each sample gap and scores
     * predicted against measured ΔQ as a relative error. The lowest error wins only if it is under
     * 0.5 and at most half the runner-up. Samples must be non-empty whenever both counters are
     * valid, because first() and last() are read.
     */
    fun integrateChargeCounter(
        samples: ArrayList<BatterySample>,
        startCounter: Long,
        endCounter: Long,
        builder: StringBuilder
    ): CurrentUnit? {
        builder.appendLine("--- Method 1: Charge Counter Integral ---")
        if (startCounter != Long.MIN_VALUE && endCounter != Long.MIN_VALUE) {
            val deltaQ = (endCounter - startCounter).toDouble()
            // span is only logged; the integration below uses the gaps between consecutive
            // timestamps instead.
            val span = (samples.last().timestamp - samples.first().timestamp) / 1000.0
            // A change over 200000 µAh in one run is rejected as a jump, and one under 10 µAh is
            // too little to judge.
            if (abs(deltaQ) > 200000.0) {
                builder.appendLine("Status: \u0394Q jump too large (${deltaQ.toLong()} \u00b5Ah) - rejected")
                builder.append('\n')
                return null
            }
            if (abs(deltaQ) < 10.0) {
                builder.appendLine("Status: \u0394Q too small (${deltaQ.toLong()} \u00b5Ah)")
                builder.append('\n')
                return null
            }
            builder.appendLine("Observed \u0394Q: ${deltaQ.toLong()} \u00b5Ah")
            builder.appendLine("Time span: ${"%.1f".format(span)}s")

            // Integrates the corrected current for one unit hypothesis; returns predicted ΔQ and its relative error
            fun predictCharge(factor: Double, target: Double): Pair<Double, Double> {
                // Each sample's current is held over the gap since the previous sample, so sample
                // 0 contributes nothing, and a sample without current drops its gap. With factor
                // 1, a current of -1000 over 0.2 s adds -1000 × 0.2 / 3600 ≈ -0.056.
                var charge = 0.0
                for (i in 1 until samples.size) {
                    val current = correctedCurrent(samples[i])
                    if (current != null) {
                        val dt = (samples[i].timestamp - samples[i - 1].timestamp) / 1000.0
                        charge = current * factor * dt / 3600.0 + charge
                    }
                }
                // The error is relative to |target| but never divides by less than 50. A
                // prediction of -480 against -500 scores 20 / 500 = 0.04, while a target of 20 is
                // judged against 50.
                val score = abs(charge - target) / max(50.0, abs(target))
                return Pair(charge, score)
            }

            val predictions = CurrentUnit.entries.associateWith { predictCharge(it.factor, deltaQ) }
            val flippedPredictions: Map<CurrentUnit, Pair<Double, Double>>? =
                if (signState == SignState.UNRELIABLE) {
                    CurrentUnit.entries.associateWith { predictCharge(it.factor, -deltaQ) }
                } else null

            val best = predictions.mapValues { it.value.second }.minByOrNull { it.value }!!
            val useFlipped = if (flippedPredictions != null) {
                val flippedBest = flippedPredictions.mapValues { it.value.second }.minByOrNull { it.value }!!
                flippedBest.value < best.value
            } else false
            val chosen = if (useFlipped) flippedPredictions!! else predictions
            val chosenScores = chosen.mapValues { it.value.second }
            val target = if (useFlipped) -deltaQ else deltaQ
            val bestEntry = chosenScores.minByOrNull { it.value }!!
            // The runner-up comes from the same chosen set. If there is no second entry it is
            // null, and the result is inconclusive.
            val secondEntry = chosenScores.entries.sortedBy { it.value }.getOrNull(1)

            builder.appendLine("Predicted \u0394Q per hypothesis (using corrected current, signState=$signState):")
            for (unit in CurrentUnit.entries) {
                val predicted = chosen[unit]!!.first
                val score = chosen[unit]!!.second
                val marker = if (unit == bestEntry.key) " \u25c0 BEST" else ""
                builder.appendLine(
                    "  ${unit.label}: ${"%+.1f".format(predicted)} \u00b5Ah (score: ${"%.3f".format(score)})" + marker
                )
            }
            // The scale estimate is diagnostic text only: target divided by the UA prediction,
            // snapped to 1, 10, 100 or 1000 at cut-offs 5, 50 and 500. For example, 830 snaps to
            // ×1000 and 37 to ×10.
            val microampPrediction = chosen[CurrentUnit.UA]!!.first
            if (abs(microampPrediction) > 1.0) {
                val scale = target / microampPrediction
                val absScale = abs(scale)
                val snapped = if (absScale < 5.0) 1 else if (absScale < 50.0) 10 else if (absScale < 500.0) 100 else 1000
                builder.appendLine("Best-fit scale estimate: ${"%.1f".format(scale)} \u2192 snapped to \u00d7$snapped")
            }
            if (useFlipped) {
                builder.appendLine("(used flipped target due to UNRELIABLE sign: ${target.toLong()})")
            }
            val result: CurrentUnit?
            if (bestEntry.value < 0.5 && secondEntry != null && bestEntry.value <= secondEntry.value * 0.5) {
                builder.appendLine(">>> Result: ${bestEntry.key.label} <<<")
                result = bestEntry.key
            } else {
                builder.appendLine(">>> Result: inconclusive (best=${bestEntry.key.label}, score=${"%.3f".format(bestEntry.value)}) <<<")
                result = null
            }
            builder.append('\n')
            return result
        }
        builder.appendLine("Status: unavailable (sentinel value)")
        builder.append('\n')
        return null
    }

    /**
     * Same fit as the charge-counter integral, but against the energy counter. Each hypothesis
     * turns current into power with one median voltage and integrates it in nWh, scored by
     * relative error with a floor of 1000 and accepted under the same rule. Long.MIN_VALUE ends,
     * passed for an empty list, return before any sample is read.
     */
    fun integrateEnergyCounter(
        samples: ArrayList<BatterySample>,
        startEnergy: Long,
        endEnergy: Long,
        builder: StringBuilder
    ): CurrentUnit? {
        builder.appendLine("--- Method 2: Energy Counter Integral ---")
        if (startEnergy != Long.MIN_VALUE && endEnergy != Long.MIN_VALUE) {
            val deltaE = (endEnergy - startEnergy).toDouble()
            // A change over 2e11 nWh is rejected, and 1000 nWh or less is too small to judge.
            if (abs(deltaE) > 2E11) {
                builder.appendLine("Status: \u0394E jump too large - rejected")
                builder.append('\n')
                return null
            }
            if (abs(deltaE) <= 1000.0) {
                builder.appendLine("Status: \u0394E too small (${deltaE.toLong()} nWh)")
                builder.append('\n')
                return null
            }
            builder.appendLine("Observed \u0394E: ${deltaE.toLong()} nWh")

            // One median voltage serves the whole window. It is scaled with voltageUnit from the
            // load step, so a null voltageUnit is treated like mV.
            val medianVoltage = median(samples.map { it.voltage.toDouble() })
            val voltage = if (voltageUnit != "V") {
                medianVoltage / (if (voltageUnit == "\u00b5V") 1E06 else 1000.0)
            } else medianVoltage

            // Integrates power for one unit hypothesis and returns the relative error against the target energy
            fun energyScore(factor: Double, target: Double): Double {
                var energy = 0.0
                for (i in 1 until samples.size) {
                    val current = correctedCurrent(samples[i])
                    if (current != null) {
                        val dt = (samples[i].timestamp - samples[i - 1].timestamp) / 1000.0
                        // Each gap adds raw × factor / 1e6 × volts × seconds / 3600 × 1e9. For
                        // example, raw -500000 with factor 1 at 3.85 V over 0.2 s gives -0.5 ×
                        // 3.85 × 0.2 / 3600 × 1e9 ≈ -106944 nWh.
                        energy = current * factor / 1E06 * voltage * dt / 3600.0 * 1E09 + energy
                    }
                }
                // Relative error with a floor of 1000: predicting -9000 against a measured -10000
                // scores 0.1.
                return abs(energy - target) / max(1000.0, abs(target))
            }

            val scores = CurrentUnit.entries.associateWith { energyScore(it.factor, deltaE) }
            val flippedScores: Map<CurrentUnit, Double>? = if (signState == SignState.UNRELIABLE) {
                CurrentUnit.entries.associateWith { energyScore(it.factor, -deltaE) }
            } else null

            // As in the charge-counter method, the flipped scores replace the normal ones only
            // when their best is strictly lower.
            val best = scores.minByOrNull { it.value }!!
            val useFlipped = if (flippedScores != null) {
                flippedScores.minByOrNull { it.value }!!.value < best.value
            } else false
            val chosenScores = if (useFlipped) flippedScores!! else scores
            val bestEntry = chosenScores.minByOrNull { it.value }!!
            val secondEntry = chosenScores.entries.sortedBy { it.value }.getOrNull(1)
            builder.appendLine(
                "Scores (signState=$signState): " +
                        CurrentUnit.entries.joinToString { "${it.label}=${"%.3f".format(chosenScores[it])}" }
            )
            if (useFlipped) {
                builder.appendLine("(used flipped \u0394E due to UNRELIABLE sign)")
            }
            val result: CurrentUnit?
            if (bestEntry.value < 0.5 && secondEntry != null && bestEntry.value <= secondEntry.value * 0.5) {
                builder.appendLine(">>> Result: ${bestEntry.key.label} <<<")
                result = bestEntry.key
            } else {
                builder.appendLine(">>> Result: inconclusive <<<")
                result = null
            }
            builder.append('\n')
            return result
        }
        builder.appendLine("Status: unavailable (sentinel value)")
        builder.append('\n')
        return null
    }

    /**
     * Rejects unit hypotheses whose implied power is implausible in either phase. The median |I|
     * of each phase times that phase's median voltage gives watts per CurrentUnit. A unit is valid
     * only if both phases fall inside ranges chosen from screen, battery saver, plug type and
     * level. Only a single valid unit is returned; zero or several give null.
     */
    fun powerSanityCheck(builder: StringBuilder): CurrentUnit? {
        builder.appendLine("--- Method 4: Power Sanity Check (Enhanced) ---")
        if (dischargeSamples.isNotEmpty() && chargeSamples.isNotEmpty()) {
            // Voltages are scaled with voltageUnit from the load step, and null is treated like
            // mV.
            var dischargeVoltage = median(dischargeSamples.map { it.voltage.toDouble() })
            if (voltageUnit != "V") {
                if (voltageUnit == "\u00b5V") dischargeVoltage /= 1E06 else dischargeVoltage /= 1000.0
            }
            var chargeVoltage = median(chargeSamples.map { it.voltage.toDouble() })
            if (voltageUnit != "V") {
                if (voltageUnit == "\u00b5V") chargeVoltage /= 1E06 else chargeVoltage /= 1000.0
            }
            builder.appendLine("Discharge voltage: ${"%.3f".format(dischargeVoltage)} V")
            builder.appendLine("Charge voltage: ${"%.3f".format(chargeVoltage)} V")
            builder.appendLine("Voltage resolution: $voltageResolution")

            // Power (W) implied by each unit hypothesis for the median |I| of a phase
            fun powerByUnit(samples: ArrayList<BatterySample>, voltage: Double): Map<CurrentUnit, Double> {
                // Uses magnitudes only, so this check ignores sign. A phase with no usable current
                // yields an empty map and the Missing phase data status.
                val magnitudes = samples.mapNotNull { sample ->
                    selectedSourceCurrent(sample)?.let { abs(it).toDouble() }
                }
                if (magnitudes.isEmpty()) return emptyMap()
                val medianCurrent = median(magnitudes)
                // Watts are volts × median|I| × factor / 1e6; for example, 3.85 V, a median of 500
                // and factor 1000 give 1.925 W.
                return CurrentUnit.entries.associateWith { voltage * medianCurrent * it.factor / 1E06 }
            }

            val dischargePower = powerByUnit(dischargeSamples, dischargeVoltage)
            val chargePower = powerByUnit(chargeSamples, chargeVoltage)
            if (dischargePower.isNotEmpty() && chargePower.isNotEmpty()) {
                val screenOnRatio = if (dischargeSamples.isNotEmpty()) {
                    dischargeSamples.count { it.screenOn }.toDouble() / dischargeSamples.size
                } else 0.5
                val powerSaveSeen = dischargeSamples.any { it.powerSave }
                // Plug value 2 (USB) or 1 (AC) must be set in more than half the charge samples:
                // with 150 samples, 76 qualifies and 75 does not.
                val usbCount = chargeSamples.count { (it.plugged and 2) != 0 }
                val usbCharging = usbCount > chargeSamples.size / 2
                val acCount = chargeSamples.count { (it.plugged and 1) != 0 }
                val acCharging = acCount > chargeSamples.size / 2
                // The level comes from the first charge sample only.
                val level = chargeSamples.firstOrNull()?.level ?: 50
                // A COARSE resolution halves every lower bound and doubles every upper bound
                // below.
                val margin = if (voltageResolution == VoltageResolution.COARSE) 2.0 else 1.0

                // Branch order decides the range. Battery saver in any discharge sample wins over
                // screen state; otherwise more than 80% screen-on gives 0.2..12 W and anything
                // else 0.05..6 W, before the margin is applied.
                val dischargeRange = if (powerSaveSeen) {
                    0.03 / margin..margin * 4.0
                } else if (screenOnRatio > 0.8) {
                    0.2 / margin..12.0 * margin
                } else {
                    0.05 / margin..6.0 * margin
                }
                // Level above 95 is checked first, so a nearly full battery on AC still gets the
                // narrower 0.1..15 W. USB gets 0.5..20 W, AC 0.5..80 W, and anything else 0.3..80
                // W.
                val chargeRange = if (level > 95) {
                    0.1 / margin..margin * 15.0
                } else if (usbCharging) {
                    0.5 / margin..margin * 20.0
                } else if (acCharging) {
                    0.5 / margin..margin * 80.0
                } else {
                    0.3 / margin..margin * 80.0
                }
                builder.appendLine(
                    "Discharge power range: ${"%.3f".format(dischargeRange.start)} - ${"%.1f".format(dischargeRange.endInclusive)} W"
                )
                builder.appendLine(
                    "Charge power range: ${"%.3f".format(chargeRange.start)} - ${"%.1f".format(chargeRange.endInclusive)} W"
                )

                // Range checks are inclusive at both ends, and a unit must pass in both phases.
                val validUnits = CurrentUnit.entries.filter { unit ->
                    val dischargeValue = dischargePower[unit]
                    val chargeValue = chargePower[unit]
                    dischargeValue != null && chargeValue != null &&
                            dischargeValue in dischargeRange && chargeValue in chargeRange
                }
                builder.append('\n')
                for (unit in CurrentUnit.entries) {
                    val dischargeValue = dischargePower[unit]
                    val chargeValue = chargePower[unit]
                    val dischargeOk = dischargeValue != null && dischargeValue in dischargeRange
                    val chargeOk = chargeValue != null && chargeValue in chargeRange
                    val valid = dischargeOk && chargeOk
                    builder.appendLine(
                        "  ${unit.label}: D=" + (dischargeValue?.let { "%.3f".format(it) } ?: "?") +
                                "W " + (if (dischargeOk) "\u2713" else "\u2717") + ", C=" +
                                (chargeValue?.let { "%.3f".format(it) } ?: "?") + "W " +
                                (if (chargeOk) "\u2713" else "\u2717") + ' ' +
                                (if (valid) "\u25c0 VALID" else "")
                    )
                }
                val result: CurrentUnit?
                if (validUnits.size == 1) {
                    builder.appendLine(">>> Result: ${validUnits.first().label} <<<")
                    result = validUnits.first()
                } else {
                    if (validUnits.isEmpty()) {
                        builder.appendLine(">>> Result: inconclusive (no valid power) <<<")
                    } else {
                        builder.appendLine(
                            ">>> Result: inconclusive (${validUnits.size} valid: ${validUnits.joinToString { it.label }}) <<<"
                        )
                    }
                    result = null
                }
                builder.append('\n')
                return result
            }
            builder.appendLine("Status: Missing phase data")
            builder.append('\n')
            return null
        }
        builder.appendLine("Status: Need both discharge and charge samples")
        builder.append('\n')
        return null
    }

    /**
     * Last-resort guess from raw magnitudes: it takes the median |I| of both phases and picks MA
     * when both lie in 50..8000, UA when both lie in 50000..8e6. Medians in different bands, or
     * between bands, give null. For example, 1200 and 2500 give MA, 900000 and 1500000 give UA,
     * and 1200 with 900000 gives null.
     */
    fun magnitudeHeuristic(builder: StringBuilder): CurrentUnit? {
        builder.appendLine("--- Method 5: Magnitude-Based Heuristic (tie-breaker, LOW confidence) ---")
        val dischargeMagnitudes = dischargeSamples.mapNotNull { sample ->
            selectedSourceCurrent(sample)?.let { abs(it).toDouble() }
        }
        val chargeMagnitudes = chargeSamples.mapNotNull { sample ->
            selectedSourceCurrent(sample)?.let { abs(it).toDouble() }
        }
        if (dischargeMagnitudes.isNotEmpty() && chargeMagnitudes.isNotEmpty()) {
            val dischargeMedian = median(dischargeMagnitudes)
            val chargeMedian = median(chargeMagnitudes)
            builder.appendLine("Discharge |I| median: ${dischargeMedian.toLong()}")
            builder.appendLine("Charge |I| median: ${chargeMedian.toLong()}")
            val looksMilliamps = 50.0 <= dischargeMedian && dischargeMedian <= 8000.0 &&
                    50.0 <= chargeMedian && chargeMedian <= 8000.0 &&
                    dischargeMedian < 50000.0 && chargeMedian < 50000.0
            val looksMicroamps = dischargeMedian > 50000.0 && chargeMedian > 50000.0 &&
                    50000.0 <= dischargeMedian && dischargeMedian <= 8E06 &&
                    50000.0 <= chargeMedian && chargeMedian <= 8E06
            // The two tests cannot both hold, so each branch needs only its own band to match.
            val result = if (looksMilliamps && !looksMicroamps) {
                CurrentUnit.MA
            } else if (looksMicroamps && !looksMilliamps) {
                CurrentUnit.UA
            } else null
            if (result != null) {
                builder.appendLine(">>> Result: ${result.label} (LOW confidence, provisional) <<<")
            } else {
                builder.appendLine(">>> Result: inconclusive (ambiguous range) <<<")
            }
            builder.append('\n')
            return result
        }
        builder.appendLine("Need both phases")
        builder.append('\n')
        return null
    }

    // ---------- Diagnostics ----------

    fun analyzeChargingSource(builder: StringBuilder) {
        // Reports the plug-type mix of each phase and checks it against what the phase expects,
        // then prints health, presence and technology from one sample. Only an unplugged charge
        // phase becomes a quirk; a plugged discharge phase is only noted in the text.
        builder.appendLine("--- Charging Source Analysis (Phase-Aware) ---")

        // Judges a phase by its most frequent plugged value. On a tie, whichever count entry
        // maxByOrNull meets first wins.
        fun analyzePluggedState(label: String, samples: ArrayList<BatterySample>, expectPlugged: Boolean) {
            if (samples.isEmpty()) {
                builder.appendLine("  $label: no samples")
                return
            }
            val counts = samples.map { it.plugged }.groupingBy { it }.eachCount()
            val dominant = counts.maxByOrNull { it.value }?.key ?: 0
            builder.appendLine("  $label phase (${samples.size} samples):")
            for ((plugged, count) in counts) {
                val percent = count * 100.0 / samples.size
                builder.appendLine("    ${pluggedName(plugged)}: $count (${"%.1f".format(percent)}%)")
            }
            val pluggedIn = dominant != 0
            if (expectPlugged && !pluggedIn) {
                builder.appendLine("    \u26a0 Expected plugged during charge but got UNPLUGGED")
                quirks.add("Charge phase shows UNPLUGGED (bug?)")
            } else if (!expectPlugged && pluggedIn) {
                builder.appendLine("    \u26a0 Expected unplugged during discharge but got ${pluggedName(dominant)}")
            }
        }

        analyzePluggedState("DISCHARGE", dischargeSamples, false)
        analyzePluggedState("CHARGE", chargeSamples, true)
        // Charge samples are preferred for these static battery fields; discharge samples are used
        // only when the charge phase is empty.
        val sample = (chargeSamples + dischargeSamples).firstOrNull()
        if (sample != null) {
            builder.append('\n')
            // Health codes without a name here are printed as OEM_CODE with the raw number.
            val health = when (sample.health) {
                1 -> "UNKNOWN"
                2 -> "GOOD"
                3 -> "OVERHEAT"
                4 -> "DEAD"
                5 -> "OVER_VOLTAGE"
                6 -> "UNSPECIFIED_FAILURE"
                7 -> "COLD"
                else -> "OEM_CODE(${sample.health})"
            }
            builder.appendLine("Battery health: $health")
            builder.appendLine("Battery present: ${sample.present}")
            builder.appendLine("Technology: " + (sample.technology ?: "unknown"))
        }
        builder.append('\n')
    }

    /**
     * Decodes the plug bitmask, with 1 as AC, 2 as USB and 4 as WIRELESS, joined with a plus sign.
     * For example, 3 gives AC+USB, 0 gives UNPLUGGED, and 8 matches none of the bits, giving
     * UNKNOWN(8).
     */
    fun pluggedName(plugged: Int): String {
        if (plugged == 0) {
            return "UNPLUGGED"
        }
        val parts = ArrayList<String>()
        if ((plugged and 1) != 0) parts.add("AC")
        if ((plugged and 2) != 0) parts.add("USB")
        if ((plugged and 4) != 0) parts.add("WIRELESS")
        return if (parts.isNotEmpty()) parts.joinToString("+") else "UNKNOWN($plugged)"
    }

    /**
     * Counts the signs of the selected current in each phase and checks them against the expected
     * convention: negative while discharging, positive while charging.
     */
    fun analyzeSignDistribution(builder: StringBuilder) {
        builder.appendLine("--- Sign Distribution Analysis (Phase-Aware) ---")

        fun analyzeSignPattern(label: String, samples: ArrayList<BatterySample>, expectPositive: Boolean) {
            // Readings come from selectedSourceCurrent, so with source NONE both phases report no
            // valid readings.
            val currents = samples.mapNotNull { selectedSourceCurrent(it) }
            if (currents.isEmpty()) {
                builder.appendLine("  $label: no valid current readings")
                return
            }
            val size = currents.size
            val positive = currents.count { it > 0 }
            val negative = currents.count { it < 0 }
            val zero = currents.count { it == 0 }
            val positivePercent = positive * 100.0 / size
            val negativePercent = negative * 100.0 / size
            val zeroPercent = zero * 100.0 / size
            val medianSigned = median(currents.map { it.toDouble() })
            builder.appendLine("  $label phase ($size samples):")
            builder.appendLine("    Positive: $positive (${"%.1f".format(positivePercent)}%)")
            builder.appendLine("    Negative: $negative (${"%.1f".format(negativePercent)}%)")
            builder.appendLine("    Zero: $zero (${"%.1f".format(zeroPercent)}%)")
            builder.appendLine("    Median signed: ${medianSigned.toLong()}")
            builder.appendLine("    Expected sign: " + (if (expectPositive) "POSITIVE" else "NEGATIVE"))
            // Order matters. More than 90% of one sign with under 5% of the other is checked
            // first, then both above 40% as mixed, then more than 50% zeros. For example, 95%
            // positive during DISCHARGE adds an inversion quirk, while 60% zeros with 40% positive
            // falls through to MOSTLY_ZERO.
            val pattern = if (positivePercent > 90.0 && negativePercent < 5.0) {
                if (!expectPositive) {
                    quirks.add("Sign inverted during $label (positive instead of negative)")
                    "ALWAYS_POSITIVE \u26a0 INVERTED"
                } else {
                    "ALWAYS_POSITIVE \u2713"
                }
            } else if (negativePercent > 90.0 && positivePercent < 5.0) {
                if (expectPositive) {
                    quirks.add("Sign inverted during $label (negative instead of positive)")
                    "ALWAYS_NEGATIVE \u26a0 INVERTED"
                } else {
                    "ALWAYS_NEGATIVE \u2713"
                }
            } else if (positivePercent > 40.0 && negativePercent > 40.0) {
                quirks.add("Mixed signs during $label")
                "MIXED (${"%.0f".format(positivePercent)}% +, ${"%.0f".format(negativePercent)}% -)"
            } else if (zeroPercent > 50.0) {
                quirks.add("Current mostly zero during $label")
                "MOSTLY_ZERO (${"%.0f".format(zeroPercent)}%)"
            } else {
                "NORMAL"
            }
            builder.appendLine("    >>> Pattern: $pattern <<<")
        }

        analyzeSignPattern("DISCHARGE", dischargeSamples, false)
        analyzeSignPattern("CHARGE", chargeSamples, true)
        builder.append('\n')
    }

    /**
     * Summarizes screen and battery-saver state over the given samples, which are the discharge
     * phase at its call site. It then compares the median current of screen-on samples with that
     * of screen-off samples.
     */
    fun analyzeDeviceState(builder: StringBuilder, samples: ArrayList<BatterySample>) {
        builder.appendLine("--- Device State Context ---")
        if (samples.isEmpty()) {
            builder.appendLine("No samples available")
            builder.append('\n')
            return
        }
        val screenOnCount = samples.count { it.screenOn }
        val screenOffCount = samples.size - screenOnCount
        val screenOnPercent = screenOnCount * 100.0 / samples.size
        builder.appendLine("Screen on: $screenOnCount (${"%.1f".format(screenOnPercent)}%)")
        builder.appendLine("Screen off: $screenOffCount (${"%.1f".format(100 - screenOnPercent)}%)")
        val saverCount = samples.count { it.powerSave }
        if (saverCount > 0) {
            val saverPercent = saverCount * 100.0 / samples.size
            builder.appendLine("Battery saver active: $saverCount (${"%.1f".format(saverPercent)}%)")
            // The saver becomes a quirk only when it was on in more than half the samples; fewer
            // is only printed.
            if (saverCount > samples.size / 2) {
                quirks.add("Battery saver was active during test")
            }
        } else {
            builder.appendLine("Battery saver: off")
        }
        val screenOnCurrents = samples.filter { it.screenOn }.mapNotNull { selectedSourceCurrent(it) }
        val screenOffCurrents = samples.filter { !it.screenOn }.mapNotNull { selectedSourceCurrent(it) }
        // Needs at least 3 readings in each screen state. A ratio beyond 10× in either direction
        // flags the difference; for example, medians -900 and -60 give 15.
        if (screenOnCurrents.size >= 3 && screenOffCurrents.size >= 3) {
            val screenOnMedian = median(screenOnCurrents.map { it.toDouble() })
            val screenOffMedian = median(screenOffCurrents.map { it.toDouble() })
            var ratio = 0.0
            if (screenOffMedian != 0.0) {
                ratio = abs(screenOnMedian / screenOffMedian)
            }
            builder.appendLine("Current median (screen on): ${screenOnMedian.toLong()}")
            builder.appendLine("Current median (screen off): ${screenOffMedian.toLong()}")
            if (ratio > 10.0 || ratio < 0.1) {
                builder.appendLine(">>> Large difference by screen state <<<")
                quirks.add("Current differs significantly by screen state")
            }
        }
        builder.append('\n')
    }

    /**
     * Per-phase report of how often each battery property is valid and how varied it is, followed
     * by three graded confidences and a summary line. Quirks are added for properties that are
     * mostly invalid and for a counter that rarely updates.
     */
    fun reliabilityMetrics(samples: ArrayList<BatterySample>, builder: StringBuilder, phase: String) {
        val phaseLabel = if (phase.isNotEmpty()) " ($phase)" else ""
        val phaseSuffix = if (phase.isNotEmpty()) " during $phase" else ""
        builder.appendLine("--- Reliability Metrics$phaseLabel ---")
        if (samples.isEmpty()) {
            builder.appendLine("No samples to analyze")
            builder.append('\n')
            return
        }
        val total = samples.size
        val validNow = samples.count { it.currentNow != Int.MIN_VALUE }
        val nowValidPercent = validNow * 100.0 / total
        val distinctNow = samples.mapNotNull { it.currentNow.takeIf { value -> value != Int.MIN_VALUE } }
            .distinct().size
        builder.appendLine("CURRENT_NOW:")
        builder.appendLine("  Valid: $validNow/$total (${"%.1f".format(nowValidPercent)}%)")
        builder.appendLine("  Distinct values: $distinctNow")
        // The CURRENT_NOW validity quirk fires only when CURRENT_NOW is the selected source.
        if (nowValidPercent < 50.0 && currentSource == CurrentSource.CURRENT_NOW) {
            quirks.add("CURRENT_NOW >50% invalid/sentinel$phaseSuffix")
        }

        val validCounter = samples.count { it.chargeCounter != Long.MIN_VALUE }
        val counterValidPercent = validCounter * 100.0 / total
        val distinctCounter = samples.mapNotNull { it.chargeCounter.takeIf { value -> value != Long.MIN_VALUE } }
            .distinct().size
        var counterChanges = 0
        var previousCounter: Long? = null
        for (sample in samples) {
            if (sample.chargeCounter != Long.MIN_VALUE) {
                if (previousCounter != null && sample.chargeCounter != previousCounter) {
                    counterChanges++
                }
                previousCounter = sample.chargeCounter
            }
        }
        // The update rate is the share of consecutive valid readings that changed: 150 valid
        // readings with 30 changes give 30 / 149 ≈ 20.1%. Sentinel readings are skipped, so a
        // change is counted across them.
        val updateRate = if (validCounter > 1) counterChanges * 100.0 / (validCounter - 1) else 0.0
        builder.appendLine("CHARGE_COUNTER:")
        builder.appendLine("  Valid: $validCounter/$total (${"%.1f".format(counterValidPercent)}%)")
        builder.appendLine("  Distinct values: $distinctCounter")
        builder.appendLine("  Update rate: ${"%.1f".format(updateRate)}% of transitions")
        if (counterValidPercent < 50.0) {
            quirks.add("CHARGE_COUNTER >50% invalid/sentinel$phaseSuffix")
        }
        // A rarely updating counter is reported only when there are more than 5 valid readings.
        if (updateRate < 10.0 && validCounter > 5) {
            quirks.add("CHARGE_COUNTER rarely updates (<10%)$phaseSuffix")
        }

        val validEnergy = samples.count { it.energyCounter != Long.MIN_VALUE }
        builder.appendLine("ENERGY_COUNTER:")
        builder.appendLine("  Valid: $validEnergy/$total (${"%.1f".format(validEnergy * 100.0 / total)}%)")

        val validAverage = samples.count { it.currentAverage != Int.MIN_VALUE }
        builder.appendLine("CURRENT_AVERAGE:")
        builder.appendLine("  Valid: $validAverage/$total (${"%.1f".format(validAverage * 100.0 / total)}%)")

        builder.appendLine("--- Confidence Breakdown ---")
        // Counts a sample as valid when the selected property or its fallback has a reading; none
        // count when the source is NONE.
        val currents = samples.mapNotNull { selectedSourceCurrent(it) }
        val validity = currents.size * 100.0 / total
        val distinct = currents.distinct().size
        val magnitudeOk = if (currents.isNotEmpty()) {
            val largest = currents.maxOfOrNull { abs(it) } ?: 0
            // Magnitude is OK when the largest |I| is 1..10,000,000, so an all-zero phase fails.
            largest in 1..10_000_000
        } else false
        // Thresholds cascade: above 90% valid with more than 3 distinct values and OK magnitude is
        // HIGH, above 70% with more than 2 distinct values is MEDIUM, and above 50% is LOW.
        val unitConfidence = if (validity > 90.0 && distinct > 3 && magnitudeOk) {
            "HIGH"
        } else if (validity > 70.0 && distinct > 2) {
            "MEDIUM"
        } else if (validity > 50.0) {
            "LOW"
        } else {
            "VERY LOW"
        }
        builder.appendLine("Unit confidence: $unitConfidence (source: $currentSource)")
        builder.appendLine("  (validity=${"%.0f".format(validity)}%, distinct=$distinct, magnitude OK=$magnitudeOk)")

        // The sign check reads both phase fields whichever phase this call covers, so these sign
        // lines come out the same in the DISCHARGE and CHARGE sections.
        val dischargeCurrents = dischargeSamples.mapNotNull { selectedSourceCurrent(it) }
        val chargeCurrents = chargeSamples.mapNotNull { selectedSourceCurrent(it) }
        // A phase with fewer than 3 readings counts as sign OK; otherwise more than 70% of its
        // readings must carry the expected sign.
        val dischargeSignOk = if (dischargeCurrents.size >= 3) {
            dischargeCurrents.count { it < 0 } * 100.0 / dischargeCurrents.size > 70.0
        } else true
        val chargeSignOk = if (chargeCurrents.size >= 3) {
            chargeCurrents.count { it > 0 } * 100.0 / chargeCurrents.size > 70.0
        } else true
        val signConfidence = if (dischargeSignOk && chargeSignOk) {
            "HIGH"
        } else if (!dischargeSignOk && !chargeSignOk) {
            "LOW (likely inverted or always-positive)"
        } else {
            "MEDIUM (possible inversion)"
        }
        builder.appendLine("Sign confidence: $signConfidence")
        builder.appendLine("  (discharge sign OK=$dischargeSignOk, charge sign OK=$chargeSignOk)")

        // UNAVAILABLE needs both at most 50% validity and at most one distinct value. For example,
        // 40% valid with 5 distinct values is LOW.
        val counterReliability = if (counterValidPercent > 90.0 && updateRate > 30.0 && distinctCounter > 3) {
            "HIGH"
        } else if (counterValidPercent > 70.0 && updateRate > 10.0) {
            "MEDIUM"
        } else if (!(counterValidPercent > 50.0) && distinctCounter <= 1) {
            "UNAVAILABLE"
        } else {
            "LOW"
        }
        builder.appendLine("Counter reliability: $counterReliability")
        builder.appendLine(
            "  (validity=${"%.0f".format(counterValidPercent)}%, updateRate=${"%.0f".format(updateRate)}%, distinct=$distinctCounter)"
        )
        builder.append('\n')

        // The reliable summary needs HIGH on all three grades. VERY LOW unit confidence or an
        // unavailable counter forces the weak summary.
        val allStrong = unitConfidence == "HIGH" && signConfidence == "HIGH" && counterReliability == "HIGH"
        val someWeak = unitConfidence == "VERY LOW" || counterReliability == "UNAVAILABLE"
        val summary = if (allStrong) {
            "All metrics strong - detection reliable"
        } else if (someWeak) {
            "Some metrics weak - verify manually"
        } else {
            "Mixed confidence - check per-metric details"
        }
        builder.appendLine(">>> $summary <<<")
        builder.append('\n')
    }

    /**
     * Compares the first and last valid counter of each phase. The counter must not rise by 100 or
     * more while discharging, nor fall by 100 or more while charging. Smaller moves in the wrong
     * direction are accepted; for example, -80 during charge is OK.
     */
    fun checkChargeCounterDirection(builder: StringBuilder) {
        builder.appendLine("--- Charge Counter Direction Check ---")
        val dischargeCounters = dischargeSamples.mapNotNull { it.chargeCounter.takeIf { value -> value != Long.MIN_VALUE } }
        val chargeCounters = chargeSamples.mapNotNull { it.chargeCounter.takeIf { value -> value != Long.MIN_VALUE } }
        if (dischargeCounters.size >= 2 && chargeCounters.size >= 2) {
            val dischargeDelta = dischargeCounters.last() - dischargeCounters.first()
            val chargeDelta = chargeCounters.last() - chargeCounters.first()
            builder.appendLine("Discharge phase \u0394Q: $dischargeDelta \u00b5Ah")
            builder.appendLine("Charge phase \u0394Q: $chargeDelta \u00b5Ah")
            val dischargeOk = !(dischargeDelta > 0L && abs(dischargeDelta) >= 100L)
            val chargeOk = !(chargeDelta < 0L && abs(chargeDelta) >= 100L)
            if (dischargeOk && chargeOk) {
                builder.appendLine(">>> OK: Counter direction matches expected <<<")
            } else if (!dischargeOk && !chargeOk) {
                quirks.add("Charge counter direction INVERTED (increases during discharge)")
                builder.appendLine(">>> WARNING: Counter direction INVERTED in both phases <<<")
            } else if (!dischargeOk) {
                quirks.add("Charge counter increased during discharge (unexpected)")
                builder.appendLine(">>> WARNING: Counter increased during discharge <<<")
            } else if (!chargeOk) {
                quirks.add("Charge counter decreased during charge (unexpected)")
                builder.appendLine(">>> WARNING: Counter decreased during charge <<<")
            }
            builder.append('\n')
            return
        }
        builder.appendLine("Not enough charge counter data to check direction")
        builder.append('\n')
    }

    /**
     * Finds the counter's step size from the non-zero differences between neighbouring valid
     * readings, using their minimum and their greatest common divisor.
     */
    fun chargeCounterQuantization(samples: ArrayList<BatterySample>, builder: StringBuilder, phase: String) {
        val phaseLabel = if (phase.isNotEmpty()) " ($phase)" else ""
        builder.appendLine("--- Charge Counter Quantization$phaseLabel ---")
        val steps = ArrayList<Long>()
        for (i in 1 until samples.size) {
            if (samples[i].chargeCounter != Long.MIN_VALUE && samples[i - 1].chargeCounter != Long.MIN_VALUE) {
                val step = samples[i].chargeCounter - samples[i - 1].chargeCounter
                // Unchanged readings are not steps, and a pair with a sentinel on either side is
                // skipped rather than bridged.
                if (step != 0L) {
                    steps.add(abs(step))
                }
            }
        }
        val phaseSuffix = if (phase.isNotEmpty()) " during $phase" else ""
        // No steps but some valid readings means the counter never moved in this phase, which is
        // recorded as stuck.
        if (steps.isEmpty()) {
            builder.appendLine("No counter changes detected")
            if (samples.any { it.chargeCounter != Long.MIN_VALUE }) {
                quirks.add("Charge counter stuck$phaseSuffix")
            }
            builder.append('\n')
            return
        }
        val minStep = steps.minOrNull()!!
        val gcdStep = steps.reduce { acc, step -> gcd(acc, step) }
        builder.appendLine("Observed changes: ${steps.size}")
        builder.appendLine("Min step: $minStep \u00b5Ah")
        if (steps.size >= 2) {
            builder.appendLine("GCD of steps: $gcdStep \u00b5Ah")
        }
        // The GCD divides every step, so confirmation in effect needs at least 3 steps. For
        // example, steps 2000, 4000 and 6000 give GCD 2000; with a minimum step of 1000 or more
        // that is reported as quantized, and fewer steps only as suspected.
        val confirmed = steps.size >= 3 && steps.all { it == gcdStep || it % gcdStep == 0L }
        if (minStep >= 1000L) {
            if (confirmed) {
                quirks.add("Charge counter quantized$phaseSuffix (step: ${gcdStep}\u00b5Ah)")
                builder.appendLine(">>> Quantization CONFIRMED: ${gcdStep}\u00b5Ah steps (${steps.size} observations) <<<")
            } else {
                quirks.add("Suspected quantization$phaseSuffix (min step: ${minStep}\u00b5Ah)")
                builder.appendLine(">>> Suspected quantization: min step ${minStep}\u00b5Ah (need \u22653 steps to confirm) <<<")
            }
        } else if (minStep >= 100L) {
            builder.appendLine(">>> Minor quantization: ${minStep}\u00b5Ah steps <<<")
        } else {
            builder.appendLine(">>> Fine-grained updates (good) <<<")
        }
        builder.append('\n')
    }

    /**
     * Euclid's algorithm by recursion, where gcd(a, 0) is a. For example, gcd(4000, 6000) goes to
     * gcd(6000, 4000), then gcd(4000, 2000), then gcd(2000, 0) = 2000.
     */
    fun gcd(a: Long, b: Long): Long {
        return if (b != 0L) gcd(b, a % b) else a
    }

    /**
     * Checks the counter jump between the last discharge sample and the first charge sample, a gap
     * that includes the time spent waiting for the charger. A jump over 100000 in magnitude is a
     * reset quirk and one over 50000 only suspicious. jump / 1000 is integer division, so 120500
     * prints as 120mAh.
     */
    fun detectChargeCounterReset(builder: StringBuilder) {
        builder.appendLine("--- Charge Counter Reset Detection ---")
        if (dischargeSamples.isNotEmpty() && chargeSamples.isNotEmpty()) {
            // Only the two end samples are checked. A sentinel at either end reports the counter
            // as unavailable even when other samples are valid.
            val lastDischarge = dischargeSamples.lastOrNull()?.chargeCounter
            val firstCharge = chargeSamples.firstOrNull()?.chargeCounter
            if (lastDischarge != null && lastDischarge != Long.MIN_VALUE &&
                firstCharge != null && firstCharge != Long.MIN_VALUE
            ) {
                val jump = firstCharge - lastDischarge
                builder.appendLine("Last discharge Q: $lastDischarge \u00b5Ah")
                builder.appendLine("First charge Q: $firstCharge \u00b5Ah")
                builder.appendLine("Jump at transition: $jump \u00b5Ah")
                if (abs(jump) > 100000L) {
                    quirks.add("Charge counter may reset on plug (${jump / 1000}mAh jump)")
                    builder.appendLine(">>> WARNING: Large jump suggests counter reset on plug state change <<<")
                } else if (abs(jump) > 50000L) {
                    builder.appendLine(">>> SUSPICIOUS: ${jump / 1000}mAh jump at plug - possible reset <<<")
                } else {
                    builder.appendLine(">>> OK: Counter continuous across plug state change <<<")
                }
                builder.append('\n')
                return
            }
            builder.appendLine("Charge counter unavailable at transition")
            builder.append('\n')
            return
        }
        builder.appendLine("Need both phases to check")
        builder.append('\n')
    }

    /**
     * Looks for a charge current that barely varies and sits within 10% of one of the listed USB
     * limits.
     */
    fun detectCurrentClamping(builder: StringBuilder) {
        builder.appendLine("--- Current Clamping Detection ---")
        val usbLimits = listOf(
            Pair(500, "USB 2.0"),
            Pair(900, "USB 3.0"),
            Pair(1500, "USB BC1.2"),
            Pair(2000, "USB common"),
            Pair(3000, "USB PD")
        )
        // Uses magnitudes of the selected source only; fewer than 5 readings skips the check.
        val magnitudes = chargeSamples.mapNotNull { selectedSourceCurrent(it) }.map { abs(it) }
        if (magnitudes.size < 5) {
            builder.appendLine("Not enough charge current data")
            builder.append('\n')
            return
        }
        val distinct = magnitudes.distinct().size
        val medianCurrent = median(magnitudes.map { it.toDouble() })
        val range = (magnitudes.maxOrNull() ?: 0) - (magnitudes.minOrNull() ?: 0)
        builder.appendLine("Charge current: median=${medianCurrent.toLong()}, range=$range")
        builder.appendLine("Distinct values: $distinct")
        // Clamping is considered only for at most 3 distinct values spanning under 100 raw units.
        if (distinct <= 3 && range < 100) {
            // Limits are tried in ascending order, each in both scales, and the first match
            // returns. For example, a median of 1480 misses 500 and 900 but is within 150 of 1500.
            for ((limit, name) in usbLimits) {
                // The limit may appear either in mA or in µA
                val limitMa = limit.toDouble()
                if (abs(medianCurrent - limitMa) < limitMa * 0.1) {
                    quirks.add("Charge current may be clamped at $name limit (~${limit}mA)")
                    builder.appendLine(">>> WARNING: Current appears clamped at $name (~${limit}mA) <<<")
                    builder.append('\n')
                    return
                }
                val limitUa = (limit * 1000).toDouble()
                if (abs(medianCurrent - limitUa) < limitUa * 0.1) {
                    quirks.add("Charge current may be clamped at $name limit (~${limit}mA)")
                    builder.appendLine(">>> WARNING: Current appears clamped at $name (~${limit}mA) <<<")
                    builder.append('\n')
                    return
                }
            }
            builder.appendLine(">>> Low variance but not at known USB limit <<<")
        } else {
            builder.appendLine(">>> OK: Current varies normally <<<")
        }
        builder.append('\n')
    }

    /**
     * Compares median magnitudes of CURRENT_NOW and CURRENT_AVERAGE; a ratio near 1/1000 or 1000
     * points to different units. For example, medians 1200 and 1150000 give about 0.00104, which
     * falls in the 0.001..0.02 band.
     */
    fun compareNowVsAvg(builder: StringBuilder) {
        builder.appendLine("--- NOW vs AVG Unit Check ---")
        // Both phases are pooled, and each property drops its own sentinels, independent of the
        // selected source.
        val samples = chargeSamples + dischargeSamples
        val nowMagnitudes = samples.mapNotNull {
            if (it.currentNow != Int.MIN_VALUE) abs(it.currentNow).toDouble() else null
        }
        val averageMagnitudes = samples.mapNotNull {
            if (it.currentAverage != Int.MIN_VALUE) abs(it.currentAverage).toDouble() else null
        }
        if (nowMagnitudes.isNotEmpty() && averageMagnitudes.isNotEmpty()) {
            val nowMedian = median(nowMagnitudes)
            val averageMedian = median(averageMagnitudes)
            if (averageMedian == 0.0) {
                builder.appendLine("Cannot compare - AVG median is zero")
                builder.append('\n')
                return
            }
            val ratio = nowMedian / averageMedian
            builder.appendLine("Median |NOW|: ${nowMedian.toLong()}")
            builder.appendLine("Median |AVG|: ${averageMedian.toLong()}")
            builder.appendLine("Ratio NOW/AVG: " + "%.3f".format(ratio))
            // Any ratio between the bands, for example 5 or 0.1, falls through to UNUSUAL.
            if (0.001 <= ratio && ratio <= 0.02) {
                quirks.add("WARNING: NOW/AVG ratio suggests different units (NOW may be mA, AVG may be \u00b5A)")
                builder.appendLine(">>> WARNING: NOW may be in mA, AVG may be in \u00b5A <<<")
            } else if (50.0 <= ratio && ratio <= 1000.0) {
                quirks.add("WARNING: NOW/AVG ratio suggests different units (NOW may be \u00b5A, AVG may be mA)")
                builder.appendLine(">>> WARNING: NOW may be in \u00b5A, AVG may be in mA <<<")
            } else if (0.5 <= ratio && ratio <= 2.0) {
                builder.appendLine(">>> OK: NOW and AVG appear to use same units <<<")
            } else {
                builder.appendLine(">>> UNUSUAL: Ratio ${"%.1f".format(ratio)}\u00d7 - investigate manually <<<")
            }
            builder.append('\n')
            return
        }
        builder.appendLine("Cannot compare - one source unavailable")
        builder.append('\n')
    }

    /**
     * Checks the selected current, both raw current properties and the charge counter of one phase
     * for values that never change. At least 5 samples are required.
     */
    fun detectStuckValues(samples: ArrayList<BatterySample>, builder: StringBuilder, phase: String) {
        val phaseLabel = if (phase.isNotEmpty()) " ($phase)" else ""
        val phaseSuffix = if (phase.isNotEmpty()) " during $phase" else ""
        builder.appendLine("--- Stuck Value Detection$phaseLabel ---")
        if (samples.size < 5) {
            builder.appendLine("Not enough samples to detect stuck values")
            builder.append('\n')
            return
        }
        val currents = samples.mapNotNull { selectedSourceCurrent(it) }
        if (currents.isNotEmpty()) {
            val distinctCurrents = currents.distinct()
            val sourceName = currentSource.name
            // A single distinct value means stuck. Otherwise the maximum appearing in more than
            // 80% of readings counts as a clamp; for example, 41 of 50 readings at the same top
            // value.
            if (distinctCurrents.size == 1) {
                val value = distinctCurrents.first()
                builder.appendLine("$sourceName (selected source) stuck at: $value")
                quirks.add("$sourceName stuck at $value$phaseSuffix")
            } else if (currents.any { it != 0 }) {
                val maxValue = currents.maxOrNull()!!
                val maxCount = currents.count { it == maxValue }
                if (maxCount > currents.size * 0.8) {
                    builder.appendLine("$sourceName (selected source) appears clamped at: $maxValue")
                    quirks.add("Current clamped at $maxValue$phaseSuffix")
                } else {
                    builder.appendLine("$sourceName (selected source): ${distinctCurrents.size} distinct values (OK)")
                }
            } else {
                builder.appendLine("$sourceName (selected source) always zero")
                quirks.add("Current always zero$phaseSuffix")
            }
        } else {
            builder.appendLine("Selected current source: no valid readings")
        }

        val nowValues = samples.mapNotNull { it.currentNow.takeIf { value -> value != Int.MIN_VALUE } }
        val averageValues = samples.mapNotNull { it.currentAverage.takeIf { value -> value != Int.MIN_VALUE } }
        builder.appendLine(
            "  CURRENT_NOW: " + (if (nowValues.isEmpty()) "unavailable" else "${nowValues.distinct().size} distinct values")
        )
        builder.appendLine(
            "  CURRENT_AVERAGE: " + (if (averageValues.isNotEmpty()) "${averageValues.distinct().size} distinct values" else "unavailable")
        )

        val counters = samples.mapNotNull { it.chargeCounter.takeIf { value -> value != Long.MIN_VALUE } }
        if (counters.isNotEmpty()) {
            val distinctCounters = counters.distinct()
            if (distinctCounters.size == 1) {
                builder.appendLine("CHARGE_COUNTER stuck (no change)")
                // The quirk is added only if no existing one mentions a stuck charge counter, so a
                // note from chargeCounterQuantization or from the other phase suppresses this one.
                if (quirks.none { it.contains("Charge counter") && it.contains("stuck") }) {
                    quirks.add("Charge counter stuck$phaseSuffix")
                }
            } else {
                builder.appendLine("CHARGE_COUNTER: ${distinctCounters.size} distinct values (OK)")
            }
        } else {
            builder.appendLine("CHARGE_COUNTER: all sentinel values")
        }
        builder.append('\n')
    }

    // ---------- Battery sampling & stats ----------

    private suspend fun waitForCharger(connect: Boolean) {
        // Polls the sticky battery broadcast every 500 ms with no timeout. It returns only when
        // the plug state matches connect; otherwise it runs until its coroutine is cancelled.
        while (true) {
            val plugged = isPluggedIn()
            if (plugged == connect) break
            delay(500L)
        }
    }

    /**
     * Samples for 30 s by the elapsed-realtime clock, one sample per 200 ms delay plus the time
     * each read takes. After a 500 ms pause it hands over to the analysis on the same coroutine.
     */
    private suspend fun runChargeSampling() {
        val durationMs = 30_000L
        val intervalMs = 200L

        logProgress("Sampling charging data for 30 seconds...")

        val startTime = SystemClock.elapsedRealtime()
        while (SystemClock.elapsedRealtime() - startTime < durationMs) {
            // Samples go straight into the shared list, so cancelling mid-phase leaves a partial
            // list behind.
            val sample = takeSample(startTime)
            chargeSamples.add(sample)

            // Every 25th sample logs progress. remaining uses whole elapsed seconds, so 5 s
            // elapsed prints 25 s remaining.
            if (chargeSamples.size % 25 == 0) { // Every 5 seconds
                val elapsed = (SystemClock.elapsedRealtime() - startTime) / 1000
                val remaining = 30 - elapsed
                logProgress("Sampled ${chargeSamples.size} points... ($remaining s remaining)")
            }

            delay(intervalMs)
        }

        logSuccess("Captured ${chargeSamples.size} samples in 30 seconds")
        delay(500)
        // The analysis runs in this IO coroutine, so the load step's delays suspend it rather than
        // the UI.
        runEnhancedAnalysis()
    }

    /**
     * Takes 10 s of discharge samples at a 200 ms interval, then starts the charge phase from this
     * coroutine, so charging is never requested before discharge sampling ends.
     */
    private suspend fun runDischargeSampling() {
        logProgress("Starting discharge sampling for 10 seconds...")

        val durationMs = 10_000L
        val intervalMs = 200L

        val startTime = SystemClock.elapsedRealtime()
        while (SystemClock.elapsedRealtime() - startTime < durationMs) {
            val sample = takeSample(startTime)
            dischargeSamples.add(sample)

            // Logs progress on every 10th sample.
            if (dischargeSamples.size % 10 == 0) { // Every 2 seconds
                logProgress("Discharge data collected (${dischargeSamples.size} samples)")
            }

            delay(intervalMs)
        }

        logSuccess("Discharge phase complete. ${dischargeSamples.size} samples captured.")

        // Called from the IO coroutine; its view updates go through updateUi and the log helpers,
        // which hop to the UI thread.
        startChargeTest()
    }

    /**
     * Samples until durationMs of elapsed realtime has passed, with timestamps relative to this
     * call's start. Each pass also spends time reading, so the count is at most about durationMs /
     * 200.
     */
    suspend fun collectSamples(durationMs: Long): List<BatterySample> {
        val samples = ArrayList<BatterySample>()
        val startTime = SystemClock.elapsedRealtime()
        while (SystemClock.elapsedRealtime() - startTime < durationMs) {
            samples.add(takeSample(startTime))
            delay(200L)
        }
        return samples
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast by registering a null receiver. Any
     * non-zero plug value counts as plugged, and a missing broadcast counts as unplugged.
     */
    fun isPluggedIn(): Boolean {
        val intent = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        return (intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
    }

    /**
     * Each call queries the BatteryManager properties and the sticky broadcast afresh, so one
     * sample is a snapshot of both. The analysis treats Int.MIN_VALUE and Long.MIN_VALUE from the
     * property reads as not reported.
     */
    fun takeSample(startTime: Long): BatterySample {
        val batteryManager = getSystemService(BATTERY_SERVICE) as BatteryManager
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        val intent = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        // timestamp is in milliseconds since the given start. Missing broadcast fields fall back
        // to 0 voltage, 0 temperature, -1 status, level and health, and true for present.
        return BatterySample(
            timestamp = SystemClock.elapsedRealtime() - startTime,
            currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW),
            currentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE),
            chargeCounter = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER),
            energyCounter = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER),
            voltage = intent?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0,
            temperature = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0,
            status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1,
            level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1,
            plugged = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0,
            health = intent?.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) ?: -1,
            present = intent?.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true) ?: true,
            technology = intent?.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
            screenOn = powerManager.isInteractive,
            powerSave = powerManager.isPowerSaveMode
        )
    }

    // ---------- Data helpers & logging ----------

    fun selectedSourceCurrent(sample: BatterySample): Int? {
        // Sentinels become null first. The selected property is preferred and the other one is the
        // fallback, so with CURRENT_NOW selected and currentNow missing, currentAverage is
        // returned. NONE yields null.
        val now = if (sample.currentNow != Int.MIN_VALUE) sample.currentNow else null
        val average = if (sample.currentAverage != Int.MIN_VALUE) sample.currentAverage else null
        return when (currentSource) {
            CurrentSource.CURRENT_NOW -> now ?: average
            CurrentSource.CURRENT_AVERAGE -> average ?: now
            CurrentSource.NONE -> null
        }
    }

    // Applies the detected sign convention so that charging is positive and discharging negative
    fun correctedCurrent(sample: BatterySample): Double? {
        val raw = selectedSourceCurrent(sample) ?: return null
        // A sample counts as charging when status is 2 or 5 or any plug bit is set. Only the
        // branch for states other than NORMAL and INVERTED uses this, forcing +|raw| while
        // charging and -|raw| otherwise.
        val charging = sample.status == 2 || sample.status == 5 || sample.plugged != 0
        val value = when (signState) {
            SignState.NORMAL -> raw
            SignState.INVERTED -> -raw
            else -> {
                val magnitude = abs(raw)
                if (charging) magnitude else -magnitude
            }
        }
        return value.toDouble()
    }

    /**
     * Returns 0.0 for an empty list, so callers that skip the emptiness check get 0 rather than an
     * error. Even sizes average the two middle values: [4, 1, 3, 2] sorts to [1, 2, 3, 4] and
     * gives (3 + 2) / 2 = 2.5.
     */
    fun median(values: List<Double>): Double {
        if (values.isEmpty()) {
            return 0.0
        }
        val sorted = values.sorted()
        val size = sorted.size
        val middle = size / 2
        return if (size % 2 == 1) {
            sorted[middle]
        } else {
            (sorted[middle] + sorted[middle - 1]) / 2.0
        }
    }

    // First and last valid charge counter readings
    fun counterEndpoints(samples: ArrayList<BatterySample>): Pair<Long, Long>? {
        // Returns null only when no sample has a valid counter. With one valid sample both ends
        // are the same reading, which gives a ΔQ of 0.
        val first = samples.firstOrNull { it.chargeCounter != Long.MIN_VALUE } ?: return null
        val last = samples.lastOrNull { it.chargeCounter != Long.MIN_VALUE } ?: return null
        return Pair(first.chargeCounter, last.chargeCounter)
    }

    // |ΔQ| weighted by the share of samples that carry a usable current reading
    fun weightedCounterDelta(samples: ArrayList<BatterySample>): Double {
        // Returns 0.0 for fewer than 5 samples or no valid counter. For example, 40 of 50 samples
        // with current and a ΔQ of -1000 give 0.8 × 1000 = 800.
        if (samples.size < 5) {
            return 0.0
        }
        val endpoints = counterEndpoints(samples) ?: return 0.0
        val delta = (endpoints.second - endpoints.first).toDouble()
        val validCount = samples.count { selectedSourceCurrent(it) != null }
        return validCount.toDouble() / samples.size * abs(delta)
    }

    /**
     * Runs on the UI thread, so consoleLog is only appended there. The view receives the whole log
     * on every call, with an arrow prefix marking progress lines.
     */
    fun logProgress(message: String) {
        runOnUiThread {
            val timestamp = java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US)
                .format(java.util.Date())
            val logLine = "[$timestamp] \u2192 $message\n"

            consoleLog.append(logLine)
            consoleText.text = consoleLog.toString()
            consoleScroll.post {
                consoleScroll.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }
    }

    /**
     * Same path as logProgress but with a check-mark prefix, so both kinds of line share one
     * ordered log.
     */
    fun logSuccess(message: String) {
        runOnUiThread {
            val timestamp = java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US)
                .format(java.util.Date())
            val logLine = "[$timestamp] \u2713 $message\n"

            consoleLog.append(logLine)
            consoleText.text = consoleLog.toString()
            consoleScroll.post {
                consoleScroll.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }
    }

    // ---------- Report / export helpers ----------

    fun generateFullReport(): String {
        // Sections in order: header with generation time, device map, unit results and quirks,
        // first-sample broadcast data, per-phase ranges, all analysis text, then raw CSV for
        // discharge, charge and, when recorded, the load-step windows.
        val generated = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val builder = StringBuilder()
        builder.append("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\nBATTERY DIAGNOSTIC REPORT\n")
        builder.append("Generated: $generated")
        builder.append("\n\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n\n\u25b6 DEVICE INFORMATION\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")
        for ((key, value) in deviceInfo) {
            // Keys are padded to 16 characters so the values line up in a column.
            builder.appendLine("${key.padEnd(16)} $value")
        }
        builder.append("\n\u25b6 UNIT DETECTION RESULTS\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")
        builder.appendLine("Current Unit:    " + (currentUnit?.label ?: "Unknown"))
        builder.appendLine("Voltage Unit:    " + (voltageUnit ?: "Unknown"))
        builder.appendLine("Voltage Res:     $voltageResolution")
        builder.appendLine("Sign State:      $signState")
        builder.appendLine("Current Source:  $currentSource")
        if (quirks.isNotEmpty()) {
            builder.appendLine("Quirks:          " + quirks.joinToString(", "))
        }
        builder.append('\n')

        // The first discharge sample is preferred; the first charge sample is used only when
        // discharge is empty.
        val sample = dischargeSamples.firstOrNull() ?: chargeSamples.firstOrNull()
        if (sample != null) {
            builder.append("\u25b6 BATTERY INTENT DATA (first sample)\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")
            builder.appendLine("Voltage:         ${sample.voltage}")
            // Temperature is printed raw and also divided by 10 for degrees, so 285 shows as
            // 28.5°C.
            builder.appendLine("Temperature:     ${sample.temperature} (${sample.temperature / 10.0}\u00b0C)")
            val status = when (sample.status) {
                1 -> "Unknown"
                2 -> "Charging"
                3 -> "Discharging"
                4 -> "Not Charging"
                5 -> "Full"
                else -> "Unknown (${sample.status})"
            }
            builder.appendLine("Status:          $status")
            builder.append("Level:           ${sample.level}%")
            builder.append("\n\n")
        }

        if (dischargeSamples.isNotEmpty()) {
            builder.append("\u25b6 DISCHARGING TEST (${dischargeSamples.size} samples)")
            builder.append("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")
            appendRangeSummary(builder, dischargeSamples)
            builder.append('\n')
        }

        if (chargeSamples.isNotEmpty()) {
            builder.appendLine("\u25b6 CHARGING TEST (${chargeSamples.size} samples)")
            builder.appendLine("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
            appendRangeSummary(builder, chargeSamples)
            builder.append('\n')
        }

        builder.appendLine("\u25b6 DETECTION ALGORITHM DETAILS")
        builder.appendLine("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
        builder.appendLine(analysisDetails)

        builder.appendLine("\u25b6 RAW SAMPLE DATA")
        builder.appendLine("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
        builder.appendLine("[DISCHARGE]")
        builder.appendLine("t,i_now,i_avg,q,e,v,temp,status,level,plugged,health,present,tech,screen,saver")
        dischargeSamples.forEach { builder.appendLine(sampleCsvLine(it)) }
        builder.append('\n')

        builder.appendLine("[CHARGE]")
        builder.appendLine("t,i_now,i_avg,q,e,v,temp,status,level,plugged,health,present,tech,screen,saver")
        chargeSamples.forEach { builder.appendLine(sampleCsvLine(it)) }
        builder.append('\n')

        // Both load-step sections appear together whenever either window has samples.
        if (baselineSamples.isNotEmpty() || loadSamples.isNotEmpty()) {
            builder.appendLine("[LOAD-STEP BASELINE]")
            builder.appendLine("t,i_now,i_avg,q,e,v,temp,status,level,plugged,health,present,tech,screen,saver")
            baselineSamples.forEach { builder.appendLine(sampleCsvLine(it)) }
            builder.append('\n')

            builder.appendLine("[LOAD-STEP LOAD]")
            builder.appendLine("t,i_now,i_avg,q,e,v,temp,status,level,plugged,health,present,tech,screen,saver")
            loadSamples.forEach { builder.appendLine(sampleCsvLine(it)) }
            builder.append('\n')
        }

        builder.append("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
            .append('\n').append("END OF REPORT").append('\n')
            .append("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
            .append('\n')
        return builder.toString()
    }

    /**
     * Writes the selected-source range and median, the raw NOW and AVG ranges, the voltage range
     * and the first-to-last valid counter change for one phase.
     */
    fun appendRangeSummary(builder: StringBuilder, samples: ArrayList<BatterySample>) {
        val currents = samples.mapNotNull { selectedSourceCurrent(it) }
        val nowValues = samples.mapNotNull { it.currentNow.takeIf { value -> value != Int.MIN_VALUE } }
        val averageValues = samples.mapNotNull { it.currentAverage.takeIf { value -> value != Int.MIN_VALUE } }
        val voltages = samples.map { it.voltage }
        val counters = samples.mapNotNull { it.chargeCounter.takeIf { value -> value != Long.MIN_VALUE } }
        if (currents.isNotEmpty()) {
            builder.appendLine("Current (${currentSource.name}): ${currents.minOrNull()} to ${currents.maxOrNull()}")
            builder.appendLine("Current median:  " + median(currents.map { it.toDouble() }).toLong())
        }
        builder.appendLine(
            "  CURRENT_NOW:   " + (if (nowValues.isEmpty()) "unavailable" else "${nowValues.minOrNull()} to ${nowValues.maxOrNull()}")
        )
        builder.appendLine(
            "  CURRENT_AVG:   " + (if (averageValues.isNotEmpty()) "${averageValues.minOrNull()} to ${averageValues.maxOrNull()}" else "unavailable")
        )
        if (voltages.isNotEmpty()) {
            builder.appendLine("Voltage range:   ${voltages.minOrNull()} to ${voltages.maxOrNull()}")
        }
        // The ΔQ line needs at least 2 valid counters and uses the first and last valid ones,
        // whatever lies between.
        if (counters.size >= 2) {
            val first = counters.first()
            builder.appendLine("\u0394Q:              ${counters.last() - first} \u00b5Ah")
        }
    }

    /**
     * Field order matches the header written above each CSV block. Sentinels are printed as raw
     * numbers, and a null technology becomes an empty field.
     */
    private fun sampleCsvLine(sample: BatterySample): String {
        return "${sample.timestamp}," +
                "${sample.currentNow}," +
                "${sample.currentAverage}," +
                "${sample.chargeCounter}," +
                "${sample.energyCounter}," +
                "${sample.voltage}," +
                "${sample.temperature}," +
                "${sample.status}," +
                "${sample.level}," +
                "${sample.plugged}," +
                "${sample.health}," +
                "${sample.present}," +
                "${sample.technology ?: ""}," +
                "${sample.screenOn}," +
                sample.powerSave.toString()
    }

    /**
     * Compact summary over both phases: the raw NOW range and the max-minus-min span of counter
     * and energy, which is a magnitude that ignores direction. Quirks and the detected units
     * follow, and this text precedes the full report in userIssue.
     */
    fun oemDump(): String {
        val builder = StringBuilder("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557\n\u2551       OEM DIAGNOSTIC DUMP                \u2551\n\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d\n\n")
        builder.appendLine("Device: ${Build.MANUFACTURER} ${Build.MODEL}")
        builder.appendLine("Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
        builder.append("Board: ${Build.BOARD}")
        builder.append("\n\n\u250c\u2500 Raw Value Summary \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n")
        val samples = dischargeSamples + chargeSamples
        if (samples.isNotEmpty()) {
            val nowValues = samples.mapNotNull { it.currentNow.takeIf { value -> value != Int.MIN_VALUE } }
            val counters = samples.mapNotNull { it.chargeCounter.takeIf { value -> value != Long.MIN_VALUE } }
            val energies = samples.mapNotNull { it.energyCounter.takeIf { value -> value != Long.MIN_VALUE } }
            builder.appendLine(
                "\u2502 Samples: ${samples.size} (charge: ${chargeSamples.size}, discharge: ${dischargeSamples.size})"
            )
            if (nowValues.isNotEmpty()) {
                builder.appendLine("\u2502 CURRENT_NOW: ${nowValues.minOrNull()} to ${nowValues.maxOrNull()}")
            } else {
                builder.append("\u2502 CURRENT_NOW: unavailable\n")
            }
            if (counters.isNotEmpty()) {
                // Span rather than last minus first, so a counter that falls then rises reports
                // the full swing.
                val deltaQ = (counters.maxOrNull() ?: 0L) - (counters.minOrNull() ?: 0L)
                builder.appendLine("\u2502 CHARGE_COUNTER: \u0394Q = $deltaQ \u00b5Ah")
            } else {
                builder.append("\u2502 CHARGE_COUNTER: unavailable\n")
            }
            if (energies.isNotEmpty()) {
                val deltaE = (energies.maxOrNull() ?: 0L) - (energies.minOrNull() ?: 0L)
                builder.appendLine("\u2502 ENERGY_COUNTER: \u0394E = $deltaE nWh")
            } else {
                builder.append("\u2502 ENERGY_COUNTER: unavailable\n")
            }
        } else {
            builder.append("\u2502 No samples collected\n")
        }
        builder.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n\n\u250c\u2500 Detected Quirks \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n")
        if (quirks.isEmpty()) {
            builder.append("\u2502 (none detected)\n")
        } else {
            for (quirk in quirks) {
                builder.appendLine("\u2502 \u2022 $quirk")
            }
        }
        builder.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n\n\u250c\u2500 Detection Results \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n")
        builder.appendLine("\u2502 Current unit: " + (currentUnit?.label ?: "UNKNOWN"))
        builder.append("\u2502 Voltage unit: " + (voltageUnit ?: "UNKNOWN"))
            .append("\n\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n\n")
        return builder.toString()
    }

    /**
     * Reads and trims the issue box at call time. A non-empty description gets its own header
     * above the generated report; a blank one returns userIssue unchanged.
     */
    fun composeIssueReport(): String {
        val issueText = issueDescriptionEdit.text?.toString()?.trim() ?: ""

        return if (issueText.isNotEmpty()) {
            "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\nUSER REPORTED ISSUE\n\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n" +
                    issueText + "\n\n" + userIssue
        } else {
            userIssue
        }
    }

    /**
     * Replaces the primary clip with the report as plain text and confirms with a short toast.
     */
    fun copyToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Battery Diagnostic Report", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Report copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds a mail intent with the device model in the subject and the composed report as the
     * body. If starting the chooser throws, the report is copied to the clipboard instead.
     */
    fun sendReport() {
        val reportText = composeIssueReport()

        // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:support@vendor.example")
            putExtra(Intent.EXTRA_SUBJECT, "Battery Diagnostic Report - ${Build.MODEL}")
            putExtra(Intent.EXTRA_TEXT, reportText)
        }

        // Any exception from starting the chooser leads to the toast and the clipboard fallback,
        // so the report is not lost.
        try {
            startActivity(Intent.createChooser(intent, "Send Report"))
        } catch (e: Exception) {
            Toast.makeText(this, "No email app available", Toast.LENGTH_SHORT).show()
            copyToClipboard(reportText)
        }
    }
}
