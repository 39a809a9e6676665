/*
 * Adapts a MainThreadHandler to the Executor interface by passing every submitted command straight
 * to the handler's post method.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DelegatingExecutor implements Executor {
    public final MainThreadHandler delegate;

    public DelegatingExecutor(MainThreadHandler mainThreadHandler) {
        this.delegate = mainThreadHandler;
    }

    @Override
    public final void execute(Runnable command) {
        this.delegate.post(command);
    }
}
