/*
 * Handles a tap on one colour choice of a SpeedometerColorPreference. When the record reports
 * charging and neither unlock check passes, it broadcasts a request to open the purchase sheet
 * with the record attached. Otherwise it stores the choice's index under the preference's key and
 * refreshes the preference.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilanix.batterymeter.views.SpeedometerColorPreference;

/** A fixed meter colour: a locked pro colour opens the purchase sheet, any other is stored. */
public final class ColorItemClickListener implements View.OnClickListener {
    public final SessionRecord record;
    public final SpeedometerColorPreference preference;
    /**
     * Position of this choice in the preference; this number, not a colour value, is what gets
     * stored.
     */
    public final int index;
    public final SharedPreferences prefs;

    public ColorItemClickListener(SessionRecord record, SpeedometerColorPreference preference, int index, SharedPreferences prefs) {
        this.record = record;
        this.preference = preference;
        this.index = index;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        // All three conditions must hold to block the choice; the one-day unlock check is given
        // the record's end level.
        if (record.isCharging() && !BatteryPrefs.isUnlocked() && !BatteryPrefs.isUnlockedForADay(record.getEndLevel())) {
            Intent intent = new Intent("open_purchase_bottom_sheet");
            intent.putExtra("afa9fk6las6fl7kj4l5k342342", record);
            // The return below leaves the stored choice unchanged while the purchase sheet is
            // requested.
            LocalBroadcastManager.getInstance(preference.getContext()).sendBroadcast(intent);
            return;
        }
        // apply() writes asynchronously; notifyChanged then lets the preference redraw with the
        // new selection.
        prefs.edit().putInt(preference.getKey(), index).apply();
        preference.notifyChanged();
    }
}
