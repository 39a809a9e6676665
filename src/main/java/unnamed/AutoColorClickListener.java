package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilanix.batterymeter.views.SpeedometerColorPreference;

/**
 * The automatic colour item: usable (unlocked) it stores colour index -1, which
 * BatteryPrefs.shouldShowUnlock reads as automatic colours; locked it opens the purchase sheet.
 */
public final class AutoColorClickListener implements View.OnClickListener {
    public final boolean unlocked;
    public final SpeedometerColorPreference preference;
    public final SharedPreferences prefs;

    public AutoColorClickListener(boolean unlocked, SpeedometerColorPreference preference, SharedPreferences prefs) {
        this.unlocked = unlocked;
        this.preference = preference;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        if (!unlocked) {
            LocalBroadcastManager.getInstance(preference.getContext()).sendBroadcast(new Intent("open_purchase_bottom_sheet"));
            return;
        }
        prefs.edit().putInt(preference.getKey(), -1).apply();
        preference.notifyChanged();
    }
}
