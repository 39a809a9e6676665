/*
 * Runs one of four actions chosen by kind on a target, with an argument. The actions are counting
 * down a pending count, adding a provider to a provider set, telling every work listener that a
 * work id ran, and handing a result item to a consumer.
 */
package unnamed;

import java.util.ArrayList;

public final class DispatchRunnable4 implements Runnable {
    public final Object argument;
    public final int kind;
    public final Object target;

    public DispatchRunnable4(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CountdownCallback countdown = (CountdownCallback) this.target;
                Object result = this.argument;
                int remaining = countdown.pendingCount - 1;
                countdown.pendingCount = remaining;
                // Only the run that takes pendingCount to zero completes. From 2, the first run
                // leaves 1 and the second calls complete with its argument.
                if (remaining == 0) {
                    countdown.complete(result);
                }
                return;
            case 1:
                LazyProviderSet providerSet = (LazyProviderSet) this.target;
                ValueProvider provider = (ValueProvider) this.argument;
                synchronized (providerSet) {
                    // Under the set's lock, the provider is queued while values is null; once
                    // values exists, the provider's value is fetched and added at once.
                    if (providerSet.values == null) {
                        providerSet.pendingProviders.add(provider);
                    } else {
                        providerSet.values.add(provider.get());
                    }
                }
                return;
            case 2:
                WorkProcessor processor = (WorkProcessor) this.target;
                WorkId workId = (WorkId) this.argument;
                // Listeners are called while processor.lock is held, each with this work id and
                // false.
                synchronized (processor.lock) {
                    ArrayList listeners = processor.listeners;
                    int size = listeners.size();
                    for (int i = 0; i < size; i++) {
                        ((WorkExecutionListener) listeners.get(i)).onExecuted(workId, false);
                    }
                }
                return;
            default:
                ((ResultConsumer) this.target).accept((ResultItem) this.argument);
                return;
        }
    }
}
