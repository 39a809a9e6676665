/*
 * Holds, fixed after construction, everything one banner request carries: the ad unit, the
 * targeting sets and maps, extras, the accepted sizes and the placement. AdRequestor.load builds
 * the SDK request from adUnitId.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** A banner ad request: the ad unit, its targeting and the sizes it accepts. */
public final class AdRequestData {
    public final String adUnitId;
    public final Set keywords;
    public final String contentUrl;
    public final Map customTargeting;
    public final Bundle extras;
    public final Set neighboringContentUrls;
    public final Set categoryExclusions;
    public final Map adParams;
    public final String requestAgent;
    /**
     * One size in dp, held beside the list of accepted sizes in adSizes.
     */
    public final AdUnitConfig adSize;
    public final List adSizes;
    public final String placementId;
    public final boolean manualImpressions;

    /**
     * Stores each argument as given: the sets, maps, list and Bundle are not copied, so a caller
     * that changes them later changes this request too.
     */
    public AdRequestData(String adUnitId, Set keywords, String contentUrl, Map customTargeting, Bundle extras,
            Set neighboringContentUrls, Set categoryExclusions, Map adParams, String requestAgent,
            AdUnitConfig adSize, List adSizes, String placementId, boolean manualImpressions) {
        this.adUnitId = adUnitId;
        this.keywords = keywords;
        this.contentUrl = contentUrl;
        this.customTargeting = customTargeting;
        this.extras = extras;
        this.neighboringContentUrls = neighboringContentUrls;
        this.categoryExclusions = categoryExclusions;
        this.adParams = adParams;
        this.requestAgent = requestAgent;
        this.adSize = adSize;
        this.adSizes = adSizes;
        this.placementId = placementId;
        this.manualImpressions = manualImpressions;
    }
}
