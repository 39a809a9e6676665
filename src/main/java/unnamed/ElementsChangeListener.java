/*
 * Refreshes a multi-select preference's summary whenever its chosen set changes, passing the
 * preference, its fragment and the new set to StyleFragment's static updater.
 */
package unnamed;

import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

import java.util.Set;

/** The chosen lock-screen elements are stored as chosen; the summary lists them. */
public final class ElementsChangeListener implements Preference.OnPreferenceChangeListener {
    public final MultiSelectListPreference preference;
    public final StyleFragment fragment;

    public ElementsChangeListener(MultiSelectListPreference preference, StyleFragment fragment) {
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference changed, Object newValue) {
        // A value that is not a Set reaches the updater as null, and returning true lets the
        // change be saved.
        StyleFragment.updateMultiSelectSummary(preference, fragment, newValue instanceof Set ? (Set<?>) newValue : null);
        return true;
    }
}
