/*
 * Preference click handler that opens a time picker for the schedule start. The picker is preset
 * to the stored start minutes, and both schedule preferences go to the callback that handles the
 * chosen time.
 */
package unnamed;

import androidx.preference.Preference;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

public final class StyleScheduleClickListener implements Preference.OnPreferenceClickListener {
    public final StyleFragment fragment;
    public final Preference startPreference;
    public final Preference endPreference;

    public StyleScheduleClickListener(StyleFragment fragment, Preference startPreference, Preference endPreference) {
        this.fragment = fragment;
        this.startPreference = startPreference;
        this.endPreference = endPreference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The stored value is read on each click, so the picker shows the latest saved start.
        int aodDndStartMinutes = BatteryPrefs.getScheduleStartMinutes();
        ScheduleTimeCallback callback = new ScheduleTimeCallback(startPreference, endPreference);
        fragment.showTimePicker(R.string.aod_schedule_start, aodDndStartMinutes, callback);
        // Returning true marks the click as handled; the clicked preference itself is not used.
        return true;
    }
}
