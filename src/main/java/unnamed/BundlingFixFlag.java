/*
 * Reads a boolean feature flag created through FlagFactory.DEFAULT and hands its unboxed current
 * value to BundlingFixFlagProvider callers.
 */
package unnamed;

public final class BundlingFixFlag implements BundlingFixFlagProvider {
    @Deprecated
    public static final FeatureFlag FIX_STOP_BUNDLING_FLAG = 
            FlagFactory.DEFAULT.createBoolean("measurement.service.fix_stop_bundling_bug", true);

    @Override
    public final boolean isFixEnabled() {
        // Unboxing throws NullPointerException if the flag ever returns null.
        return ((Boolean) FIX_STOP_BUNDLING_FLAG.get()).booleanValue();
    }
}
