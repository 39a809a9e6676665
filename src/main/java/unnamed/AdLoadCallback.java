package unnamed;

/** Told when the shared interstitial load in InterstitialManager finishes. */
public interface AdLoadCallback {
    void onInterstitialLoaded(boolean loaded);
}
