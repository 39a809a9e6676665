/*
 * When setup reports OK, the flow hands off to UpgradeClickHandler.onBillingReady with a null
 * callback. Any other response code posts a ShowError event with the billing_unavailable text to
 * the activity's view model.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/**
 * The paywall's billing connection: once it is up the products are queried; when the store is
 * unavailable the screen reports it.
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final UpgradeActivity activity;

    public BillingSetupListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            new UpgradeClickHandler(activity).onBillingReady(billingResult, null);
        } else {
            // events.setValue runs inside runOnUiThread, so the error is posted from the UI thread
            // whatever thread the callback arrives on.
            activity.runOnUiThread(() -> activity.getViewModel().events.setValue(
                    new UiEvent.ShowError(activity.getString(R.string.billing_unavailable))));
        }
    }

    /**
     * A dropped connection is ignored here: nothing reconnects or reports it.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
}
