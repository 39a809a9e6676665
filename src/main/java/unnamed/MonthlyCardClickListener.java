package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/** Selects the monthly plan. */
public final class MonthlyCardClickListener implements View.OnClickListener {
    public final int kind;
    public final UpgradeActivity activity;

    public MonthlyCardClickListener(int kind, UpgradeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectProduct("product_monthly");
    }
}
