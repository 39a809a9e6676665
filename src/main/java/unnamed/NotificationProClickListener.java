/*
 * Sends the local broadcast "open_purchase_bottom_sheet" through LocalBroadcastManager when the
 * preference is tapped.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

/** The pro entry of notification mirroring opens the purchase sheet (MainActivity listens). */
public final class NotificationProClickListener implements Preference.OnPreferenceClickListener {
    public final StyleFragment fragment;

    public NotificationProClickListener(StyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // requireContext throws IllegalStateException if the fragment is detached when the tap
        // arrives.
        LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(new Intent("open_purchase_bottom_sheet"));
        // Returning true marks the click as handled, so the preference runs no further click
        // handling of its own.
        return true;
    }
}
