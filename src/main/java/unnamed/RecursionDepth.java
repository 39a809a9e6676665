/*
 * Tracks a nesting depth; close steps it down by one and reports a mismatched-call assertion
 * rather than letting depth drop below zero.
 */
package unnamed;

import java.io.Closeable;

public final class RecursionDepth implements Closeable {

    public static final PerThreadHolder guard = new PerThreadHolder();

    public int depth = 0;

    @Override // java.io.Closeable
    public final void close() {
        int depth = this.depth;
        if (depth > 0) {
            this.depth = depth - 1;
            return;
        }
        KeyProtoAdapter.throwAssertion("Mismatched calls to RecursionDepth (possible error in core library)");
    }
}
