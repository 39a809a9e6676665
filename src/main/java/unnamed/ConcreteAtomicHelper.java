/*
 * Supplies the atomic steps a future needs on its waiter stack, listener list and value, using
 * reflective field updaters on Waiter and FutureNode. Compare-and-set calls go through
 * CasHelper.casField, swaps use getAndSet, and waiter links and threads are written with lazySet.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ConcreteAtomicHelper extends AtomicHelper {
    /**
     * The updaters are built once when the class initializes and are shared by every call.
     */
    public static final AtomicReferenceFieldUpdater<Waiter, Thread> threadUpdater = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "");
    public static final AtomicReferenceFieldUpdater<Waiter, Waiter> waiterNextUpdater = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "");
    public static final AtomicReferenceFieldUpdater<? super FutureNode<?>, Waiter> waitersUpdater = AtomicReferenceFieldUpdater.newUpdater(FutureNode.class, Waiter.class, "");
    public static final AtomicReferenceFieldUpdater<? super FutureNode<?>, Listener> listenersUpdater = AtomicReferenceFieldUpdater.newUpdater(FutureNode.class, Listener.class, "");
    public static final AtomicReferenceFieldUpdater<? super FutureNode<?>, Object> valueUpdater = AtomicReferenceFieldUpdater.newUpdater(FutureNode.class, Object.class, "");

    @Override
    public final boolean casListeners(FutureBase futureBase, Listener listener, Listener listener2) {
        return CasHelper.casField(listenersUpdater, futureBase, listener, listener2);
    }

    @Override
    public final boolean casValue(FutureNode futureNode, Object obj, Object obj2) {
        return CasHelper.casField(valueUpdater, futureNode, obj, obj2);
    }

    @Override
    public final boolean casWaiters(FutureNode futureNode, Waiter waiter, Waiter waiter2) {
        return CasHelper.casField(waitersUpdater, futureNode, waiter, waiter2);
    }

    @Override
    public final Listener getAndSetListeners(FutureBase futureBase, Listener listener) {
        return (Listener) ((AtomicReferenceFieldUpdater) listenersUpdater).getAndSet(futureBase, listener);
    }

    @Override
    public final Waiter getAndSetWaiters(FutureBase futureBase) {
        // Returns the previous head of the waiter stack and leaves Waiter.TOMBSTONE in its place,
        // so any later reader of the field sees the marker rather than the old waiters.
        Waiter tombstone = Waiter.TOMBSTONE;
        return (Waiter) ((AtomicReferenceFieldUpdater) waitersUpdater).getAndSet(futureBase, tombstone);
    }

    @Override
    public final void setNextWaiter(Waiter waiter, Waiter waiter2) {
        // lazySet is an ordered store without a full fence; another thread is not guaranteed to
        // see the new value until a later volatile write or compare-and-set publishes it.
        waiterNextUpdater.lazySet(waiter, waiter2);
    }

    @Override
    public final void setWaiterThread(Waiter waiter, Thread thread) {
        threadUpdater.lazySet(waiter, thread);
    }
}
