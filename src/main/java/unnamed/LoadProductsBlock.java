/*
 * Subscribes the paywall to two LiveData streams of its view model, with the activity as lifecycle
 * owner, so both stop with the screen. Error events become short toasts. Purchase states set the
 * buy button and, on success, open the thank-you screen through the activity's result launcher.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import java.util.Arrays;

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

    /**
     * Call once per activity instance; each call adds another pair of observers, so toasts and
     * launches would repeat.
     */
    public final void observe() {
        UpgradeViewModel viewModel = activity.getViewModel();
        viewModel.events.observe(activity, event -> {
            if (event instanceof UiEvent.ShowError) {
                Toast.makeText(activity, ((UiEvent.ShowError) event).message, Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.purchaseState.observe(activity, state -> {
            // The button is enabled only when no purchase is loading and a plan is selected.
            activity.binding.btnSubscribe.setEnabled(!(state instanceof PurchaseUiState.Loading)
                    && viewModel.selectedPlanId.getValue() != null);
            if (state instanceof PurchaseUiState.Success) {
                // The state is reset to Idle first, so a Success delivered again (for example,
                // when the observer is re-attached after a configuration change) does not open the
                // thank-you screen a second time.
                viewModel.purchaseState.setValue(PurchaseUiState.Idle.INSTANCE);
                PostPurchaseConfig config = new PostPurchaseConfig(
                        activity.getString(R.string.postpurchase_title),
                        activity.getString(R.string.postpurchase_title_highlight),
                        activity.getString(R.string.postpurchase_description),
                        Arrays.asList(activity.getResources().getStringArray(R.array.postpurchase_features)),
                        activity.getString(R.string.postpurchase_stamp),
                        activity.getString(R.string.postpurchase_unlocking),
                        activity.getString(R.string.postpurchase_continue));
                Intent intent = new Intent(activity, PostPurchaseActivity.class)
                        .putExtra("postpurchase_config", config);
                activity.launcher.launch(intent);
            }
        });
    }
}
