package unnamed;

import android.content.Intent;
import android.view.View;

import com.prilanix.batterymeter.ui.activities.MainActivity;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/**
 * Paywall skip button (shown when opened from onboarding): leaves without buying, for the main
 * screen, which replaces the onboarding screens as the splash does.
 */
public final class SkipClickListener implements View.OnClickListener {
    public final int kind;
    public final UpgradeActivity activity;

    public SkipClickListener(int kind, UpgradeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fromOnboarding) {
            activity.startActivity(new Intent(activity, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        activity.finish();
    }
}
