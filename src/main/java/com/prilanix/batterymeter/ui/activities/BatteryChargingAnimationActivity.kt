/*
 * Runs the full-screen charging screen that shows a charging meter, a clock, a row of battery
 * stats, notification icons, media controls and torch and camera shortcuts while the device is
 * plugged in. onCreate builds the view binding by hand and reads the preferences; onStart binds
 * BatteryService, which then calls the listener methods here with battery, current, track,
 * notification and limit events. Each event updates shared fields such as plugged, currentLevel
 * and batteryVoltage, and refreshMeter combines them into one meter state. Coroutine timers dim
 * the screen, mark it as resting and switch to black mode, and any user interaction restarts them
 * through wakeScreen. The screen finishes itself when power is removed, when the quiet window
 * opens or when the service stops.
 */
package com.prilanix.batterymeter.ui.activities

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextClock
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.services.BatteryService
import com.prilanix.batterymeter.views.GlowSpeedometer
import com.prilanix.batterymeter.views.chargingmeter.ChargingMeterHost
import com.prilanix.batterymeter.views.chargingmeter.MeterBounds
import com.prilanix.batterymeter.views.statrow.StatRowHost

import unnamed.ActivityBatteryChargingAnimationBinding
import unnamed.BatteryPrefs
import unnamed.ActivityClickListener
import unnamed.Angles
import unnamed.BaseActivity
import unnamed.BatteryStat
import unnamed.BatteryUtils
import unnamed.CameraTouchListener
import unnamed.ClickHandler
import unnamed.DataEntry
import unnamed.EmailClickListener
import unnamed.BatteryServiceBinder
import unnamed.BatteryServiceListener
import unnamed.ChargingAnimationFunction
import unnamed.DoubleTapListener
import unnamed.NotificationItem
import unnamed.TrackInfo
import unnamed.PowerState
import unnamed.RestState
import unnamed.PlaybackClickListener
import unnamed.ReadingFormatter
import unnamed.ReportBugsClickListener
import unnamed.ServiceStopClickListener
import unnamed.ReviewPromptConfig
import unnamed.SpeedometerPalette
import unnamed.TorchCallback
import unnamed.TorchController
import unnamed.TorchToggleCallback
import unnamed.TorchTouchListener
import unnamed.pixelShiftLoop

import kotlin.math.min

/**
 * Acts as both the service listener and a preference listener, so it must be registered in
 * onServiceConnected and onCreate and removed again in onStop and onDestroy.
 */
