package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.slider.LabelFormatter;
import com.prilanix.batterymeter.views.ColorBrightnessSliderPreference;

/** Slider label of a brightness/dim preference: the preference's own formatLabel text. */
public final class BrightnessLabelFormatter implements LabelFormatter {
    public final ColorBrightnessSliderPreference preference;

    public BrightnessLabelFormatter(ColorBrightnessSliderPreference preference) {
        this.preference = preference;
    }

    @NonNull
    @Override
    public String getFormattedValue(float value) {
        // The brightness slider formats no label (null); the slider then shows an empty one.
        String label = preference.formatLabel(value);
        return label != null ? label : "";
    }
}
