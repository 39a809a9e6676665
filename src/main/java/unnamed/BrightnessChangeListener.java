package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;
import com.prilanix.batterymeter.views.ColorBrightnessSliderPreference;

/** Stores a value the user moves the slider to under the preference's key. */
public final class BrightnessChangeListener implements Slider.OnChangeListener {
    public final ColorBrightnessSliderPreference preference;

    public BrightnessChangeListener(ColorBrightnessSliderPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        // Values set while binding are not written back.
        if (!fromUser || !preference.callChangeListener(value)) return;
        preference.brightness = value;
        SharedPreferences prefs = preference.getSharedPreferences();
        if (prefs != null && preference.getKey() != null) {
            prefs.edit().putFloat(preference.getKey(), value).apply();
        }
    }
}
