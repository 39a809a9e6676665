/*
 * Runnable that stores four untyped slots and chooses its work by kind. Kind 0 bundles event data
 * for a result callback through the measurement service client. Kind 1 writes a log line at a
 * given level. Any other kind asks the connected remote service for trigger URIs. Each case casts
 * the slots back to the types it expects, so the slot order must match the kind. The first
 * constructor fixes kind 0 and puts the service in the last slot.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public final class MeasurementRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MeasurementRunnable(AppMeasurementDynamiteService appMeasurementDynamiteService, ResultCallback callback, EventData eventData, String string) {
        this.kind = 0;
        this.first = callback;
        this.second = eventData;
        this.third = string;
        this.fourth = appMeasurementDynamiteService;
    }

    /**
     * Nothing checks slot types here, so callers must pass the layout that run expects for the
     * chosen kind.
     */
    public MeasurementRunnable(Object obj, Serializable serializable, Object obj2, Cloneable cloneable, int n) {
        this.kind = n;
        this.first = obj;
        this.second = serializable;
        this.third = obj2;
        this.fourth = cloneable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ServiceClient client = ((AppMeasurementDynamiteService) this.fourth).a.n();
                ResultCallback callback = (ResultCallback) this.first;
                EventData eventData = (EventData) this.second;
                String string = (String) this.third;
                client.assertOnWorkerThread();
                client.assertInitialized();
                ServiceImpl service = (ServiceImpl) client.owner;
                ComponentBase component = service.utils;
                ServiceImpl.requireInitialized(component);
                ServiceImpl componentOwner = (ServiceImpl) component.owner;
                // A nonzero result from the availability check answers the callback at once with
                // an empty byte array, rather than leaving it waiting for bundled data.
                if (PlayServicesAvailability.INSTANCE.checkAvailability(componentOwner.context, 12451000) != 0) {
                    Logger logger = service.logger;
                    ServiceImpl.requireLoggerInitialized(logger);
                    logger.warn.log("Not bundling data. Service unavailable or out of date");
                    CallbackUtils utils = service.utils;
                    ServiceImpl.requireInitialized(utils);
                    utils.sendBytes(callback, new byte[0]);
                } else {
                    // Bundling waits until the client is connected. The task carries the callback
                    // that will receive the data.
                    client.runWhenConnected(new BundleDataTask(client, eventData, string, callback));
                }
                return;
            }
            case 1: {
                FluentLog log = LoggerHolder.LOGGER;
                Level level = (Level) this.first;
                LogBackend backend = log.backend;
                // The loggable result is passed to the interceptor even when the level is filtered
                // out. It also chooses between a real console handler and the no-op logger.
                boolean loggable = backend.isLoggable(level);
                String name = (String) backend.name;
                LoggingPlatform.instance.getInterceptor().onLog(name, level, loggable);
                ((LogApi) ((LogApi) (!loggable ? FluentLog.NO_OP : new ConsoleLogHandler(log, level)).withCause((Throwable) this.second)).withContext())
                        .log((String) this.third, (Object[]) this.fourth);
                return;
            }
            default: {
                ServiceClient client = (ServiceClient) this.first;
                AtomicReference reference = (AtomicReference) this.second;
                AppMetadata metadata = (AppMetadata) this.third;
                Bundle bundle = (Bundle) this.fourth;
                // Everything runs while the reference's monitor is held. The TriggerUrisCallback
                // receives the same reference.
                synchronized (reference) {
                    try {
                        RemoteMeasurementService remote = client.service;
                        if (remote == null) {
                            Logger logger = ((ServiceImpl) client.owner).logger;
                            ServiceImpl.requireLoggerInitialized(logger);
                            logger.error.log("Failed to request trigger URIs; not connected to service");
                        } else {
                            remote.requestTriggerUris(metadata, bundle, new TriggerUrisCallback(client, reference));
                            // Called only after a request was actually sent.
                            client.afterServiceCall();
                        }
                    } catch (RemoteException remoteException) {
                        Logger logger = ((ServiceImpl) client.owner).logger;
                        ServiceImpl.requireLoggerInitialized(logger);
                        logger.error.logWith(remoteException, "Failed to request trigger URIs; remote exception");
                        // Called inside the synchronized block, as notifyAll requires, so threads
                        // waiting on the reference wake after a remote failure.
                        reference.notifyAll();
                    }
                }
                return;
            }
        }
    }
}
