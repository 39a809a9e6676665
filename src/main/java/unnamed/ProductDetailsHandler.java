package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the paywall's product queries: once all have answered, TaskRunnable5 fills the plans and
 * their prices; a failed query is reported on the screen.
 */
public final class ProductDetailsHandler implements ProductDetailsResponseListener {
    public final ProductsCallback callback;
    public final UpgradeActivity activity;
    /** Answers still to come: the store takes one product type per query. */
    public int pending = 1;
    private final ArrayList<ProductDetails> products = new ArrayList<>();

    public ProductDetailsHandler(ProductsCallback callback, UpgradeActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            activity.runOnUiThread(() -> activity.getViewModel().events.setValue(
                    new UiEvent.ShowError(activity.getString(R.string.billing_unavailable))));
            return;
        }
        if (callback != null) {
            callback.onProducts(list);
        }
        // The plans are filled once, from every query's products; answers come on the client's threads.
        synchronized (products) {
            products.addAll(list);
            if (--pending > 0) return;
        }
        activity.runOnUiThread(new TaskRunnable5(activity, 3, new ArrayList<>(products)));
    }
}
