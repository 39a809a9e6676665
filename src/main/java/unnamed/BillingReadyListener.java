package unnamed;

import com.android.billingclient.api.BillingResult;

/** Runs once the paywall's billing connection is up. */
public interface BillingReadyListener {
    void onBillingReady(BillingResult billingResult, ProductsCallback callback);
}
