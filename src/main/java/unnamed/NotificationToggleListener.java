package unnamed;

import androidx.preference.Preference;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

/**
 * Turning notification mirroring on needs notification access: without it the access dialog is
 * shown and the switch stays off.
 */
public final class NotificationToggleListener implements Preference.OnPreferenceChangeListener {
    public final StyleFragment fragment;

    public NotificationToggleListener(StyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (Boolean.TRUE.equals(newValue) && !BatteryUtils.isNotificationAccessGranted(fragment.requireContext())) {
            BatteryUtils.showNotificationAccessDialog(fragment.requireContext());
            return false;
        }
        return true;
    }
}
