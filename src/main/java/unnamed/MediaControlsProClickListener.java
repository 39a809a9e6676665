/*
 * Sends the local broadcast "open_purchase_bottom_sheet" through LocalBroadcastManager when the
 * preference is tapped, so it reaches only receivers registered in this app's process.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

/** The pro entry of media controls opens the purchase sheet (MainActivity listens). */
public final class MediaControlsProClickListener implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final StyleFragment fragment;

    public MediaControlsProClickListener(int kind, StyleFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the tap arrives.
        LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(new Intent("open_purchase_bottom_sheet"));
        // Returning true marks the click as handled, so the preference skips its own click
        // handling, such as launching an attached intent.
        return true;
    }
}
