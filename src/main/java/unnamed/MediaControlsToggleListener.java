package unnamed;

import androidx.preference.Preference;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

/**
 * Turning media controls on needs notification access (the media session is read through it): without it the access dialog is
 * shown and the switch stays off.
 */
public final class MediaControlsToggleListener implements Preference.OnPreferenceChangeListener {
    public final StyleFragment fragment;

    public MediaControlsToggleListener(StyleFragment fragment) {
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
