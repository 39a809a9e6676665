package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilanix.batterymeter.views.ClockStylePreference;

/**
 * A clock font: a locked pro font opens the purchase sheet; any other is stored as the clock font
 * index, the clock is shown again and the row rebinds.
 */
public final class ClockStyleItemClickListener implements View.OnClickListener {
    public final SessionRecord record;
    public final ClockStylePreference preference;
    public final int index;
    public final SharedPreferences prefs;

    public ClockStyleItemClickListener(SessionRecord record, ClockStylePreference preference, int index, SharedPreferences prefs) {
        this.record = record;
        this.preference = preference;
        this.index = index;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        if (record.isCharging() && !BatteryPrefs.isUnlocked() && !BatteryPrefs.isUnlockedForADay(record.getEndLevel())) {
            Intent intent = new Intent("open_purchase_bottom_sheet");
            intent.putExtra("afa9fk6las6fl7kj4l5k342342", record);
            LocalBroadcastManager.getInstance(preference.getContext()).sendBroadcast(intent);
            return;
        }
        prefs.edit().putInt(preference.getKey(), index).putBoolean("h2ud2s2ss22se3", false).apply();
        preference.notifyChanged();
    }
}
