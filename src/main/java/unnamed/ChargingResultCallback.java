package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Back from a screen the details list opened: a capacity set there changes the benchmark cards,
 * so they are rebuilt along with the list.
 */
public final class ChargingResultCallback implements ActivityResultCallback<ActivityResult> {
    public final DetailsFragment fragment;

    public ChargingResultCallback(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.getViewModel().refreshBatteryState();
        fragment.updateItems();
    }
}
