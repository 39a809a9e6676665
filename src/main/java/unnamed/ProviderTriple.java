/*
 * Holds two shared static registries, DEFAULT and FALLBACK. get() calls first, second and third in
 * that order and wraps the three results in a CombinedInputs; it needs the provider constructor,
 * since the no-argument constructor's HashMap fields fail the Provider cast.
 */
package unnamed;

import java.util.HashMap;

// Built either with two maps and an empty slot, or with three providers whose values get() combines.
public final class ProviderTriple implements Provider {
    public static final MapRegistryDefault DEFAULT = new MapRegistryDefault();
    public static final MapRegistryFallback FALLBACK = new MapRegistryFallback();
    public final Object first;
    public final Object second;
    /**
     * Not final, unlike first and second, so it can be assigned after construction.
     */
    public Object third;

    public ProviderTriple() {
        this.first = new HashMap<>();
        this.second = new HashMap<>();
        this.third = null;
    }

    public ProviderTriple(Provider first, Provider second, Provider third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object get() {
        FirstInput firstInput = (FirstInput) ((Provider) this.first).get();
        SecondInput secondInput = (SecondInput) ((Provider) this.second).get();
        ThirdInput thirdInput = (ThirdInput) ((Provider) this.third).get();
        return new CombinedInputs(firstInput, secondInput, thirdInput);
    }
}
