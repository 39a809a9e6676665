/*
 * A click opens the fragment's time picker, titled with the schedule-end string and preset to the
 * stored end minute. The picked value goes to a ScheduleTimeCallback built with forEnd true, which
 * stores it as the end and refreshes both schedule summaries.
 */
package unnamed;

import androidx.preference.Preference;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

/** Picks the end of the charging-screen schedule (see StyleScheduleClickListener for the start). */
public final class ScheduleEndClickListener implements Preference.OnPreferenceClickListener {
    public final StyleFragment fragment;
    public final Preference startPreference;
    public final Preference endPreference;

    public ScheduleEndClickListener(StyleFragment fragment, Preference startPreference, Preference endPreference) {
        this.fragment = fragment;
        this.startPreference = startPreference;
        this.endPreference = endPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Both preferences are passed so the callback can refresh the start summary as well as the
        // end one.
        fragment.showTimePicker(R.string.aod_schedule_end, BatteryPrefs.getScheduleEndMinutes(),
                new ScheduleTimeCallback(startPreference, endPreference, true));
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
