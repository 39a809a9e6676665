/*
 * Job completion node that lets a cancellation interrupt the thread that created it. It
 * coordinates with complete() through one int state changed by Unsafe compare-and-swap. The state
 * moves from 0 (waiting) either to 1 (completed), or to 2 (interrupting) and then 3 (interrupted).
 * Whichever of complete and onJobCancelled wins the swap away from 0 decides the outcome.
 */
package unnamed;

public final class CompletionState extends JobNode {

    public static final long STATE_OFFSET;

    // 0: waiting, 1: completed, 2: interrupting, 3: interrupted
    private volatile int _state$volatile;
    public DisposableHandle disposeHandle;
    /**
     * Captured at construction, so the node must be created on the thread that later waits and may
     * be interrupted.
     */
    public final Thread waitingThread;

    static {
        try {
            STATE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(CompletionState.class.getDeclaredField("_state$volatile"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public CompletionState() {
        this.waitingThread = Thread.currentThread();
    }

    public static void illegalState(int state) {
        throw new IllegalStateException(("Illegal state " + state).toString());
    }

    @Override
    public final boolean isCancelling() {
        return true;
    }

    @Override
    public final void onJobCancelled(Throwable th) {
        int i;
        do {
            i = UnsafeAccess.UNSAFE.getIntVolatile(this, STATE_OFFSET);
            if (i == 0) {
                continue;
            } else if (i == 1 || i == 2 || i == 3) {
                return;
            } else {
                illegalState(i);
                throw null;
            }
        } while (!UnsafeAccess.UNSAFE.compareAndSwapInt(this, STATE_OFFSET, i, 2));
        // The interrupt is sent while the state is still 2, and only then is 3 published, so
        // complete never sees 3 before the interrupt has been issued.
        this.waitingThread.interrupt();
        UnsafeAccess.UNSAFE.putIntVolatile(this, STATE_OFFSET, 3);
    }

    public final void complete() {
        while (true) {
            int i = UnsafeAccess.UNSAFE.getIntVolatile(this, STATE_OFFSET);
            if (i == 0) {
                if (UnsafeAccess.UNSAFE.compareAndSwapInt(this, STATE_OFFSET, i, 1)) {
                    DisposableHandle disposableHandle = this.disposeHandle;
                    if (disposableHandle != null) {
                        disposableHandle.dispose();
                    }
                    return;
                }
            } else if (i == 2) {
                // An interrupt is in flight; spin until it is delivered.
                continue;
            } else if (i == 3) {
                // Clears the interrupt that the cancel path delivered, so it does not carry over
                // into the thread's later work.
                Thread.interrupted();
                return;
            } else {
                illegalState(i);
                throw null;
            }
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
