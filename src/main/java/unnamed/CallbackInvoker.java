/*
 * Action2 whose invoke runs one of four small callbacks chosen by kind, casting target to the type
 * that branch expects. Kinds 0 and 2 return Unit, while kind 1 and the default return a value read
 * from the target.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.prilanix.batterymeter.ui.activities.MainActivity;

public final class CallbackInvoker implements Action2 {
    public final int kind;
    public final Object target;

    public CallbackInvoker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                DetailsFragment detailsFragment = (DetailsFragment) this.target;
                FragmentActivity activity = detailsFragment.getActivity();
                // A detached fragment yields null here and other host activities are ignored, so
                // only a MainActivity host is notified.
                if (!(activity instanceof MainActivity)) {
                    activity = null;
                }
                if (activity != null) {
                    ((MainActivity) activity).onDetailsAction();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1:
                return ((RingSpinnerPainter) this.target).labelView;
            case 2: {
                InterstitialAd ad = (InterstitialAd) this.target;
                Log.d("InterstitialAdHelper", "Ad was loaded.");
                // The shared InterstitialManager state is updated before the listener runs, so the
                // listener already sees the stored ad, its load time and the cleared loading flag.
                InterstitialManager.loadedAtMillis = System.currentTimeMillis();
                InterstitialManager.loadedAd = ad;
                InterstitialManager.isLoading = false;
                AdLoadCallback callback = InterstitialManager.loadCallback;
                if (callback != null) {
                    callback.onInterstitialLoaded(true);
                }
                return kotlin.Unit.INSTANCE;
            }
            default:
                return ((UsageSummaryViewHolder) this.target).context.getPackageManager();
        }
    }
}
