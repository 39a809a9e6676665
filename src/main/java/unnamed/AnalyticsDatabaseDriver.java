/*
 * Wraps one of three different objects in the single driver field, and acts as an event listener,
 * a holder for dependency wiring or a SQL driver, depending on which constructor built it. onEvent
 * casts driver to ServiceHost and openDatabase casts it to AndroidDriver, so each method works
 * only on an instance built by the matching constructor and otherwise throws ClassCastException.
 * The two-argument constructor builds a provider graph from the component factory and options. It
 * closes a cycle through a DelegateProvider whose delegate is set only after the client provider
 * that depends on it exists.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public final class AnalyticsDatabaseDriver implements SqlDriver, BundleEventListener {
    /**
     * Holds a ServiceHost, a DelegateProvider or an AndroidDriver; the methods cast it without
     * checking which.
     */
    public final Object driver;

    public AnalyticsDatabaseDriver(ServiceHost serviceHost) {
        this.driver = serviceHost;
    }

    public AnalyticsDatabaseDriver(AppComponentFactory appComponentFactory, ClientOptions clientOptions) {
        ValueProvider contextInstance = appComponentFactory.contextInstance;
        // The same provider instance is passed to ServiceFactory, CompositeFactory and
        // ClientFactory below.
        CachedProvider schedulersModule_RxmSchedulerFactory = CachedProvider.of(new ContextFactory(contextInstance));
        // Null options fail before any provider is built; if ErrorReporter.fail returns, throw
        // null raises a NullPointerException.
        if (clientOptions == null) {
            ErrorReporter.fail("instance cannot be null");
            throw null;
        }
        ValueProvider optionsProvider = new ValueProvider(clientOptions);
        // Placeholder that lets ServiceFactory depend on the client provider before that provider
        // exists; it is stored as driver and filled in at the end.
        DelegateProvider delegateProvider = new DelegateProvider();
        this.driver = delegateProvider;
        ValueProvider appRequestModule = appComponentFactory.contextInstance;
        CachedProvider executorProvider = appComponentFactory.executorProvider;
        ModuleBinding intentInstanceModule = appComponentFactory.intentModule;
        CachedProvider persistenceModule = appComponentFactory.repositoryProvider;
        ServiceFactory serviceFactory = new ServiceFactory(appRequestModule, schedulersModule_RxmSchedulerFactory, executorProvider, intentInstanceModule, delegateProvider, persistenceModule);
        CompositeFactory compositeFactory = new CompositeFactory(schedulersModule_RxmSchedulerFactory, serviceFactory);
        CachedProvider storageProvider = appComponentFactory.storageProvider;
        CachedProvider clockProvider = appComponentFactory.clockProvider;
        CachedProvider clientProvider = CachedProvider.of(new ClientFactory(appRequestModule, storageProvider, schedulersModule_RxmSchedulerFactory, persistenceModule, optionsProvider, compositeFactory, clockProvider));
        // The delegate may be set only once; a second assignment goes to MiscUtils.alreadySet and
        // then throws.
        if (delegateProvider.delegate != null) {
            MiscUtils.alreadySet();
            throw null;
        }
        // Closes the cycle: serviceFactory received delegateProvider, which now resolves to
        // clientProvider, itself built from compositeFactory and so from serviceFactory.
        delegateProvider.delegate = clientProvider;
    }

    public AnalyticsDatabaseDriver(AndroidDriver androidDriver) {
        if (androidDriver != null) {
            this.driver = androidDriver;
        } else {
            // A null AndroidDriver raises a NullPointerException through throw null.
            throw null;
        }
    }

    @Override
    public final void onEvent(String str, String str2, Bundle bundle) {
        ServiceHost serviceHost = (ServiceHost) this.driver;
        // With no app id the event is dropped; if the host has a service, the second argument is
        // logged to its error channel, otherwise nothing is logged.
        if (TextUtils.isEmpty(str)) {
            ServiceImpl serviceImpl = serviceHost.service;
            if (serviceImpl != null) {
                MeasurementLog log = serviceImpl.log;
                ServiceImpl.ensureInitialized(log);
                log.errorChannel.logValue(str2, "AppId not known when logging event");
                return;
            }
            return;
        }
        // Handling is deferred to the host's scheduler; EventTask receives this listener and all
        // three arguments.
        serviceHost.getScheduler().post(new EventTask(this, str, str2, bundle));
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final SqlDatabase openDatabase(String str) {
        AndroidDriver androidDriver = (AndroidDriver) this.driver;
        // Throws NullPointerException on a null name before any comparison.
        str.getClass();
        String databaseName = androidDriver.getDatabaseName();
        // A null configured name means an in-memory database, so only ":memory:" is accepted.
        if (databaseName == null) {
            if (!str.equals(":memory:")) {
                ArgumentErrors.raise(LongFieldAppender.concat("This driver is configured to open an in-memory database but a file-based named '", str, "' was requested."));
                return null;
            }
        } else if (!databaseName.equals(str)) {
            int slash = StringUtilsKt.lastIndexOfDefault(databaseName, '/', 0, 6);
            if (slash != -1) {
                slash++;
                databaseName = databaseName.substring(slash, databaseName.length());
            }
            int slash2 = StringUtilsKt.lastIndexOfDefault(str, '/', 0, 6);
            String fileName;
            if (slash2 == -1) {
                fileName = str;
            } else {
                slash2++;
                fileName = str.substring(slash2, str.length());
            }
            if (!databaseName.equals(fileName)) {
                ErrorReporter.failWith("This driver is configured to open a database named '", androidDriver.getDatabaseName(), "' but '", str, "' was requested.");
                return null;
            }
        }
        // Every accepted name opens the driver's one connection; the requested name is not passed
        // on.
        return new SqlDatabaseImpl(androidDriver.getConnection());
    }
}
