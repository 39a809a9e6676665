/*
 * Builds the settings screen from a preference XML and gives each preference its own listener
 * object, hiding the pro entries once unlocked and disabling the dual-cell option on multi-cell
 * packs or listed manufacturers. The alarm tone flow goes through the system ringtone picker: a
 * picked URI is test-opened on an IO thread, stored only if it prepares, and then its title is
 * looked up again in the background for the summary. Preview playback is held in the player field
 * and guarded by previewGeneration, which each start and each stop increments, so a player that
 * finishes loading late is released instead of kept. Stopping the fragment ends the preview.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.views.SliderPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Set in onCreatePreferences and null when the key is missing, in which case summary and
     * button updates do nothing.
     */
    private var alarmTonePreference: Preference? = null
    private var previewPreference: Preference? = null
    /**
     * The preview player this fragment now holds; startAlarmPreview releases the old one before
     * storing a new one, and stopAlarmPreview releases and clears it.
     */
    private var player: MediaPlayer? = null
    private var listener: PreviewStopListener? = null
    /**
     * Each start takes ++previewGeneration and each stop increments it, so a load that finds a
     * different value knows it was superseded. For example, a start takes 1, a stop during loading
     * makes it 2, and the loaded player is discarded.
     */
    private var previewGeneration = 0

    /**
     * Handles the ringtone picker result; a missing result intent or a missing picked-URI extra
     * leaves the stored tone unchanged.
     */
    val ringtonePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (uri != null) {
                ringtonePickHandler(uri, requireContext())
            }
        }

    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        }

    /**
     * A host context that implements this is captured in onAttach and dropped in onDetach.
     */
    interface PreviewStopListener {
        fun onPreviewStopped()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // listView only exists after super.onCreateView, so the padding has to be applied after
        // that call.
        val lv = listView
        lv.setPadding(
            lv.paddingLeft,
            lv.paddingTop,
            lv.paddingRight,
            resources.getDimensionPixelOffset(R.dimen.space_100dp)
        )
        // Lets the last rows scroll up into the bottom padding instead of being cut off at its
        // edge.
        lv.clipToPadding = false
        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStop() {
        super.onStop()
        // Ends any preview that is playing or loading when the screen leaves view; the generation
        // bump also makes a load still in progress release its player.
        stopAlarmPreview()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before the findPreference calls below, which return null for any key not in
        // this XML.
        setPreferencesFromResource(R.xml.pref_details, rootKey)

        alarmTonePreference = findPreference("a1rmt0n3ur15k3j")
        previewPreference = findPreference("a1rmpr3v13wr0w")

        refreshAlarmToneSummary()

        // Both rows use the same listener class, told apart by the first argument.
        alarmTonePreference?.onPreferenceClickListener = AlarmToneClickListener(2, this)
        previewPreference?.onPreferenceClickListener = AlarmToneClickListener(1, this)
        // Turning the notification on asks for the permission it needs.
        findPreference<Preference>("hhhfhdhghhdd")?.onPreferenceChangeListener = RefreshPreferenceListener(this)

        findPreference<Preference>("hide_show_notifications")?.onPreferenceClickListener =
            ListenerAdapter(this)

        // All pro entries hide together once BatteryPrefs.isUnlocked() is true.
        findPreference<PreferenceCategory>("pref_cat_pro")?.apply {
            isVisible = !BatteryPrefs.isUnlocked()
        }
        findPreference<Preference>("upgrade_to_pro_pref")?.apply {
            isVisible = !BatteryPrefs.isUnlocked()
            onPreferenceClickListener = UpgradeClickListener(this@SettingsFragment)
        }
        findPreference<Preference>("restore_purchase_pref")?.apply {
            isVisible = !BatteryPrefs.isUnlocked()
            onPreferenceClickListener = RestorePurchaseClickListener(this@SettingsFragment)
        }
        findPreference<Preference>("aaa4hh4me5ddk6han")?.apply {
            onPreferenceClickListener = HelpClickListener(2, this@SettingsFragment)
        }

        findPreference<SliderPreference>("battery_charging_limit")?.apply {
            onPreferenceChangeListener = ChargingLimitChangeListener(this@SettingsFragment)
        }

        findPreference<SliderPreference>("237842jh2jh4j24")?.apply {
            onPreferenceChangeListener = VoltageLimitChangeListener(this@SettingsFragment)
        }

        val temperaturePref = findPreference<SliderPreference>("battery_temperature_limit")
        temperaturePref?.apply {
            onPreferenceChangeListener = TemperatureLimitChangeListener(this@SettingsFragment)
        }

        // Multi-cell packs take precedence, so the manufacturer check only runs for packs
        // reporting fewer than two cells.
        if (BatteryPrefs.getPackCells() >= 2) {
            findPreference<CheckBoxPreference>("6jl46j4lj54l5k34")?.apply {
                isEnabled = false
                summary = context.getString(R.string.dual_cell_not_needed_summary)
            }
        } else {
            val blockedBrands = VendorBlocklist.blockedVendors
            // Locale.ROOT keeps the lowercase mapping independent of the device language, so the
            // blocklist lookup does not vary with locale.
            if (Build.MANUFACTURER.trim().lowercase(Locale.ROOT) in blockedBrands) {
                findPreference<CheckBoxPreference>("6jl46j4lj54l5k34")?.apply {
                    isEnabled = false
                    summary = context.getString(R.string.dual_cell_no_series_summary)
                }
            }
        }

        findPreference<CheckBoxPreference>("n0t1fl0cksc4n")?.onPreferenceChangeListener =
            NotificationsScanChangeListener(5, this)

        val temperaturePrefUnit =
            findPreference<ListPreference>("temperature_unit_pref")
        // temperaturePref is passed as found above, so it is null if that slider key is absent.
        temperaturePrefUnit?.apply {
            onPreferenceChangeListener =
                TemperatureUnitChangeListener(this@SettingsFragment, temperaturePref)
        }

        val notificationSoundPref = findPreference<ListPreference>("a3k5j4l2m5n6o8p")
        notificationSoundPref?.apply {
            // The summary of this list comes from a provider rather than from a change listener.
            setSummaryProvider(ToneChangeListener(this@SettingsFragment))
        }

        findPreference<Preference>("disable_battery_optimizations")?.apply {
            onPreferenceClickListener = BatteryOptimizationClickListener(this@SettingsFragment)
        }

        val additionalPerms = findPreference<Preference>("additional_perm_pref")
        additionalPerms?.apply {
            // The row is shown only when PermissionTutorials.isManufacturerRecommended() is true;
            // otherwise it is hidden and gets no click listener.
            if (PermissionTutorials.isManufacturerRecommended()) {
                isVisible = true
                onPreferenceClickListener = PermissionClickListener(this@SettingsFragment)
            } else {
                isVisible = false
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements PreviewStopListener is kept; any other context leaves
        // listener null.
        if (context is PreviewStopListener) listener = context
    }

    fun requestNotificationPermission() {
        // Launches only when the permission is not yet granted and the device runs API 33 or
        // later, where POST_NOTIFICATIONS is a runtime permission.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    fun refreshAlarmToneSummary() {
        // The stored value is read on the calling thread, the title lookup runs on IO, and the
        // summary is set back on the main thread. The order of checks matters: an empty value
        // shows the silent text, a title that cannot be found shows the default text, and
        // otherwise the ringtone title is shown. For example, a stored URI whose ringtone has a
        // blank title shows the default text.
        val ctx = context ?: return
        val storedValue = BatteryPrefs.getRemoteToken()
        lifecycleScope.launch {
            val title = withContext(Dispatchers.IO) { resolveToneTitle(ctx, storedValue) }
            alarmTonePreference?.summary = when {
                storedValue == "" -> getString(R.string.alarm_tone_silent)
                title == null -> getString(R.string.alarm_tone_default)
                else -> title
            }
        }
    }

    fun updatePreviewButton(playing: Boolean) {
        val preference = previewPreference ?: return
        val newTitle = getString(if (playing) R.string.stop_alarm else R.string.preview_alarm)
        // The title is only set when it changes, but the icon is set on every call.
        if (!TextUtils.equals(newTitle, preference.title)) {
            preference.title = newTitle
        }
        val iconRes =
            if (playing) R.drawable.ic_baseline_stop_24 else R.drawable.ic_baseline_play_arrow_24
        preference.setIcon(iconRes)
    }

    fun startAlarmPreview(stopFirst: Boolean) {
        val ctx = context ?: return
        // With stopFirst, the current player is released before the new load starts; without it,
        // the old player keeps playing until the new one has loaded and replaces it.
        if (stopFirst) stopAlarmPreview()
        val generation = ++previewGeneration
        // The button switches to its stop state at once, before the player has finished loading.
        updatePreviewButton(true)
        lifecycleScope.launch {
            val started = loadAlarmPlayer(ctx)
            // If the fragment detached or the preview was stopped or restarted while loading, the
            // new player is released rather than kept, since nothing could stop it later.
            if (!isAdded || generation != previewGeneration) {
                runCatching { started?.stop() }
                runCatching { started?.release() }
                return@launch
            }
            // A player that is still present here, which happens when stopFirst was false, is
            // stopped and released before the new one takes its place.
            player?.let { old ->
                runCatching { old.stop() }
                runCatching { old.release() }
            }
            player = started
            // A null player means AlarmSounds.createPlayer returned nothing, so the button goes
            // back to its preview state.
            if (started == null) {
                // No toast when the silent tone (empty value) is selected
                updatePreviewButton(false)
                if (BatteryPrefs.getRemoteToken() != "") Toast.makeText(ctx, R.string.alarm_tone_unavailable, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun stopAlarmPreview() {
        // Incrementing first invalidates any load still running in startAlarmPreview. The separate
        // runCatching calls let release run even if stop throws.
        previewGeneration++
        runCatching { player?.stop() }
        runCatching { player?.release() }
        player = null
        updatePreviewButton(false)
    }

    private suspend fun resolveToneTitle(context: Context, storedValue: String?): String? {
        // An empty value has no title; null falls back to AlarmSounds.defaultUri(); a value that
        // Uri.parse rejects gives null. Errors from getRingtone or getTitle, and blank titles,
        // also give null, which the caller shows as the default text.
        if (storedValue == "") return null
        val uri = if (storedValue == null) {
            AlarmSounds.defaultUri()
        } else {
            runCatching { Uri.parse(storedValue) }.getOrNull()
        }
        if (uri == null) return null
        return runCatching { RingtoneManager.getRingtone(context, uri)?.getTitle(context) }.getOrNull()
            ?.takeIf { it.isNotBlank() }
    }

    /**
     * Returns true only if a MediaPlayer with the alarm audio attributes can take the source and
     * prepare synchronously. Any exception is logged and gives false, and the finally block
     * releases the test player on every path.
     */
    private suspend fun toneValidator(context: Context, uri: Uri): Boolean {
        return withContext(Dispatchers.IO) {
            var test: MediaPlayer? = null
            try {
                test = MediaPlayer()
                test.setAudioAttributes(AlarmSounds.audioAttributes)
                test.setDataSource(context.applicationContext, uri)
                test.prepare()
                true
            } catch (e: Exception) {
                Log.w("AlarmSound", "Alarm tone $uri cannot be opened", e)
                false
            } finally {
                runCatching { test?.release() }
            }
        }
    }


    private suspend fun loadAlarmPlayer(context: Context): MediaPlayer? =
        withContext(Dispatchers.IO) { AlarmSounds.createPlayer(context) }

    /**
     * Only a tone that passes toneValidator is stored; a failing one keeps the previous value and
     * shows a toast. The summary is refreshed in both cases.
     */
    private fun ringtonePickHandler(uri: Uri, context: Context) {
        lifecycleScope.launch {
            val ok = toneValidator(context, uri)
            if (ok) {
                BatteryPrefs.setRemoteToken(uri.toString())
            } else {
                Toast.makeText(context, R.string.alarm_tone_unavailable, Toast.LENGTH_LONG).show()
            }
            refreshAlarmToneSummary()
        }
    }
}
