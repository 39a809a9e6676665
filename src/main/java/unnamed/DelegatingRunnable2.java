package unnamed;

// Runs its delegate; a class apart from DelegatingRunnable.
final class DelegatingRunnable2 implements Runnable {

    public final Runnable delegate;

    public DelegatingRunnable2(Runnable runnable) {
        this.delegate = runnable;
    }

    @Override
    public final void run() {
        this.delegate.run();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
