/*
 * Exposes a DelegateFuture as a ListenableTask while holding its owner only weakly, so this task
 * never keeps the owner from being garbage collected. Every call except cancel and isCancelled is
 * forwarded unchanged to the delegate.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakCancelableFuture implements ListenableTask {
    public final WeakReference ownerRef;
    public final DelegateFuture delegate;

    public WeakCancelableFuture(OwnerFuture owner) {
        this.delegate = new DelegateFuture(this);
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final boolean cancel(boolean z) {
        // The owner is read before cancelling. Only a successful cancel with the owner still
        // reachable clears its state and future and calls set(null) on its completer.
        OwnerFuture ownerFuture = (OwnerFuture) this.ownerRef.get();
        boolean cancel = delegate.cancel(z);
        if (cancel && ownerFuture != null) {
            ownerFuture.state = null;
            ownerFuture.future = null;
            ownerFuture.completer.set(null);
            cancel = true;
        }
        return cancel;
    }

    @Override
    public final boolean isCancelled() {
        // Cancellation is determined by whether the delegate's stored value is a Cancelled
        // instance.
        return delegate.value instanceof Cancelled;
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public final Object get() throws InterruptedException {
        return delegate.get();
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        return delegate.get(j, timeUnit);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        delegate.addListener(runnable, executor);
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
