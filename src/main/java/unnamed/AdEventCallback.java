package unnamed;

/**
 * Events of a shown full-screen ad (app-open or interstitial), as the app's callbacks take them.
 */
public interface AdEventCallback {
    default void onAdShown() {}

    default void onAdDismissed() {}

    default void onAdFailedToShow() {}

    default void onAdClicked() {}
}
