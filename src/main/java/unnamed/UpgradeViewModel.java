package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * State of the paywall: the three plans (filled from the product query), the selected plan, the
 * purchase state and one-off events (errors) for UpgradeActivity.
 */
public final class UpgradeViewModel extends ViewModel {
    /** Products queried from the store; strikethrough_price only supplies the lifetime plan's old price. */
    public final List<String> productIds = Arrays.asList("product_yearly", "product_monthly", "product_one_time", "strikethrough_price");
    public final LinkedHashMap<String, PlanInfo> plans = new LinkedHashMap<>();
    public final MutableLiveData<String> selectedPlanId = new MutableLiveData<>("product_yearly");
    public final MutableLiveData<PurchaseUiState> purchaseState = new MutableLiveData<>(PurchaseUiState.Idle.INSTANCE);
    public final MutableLiveData<UiEvent> events = new MutableLiveData<>();
    public String appInstanceId;

    public UpgradeViewModel() {
        plans.put("product_yearly", new PlanInfo("product_yearly", "subs"));
        plans.put("product_monthly", new PlanInfo("product_monthly", "subs"));
        plans.put("product_one_time", new PlanInfo("product_one_time", "inapp"));
    }

    public final void selectPlan(String planId) {
        selectedPlanId.setValue(planId);
    }

    /**
     * A verified, acknowledged purchase: the screen moves to its success state, which opens the
     * thank-you screen. The premium flag itself is written by the purchase refresh
     * (MainActivity.refreshPurchases), which checks the store again.
     */
    public final void onPurchase(ProductInfo productInfo, boolean verified) {
        if (!verified) {
            purchaseState.setValue(PurchaseUiState.Idle.INSTANCE);
            return;
        }
        BatteryPrefs.setLastCheckTime(System.currentTimeMillis());
        purchaseState.setValue(new PurchaseUiState.Success(productInfo));
    }
}
