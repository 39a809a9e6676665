/*
 * Runs one deferred action on a single target object, picked by the kind number fixed at
 * construction. The target's runtime type must match the type that kind casts it to, or run throws
 * ClassCastException. Kinds 0 to 4 apply an update, show a toast, launch confetti, resubmit work,
 * or call a(). Every other kind, negative ones included, disconnects an HttpURLConnection.
 */
package unnamed;

import android.widget.Toast;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.MainActivity;
import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;
import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseConfettiView;

import java.net.HttpURLConnection;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;


    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                PendingUpdater updater = (PendingUpdater) target;
                updater.applyUpdate();
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) target;
                // The 0 flag is Toast.LENGTH_SHORT, and the message text is looked up from
                // resources each time this runs.
                Toast.makeText(mainActivity, mainActivity.getString(R.string.welcome_back_we_ve_restored), 0).show();
                return;
            }
            case 2: {
                PostPurchaseActivity postPurchaseActivity2 = (PostPurchaseActivity) target;
                PostPurchaseConfettiView confettiView = postPurchaseActivity2.confetti;

                if (confettiView != null) {
                    confettiView.launchParticles();
                    return;
                }

                // A confetti view that was never assigned is reported as an uninitialized lateinit
                // property; that call always throws, so the throw after it is never reached.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("confettiView");
                throw null;
            }
            case 3: {
                WorkDispatcher dispatcher = (WorkDispatcher) target;
                // Each run submits a new DispatchRunnable bound to the same dispatcher, on that
                // dispatcher's own handler.
                dispatcher.handler.submit(new DispatchRunnable(dispatcher));
                return;
            }
            case 4:
                ((ads_mobile_sdk.m24) target).a();
                return;
            default: {
                ((HttpURLConnection) target).disconnect();
            }
        }
    }
}
