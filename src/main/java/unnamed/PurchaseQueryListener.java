package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

import java.util.List;

/**
 * Result of the paywall's subscription query (restore, or the silent re-query for an owned item):
 * found purchases go through the same checks as new ones; a restore that finds nothing says so.
 */
public final class PurchaseQueryListener implements PurchasesResponseListener {
    public final UpgradeActivity activity;
    public final boolean refreshSilently;

    public PurchaseQueryListener(UpgradeActivity activity, boolean refreshSilently) {
        this.activity = activity;
        this.refreshSilently = refreshSilently;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        activity.runOnUiThread(() -> {
            if (!refreshSilently) {
                activity.binding.btnRestore.setEnabled(true);
            }
            boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
            if (ok && !purchases.isEmpty()) {
                activity.onPurchasesUpdated(billingResult, purchases);
            } else if (!refreshSilently) {
                activity.getViewModel().events.setValue(new UiEvent.ShowError(
                        activity.getString(ok ? R.string.no_purchase_found : R.string.restore_failed)));
            }
        });
    }
}
