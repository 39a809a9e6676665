/*
 * The time picker calls this function object with a minute of the day. It writes that minute to
 * shared preferences under the start key or the end key, chosen by forEnd, then refreshes both
 * schedule summaries. The two-argument constructor gives a start callback.
 */
package unnamed;

import androidx.preference.Preference;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stores a picked schedule minute (start, or end when forEnd) and refreshes both summaries. */
public final class ScheduleTimeCallback implements Function1<Integer, Unit> {
    public final Preference startPreference;
    public final Preference endPreference;
    public final boolean forEnd;

    public ScheduleTimeCallback(Preference startPreference, Preference endPreference) {
        this(startPreference, endPreference, false);
    }

    public ScheduleTimeCallback(Preference startPreference, Preference endPreference, boolean forEnd) {
        this.startPreference = startPreference;
        this.endPreference = endPreference;
        this.forEnd = forEnd;
    }

    @Override
    public Unit invoke(Integer minuteOfDay) {
        // putInt unboxes the Integer, so a null minute would throw here. apply updates the
        // in-memory preferences at once and writes to disk in the background.
        BatteryPrefs.prefs.edit().putInt(forEnd ? "a0dsch3d3ndm1n" : "a0dsch3dst4rtm1n", minuteOfDay).apply();
        StyleFragment.updateScheduleSummaries(startPreference, endPreference);
        // Function1<Integer, Unit> requires Unit as the return value.
        return Unit.INSTANCE;
    }
}
