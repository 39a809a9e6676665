package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.lang.ref.WeakReference;

/**
 * Back from a screen the details list opened: a capacity set there changes the benchmark cards,
 * so they are rebuilt along with the list. The interstitial preloaded when the screen opened is
 * shown now (InterstitialManager.showAd, which shows none to a premium user).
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
        InterstitialManager.showAd(new WeakReference<>(fragment.getActivity()));
    }
}
