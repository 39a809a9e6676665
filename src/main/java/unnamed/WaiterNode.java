/*
 * Linked node recording a waiting thread. The no-argument constructor records the current thread
 * through FutureCore.HELPER, and NON_WAITER is a shared sentinel made without one.
 */
package unnamed;

public final class WaiterNode {
    public static final WaiterNode NON_WAITER = new WaiterNode(0);
    /**
     * Volatile, so a write by one thread is seen by other threads that read the node.
     */
    public volatile Thread waiter;
    public volatile WaiterNode next;

    public WaiterNode() {
        FutureCore.HELPER.setWaiterThread(this, Thread.currentThread());
    }

    // Sentinel constructor: leaves the waiter thread unset.
    public WaiterNode(int i) {
    }
}
