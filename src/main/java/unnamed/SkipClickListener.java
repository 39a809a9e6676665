package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/** Paywall skip button (shown when opened from onboarding): leaves without buying. */
public final class SkipClickListener implements View.OnClickListener {
    public final int kind;
    public final UpgradeActivity activity;

    public SkipClickListener(int kind, UpgradeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
