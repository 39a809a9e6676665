package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/** Selects the yearly plan. */
public final class YearlyCardClickListener implements View.OnClickListener {
    public final int kind;
    public final UpgradeActivity activity;

    public YearlyCardClickListener(int kind, UpgradeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectProduct("product_yearly");
    }
}
