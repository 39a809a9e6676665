package unnamed;

/** What the splash does next, decided from its two ad states and its timer. */
public enum SplashAction {
    SHOW_APP_OPEN,
    SHOW_INTERSTITIAL,
    NAVIGATE,
    WAIT
}
