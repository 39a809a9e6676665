package unnamed;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

/**
 * Starts the thank-you screen's sequence once onCreate has returned: the confetti bursts and the
 * screen settles in its final state. (The elements have no timed intro; they show their final
 * state at once.)
 */
public final class SequenceStarter implements Runnable {
    public final int kind;
    public final PostPurchaseActivity activity;

    public SequenceStarter(int kind, PostPurchaseActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.confetti != null) {
            activity.confetti.launchParticles();
        }
        activity.showFinalState();
    }
}
