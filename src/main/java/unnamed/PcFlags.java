/*
 * Reads the evict-on-impression flag from its flag source, with false as the default.
 */
package unnamed;

public final class PcFlags extends h1 {
    public final boolean shouldEvictAdOnImpression() {
        return (Boolean) a("gads:pc:evict_ad_on_impression", Boolean.FALSE, ads_mobile_sdk.ur.a);
    }

    public PcFlags(by4 flagSource) {
        super(flagSource);
    }
}
