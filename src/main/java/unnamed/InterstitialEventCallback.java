package unnamed;

/**
 * Events of the splash's interstitial: when it is dismissed or fails to show, the fallback leaves
 * the splash.
 */
public final class InterstitialEventCallback implements AdEventCallback {
    public final InterstitialCallback callback;
    public final Action2 fallback;

    public InterstitialEventCallback(InterstitialCallback callback, Action2 fallback) {
        this.callback = callback;
        this.fallback = fallback;
    }

    @Override
    public void onAdShown() {
        callback.onShown();
    }

    @Override
    public void onAdDismissed() {
        callback.onClosed();
        fallback.invoke();
    }

    @Override
    public void onAdFailedToShow() {
        callback.onClosed();
        fallback.invoke();
    }
}
