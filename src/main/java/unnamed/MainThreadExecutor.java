package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor that posts tasks to a handler on the given looper.
 */
public final class MainThreadExecutor implements Executor {
    /**
     * Bound to the looper given at construction; every command goes through it.
     */
    public final p36 handler;

    public MainThreadExecutor(Looper looper) {
        handler = new p36(looper);
    }

    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }
}
