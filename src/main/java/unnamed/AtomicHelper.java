/*
 * Declares the update operations on waiters, listeners and values as abstract methods, with no
 * code here. Subclasses supply them. The cas methods take an expected and a new value and report
 * success as a boolean.
 */
package unnamed;

/** Performs the updates to waiter and listener fields. */
public abstract class AtomicHelper {

    public abstract void setWaiterThread(ls5 node, Thread newValue);
    public abstract boolean casWaiters(ns5 future, ls5 expect, ls5 update);
    public abstract boolean casListeners(ds5 future, bs5 expect, bs5 update);
    public abstract void setNextWaiter(ls5 node, ls5 newValue);
    public abstract boolean casValue(ns5 future, Object expect, Object update);
    public abstract bs5 swapListeners(ds5 future, bs5 listener);
    public abstract ls5 getWaiters(ds5 future);
}