class BatteryChargingAnimationActivity : BaseActivity(), BatteryServiceListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    @JvmField
    var binding: ActivityBatteryChargingAnimationBinding? = null
    @JvmField
    var batteryService: BatteryService? = null
    /**
     * Set only when bindService returns true, so onStop calls unbindService only for a binding
     * that was actually made.
     */
    var serviceBound = false

    companion object {
        @JvmField
        val defaultIndex = 0

        @Volatile
        var startElapsedTime: Long = 0L

        /** Launches the user's selected media app, or shows a toast if it can't be opened. */
        fun launchMediaApp(activity: BatteryChargingAnimationActivity) {
            // Returns without any message when no service is connected or it has no media
            // controller, because there is then no package to open.
            val selectedPackage =
                activity.batteryService?.mediaController?.packageName
                    ?: return
            try {
                val launchIntent = activity.packageManager?.getLaunchIntentForPackage(selectedPackage)
                // getLaunchIntentForPackage returns null for a package with no launcher entry,
                // which leads to the "not found" toast instead of a crash.
                if (launchIntent != null) {
                    activity.startActivity(launchIntent)
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.app_not_found_or_cannot_be_opened),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_to_open_app, e.message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // Rest state flags: power saving, dimmed and black mode.
    val dimState = RestState()

    // Whether the quiet window was open at the last check; the screen closes only when it opens.
    var quietWindow = false

    /**
     * One shared entry that ReadingFormatter fills just before each updateStatRow call, so a value
     * must be written and pushed to the row before the next reading reuses it.
     */
    val statRowItem = DataEntry()

    /**
     * Animation delay passed to refreshMeter when the current changes; onEstimateChanged passes 0
     * instead so the meter redraws at once.
     */
    val delayMs = 200L

    /**
     * Kept in volts; refreshMeter multiplies it by currentLevel to get watts.
     */
    var batteryVoltage = 0.0
    var batteryProtection = false
    /**
     * Holds the plug state from the previous battery intent so onBatteryChanged can spot the
     * moment power goes from plugged to unplugged.
     */
    var plugged = false

    // Values last pushed by the service, read when the meter is redrawn.
    var levelPercent = 0f
    var mediaTitle = ""
    var mediaPlaying = false

    /**
     * Latest value from onCurrentChanged; refreshMeter reads it as the current shown on the meter.
     */
    var currentLevel = 0

    /**
     * The one info dialog on screen; showInfoDialog dismisses it before showing a new one, and
     * onDestroy dismisses it so no window stays attached to a finished activity.
     */
    var alertDialog: AlertDialog? = null

    // UI visibility
    var uiHidden: Boolean = false
    /**
     * Delayed switch to black mode; showChargingUi cancels and restarts it, so each wake gives the
     * full delay again.
     */
    var blackModeJob: Job? = null

    // Jobs
    var dimTimeoutJob: Job? = null
    var restTimeoutJob: Job? = null
    var mediaJob: Job? = null
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Created on first access only; onStart and onStop use the same instance, so the torch
     * callback registered in one is the one removed in the other.
     */
    val torchLazy = lazy { TorchController(this) }

    // Touch tracking state
    var swipeStartX = 0
    var swipeStartY = 0
    var isSwiping = false
    var lastTouchX = 0f
    var lastTouchY = 0f

    // Pixel-shift offset of the root view in px (see pixelShiftLoop).
    var unusedCount = 0
    var unusedLevel = 0
    /**
     * 64 dp turned into pixels once, when the activity object is built.
     */
    val swipeThresholdPx = BatteryUtils.dpToPx(64)

    /** Applies the combined rest state to the meter and the stat row. */
    fun refreshRestingState() {
        // The meter and stat row rest while any of the three flags is set; clearing one flag
        // leaves them resting if another is still on.
        val resting = dimState.powerSaving || dimState.dimmed || dimState.blackMode
        binding?.chargingMeterHost?.setResting(resting)
        binding?.statRowHost?.setResting(resting)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        startElapsedTime = SystemClock.elapsedRealtime()

        // The binding is built by hand: each child is looked up by id, and the first required id
        // that is missing stops creation with an exception.
        val inflatedView = layoutInflater.inflate(R.layout.activity_battery_charging_animation, null, false)

        val albumArtImageView = ViewBindings.findChildViewById<ImageView>(inflatedView, R.id.album_art)
        val artistNameTextView = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.artist_name)
        val chargingMeterHost = ViewBindings.findChildViewById<ChargingMeterHost>(inflatedView, R.id.charging_meter_host)
        val dateTv = ViewBindings.findChildViewById<TextClock>(inflatedView, R.id.dateTv)
        val dimScrim = ViewBindings.findChildViewById<View>(inflatedView, R.id.dim_scrim)
        val ivCamera = ViewBindings.findChildViewById<ImageView>(inflatedView, R.id.iv_camera)
        val ivTorch = ViewBindings.findChildViewById<ImageView>(inflatedView, R.id.iv_torch)
        val llBottomPercent = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.ll_bottom_percent)
        val llMediaBlock = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.ll_media_block)
        val llMediaInfo = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.ll_media_info)
        val llMoreDetails = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.ll_more_details)
        val llMoreInfo = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.ll_more_info)
        val llNotification = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.ll_notification)
        val musicProgress = ViewBindings.findChildViewById<AppCompatSeekBar>(inflatedView, R.id.music_progress)
        val nextButton = ViewBindings.findChildViewById<ImageView>(inflatedView, R.id.nextButton)
        val playPauseButton = ViewBindings.findChildViewById<ImageView>(inflatedView, R.id.playPauseButton)
        val prevButton = ViewBindings.findChildViewById<ImageView>(inflatedView, R.id.prevButton)
        val rootConstraintLayout = inflatedView as ConstraintLayout
        val songTitleTextView = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.song_title)
        val speedometer = ViewBindings.findChildViewById<GlowSpeedometer>(inflatedView, R.id.speedometer)
        val statRowHost = ViewBindings.findChildViewById<StatRowHost>(inflatedView, R.id.stat_row_host)
        val timeTv = ViewBindings.findChildViewById<TextClock>(inflatedView, R.id.timeTv)
        val tvBatteryPerCenter = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.tvBatteryPerCenter)
        val tvFastCharging = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.tvFastCharging)

        // Checks the ids in a fixed order and reports only the first one missing; dim_scrim is not
        // checked, so the binding gets it as nullable and setScrimAlpha does nothing without it.
        val missingView: Int? = when {
            albumArtImageView == null -> R.id.album_art
            artistNameTextView == null -> R.id.artist_name
            chargingMeterHost == null -> R.id.charging_meter_host
            dateTv == null -> R.id.dateTv
            ivCamera == null -> R.id.iv_camera
            ivTorch == null -> R.id.iv_torch
            llBottomPercent == null -> R.id.ll_bottom_percent
            llMediaBlock == null -> R.id.ll_media_block
            llMediaInfo == null -> R.id.ll_media_info
            llMoreDetails == null -> R.id.ll_more_details
            llMoreInfo == null -> R.id.ll_more_info
            llNotification == null -> R.id.ll_notification
            musicProgress == null -> R.id.music_progress
            nextButton == null -> R.id.nextButton
            playPauseButton == null -> R.id.playPauseButton
            prevButton == null -> R.id.prevButton
            songTitleTextView == null -> R.id.song_title
            speedometer == null -> R.id.speedometer
            statRowHost == null -> R.id.stat_row_host
            timeTv == null -> R.id.timeTv
            tvBatteryPerCenter == null -> R.id.tvBatteryPerCenter
            tvFastCharging == null -> R.id.tvFastCharging
            else -> null
        }
        // getResourceName turns the id into its resource name so the exception message names the
        // missing view, for example an absent timeTv gives its full "package:id/timeTv" name.
        if (missingView != null) {
            throw NullPointerException(
                "Missing required view with ID: ${inflatedView.resources.getResourceName(missingView)}"
            )
        }

        // The !! casts cannot fail here, because the when above already threw for any null view
        // except dimScrim.
        binding = ActivityBatteryChargingAnimationBinding(
            rootConstraintLayout,
            albumArtImageView!!,
            artistNameTextView!!,
            chargingMeterHost!!,
            dateTv!!,
            dimScrim,
            ivCamera!!,
            ivTorch!!,
            llBottomPercent!!,
            llMediaBlock!!,
            llMediaInfo!!,
            llMoreDetails!!,
            llMoreInfo!!,
            llNotification!!,
            musicProgress!!,
            nextButton!!,
            playPauseButton!!,
            prevButton!!,
            songTitleTextView!!,
            statRowHost!!,
            timeTv!!,
            tvBatteryPerCenter!!,
            tvFastCharging!!
        )

        // The three media buttons get their handlers before the prefs are read, so they work
        // whatever the media settings are.
        playPauseButton.setOnClickListener(ClickHandler(0, this))
        prevButton.setOnClickListener(ActivityClickListener(0, this))
        nextButton.setOnClickListener(EmailClickListener(0, this))

        BatteryPrefs.initialize(this)
        // Seeds the quiet-window state so onCurrentChanged only reacts to it opening later.
        quietWindow = PowerState.isQuietTime()

        // Changes to the default preferences reach onSharedPreferenceChanged from here on;
        // onDestroy unregisters this listener.
        PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(this)

        val activityWindow = window
        // Bars hidden this way come back briefly when the user swipes from the edge and then hide
        // again, so the screen stays full-screen.
        val statusBar = WindowCompat.getInsetsController(activityWindow, activityWindow.decorView)
        statusBar.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // 519 = all system bar types
        statusBar.hide(519)

        // Attaching the root view here means window and view changes made below act on a view that
        // is already shown.
        setContentView(binding?.root)

        binding?.let { binding ->
            binding.timeTv.typeface =
                ResourcesCompat.getFont(binding.timeTv.context, BatteryUtils.speedometerFonts[BatteryPrefs.getQuirkIndex()].startLevel)
            binding.dateTv.format12Hour = BatteryPrefs.getDatePattern()
            binding.dateTv.format24Hour = BatteryPrefs.getDatePattern()
            // The same pattern goes into both the 12- and 24-hour formats, so the clock follows
            // the app setting rather than the system one: "HH:mm" shows 14:05 and "h:mm" shows
            // 2:05.
            val d = if (BatteryPrefs.is24HourFormat()) "HH:mm" else "h:mm"
            binding.timeTv.format12Hour = d
            binding.timeTv.format24Hour = d
            binding.chargingMeterHost.setScaleTable(MeterBounds.LARGE_TABLE)
            // One palette is built from the meter's last status and shared by the meter and the
            // stat row, so both start in the same colours.
            val paletteFactory = SpeedometerPalette.SpeedometerPaletteFactory.create(this, binding.chargingMeterHost.lastState)
            binding.chargingMeterHost.setColors(paletteFactory)
            binding.statRowHost.setColors(paletteFactory)
            @Suppress("UNCHECKED_CAST")
            binding.chargingMeterHost.setOnAutoColorChange(ChargingAnimationFunction(0, this) as (Angles.BatteryStatus) -> Unit)
            BatteryUtils.setRoundedClip(binding.albumArt, resources.getDimension(R.dimen.space_4dp))
            binding.llMediaBlock.visibility = View.GONE
        }

        // Start dim logic
        startDimTimeout()
        startRestTimeout()

        // The stat row is shown only when at least one info item is selected; null and empty lists
        // both hide it.
        val shouldShowStatRow = !BatteryPrefs.getInfoItems().isNullOrEmpty()
        binding?.llMoreDetails?.visibility = if (shouldShowStatRow) View.VISIBLE else View.GONE

        if (BatteryPrefs.getFlagGew()) {
            binding?.llNotification?.visibility = View.VISIBLE
        } else {
            binding?.llNotification?.visibility = View.GONE
        }

        // With this preference on (the default), the root touch listener returns true for every
        // event, so the root consumes all touches it receives and hands them to the double-tap
        // detector.
        if (BatteryPrefs.prefs.getBoolean("j6l45kjh324g234", true)) {
            val gestureDetector = GestureDetector(this, DoubleTapListener(this))
            binding?.root?.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                true
            }
        }

        binding?.llMoreInfo?.let { llMoreInfo ->
            llMoreInfo.visibility =
                if (BatteryPrefs.prefs.getBoolean("5j3k45j3k4l2klkjl32", true)) View.VISIBLE else View.GONE
            // Launches this app's own main entry; if the package has no launch intent the tap does
            // nothing.
            llMoreInfo.setOnClickListener {
                // Opens the app on its main screen.
                packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
            }
        }

        // Sets every part's visibility from the prefs, resets brightness and the scrim, and starts
        // the black-mode timer.
        showChargingUi()

        // The scale table is set before the style id, the same order used when the style
        // preference changes later.
        binding?.chargingMeterHost?.let { chargingStopWatch ->
            chargingStopWatch.setScaleTable(MeterBounds.LARGE_TABLE)
            chargingStopWatch.setStyleId(
                BatteryPrefs.prefs.getString("charging_meter_style_id_v1", null) ?: "legacy.default"
            )
        }

        binding?.statRowHost?.let { statRow ->
            statRow.setStyleId(
                BatteryPrefs.prefs.getString("stat_row_style_id_v1", null) ?: "outlined_squares"
            )
        }

        // RESULT_OK with an empty intent is what the caller gets back whatever way this screen
        // closes.
        setResult(RESULT_OK, Intent())

        // In a new instance the service is not bound until onStart, so this passes null and the
        // media block starts hidden until the service reports a track.
        bindMediaInfo(batteryService?.mediaInfo)

        binding?.ivTorch?.let { ivTorch ->
            ivTorch.visibility = if (BatteryPrefs.isTorchShortcutEnabled()) View.VISIBLE else View.GONE
            if (BatteryPrefs.isTorchShortcutEnabled()) {
                ivTorch.setOnTouchListener(TorchTouchListener(this))
            }
        }

        binding?.ivCamera?.let { ivCamera ->
            ivCamera.visibility = if (BatteryPrefs.isCameraShortcutEnabled()) View.VISIBLE else View.GONE
            if (BatteryPrefs.isCameraShortcutEnabled()) {
                ivCamera.setOnTouchListener(CameraTouchListener(this))
            }
        }

        // The review prompt is considered only after ten or more launches counted by
        // getAodLaunchArrivals.
        if (BatteryPrefs.getAodLaunchArrivals() >= 10) {
            // Any exception from reading the config counts as disabled, so a failure there never
            // stops onCreate.
            val showPrompt: Boolean =
                try {
                    ReviewPromptConfig.isEnabled()
                } catch (_: Exception) {
                    false
                }
            if (showPrompt) {
                BatteryUtils.startBilling(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Binding with BIND_AUTO_CREATE starts the service if needed; a failure is sent to
        // Crashlytics and the screen keeps running without live data.
        try {
            val intent = Intent(this, BatteryService::class.java)
            if (bindService(intent, serviceConnection, BIND_AUTO_CREATE)) {
                serviceBound = true
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // The pixel-shift loop runs in lifecycleScope on the main thread and is kept in mediaJob
        // so onStop can cancel it.
        if (BatteryPrefs.prefs.getBoolean("jfalkj34lk5j3l4j3", true)) {
            mediaJob = lifecycleScope.launch(Dispatchers.Main) {
                pixelShiftLoop(this, this@BatteryChargingAnimationActivity)
            }
        }

        // The torch callback is stored on the controller so onStop can find and unregister the
        // same instance.
        if (BatteryPrefs.isTorchShortcutEnabled()) {
            val torch = torchLazy.value
            val torchListener = TorchToggleCallback(this)
            val cameraManager = torch.cameraManager
            val torchCallback = TorchCallback(torchListener, torch)
            torch.torchCallback = torchCallback
            // Torch state changes arrive on the controller's handler rather than the main thread.
            cameraManager.registerTorchCallback(torchCallback, torch.handler)
        }
    }

    override fun onStop() {
        super.onStop()

        // Only a finishing activity tells the service the charging screen is gone; a plain stop
        // leaves the flag as it is.
        if (isFinishing) {
            batteryService?.let {
                it.chargingScreenActive = false
            }
        }

        // Unbinding and removing the listener happen together, so a stopped screen gets no more
        // service callbacks until onStart binds again.
        try {
            if (serviceBound) {
                unbindService(serviceConnection)
                serviceBound = false
                batteryService?.removeListener(this)
                batteryService = null
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        // Cancels the pixel-shift loop started in onStart; a new one starts on the next onStart.
        mediaJob?.cancel()
        // Accessing value creates the torch controller even when the shortcut is off; the null
        // check skips the unregister when nothing was registered.
        val torch = torchLazy.value
        val torchCallback = torch.torchCallback
        if (torchCallback != null) {
            torch.cameraManager.unregisterTorchCallback(torchCallback)
        }
        torch.torchCallback = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Errors from dismissing are ignored so teardown still unregisters the listener and
        // cancels the timers.
        alertDialog?.let {
            try {
                it.dismiss()
            } catch (_: Throwable) {
            }
        }
        alertDialog = null
        // Pairs with the registration in onCreate; without it the preference store would keep
        // calling a destroyed activity.
        PreferenceManager.getDefaultSharedPreferences(this)
            .unregisterOnSharedPreferenceChangeListener(this)
        dimTimeoutJob?.cancel()
        restTimeoutJob?.cancel()
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Keys in the first group rebuild the whole activity, the colour keys rebuild only the
        // palette, and the style keys restyle one view; any other key is ignored.
        when (key) {
            "aa1dfg1hj5hg5fds",
            "fakfljalkfalsfk",
            "5j5l34kj534lk534",
            "jfdslkgjsl34ltkj4j534k",
            "brightness_level_pref",
            "temperature_unit_pref",
            "j534l5kj34l5kj2l10",
            "5j3k45j3k4l2klkjl32",
            "power_saving_after_v1",
            "654ljk56l546jlk546l",
            "gewedsjljfdslkgjskgj",
            "jfalkj34lk5j3l4j3",
            "j6l45kjh324g234",
            "jdlfskfjdslh4i3lhl",
            "2454545jkl2j5l43jk543",
            "jl24kj54l25435jjv" -> recreate()

            "speedometer_brightness_v1",
            "lkjljfgsldfgjlglfksdjl" -> {
                // Built from the meter's current status so the new brightness or colour choice
                // keeps the colours of that status.
                val palette = SpeedometerPalette.SpeedometerPaletteFactory.create(this, binding?.chargingMeterHost?.lastState)
                binding?.chargingMeterHost?.setColors(palette)
                binding?.statRowHost?.setColors(palette)
            }

            "stat_row_style_id_v1" -> {
                binding?.statRowHost?.setStyleId(
                    BatteryPrefs.prefs.getString("stat_row_style_id_v1", null) ?: "outlined_squares"
                )
            }

            "charging_meter_style_id_v1",
            "gjlskgj43lgj43lkgjlskj4" -> {
                // Sets the scale table again before the style, the same order as in onCreate.
                binding?.chargingMeterHost?.let { meterHost ->
                    meterHost.setScaleTable(MeterBounds.LARGE_TABLE)
                    meterHost.setStyleId(
                        BatteryPrefs.prefs.getString("charging_meter_style_id_v1", null) ?: "legacy.default"
                    )
                }
            }

            else -> return
        }
    }

    override fun onTrackChanged(hx: TrackInfo?) {
        bindMediaInfo(hx)
    }

    /**
     * Set up once per activity instance and used by both bindService and unbindService.
     */
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The binder must be a BatteryServiceBinder; the activity then registers for events
            // and marks the charging screen as active.
            batteryService = (service as BatteryServiceBinder).serviceRef.get()
            batteryService?.addListener(this@BatteryChargingAnimationActivity)
            batteryService?.chargingScreenActive = true
        }

        // Called when the service process dies unexpectedly; only the reference is dropped, and
        // serviceBound stays set so onStop still unbinds.
        override fun onServiceDisconnected(arg0: ComponentName) {
            batteryService = null
        }
    }

    override fun onPlaybackProgress(progress: Long, duration: Long, playing: Boolean) {
        binding?.let {
            // The seek bar takes its max from the duration in the same units as progress; with no
            // known duration the bar only goes to zero and keeps its old max.
            if (duration > 0) {
                it.musicProgress.max = duration.toInt()
                it.musicProgress.progress = progress.toInt()
            } else {
                it.musicProgress.progress = 0
            }
            // The icon shows the action a tap would do: pause while playing, play while stopped.
            if (playing) {
                it.playPauseButton.setImageResource(R.drawable.ic_pause)
            } else {
                it.playPauseButton.setImageResource(R.drawable.ic_play)
            }
        }
    }

    override fun onBatteryChanged(intent: Intent) {
        // Any non-zero EXTRA_PLUGGED counts as plugged, whatever the power source.
        val prevPlugged = plugged
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
        batteryProtection = PowerState.isBatteryProtectionActive(intent)
        // Only a plugged-to-unplugged change closes the screen; an intent that is unplugged from
        // the start keeps it open, since plugged starts false.
        if (prevPlugged && !plugged) {
            if (!isFinishing && !isDestroyed) {
                hideChargingUi()
                batteryService?.chargingScreenActive = false
                finishAndRemoveTask()
            }
            return
        }
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so a raw 315 becomes 31.5 before
        // ReadingFormatter converts it when Fahrenheit is chosen.
        val temperatureRaw = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        val temperature = temperatureRaw / 10.0
        val isFahrenheit = BatteryPrefs.getTemperatureUnit() == "fahrenheit"
        ReadingFormatter.setTemperature(temperature, isFahrenheit, statRowItem)
        updateStatRow(BatteryStat.TEMPERATURE)
        // The raw value is divided by 1000 for the stat row, so 4200 becomes 4.2; the same figure
        // is kept in batteryVoltage for the watt calculation.
        val rawVoltage = BatteryUtils.getVoltageMv(intent)
        ReadingFormatter.setVoltage(rawVoltage / 1000.0, statRowItem)
        updateStatRow(BatteryStat.VOLTAGE)
        batteryVoltage = BatteryUtils.getVoltageMv(intent) / 1000.0
    }

    override fun onCurrentChanged(percentage: Int) {
        // Close the charging screen on the off→on transition of the quiet window.
        val nowSleeping = PowerState.isQuietTime()
        // True only when the quiet window is open now and was closed at the last check, so the
        // screen closes once when the window opens rather than on every update inside it.
        val justStarted = nowSleeping && !quietWindow
        quietWindow = nowSleeping
        if (justStarted && !isFinishing && !isDestroyed) {
            Log.d("AodSchedule", "Closing the charging screen: quiet window just opened")
            batteryService?.chargingScreenActive = false
            finishAndRemoveTask()
        }

        // The meter update runs in lifecycleScope, so it is dropped once the activity is
        // destroyed.
        lifecycleScope.launch {
            currentLevel = percentage
            refreshMeter(delayMs)
        }
    }

    override fun onNotificationsChanged(list: List<NotificationItem>) {
        binding?.llNotification?.removeAllViews()
        // At most three icons are shown; the rest are counted in a "+N" label, so five
        // notifications give three icons and "+2".
        val maxIcons = 3
        val totalApps = list.size
        val displayCount = min(totalApps, maxIcons)

        val iconSizePx = BatteryUtils.dpToPx(16)
        val paddingPx = BatteryUtils.dpToPx(8)

        for (i in 0 until displayCount) {
            val appIcon = list[i]
            val imageView = ImageView(this)
            imageView.setImageBitmap(appIcon.bitmap)
            imageView.colorFilter = PorterDuffColorFilter(
                imageView.context.getColor(R.color.speedometer_primary_60),
                PorterDuff.Mode.SRC_IN
            )
            val layoutParams = ViewGroup.MarginLayoutParams(iconSizePx, iconSizePx)
            layoutParams.setMargins(BatteryUtils.dpToPx(4), paddingPx, BatteryUtils.dpToPx(4), paddingPx)
            imageView.layoutParams = layoutParams
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding?.llNotification?.addView(imageView)
        }

        // Zero or fewer extras, that is three or fewer notifications, add no label.
        val extraApps = totalApps - maxIcons
        if (extraApps > 0) {
            val textView = TextView(this)
            textView.text = "+$extraApps"
            textView.textSize = 14f
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            textView.setTextColor(this.getColor(R.color.speedometer_primary_60))
            // -2 is WRAP_CONTENT, so the label is sized to its text.
            val layoutParams = ViewGroup.MarginLayoutParams(-2, -2)
            layoutParams.setMargins(BatteryUtils.dpToPx(6), paddingPx, paddingPx, paddingPx)
            textView.layoutParams = layoutParams
            binding?.llNotification?.addView(textView)
        }
    }

    /**
     * The service counts the screen as visible only while this window has input focus.
     */
    override fun isVisible() = hasWindowFocus()

    override fun onScreenOn() {
        wakeScreen()
    }

    /**
     * Same exit path as an unplug seen in onBatteryChanged: hide the UI, clear the service flag,
     * then close the task.
     */
    override fun onPowerDisconnected() {
        if (!isFinishing && !isDestroyed) {
            hideChargingUi()
            batteryService?.chargingScreenActive = false
            finishAndRemoveTask()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Lets the service re-check focus and visibility through isVisible each time focus
        // changes.
        batteryService?.onScreenFocusChanged()
    }

    override fun onBatteryLimitReached(level: Int) {
        // A level of zero or below shows no dialog.
        if(level > 0) {
            showInfoDialog(
                title = getString(R.string.charging_limit_reached),
                message = getString(
                    R.string.your_set_battery_limit_of_has_been_reached,
                    level.toString()
                )
            )
        }
    }

    override fun onDischargeLimitReached(level: Int) {
        if (level > 0) {
            showInfoDialog(
                title = getString(R.string.battery_discharge_limit_reached),
                message = getString(
                    R.string.your_set_battery_discharge_limit_of_has_been_reached,
                    level.toString()
                )
            )
        }
    }

    override fun onTemperatureLimitReached(value: Float) {
        // The limit arrives in Celsius and is converted for display; 35 °C gives 35 × 9 / 5 + 32 =
        // 95.0 and the text "95.0°F".
        val tempStr = if (BatteryPrefs.getTemperatureUnit() == "fahrenheit") {
            val fahrenheit = (value * 9f / 5f) + 32f
            "%.1f°F".format(fahrenheit)
        } else {
            "%.1f°C".format(value)
        }
        showInfoDialog(
            title = getString(R.string.battery_temperature_limit_reached),
            message = getString(R.string.your_set_battery_temperature_limit_has_been_reached, tempStr)
        )
    }

    override fun onServiceStopped() {
        try {
            batteryService?.chargingScreenActive = false
            // finishAffinity closes this activity and the ones below it in the same task; any
            // exception is swallowed so a stopping service cannot crash the screen.
            finishAffinity()
        } catch (_: Exception) {
        }
    }

    override fun onEstimateChanged(songTitle: String, level: Float, musicPlaying: Boolean) {
        levelPercent = level
        mediaTitle = songTitle
        mediaPlaying = musicPlaying

        // Stores the values first so that a later refreshMeter, for example from a current change,
        // uses the newest ones in either mode.
        if (BatteryPrefs.isAutoDetect()) {
            // The meter shows the level itself: redraw immediately.
            refreshMeter(0L)
        } else {
            // Otherwise the text is shown in its own view.
            binding?.tvBatteryPerCenter?.let {
                it.text = songTitle
            }
        }
    }

    /** Redraws the charging meter, the stat row status and the status line below the meter. */
    fun refreshMeter(delayMs: Long) {
        binding?.let { binding ->
            val meterHost = binding.chargingMeterHost
            // These two prefs decide what the meter shows: the level text, watts, or current
            // alone.
            val levelOnMeter = BatteryPrefs.isAutoDetect()
            val powerOnMeter = BatteryPrefs.isEnabled654()
            val current = currentLevel
            // Watts from volts times current, divided by 1000: 4.2 V and 1500 give 6.3.
            val watts = batteryVoltage * current / 1000.0

            // The first of the last two range arguments is a remembered maximum current when the
            // meter shows current, otherwise the poll interval; the second is a remembered watt
            // ceiling when it shows power, otherwise the interval setting, and is multiplied by
            // 100 in both cases.
            val charge = Angles.resolve(
                levelOnMeter,
                powerOnMeter,
                levelPercent,
                mediaTitle,
                current,
                watts,
                if (!levelOnMeter && !powerOnMeter) BatteryUtils.rememberMaximum(current) else BatteryPrefs.getPollInterval(),
                (if (!levelOnMeter && powerOnMeter) BatteryUtils.rememberCeilingValue(watts) else BatteryPrefs.getIntervalSetting()) * 100,
                mediaPlaying,
                plugged
            )
            val status = charge.status
            // The big label is the upper-case status when the resolved state asks for it,
            // otherwise the unit suffix by enum order: none, "mA" or "W".
            val mainText = if (charge.showStatus) {
                statusLabel(status).uppercase()
            } else {
                when (charge.unit.ordinal) {
                    0 -> ""
                    1 -> "mA"
                    2 -> "W"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            meterHost.updateState(charge, mainText, delayMs)
            // The stat row takes the same status as the meter and animates only while the state is
            // active.
            this.binding?.statRowHost?.run {
                this.state = status
                animate = charge.active
                rendererView?.setState(status, charge.active)
            }
            // The status line is hidden when the meter itself shows the level; the return here
            // leaves the whole of refreshMeter.
            this.binding?.tvFastCharging?.apply {
                if (levelOnMeter) {
                    visibility = View.GONE
                    return
                } else {
                    visibility = View.VISIBLE
                }
                text = statusLabel(status)
            }
        }
    }

    /** Status line text, with the battery protection label while plugged in. */
    fun statusLabel(status: Angles.BatteryStatus): String = when (status.ordinal) {
        // The mapping follows the enum declaration order of BatteryStatus, so reordering that enum
        // changes the labels shown.
        0 -> getString(R.string.charged_caps)
        1 -> getString(R.string.fast_charging)
        2 -> getString(R.string.charging)
        3 -> if (batteryProtection) getString(
            R.string.status_battery_protection
        ) else getString(R.string.history_plugged_in)
        4 -> getString(R.string.discharging)
        else -> throw NoWhenBranchMatchedException()
    }

    fun bindMediaInfo(hx: TrackInfo?) {
        val b = binding ?: return
        // The return@let exits leave the block with the views unchanged apart from hiding the
        // media block.
        b.let {
            val mediaInfoLayout = it.llMediaBlock
            val albumArtImageView = it.albumArt
            val artistNameTextView = it.artistName
            val songTitleTextView = it.songTitle

            // The media block is shown only when this preference is on and a track exists;
            // otherwise it is hidden.
            if (!BatteryPrefs.isDebugPending()) {
                mediaInfoLayout.visibility = View.GONE
                return@let
            }

            if (hx == null) {
                mediaInfoLayout.visibility = View.GONE
                return@let
            }
            val albumArt = hx.albumArt
            // Stays hidden while the charging UI is hidden, so a new track does not bring it back
            // during black mode.
            mediaInfoLayout.visibility = if (uiHidden) View.GONE else View.VISIBLE

            val titleCurr = songTitleTextView.text?.toString().orEmpty()
            val titleNew = hx.title ?: "Unknown Title"
            // The text views are written only when the value really changes; a null title or
            // artist shows the fixed placeholder text.
            if (titleCurr != titleNew) {
                songTitleTextView.text = titleNew
            }

            val artistCurr = artistNameTextView.text?.toString().orEmpty()
            val artistNew = hx.artist ?: "Unknown Artist"
            if (artistCurr != artistNew) {
                artistNameTextView.text = artistNew
            }
            // A selected TextView is needed for marquee scrolling, so long titles scroll instead
            // of being cut off.
            artistNameTextView.isSelected = true
            songTitleTextView.isSelected = true

            // The bitmap is set only when it is a different object from the one shown; with no art
            // the placeholder icon is used.
            if (albumArt != null) {
                val bitmapComparative = (albumArtImageView.drawable as? BitmapDrawable)?.bitmap
                if (bitmapComparative != albumArt) {
                    albumArtImageView.setImageBitmap(albumArt)
                }
            } else {
                albumArtImageView.setImageResource(R.drawable.ic_media_placeholder)
            }

            it.llMediaInfo.setOnClickListener(PlaybackClickListener(1, this))
            albumArtImageView.setOnClickListener(ReportBugsClickListener(this, 1))

            // Only drags by the user seek the player; updates from onPlaybackProgress set progress
            // with fromUser false and so do not seek back.
            b.musicProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        batteryService?.let { service ->
                            service.mediaController?.transportControls?.seekTo(progress.toLong())
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
    }

    fun showInfoDialog(title: String, message: String) {
        // No dialog is shown on a finishing or destroyed activity, since its window can no longer
        // host one.
        if (isFinishing || isDestroyed) return

        // Only one info dialog is kept: an older one is dismissed first, and errors from that are
        // ignored.
        alertDialog?.let { existingDialog ->
            try {
                existingDialog.dismiss()
            } catch (_: Throwable) {
            }
        }

        // The dismiss listener clears the field only if it still points to this dialog, so a late
        // dismiss of an old dialog cannot clear the reference to a newer one.
        AlertDialog.Builder(this, 0)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.okay), ServiceStopClickListener(this))
            .setOnDismissListener { if (alertDialog === it) alertDialog = null }
            .show()
            .let { dialog ->
                alertDialog = dialog
            }
    }

    // ---------- Dim logic ----------

    /** Fades the black scrim over the UI to the given alpha, or hides it at once. */
    fun setScrimAlpha(alpha: Float) {
        // Any running fade is cancelled first, so an immediate hide is not undone by a fade still
        // in progress; non-zero values fade over 600 ms.
        binding?.let {
            it.dimScrim?.let { scrim ->
                scrim.animate().cancel()
                if (alpha <= 0f) {
                    scrim.alpha = 0f
                } else {
                    scrim.animate()
                        .alpha(alpha)
                        .setDuration(600)
                        .start()
                }
            }
        }
    }

    fun wakeScreen() {
        run {
            val lp = window.attributes
            // -1 is BRIGHTNESS_OVERRIDE_NONE, so the window goes back to the system brightness.
            lp.screenBrightness = -1.0f
            window.attributes = lp
        }

        setScrimAlpha(0f)
        dimState.dimmed = false
        refreshRestingState()

        // Restart the dim timer from now
        startDimTimeout()
        // Both timers restart from zero on every wake, so the screen dims and rests only after a
        // full quiet period.
        startRestTimeout()
        showChargingUi()
    }

    fun startDimTimeout() {
        // Cancelling first makes sure only one dim timer is ever pending.
        dimTimeoutJob?.cancel()

        val prefs = BatteryPrefs.prefs
        val dimTimeSecondsStr = prefs.getString("brightness_level_pref", "-1")
        // A missing or non-numeric value becomes -1; for example "15" gives 15000 ms, and "-1" or
        // "0" turn dimming off.
        val dimTimeSeconds = (dimTimeSecondsStr ?: "-1").toIntOrNull() ?: -1
        val dimTimeMs = dimTimeSeconds * 1000

        // Dimming needs a positive delay; otherwise no timer starts and the screen stays at normal
        // brightness.
        if (dimTimeMs > 0) {
            dimTimeoutJob = lifecycleScope.launch {
                delay(dimTimeMs.toLong())
                // Keep UI visible, just dim the screen
                run {
                    val lp = window.attributes
                    lp.screenBrightness = 0.01f  // almost dark but still visible
                    window.attributes = lp
                }
                // The stored float is cut to a whole number, kept between 0 and 95 and turned into
                // a fraction, so 40.0 gives a scrim alpha of 0.4 and 120 is capped at 0.95.
                val alpha = BatteryPrefs.prefs.getFloat("dim_level_v1", 0.0f).toInt()
                    .coerceIn(0, 95) / 100f
                setScrimAlpha(alpha)
                dimState.dimmed = true
                refreshRestingState()
            }
        }
    }

    /** Marks the screen as resting once the power-saving delay has passed. */
    fun startRestTimeout() {
        // The powerSaving flag is cleared at once, so any call brings the meter out of its resting
        // look before the timer starts again.
        restTimeoutJob?.cancel()
        dimState.powerSaving = false
        refreshRestingState()
        val prefs = BatteryPrefs.prefs
        // A missing or non-numeric value falls back to 30 seconds; 0 or less turns power saving
        // off.
        val restSeconds = prefs.getString("power_saving_after_v1", null)?.toIntOrNull() ?: 30
        val restMs = restSeconds * 1000L
        if (restMs <= 0) return
        restTimeoutJob = lifecycleScope.launch {
            delay(restMs)
            dimState.powerSaving = true
            refreshRestingState()
        }
    }

    fun showChargingUi() {
        // Clearing black mode here pairs with setting it in the black-mode timer below.
        dimState.blackMode = false
        uiHidden = false

        binding?.let {
            it.llNotification.visibility = if (BatteryPrefs.getFlagGew()) View.VISIBLE else View.GONE
            it.llMediaBlock.visibility =
                if (BatteryPrefs.isDebugPending() && batteryService?.mediaInfo != null) View.VISIBLE else View.GONE
            it.llMoreInfo.visibility =
                if (BatteryPrefs.prefs.getBoolean("5j3k45j3k4l2klkjl32", true)) View.VISIBLE else View.GONE
            it.llMoreDetails.visibility =
                if (!BatteryPrefs.getInfoItems().isNullOrEmpty()) View.VISIBLE else View.GONE
            it.chargingMeterHost.visibility = View.VISIBLE
            // The clock and date views use INVISIBLE rather than GONE, so they keep their space in
            // the layout when hidden.
            it.dateTv.visibility = if (BatteryPrefs.isFlagHEnabled()) View.INVISIBLE else View.VISIBLE
            it.timeTv.visibility = if (!BatteryPrefs.isFlagHEnabled()) View.VISIBLE else View.INVISIBLE
            it.llBottomPercent.visibility = View.VISIBLE

            it.ivCamera.visibility =
                if (BatteryPrefs.isCameraShortcutEnabled()) View.VISIBLE else View.GONE
            it.ivTorch.visibility =
                if (BatteryPrefs.isTorchShortcutEnabled()) View.VISIBLE else View.GONE
        }


        // Brightness goes back to the system value, undoing the near-dark level set by dimming or
        // black mode.
        run {
            val lp = window.attributes
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            window.attributes = lp
        }

        setScrimAlpha(0f)
        dimState.dimmed = false
        refreshRestingState()

        // -1 turns black mode off; any other value is a delay in seconds before the UI hides and
        // the screen goes fully dark.
        if (BatteryPrefs.getCapacityOverride() != -1) {
            blackModeJob?.cancel()
            blackModeJob = lifecycleScope.launch {
                delay(BatteryPrefs.getCapacityOverride() * 1000L)
                hideChargingUi()
                run {
                    // Fully dark screen while in black mode
                    val lp = window.attributes
                    lp.screenBrightness = 0f
                    window.attributes = lp
                }
                dimState.blackMode = true
                refreshRestingState()
            }
        }
    }

    fun hideChargingUi() {
        // uiHidden is read by bindMediaInfo so that new track data does not show the media block
        // again while everything else is hidden.
        uiHidden = true

        binding?.let {
            it.llNotification.visibility = View.GONE
            it.llMediaBlock.visibility = View.GONE
            it.llMoreInfo.visibility = View.GONE
            it.llMoreDetails.visibility = View.GONE
            it.chargingMeterHost.visibility = View.GONE
            it.dateTv.visibility = View.GONE
            it.timeTv.visibility = View.GONE
            it.llBottomPercent.visibility = View.GONE
            it.ivCamera.visibility = View.GONE
            it.ivTorch.visibility = View.GONE
        }
    }

    // stat row methods

    fun updateStatRow(statItem: BatteryStat) {
        // Matches by label to find which slot holds this stat; only the first three slots are
        // drawn, so a stat that is missing or in a later slot is skipped.
        val selected = BatteryPrefs.getInfoItems()
        val slot = selected?.indexOfFirst { it.label == statItem.label } ?: -1

        if (slot !in 0..2) return

        // The shared entry already holds the reading just formatted; here it also gets the stat
        // and its label before being bound to the slot.
        val b = statRowItem
        b.stat = statItem
        b.label = getString(statItem.labelResId)

        binding?.statRowHost?.let { statRowHost ->
            if (slot in 0..2) {
                statRowHost.itemStats[slot].bind(b)
                statRowHost.itemDirty[slot] = true
                statRowHost.bindItem(slot)
            }
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        // Every touch or key event wakes the screen and restarts the dim, rest and black-mode
        // timers.
        wakeScreen()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving through Home or a similar action clears the service's active flag without
        // finishing the activity.
        batteryService?.let {
            it.chargingScreenActive = false
        }
    }

}
