/*
 * Wires the application's dependency graph in one constructor: it wraps each factory in a
 * CachedProvider, builds SessionRepository, Navigator and MainComponentProvider from those
 * providers, and exposes the final view-model provider through getDao. Several providers, such as
 * repositoryProvider, eventProvider and messageDispatcherProvider, are handed to more than one
 * consumer, so those consumers all receive the same provider object. Order matters, because each
 * field must be assigned before the line that passes it on.
 */
package unnamed;

import android.app.Application;

public final class AppViewModelFactory extends DatabaseHolder {
    public final AppViewModelFactory self = this;
    public final ApplicationModule appModule;
    public final CachedProvider dispatcherProvider;
    public final CachedProvider repositoryProvider;
    public final CachedProvider metadataProvider;
    public final CachedProvider viewModelProvider;
    public final SessionRepository sessionRepository;
    public final CachedProvider eventProvider;
    public final CachedProvider messageDispatcherProvider;

    public AppViewModelFactory(Application app) {
        this.appModule = new ApplicationModule(app);
        this.repositoryProvider = CachedProvider.of(new SwitchingFactory(3, appModule));
        this.dispatcherProvider = CachedProvider.of(DrawableUtils.defaultFactory);
        // TimestampQueue receives this while construction is still under way, so fields assigned
        // further down, such as eventProvider and viewModelProvider, are still null at this point.
        this.metadataProvider = CachedProvider.of(new ComponentFactory(new TimestampQueue(this)));
        
        RequestFactory requestFactory = new RequestFactory(this.appModule, this.repositoryProvider);
        this.eventProvider = CachedProvider.of(new IndexedProvider(14));
        
        CachedProvider prefs = CachedProvider.of(new PreferencesFactory(this.appModule));
        CachedProvider sharedPrefs = CachedProvider.of(new SharedPreferencesFactory(this.appModule, prefs));
        this.sessionRepository = new SessionRepository(this.appModule, this.repositoryProvider, sharedPrefs);
        
        CachedProvider remoteConfig = CachedProvider.of(new RemoteConfigFactory(this.appModule));
        this.messageDispatcherProvider = CachedProvider.of(new MessageDispatcher(this.appModule, this.dispatcherProvider, remoteConfig));
        
        Navigator navigator = new Navigator(this.eventProvider, this.sessionRepository, this.repositoryProvider, this.messageDispatcherProvider);
        
        MainComponentProvider base = new MainComponentProvider(this.appModule, this.dispatcherProvider, 
                this.repositoryProvider, this.metadataProvider, requestFactory, navigator, 
                this.eventProvider, this.messageDispatcherProvider);
        
        this.viewModelProvider = CachedProvider.of(new ViewModelFactoryProvider(this.repositoryProvider, base, this.metadataProvider, this.messageDispatcherProvider));
    }

    @Override
    public final DatabaseDao getDao() {
        // The provider's result is cast to DatabaseDao, so a provider yielding any other type
        // fails here with ClassCastException.
        return (DatabaseDao) this.viewModelProvider.get();
    }
}
