/*
 * Preference listener that asks the settings fragment to request notification permission on every
 * change and then returns true, so the new value is always accepted.
 */
package unnamed;

import androidx.preference.Preference;

public final class RefreshPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;

    public RefreshPreferenceListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object object) {
        fragment.requestNotificationPermission();
        return true;
    }
}
