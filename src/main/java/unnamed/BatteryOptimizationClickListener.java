/*
 * Handles a preference click by opening the system screen that lists battery-optimization
 * exemptions, then showing a long toast that tells the user what to change there.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.preference.Preference;

import com.prilanix.batterymeter.R;

public final class BatteryOptimizationClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public BatteryOptimizationClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment settingsFragment = this.fragment;
        // Any exception, such as ActivityNotFoundException when no activity handles the action, is
        // recorded to Crashlytics instead of propagating. The click is reported as handled either
        // way.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            Context context = settingsFragment.getContext();
            if (context != null) {
                context.startActivity(intent);
            }
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(settingsFragment.getContext(), settingsFragment.getString(R.string.disable_battery_optimization_for_ampereflow), 1).show();
            return true;
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }
}
