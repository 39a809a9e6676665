package unnamed;

import androidx.preference.Preference;

import kotlin.text.StringsKt;

/** The dim slider is shown only while a dim delay (a positive number of seconds) is chosen. */
public final class BrightnessLevelChangeListener implements Preference.OnPreferenceChangeListener {
    public final Preference dimSlider;

    public BrightnessLevelChangeListener(Preference dimSlider) {
        this.dimSlider = dimSlider;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Integer seconds = newValue instanceof String ? StringsKt.toIntOrNull((String) newValue) : null;
        dimSlider.setVisible(seconds != null && seconds > 0);
        return true;
    }
}
