/*
 * Turns a finished billing call into follow-up work on the upgrade screen. The result object is
 * not inspected. The activity, the listener and the premium and from-settings flags fixed at
 * construction are handed to an UpgradeResultRunnable.
 */
package unnamed;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;
import com.prilanix.batterymeter.ui.upgrade.UpgradeListener;

public final class BillingPurchaseHandler implements BillingResultCallback {
    public final UpgradeListener listener;
    public final boolean fromSettings;
    public final boolean premium;
    public final UpgradeActivity activity;

    public BillingPurchaseHandler(UpgradeActivity activity, UpgradeListener listener, boolean premium, boolean fromSettings) {
        this.activity = activity;
        this.listener = listener;
        this.premium = premium;
        this.fromSettings = fromSettings;
    }

    @Override
    public final void onBillingResult(com.android.billingclient.api.d result) {
        // runOnUiThread runs the task at once when already on the main thread and otherwise posts
        // it there.
        activity.runOnUiThread(new UpgradeResultRunnable(activity, listener, premium, fromSettings));
    }
}
