/*
 * Shared ValueSupplier that wraps a new ProviderFactory in an InstanceSupplier at construction;
 * get returns that supplier's stored instance cast to ProviderType.
 */
package unnamed;

public final class ProviderHolder implements ValueSupplier {
    public static final ProviderHolder INSTANCE = new ProviderHolder();
    public final SupplierUtils.InstanceSupplier provider;

    public ProviderHolder() {
        ProviderFactory factory = new ProviderFactory();
        this.provider = new SupplierUtils.InstanceSupplier<>(factory);
    }

    @Override
    public final Object get() {
        return (ProviderType) provider.instance;
    }
}
