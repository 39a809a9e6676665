/*
 * Sets the power-saving ListPreference's summary to the label of its selected entry.
 */
package unnamed;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

/** The power-saving delay shows the chosen entry as its summary. */
public final class PowerSavingSummaryProvider implements Preference.SummaryProvider<ListPreference> {
    public final StyleFragment fragment;

    public PowerSavingSummaryProvider(StyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence provideSummary(ListPreference preference) {
        // getEntry is null when no value is set or the value matches no entry; in that case the
        // summary is blank.
        CharSequence entry = preference.getEntry();
        return entry != null ? entry : "";
    }
}
