package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class UpgradeClickHandler implements ResultCallback, Preference.d, BillingReadyListener {

    public final Object target;

    public UpgradeClickHandler(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(Object event) {
        ResultFragment activity = (ResultFragment) this.target;
        ResultData result = (ResultData) event;
        if (!BatteryPrefs.isUnlocked() && !ActivityTask.running) {
            FragmentHostActivity hostActivity = activity.getHostActivity();
            if (hostActivity != null) {
                ActivityTask.start(new WeakReference<>(hostActivity));
            }
        }

    }

    @Override
    public void onBillingReady(com.android.billingclient.api.d billingResult, ProductsCallback it) {
        UpgradeActivity activity = (UpgradeActivity) this.target;
        int flag = UpgradeActivity.DEFAULT_FLAG;
        com.android.billingclient.api.f.a paramsBuilder = new com.android.billingclient.api.f.a();
        Iterable<String> productIds = (Iterable) activity.getViewModel().productIds;
        ArrayList products = new ArrayList<>(CollectionExtensions.collectionSizeOrDefault(productIds, 10));

        for (String productId : productIds) {
            com.android.billingclient.api.f.b.a productBuilder = new com.android.billingclient.api.f.b.a();
            productBuilder.a = productId;
            productBuilder.b = "inapp";
            products.add(productBuilder.a());
        }

        paramsBuilder.a(products);
        if (paramsBuilder.a != null) {
            com.android.billingclient.api.f params = new com.android.billingclient.api.f(paramsBuilder);
            com.android.billingclient.api.b client = activity.billingClient;
            client.e(params, new ProductDetailsHandler(it, activity));
        } else {
            ErrorReporter.report("Product list must be set to a non empty list.");
        }

    }

    @Override
    public boolean d(Preference it) {
        SettingsFragment fragment = (SettingsFragment) this.target;
        Context context = fragment.getContext();
        if (context != null && fragment.isAdded()) {
            int flag = UpgradeActivity.DEFAULT_FLAG;
            Intent intent = UpgradeActivity.Launcher.createIntent(context);
            fragment.startActivity(intent);
        }

        return true;
    }
}
