package unnamed;

public final class SingletonSupplier implements ValueSupplier {
    public static final SingletonSupplier INSTANCE = new SingletonSupplier();

    public final SupplierFactory.FixedSupplier provider;

    /**
     * Creates one FeatureFlagsImpl per instance; get returns that same object every time.
     */
    public SingletonSupplier() {
        FeatureFlagsImpl flags = new FeatureFlagsImpl();
        provider = new SupplierFactory.FixedSupplier<>(flags);
    }

    @Override
    public final Object get() {
        return (FeatureFlags) this.provider.value;
    }
}
