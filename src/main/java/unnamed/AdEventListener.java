/*
 * Callbacks for an ad's open and close events and its click and impression reports.
 */
package unnamed;

public interface AdEventListener {
    void onAdClosed();

    void onAdOpened();

    void reportAdClicked();

    void reportAdImpression();
}
