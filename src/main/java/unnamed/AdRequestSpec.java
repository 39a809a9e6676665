package unnamed;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

/**
 * The request for one ad unit, built into the SDK's AdRequest when a load starts.
 */
public final class AdRequestSpec {
    public final String adUnitId;

    public AdRequestSpec(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdRequest build() {
        return new AdRequest.Builder(adUnitId).build();
    }
}
