/*
 * Mapper that ignores its input and returns the getConfig result of the ServiceBridge obtained by
 * calling get() on the provider's b field.
 */
package unnamed;

public final class ProviderFunction implements Mapper {
    public final ads_mobile_sdk.ax2 provider;

    public ProviderFunction(ads_mobile_sdk.ax2 ax2) {
        this.provider = ax2;
    }

    @Override
    public final PendingResult apply(Object obj) {
        // The cast still throws ClassCastException for a non-Boolean input, even though the value
        // is never read.
        Boolean bool = (Boolean) obj;
        return ((ServiceBridge) this.provider.b.get()).getConfig();
    }
}
