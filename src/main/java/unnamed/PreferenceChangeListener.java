/*
 * Callback whose b method tells the owner, cast to SettingsFragment, that a preference changed,
 * then returns true for every change.
 */
package unnamed;

import androidx.preference.Preference;

public final class PreferenceChangeListener implements Preference.c {

    public final Object owner;

    public PreferenceChangeListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public boolean b(Preference preference, Object newValue) {
        ((SettingsFragment) this.owner).onPreferenceChanged();
        return true;
    }
}
