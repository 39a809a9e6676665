package unnamed;

import android.view.View;

import com.prilanix.batterymeter.views.ClockStylePreference;

/** The "off" clock item hides the clock (the clock-hidden flag) and rebinds the row. */
public final class ClockStyleClickListener implements View.OnClickListener {
    public final int kind;
    public final ClockStylePreference preference;

    public ClockStyleClickListener(int kind, ClockStylePreference preference) {
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        BatteryPrefs.prefs.edit().putBoolean("h2ud2s2ss22se3", true).apply();
        preference.notifyChanged();
    }
}
