package unnamed;

public final class ThreadNode {
    public static final ThreadNode EMPTY = new ThreadNode(0);
    public volatile Thread thread;

    public volatile ThreadNode next;

    public ThreadNode() {
        Thread thread = Thread.currentThread();
        FutureState.atomicHelper.putThread(this, thread);
    }

    // Creates a node without registering the current thread.
    public ThreadNode(int i) {
    }
}
