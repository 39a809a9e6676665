package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.lang.ref.WeakReference;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/**
 * Kind 0: result of a detail screen the history list opened; the list reloads from the database on
 * its own, so the result only refreshes the rows, and the interstitial preloaded when it opened is
 * shown (InterstitialManager.showAd, which shows none to a premium user). Kind 4: the thank-you screen answers RESULT_OK
 * from its continue button, and the paywall then closes with that result.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object host;

    public ActivityResultHandler(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 4) {
            UpgradeActivity activity = (UpgradeActivity) host;
            if (result.getResultCode() == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            return;
        }
        BatteryHistoryFragment fragment = (BatteryHistoryFragment) host;
        fragment.updateList();
        InterstitialManager.showAd(new WeakReference<>(fragment.getActivity()));
    }
}
