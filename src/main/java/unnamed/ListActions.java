package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.ui.activities.care.BatteryCareActivity;

/** What the details list's rows do when tapped; every action goes through the fragment. */
public final class ListActions implements HeaderListener {
    public final DetailsFragment fragment;

    public ListActions(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPauseMonitoring() {
        Context ctx = fragment.getContext();
        if (ctx != null) {
            ctx.startService(new Intent(ctx, BatteryService.class).setAction("stop_service"));
        }
    }

    /** The monitoring hint stays away once dismissed. */
    @Override
    public void onDismissHint() {
        BatteryPrefs.prefs.edit().putBoolean("s7h1ntd1sm1ss3d", true).apply();
        fragment.updateItems();
    }

    /** The care card opens the care guide with the level shown now. */
    public void openCare() {
        Context ctx = fragment.getContext();
        if (ctx != null && fragment.isAdded()) {
            fragment.launchIntent(new Intent(ctx, BatteryCareActivity.class).putExtra("extra_level", fragment.currentLevel));
        }
    }

    /** The charge-time card opens the charging insights on its charge-time part. */
    public void openChargeTime() {
        fragment.launchChargingInsights(BatteryHistoryRepository.Focus.CHARGE_TIME);
    }

    /** The share card shares the app through DependencyShareFunction, with the system chooser. */
    public void shareApp() {
        new DependencyShareFunction(1, fragment).invoke(ShareTarget.SYSTEM);
    }

    /** A dismissed share card does not come back. */
    public void dismissShare() {
        BatteryPrefs.prefs.edit().putBoolean("share_card_dismissed", true).apply();
        LogUtils.logEvent("share_card_dismissed", null, null, 254);
        fragment.updateItems();
    }
}
