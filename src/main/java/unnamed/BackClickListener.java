/*
 * Closes the paywall on click by finishing the UpgradeActivity it was given; onClick does the same
 * whatever value kind holds.
 */
package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/** Paywall back button: closes the screen. */
public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final UpgradeActivity activity;

    public BackClickListener(int kind, UpgradeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
