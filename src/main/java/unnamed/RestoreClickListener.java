/*
 * A click asks UpgradeActivity to query subscriptions, passing false, whatever kind holds.
 */
package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/** Restore: queries the store for the user's purchases. */
public final class RestoreClickListener implements View.OnClickListener {
    public final int kind;
    public final UpgradeActivity activity;

    public RestoreClickListener(int kind, UpgradeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The false argument is passed through as is.
        activity.querySubscriptions(false);
    }
}
