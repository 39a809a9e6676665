package unnamed;

/**
 * Tracks a splash interstitial while it is on screen: app-open ads are held back
 * (InterstitialManager.isSuppressed) until it is gone.
 */
public final class InterstitialCallback {
    public final void onShown() {
        InterstitialManager.isSuppressed = true;
    }

    public final void onClosed() {
        InterstitialManager.isSuppressed = false;
    }
}
