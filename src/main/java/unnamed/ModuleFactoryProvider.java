/*
 * Creates a new ModuleFactory on each get call, taking the storage from the holder's instance
 * field and then the clock, context spec and config from their providers in that order.
 */
package unnamed;

public final class ModuleFactoryProvider implements InstanceProvider {

    public final InstanceHolder source;
    public final InstanceProvider<ModuleClock> clockProvider;
    public final InstanceProvider<CoroutineContextSpec> contextSpecProvider;
    public final InstanceProvider<ModuleConfig> configProvider;

    public ModuleFactoryProvider(InstanceHolder source, InstanceProvider clockProvider, InstanceProvider contextSpecProvider, InstanceProvider configProvider) {
        this.source = source;
        this.clockProvider = clockProvider;
        this.contextSpecProvider = contextSpecProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // Throws ClassCastException if the holder contains anything other than a ModuleStorage.
        ModuleStorage storage = (ModuleStorage) source.instance;
        ModuleClock clock = clockProvider.get();
        CoroutineContextSpec serializer = contextSpecProvider.get();
        ModuleConfig config = configProvider.get();
        return new ModuleFactory(storage, clock, serializer, config);
    }
}
