package unnamed;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertController;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.services.PurchaseAckWorker;
import com.prilanix.batterymeter.ui.activities.metric.MetricDetailActivity;
import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;
import com.prilanix.batterymeter.widget.BatteryWidgetMediumProvider;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * One listener for four screens chosen by kind; target must be the matching type for that kind or
 * the cast fails.
 */
public class ClickHandler2 implements View.OnClickListener {

    public final Object target;
    public final int kind;
    public ClickHandler2(int kind, Object target) {
        this.kind = kind;
        this.target =  target;
    }

    @Override
    public void onClick(View v) {
        switch (kind){
            case 1: {

                var activity = (PostPurchaseActivity) target;
                if (activity.canContinue){
                    // -1 is Activity.RESULT_OK; the click does nothing while canContinue is false.
                    activity.setResult(-1);
                    activity.finish();
                }

                break;
            }
            case 0: {
                var activity = (MetricDetailActivity) target;
                final EditText input = new EditText(activity);
                // A number class without decimal or signed flags accepts whole numbers only.
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setHint("Enter capacity in mAh (e.g., 5000)");
                FrameLayout container = new FrameLayout(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
                // Margins are resolved to pixels from dimension resources, so they scale with
                // screen density.
                params.leftMargin = params.rightMargin = container.getResources()
                        .getDimensionPixelSize(R.dimen.space_20dp);
                params.topMargin = container.getResources().getDimensionPixelSize(R.dimen.space_8dp);
                params.bottomMargin = container.getResources().getDimensionPixelSize(
                        R.dimen.space_16dp
                );
                container.addView(input, params);

                i82 dialogBuilder = new i82(activity, 0);
                dialogBuilder.o(R.string.set_maximum_battery_capacity);
                dialogBuilder.h(R.string.the_estimated_maximum_capacity_may_be_inaccurate_on_some_devices_you_can_manually_enter_your_device_s_original_battery_capacity_in_mah_for_better_accuracy);
                androidx.appcompat.app.d.a builder = dialogBuilder
                        .p(container)
                        .k(R.string.save, new CapacitySaveListener(input, activity))
                        .i(R.string.cancel, new DialogCancelListener());

                // The automatic-capacity choice is offered only when the stored timestamp is
                // positive; zero or negative hides it.
                boolean hasStoredTimestamp = BatteryPrefs.getStoredTimestamp() > 0L;
                if (hasStoredTimestamp) {
                    // the extra "use automatic capacity" button is set directly on the alert params
                    AlertController.b alertParams = builder.a;
                    alertParams.k = alertParams.a.getText(R.string.use_automatic_capacity);
                    alertParams.l = new AutoCapacityListener(activity);
                }
                builder.g();
                break;
            }

            case 2: {

                var activity = (UpgradeActivity) target;

                BillingFlowParams billingFlowParams = null;

                var innerNavigator = activity.getViewModel();
                // plans is keyed by the selected plan id; no plan or no product details means no
                // billing flow and no work is queued.
                PlanInfo plan = (PlanInfo) innerNavigator.plans.get(innerNavigator.selectedPlanId.getValue());

                if (plan != null) {
                    ProductDetails skuDetails = plan.productDetails;
                    if (skuDetails != null) {
                        BillingFlowParams.ProductDetailsParams.Builder newBuilder = new BillingFlowParams.ProductDetailsParams.Builder();
                        newBuilder.a = skuDetails;
                        if (skuDetails.a() != null) {
                            String defaultToken = skuDetails.a().c;
                            if (defaultToken != null) {
                                newBuilder.b = defaultToken;
                            }
                        }

                        // Token precedence: plan.offerToken, then plan.baseOfferToken, then the
                        // product default set above; an empty string counts as absent.
                        String tkn = plan.offerToken;
                        if (tkn != null && tkn.length() != 0) {
                            tkn = plan.offerToken;
                            tkn.getClass();
                            if (TextUtils.isEmpty(tkn)) {
                                v6.e("offerToken can not be empty");
                                return;
                            }
                            newBuilder.b = tkn;
                        } else {
                            tkn = plan.baseOfferToken;
                            if (tkn != null && tkn.length() != 0) {
                                tkn = plan.baseOfferToken;
                                tkn.getClass();
                                if (TextUtils.isEmpty(tkn)) {
                                    v6.e("offerToken can not be empty");
                                    return;
                                }
                                newBuilder.b = tkn;
                            }
                        }

                        if (newBuilder.a == null) {
                            s8.b("ProductDetails is required for constructing ProductDetailsParams.");
                            return;
                        }
                        // A single-product flow; the empty and null checks below keep the
                        // builder's rules.
                        var list = new ArrayList<BillingFlowParams.ProductDetailsParams>(g14.g(new BillingFlowParams.ProductDetailsParams(newBuilder)));
                        if (list.isEmpty()) {
                            v6.e("Details of the products must be provided.");
                            return;
                        }


                        for (BillingFlowParams.ProductDetailsParams productParams : list) {
                            if (productParams == null) {
                                v6.e("ProductDetailsParams cannot be null.");
                                return;
                            }
                        }

                        var flowParams = new BillingFlowParams();
                        // True only when the product's JSON has a non-empty packageName.
                        flowParams.a = !list.get(0).a.b.optString("packageName").isEmpty();
                        boolean hasOldPurchaseInfo;

                        // No old purchase or external transaction id is supplied, so this check
                        // always passes.
                        if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) {
                            hasOldPurchaseInfo = false;
                        } else {
                            hasOldPurchaseInfo = true;
                        }

                        boolean noExternalTransactionId = TextUtils.isEmpty(null);
                        if (hasOldPurchaseInfo && !noExternalTransactionId) {
                            v6.e("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                            return;
                        }

                        flowParams.b = new BillingFlowParams.SubscriptionUpdateParams();
                        flowParams.d = new ArrayList();
                        flowParams.c = po5.v(list);
                        billingFlowParams = flowParams;

                    }
                }

                if (billingFlowParams != null) {

                    activity.getViewModel().purchaseState.setValue(PurchaseUiState.Loading.INSTANCE);

                    de4 workManager = de4.b(activity);

                    String tag = "purchase_ack_";

                    qk2 rt = new qk2(null);
                    Set triggers = na0.g0(new LinkedHashSet<>());

                    // Each acknowledgement job requires a connected network.
                    uf0 constraints = new uf0(
                            rt,
                            bl2.CONNECTED,
                            false,
                            false,
                            false,
                            false,
                            -1L,
                            -1L,
                            triggers
                    );

                    long[] delays = PurchaseAckWorker.BACKOFF_DELAYS_MINUTES;
                    // Three jobs, one per backoff delay, named purchase_ack_0 to purchase_ack_2;
                    // BACKOFF_DELAYS_MINUTES must hold at least three entries.
                    for (int i = 0; i < 3; i++) {
                        long attempt = delays[i];
                        String uniqueName = tag + i;

                        re4.a requestBuilder = new to2.a(PurchaseAckWorker.class);
                        TimeUnit tu = TimeUnit.MINUTES;
                        tu.getClass();
                        // Initial delay in milliseconds, e.g. 5 minutes gives 300000.
                        requestBuilder.b.g = tu.toMillis(attempt);
                        long remaining = Long.MAX_VALUE - System.currentTimeMillis();
                        // Guards now plus delay against long overflow; on failure the whole click
                        // returns, so earlier jobs stay queued but billing never starts.
                        if (remaining <= requestBuilder.b.g) {
                            v6.e("The given initial delay is too large and will cause an overflow!");
                            return;
                        }
                        ue4 spec = requestBuilder.b;
                        spec.j = constraints;

                        List requests = g14.g((to2) requestBuilder.a());

                        // REPLACE under a fixed name cancels a pending job from an earlier click,
                        // so repeated clicks keep one job per slot.
                        dd4 continuation = new dd4(workManager, uniqueName, p51.REPLACE, requests);
                        continuation.K();
                    }


                    BillingClient billingClient = activity.billingClient;
                    if (billingClient != null) {

                        // Jobs are queued before the billing flow launches, so acknowledgement is
                        // scheduled even if the user backs out.
                        billingClient.d(activity, billingFlowParams);

                    } else {
                        // A null client reports the missing field and throws; the jobs above are
                        // already queued.
                        hs1.e("billingClient");
                        throw null;
                    }
                }

                break;

            }
            default:
                var fragment = (WidgetFragment) target;
                // Pinning the widget needs BatteryPrefs.isInitialized(); otherwise the user is
                // sent to upgrade.
                boolean initialized = BatteryPrefs.isInitialized();
                if (initialized)
                    fragment.requestPinWidget(BatteryWidgetMediumProvider.class);
                else
                    fragment.openUpgrade();

                break;
        }

    }
}
