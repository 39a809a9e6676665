package unnamed;

// Notifies the owner's callback unless the owner has been released.
public final class DeferredRunnable implements Runnable {

    // Reference to the parent source.
    public final MediaLoadingPeriod owner;

    public DeferredRunnable(MediaLoadingPeriod owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MediaLoadingPeriod source = this.owner;
        if (!source.released) {
            LoadingPeriod.Callback callback = source.callback;
            // getClass() throws NullPointerException when no callback is set, so a missing
            // callback fails here.
            callback.getClass();
            callback.onContinueLoading(source);
        }
    }
}
