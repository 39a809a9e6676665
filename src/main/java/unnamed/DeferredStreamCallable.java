/*
 * Stores a driver and a field name, so that a StreamRequest wrapped in a StreamResult is built
 * only when call runs, and built fresh on each call.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredStreamCallable implements Callable {
    public final StreamDriver driver;
    public final String field;

    public DeferredStreamCallable(StreamDriver driver, String field) {
        this.driver = driver;
        this.field = field;
    }

    @Override
    public final Object call() {
        return new StreamResult(new StreamRequest(this.driver, this.field));
    }
}
