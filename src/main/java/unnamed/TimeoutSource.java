/*
 * Wraps a pq1 source so each read and close is bracketed by calls on a zj3: h before delegating
 * and i afterwards on every path. Whenever i returns true, the result or the original exception is
 * replaced by the exception that k builds; otherwise the delegate's outcome passes through
 * unchanged.
 */
package unnamed;

import java.io.IOException;

public final class TimeoutSource implements lk3 {
    public final pq1 source;
    public final zj3 timeout;

    public TimeoutSource(zj3 timeout, pq1 source) {
        this.timeout = timeout;
        this.source = source;
    }

    @Override // unnamed.lk3
    public final long Y(wx sink, long byteCount) {
        try {
            zj3 asyncTimeout = this.timeout;
            pq1 delegate = this.source;
            asyncTimeout.h();
            long result;
            try {
                try {
                    result = delegate.Y(sink, byteCount);
                } catch (Exception e) {
                    // Only an IOException is handed to k; other exceptions skip this check and
                    // reach the outer catch, which still calls i before rethrowing.
                    if (e instanceof IOException && asyncTimeout.i()) {
                        throw asyncTimeout.k((IOException) e);
                    }
                    throw e;
                }
            } catch (Throwable th) {
                asyncTimeout.i();
                throw th;
            }
            // Even a successful read is discarded if i returns true afterwards, and k receives
            // null since there is no cause.
            if (asyncTimeout.i()) {
                throw asyncTimeout.k(null);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // unnamed.lk3
    public final void close() {
        try {
            pq1 delegate = this.source;
            zj3 asyncTimeout = this.timeout;
            asyncTimeout.h();
            try {
                try {
                    delegate.close();
                    b24 unit = b24.a;
                } catch (IOException e) {
                    if (asyncTimeout.i()) {
                        throw asyncTimeout.k(e);
                    }
                    throw e;
                }
            } catch (Throwable th) {
                asyncTimeout.i();
                throw th;
            }
            if (asyncTimeout.i()) {
                throw asyncTimeout.k(null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // unnamed.lk3
    public final tv3 i() {
        return this.timeout;
    }

    @Override
    public final String toString() {
        return "AsyncTimeout.source(" + this.source + ')';
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared return type lets callers write throw sneakyThrow(...), so the compiler
        // treats that path as ending; the method itself never returns.
        throw (T) thrown;
    }
}
