package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/**
 * Follows the paywall's view model while the screen lives: errors are shown once, a purchase in
 * progress holds the buy button, and a completed purchase opens the thank-you screen.
 */
public final class LoadProductsBlock {
    public final UpgradeActivity activity;

    public LoadProductsBlock(UpgradeActivity activity, Object continuation) {
        this.activity = activity;
    }

    public final void observe() {
        UpgradeViewModel viewModel = activity.getViewModel();
        viewModel.events.observe(activity, event -> {
            if (event instanceof UiEvent.ShowError) {
                Toast.makeText(activity, ((UiEvent.ShowError) event).message, Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.purchaseState.observe(activity, state -> {
            activity.binding.btnSubscribe.setEnabled(!(state instanceof PurchaseUiState.Loading)
                    && viewModel.selectedPlanId.getValue() != null);
            if (state instanceof PurchaseUiState.Success) {
                viewModel.purchaseState.setValue(PurchaseUiState.Idle.INSTANCE);
                Intent intent = new Intent(activity, PostPurchaseActivity.class)
                        .putExtra("postpurchase_config", PostPurchaseConfig.forPurchase(activity));
                activity.launcher.launch(intent);
            }
        });
    }
}
