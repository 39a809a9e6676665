/*
 * Asks the upgrade activity to select the product with id product_one_time each time the lifetime
 * card is clicked.
 */
package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/** Selects the one-time (lifetime) plan. */
public final class LifetimeCardClickListener implements View.OnClickListener {
    public final int kind;
    public final UpgradeActivity activity;

    public LifetimeCardClickListener(int kind, UpgradeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectProduct("product_one_time");
    }
}
