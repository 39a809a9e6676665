/*
 * Carries the paywall activity and the product being bought into the billing library's acknowledge
 * callback. It then updates the activity's view model with the outcome on the UI thread.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/**
 * A verified purchase was acknowledged: on success the purchase completes; otherwise the screen
 * shows the purchase error (the acknowledge jobs retry later).
 */
public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public final UpgradeActivity activity;
    public final ProductInfo productInfo;

    public AcknowledgeListener(UpgradeActivity activity, ProductInfo productInfo) {
        this.activity = activity;
        this.productInfo = productInfo;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // The state and event updates are posted through runOnUiThread, so they happen on the
        // activity's UI thread whichever thread delivers the billing result.
        activity.runOnUiThread(() -> {
            UpgradeViewModel viewModel = activity.getViewModel();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                viewModel.onPurchase(productInfo, true);
            } else {
                // Every non-OK response code takes this branch: the purchase state goes back to
                // Idle before the error event is set.
                viewModel.purchaseState.setValue(PurchaseUiState.Idle.INSTANCE);
                viewModel.events.setValue(new UiEvent.ShowError(activity.getString(R.string.purchase_failed)));
            }
        });
    }
}
