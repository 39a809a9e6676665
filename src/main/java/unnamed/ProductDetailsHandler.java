package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

import java.util.List;

/**
 * Result of the paywall's product query: each plan gets its product details (the billing flow
 * needs them); a failed query is reported on the screen.
 */
public final class ProductDetailsHandler implements ProductDetailsResponseListener {
    public final ProductsCallback callback;
    public final UpgradeActivity activity;

    public ProductDetailsHandler(ProductsCallback callback, UpgradeActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        activity.runOnUiThread(() -> {
            UpgradeViewModel viewModel = activity.getViewModel();
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                viewModel.events.setValue(new UiEvent.ShowError(activity.getString(R.string.billing_unavailable)));
                return;
            }
            for (ProductDetails details : list) {
                PlanInfo plan = viewModel.plans.get(details.getProductId());
                if (plan != null) {
                    plan.productDetails = details;
                }
            }
            if (callback != null) {
                callback.onProducts(list);
            }
            activity.updateSubscribeButton();
        });
    }
}
