/*
 * Supplier that creates a new ads_mobile_sdk.n instance on every get call.
 */
package unnamed;

public final class ProviderFactory implements MetricsSink {
    @Override
    public final Object get() {
        return new ads_mobile_sdk.n();
    }
}
