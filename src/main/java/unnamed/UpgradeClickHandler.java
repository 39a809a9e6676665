/*
 * One handler class serves three callbacks, and each casts target to a different type: a Fragment
 * for activity results, an UpgradeActivity for billing readiness, and a SettingsFragment for
 * preference clicks. An instance must therefore be built with the target type that matches the
 * callback it is registered for, or the cast throws ClassCastException. The activity-result path
 * may preload an interstitial, the billing path queries product details, and the click path opens
 * the upgrade screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public final class UpgradeClickHandler implements ActivityResultCallback<ActivityResult>, Preference.OnPreferenceClickListener, BillingReadyListener {

    public final Object target;

    public UpgradeClickHandler(Object target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult event) {
        Fragment activity = (Fragment) this.target;
        ActivityResult result = event;
        // Back from a detail screen: an unpaid user gets the next interstitial preloaded.
        if (!BatteryPrefs.isUnlocked() && !InterstitialManager.isLoading) {
            FragmentActivity hostActivity = activity.getActivity();
            // getActivity returns null once the fragment is detached, and the preload is then
            // skipped.
            if (hostActivity != null) {
                InterstitialManager.preloadAd(new WeakReference<>(hostActivity));
            }
        }

    }

    @Override
    public void onBillingReady(BillingResult billingResult, ProductsCallback it) {
        UpgradeActivity activity = (UpgradeActivity) this.target;
        int flag = UpgradeActivity.RESULT_NONE;
        Iterable<String> productIds = (Iterable) activity.getViewModel().productIds;
        ArrayList<QueryProductDetailsParams.Product> subs = new ArrayList<>();
        ArrayList<QueryProductDetailsParams.Product> inApp = new ArrayList<>();

        for (String productId : productIds) {
            // The monthly and yearly plans are subscriptions; the rest are one-time products.
            boolean isSubscription = productId.equals("product_monthly") || productId.equals("product_yearly");
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(isSubscription ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP)
                    .build();
            (isSubscription ? subs : inApp).add(product);
        }

        // The store takes one product type per query; one handler waits for both answers.
        BillingClient client = activity.billingClient;
        ProductDetailsHandler handler = new ProductDetailsHandler(it, activity);
        // pending counts the queries about to be sent. For the ids product_monthly and one other
        // id, subs and inApp hold one product each and pending is 2; with no ids, pending is 0 and
        // no query is made.
        handler.pending = (subs.isEmpty() ? 0 : 1) + (inApp.isEmpty() ? 0 : 1);
        for (ArrayList<QueryProductDetailsParams.Product> products : Arrays.asList(subs, inApp)) {
            if (!products.isEmpty()) {
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
                client.queryProductDetailsAsync(params, handler);
            }
        }

    }

    @Override
    public boolean onPreferenceClick(Preference it) {
        SettingsFragment fragment = (SettingsFragment) this.target;
        Context context = fragment.getContext();
        // The upgrade screen opens only when the fragment is attached and has a context, yet the
        // click is reported as handled either way.
        if (context != null && fragment.isAdded()) {
            int flag = UpgradeActivity.RESULT_NONE;
            Intent intent = UpgradeActivity.Launcher.createIntent(context);
            fragment.startActivity(intent);
        }

        return true;
    }
}
