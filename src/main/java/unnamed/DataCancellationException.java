/*
 * A cancellation exception that also carries a job reference, kept in a transient field so Java
 * serialization leaves it out.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class DataCancellationException extends CancellationException {
    public final transient CoroutineJob cause;

    public DataCancellationException(String message, ScopedJob trace) {
        super(message);
        this.cause = trace;
    }
}
