package unnamed

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.ui.activities.PermissionTutorialActivity
import com.prilanix.batterymeter.ui.onboarding.tutorial.AdditionalPermsTutorialActivity
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity
import com.prilanix.batterymeter.views.SliderPreference

// Listeners of the Settings tab (SettingsFragment.onCreatePreferences).

/** Kind 1: the preview row starts or stops the tone; kind 2: the tone row opens the system tone picker. */
class AlarmToneClickListener(private val kind: Int, private val fragment: SettingsFragment) :
    Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        if (kind == 1) {
            if (preference.title == fragment.getString(R.string.stop_alarm)) fragment.stopAlarmPreview()
            else fragment.startAlarmPreview(true)
            return true
        }
        val stored = BatteryPrefs.getRemoteToken()
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, AlarmSounds.defaultUri())
            .putExtra(
                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                if (stored == null) AlarmSounds.defaultUri() else Uri.parse(stored)
            )
        fragment.ringtonePickerLauncher.launch(intent)
        return true
    }
}

class UpgradeClickListener(private val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.startActivity(UpgradeActivity.Launcher.createIntent(fragment.requireContext()))
        return true
    }
}

/** The host (MainActivity) runs the restore against its billing client. */
class RestorePurchaseClickListener(private val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        (fragment.activity as? PurchasesListener)?.onRestorePurchaseClicked()
        return true
    }
}

/** Help explains the overlay permission with the permission tutorial. */
class HelpClickListener(private val kind: Int, private val fragment: SettingsFragment) :
    Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.startActivity(
            Intent(fragment.requireContext(), PermissionTutorialActivity::class.java)
                .putExtra("extra_tutorial_type", "OVERLAY")
        )
        return true
    }
}

/** The vendor's extra permissions, shown on the manufacturers PermissionTutorials recommends it for. */
class PermissionClickListener(private val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.startActivity(Intent(fragment.requireContext(), AdditionalPermsTutorialActivity::class.java))
        return true
    }
}

/** Accepts a charge limit between 1 and 100 %, or -1 (off). */
class ChargingLimitChangeListener(private val fragment: SettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val limit = newValue?.toString()?.toIntOrNull() ?: return false
        return limit == -1 || limit in 1..100
    }
}

/** On the discharge-limit key: accepts a level between 1 and 100 %, or -1 (off). */
class VoltageLimitChangeListener(private val fragment: SettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val limit = newValue?.toString()?.toIntOrNull() ?: return false
        return limit == -1 || limit in 1..100
    }
}

/** Accepts a temperature limit in °C above 0, or -1 (off). */
class TemperatureLimitChangeListener(private val fragment: SettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val limit = newValue?.toString()?.toIntOrNull() ?: return false
        return limit == -1 || limit > 0
    }
}

/** The unit changes how the temperature limit reads; the limit itself stays in °C. */
class TemperatureUnitChangeListener(
    private val fragment: SettingsFragment,
    private val temperaturePref: SliderPreference?
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val limit = temperaturePref?.value ?: return true
        temperaturePref.summary = if (limit < 0) null
        else if (newValue == "fahrenheit") "${limit * 9 / 5 + 32} °F" else "$limit °C"
        return true
    }
}

/** The lock-screen visibility of the notification: the service reposts it with the new value. */
class NotificationsScanChangeListener(private val kind: Int, private val fragment: SettingsFragment) :
    Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val context = fragment.context?.applicationContext ?: return true
        // Posted, so the service reads the value stored once this listener has accepted it.
        fragment.listView.post {
            if (BatteryUtils.isServiceRunning(context)) {
                context.startService(
                    Intent(context, com.prilanix.batterymeter.services.BatteryService::class.java)
                        .setAction("refresh_notification_action")
                )
            }
        }
        return true
    }
}

/** Summary of the alarm mode: the chosen entry. */
class ToneChangeListener(private val fragment: SettingsFragment) : Preference.SummaryProvider<ListPreference> {
    override fun provideSummary(preference: ListPreference): CharSequence? = preference.entry
}
