/*
 * Click listener that branches on the kind code and casts target to the screen that kind expects,
 * so a mismatched target throws ClassCastException. Kind 1 closes a post-purchase screen once its
 * sequence is done. Kind 0 shows a dialog for entering battery capacity in mAh. Kind 2 builds
 * billing parameters for the selected plan, schedules acknowledgement work and launches the
 * purchase. Any other kind pins a widget or opens the upgrade screen.
 */
package unnamed;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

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
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClickHandler2 implements View.OnClickListener {

    /**
     * The type held here depends on kind; onClick casts it to the matching screen or fragment.
     */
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
                if (activity.sequenceCompleted){
                    // -1 is Activity.RESULT_OK; the click does nothing until the sequence is complete.
                    activity.setResult(-1);
                    activity.finish();
                }

                break;
            }
            case 0: {
                var activity = (MetricDetailActivity) target;
                final EditText input = new EditText(activity);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setHint("Enter capacity in mAh (e.g., 5000)");
                FrameLayout container = new FrameLayout(activity);
                // The input sits in a FrameLayout so it can take margins from dimension resources
                // inside the dialog.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.leftMargin = params.rightMargin = container.getResources()
                        .getDimensionPixelSize(R.dimen.space_20dp);
                params.topMargin = container.getResources().getDimensionPixelSize(R.dimen.space_8dp);
                params.bottomMargin = container.getResources().getDimensionPixelSize(
                        R.dimen.space_16dp
                );
                container.addView(input, params);

                // Passing 0 as the theme resource applies no override theme.
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, 0);
                dialogBuilder.setTitle(R.string.set_maximum_battery_capacity);
                dialogBuilder.setMessage(R.string.the_estimated_maximum_capacity_may_be_inaccurate_on_some_devices_you_can_manually_enter_your_device_s_original_battery_capacity_in_mah_for_better_accuracy);
                // Save receives the EditText itself rather than its text, which is still empty
                // while the dialog is being built.
                AlertDialog.Builder builder = dialogBuilder
                        .setView(container)
                        .setPositiveButton(R.string.save, new CapacitySaveListener(input, activity))
                        .setNegativeButton(R.string.cancel, new DialogCancelListener());

                // The automatic-capacity choice is offered only when the known capacity is
                // positive; zero or negative hides it.
                boolean hasKnownCapacity = BatteryPrefs.getKnownCapacityUah() > 0L;
                if (hasKnownCapacity) {
                    // the extra "use automatic capacity" button is the neutral button
                    builder.setNeutralButton(R.string.use_automatic_capacity, new AutoCapacityListener(activity));
                }
                // Any neutral button has to be set before this call, because show builds the
                // dialog from the builder as it stands.
                builder.show();
                break;
            }

            case 2: {

                var activity = (UpgradeActivity) target;

                // This stays null when no plan matches the selected id or the plan has no product
                // details, and in that case the click changes nothing.
                BillingFlowParams billingFlowParams = null;

                var innerNavigator = activity.getViewModel();
                PlanInfo plan = (PlanInfo) innerNavigator.plans.get(innerNavigator.selectedPlanId.getValue());

                if (plan != null) {
                    ProductDetails skuDetails = plan.productDetails;
                    if (skuDetails != null) {
                        // setProductDetails also takes a one-time product's default offer token.
                        BillingFlowParams.ProductDetailsParams.Builder newBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                        newBuilder.setProductDetails(skuDetails);

                        // The token is chosen in order: offerToken if non-empty, otherwise
                        // baseOfferToken if non-empty, otherwise none. For example, offerToken ""
                        // with a non-empty baseOfferToken uses the base token.
                        String tkn = plan.offerToken;
                        if (tkn != null && tkn.length() != 0) {
                            newBuilder.setOfferToken(tkn);
                        } else {
                            tkn = plan.baseOfferToken;
                            if (tkn != null && tkn.length() != 0) {
                                newBuilder.setOfferToken(tkn);
                            }
                        }

                        // A single-product flow.
                        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
                        list.add(newBuilder.build());
                        billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build();
                    }
                }

                if (billingFlowParams != null) {

                    // The loading state is set before work is queued and before billing launches.
                    activity.getViewModel().purchaseState.setValue(PurchaseUiState.Loading.INSTANCE);

                    WorkManager workManager = WorkManager.getInstance(activity);

                    String tag = "purchase_ack_";

                    Constraints constraints = new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build();

                    // One job is queued for each of the first three delays, so
                    // BACKOFF_DELAYS_MINUTES needs at least three entries or indexing throws;
                    // every job waits for a connected network.
                    long[] delays = PurchaseAckWorker.BACKOFF_DELAYS_MINUTES;
                    for (int i = 0; i < 3; i++) {
                        long attempt = delays[i];
                        // The names run purchase_ack_0 to purchase_ack_2; with REPLACE, another
                        // click cancels the pending jobs under those names and queues new ones
                        // instead of adding more.
                        String uniqueName = tag + i;

                        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PurchaseAckWorker.class)
                                .setInitialDelay(attempt, TimeUnit.MINUTES)
                                .setConstraints(constraints)
                                .build();

                        workManager.enqueueUniqueWork(uniqueName, ExistingWorkPolicy.REPLACE, request);
                    }


                    // A null client throws only after the loading state is set and the jobs are
                    // queued.
                    BillingClient billingClient = activity.billingClient;
                    if (billingClient != null) {

                        billingClient.launchBillingFlow(activity, billingFlowParams);

                    } else {
                        throw new kotlin.UninitializedPropertyAccessException("lateinit property billingClient has not been initialized");
                    }
                }

                break;

            }
            // Kinds other than 0, 1 and 2 arrive here, and target must be a WidgetFragment.
            default:
                var fragment = (WidgetFragment) target;
                // Pinning the widget needs premium (BatteryPrefs.isUnlocked()); otherwise the user
                // is sent to upgrade.
                boolean initialized = BatteryPrefs.isUnlocked();
                if (initialized)
                    fragment.requestPinWidget(BatteryWidgetMediumProvider.class);
                else
                    fragment.openUpgrade();

                break;
        }

    }
}
