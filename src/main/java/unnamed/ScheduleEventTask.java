/*
 * Runnable that looks up the transport backend named by the repository source, decorates the event
 * with it and stores the result through the scheduler's guard. It then reports the outcome through
 * the callback: null after a successful store, or an exception when the backend is unknown or any
 * step throws.
 */
package unnamed;

import java.util.logging.Logger;

public final class ScheduleEventTask implements Runnable {
    public final EventScheduler scheduler;
    public final RepositorySource request;
    public final ErrorCallback completer;
    public final TransportEvent event;

    public ScheduleEventTask(EventScheduler eventScheduler, RepositorySource repositorySource, ErrorCallback taskCallback, TransportEvent transportEvent) {
        this.scheduler = eventScheduler;
        this.request = repositorySource;
        this.completer = taskCallback;
        this.event = transportEvent;
    }

    @Override
    public final void run() {
        EventScheduler eventScheduler = this.scheduler;
        RepositorySource repositorySource = this.request;
        String str = repositorySource.backendName;
        ErrorCallback callback = this.completer;
        TransportEvent event = this.event;
        Logger logger = EventScheduler.LOGGER;
        try {
            TransportBackend transportBackend = eventScheduler.backendRegistry.get(str);
            // An unregistered backend name is logged and reported as IllegalArgumentException, and
            // nothing is stored.
            if (transportBackend == null) {
                String message = "Transport backend '" + str + "' is not registered";
                logger.warning(message);
                callback.onError(new IllegalArgumentException(message));
                return;
            }
            // The callback is signalled only after runCriticalSection returns.
            eventScheduler.guard.runCriticalSection(new StoreWriteTask(eventScheduler, repositorySource, transportBackend.decorate(event)));
            // A null error signals success.
            callback.onError(null);
        } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onError(e);
        }
    }
}
