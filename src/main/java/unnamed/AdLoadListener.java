package unnamed;

public interface AdLoadListener<AdT> {
    default void onAdLoaded(AdT ad) {}
    default void onAdFailedToLoad(AdError error) {}
}
