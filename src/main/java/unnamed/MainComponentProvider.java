/*
 * Builds a ManagedComponent from an application instance, the main-thread handler and executor,
 * and seven injected sources. The constructor only stores the holder and the sources. get resolves
 * every source again and builds a new ManagedComponent on each call, so any caching has to happen
 * inside the sources.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;

public final class MainComponentProvider implements InstanceSource {
    public final InstanceHolder applicationHolder;
    public final DependencySource settingsSource;
    public final DependencySource registrySource;
    public final DependencySource cacheSource;
    public final ClockSource clockSource;
    public final LoggerSource loggerSource;
    public final DependencySource storageSource;
    public final DependencySource schedulerSource;

    public MainComponentProvider(InstanceHolder applicationHolder, DependencySource settingsSource, DependencySource registrySource, DependencySource cacheSource, ClockSource clockSource, LoggerSource loggerSource, DependencySource storageSource, DependencySource schedulerSource) {
        this.applicationHolder = applicationHolder;
        this.settingsSource = settingsSource;
        this.registrySource = registrySource;
        this.cacheSource = cacheSource;
        this.clockSource = clockSource;
        this.loggerSource = loggerSource;
        this.storageSource = storageSource;
        this.schedulerSource = schedulerSource;
    }

    /**
     * The handler and executor are static fields of MainThreadHelper, checked with
     * NullChecks.requireNonNull. The holder's instance must be an Application. The settings,
     * registry, cache, storage and scheduler results are cast to the constructor's types, so a
     * mismatched binding fails here with ClassCastException.
     */
    @Override
    public final ManagedComponent get() {
        Application application = (Application) this.applicationHolder.instance;
        ComponentSettings settings = (ComponentSettings) this.settingsSource.get();
        Handler handler = MainThreadHelper.mainHandler;
        NullChecks.requireNonNull(handler);
        SingleThreadExecutor executor = MainThreadHelper.dispatcher;
        NullChecks.requireNonNull(executor);
        ComponentRegistry registry = (ComponentRegistry) registrySource.get();
        ComponentCache cache = (ComponentCache) cacheSource.get();
        ComponentClock clock = clockSource.get();
        ComponentLogger logger = loggerSource.get();
        ComponentStorage storage = (ComponentStorage) storageSource.get();
        ComponentScheduler scheduler = (ComponentScheduler) schedulerSource.get();
        return new ManagedComponent(application, handler, executor, registry, cache, clock, logger, storage, scheduler);
    }
}
