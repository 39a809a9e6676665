/*
 * Supplies a new random UUID string on each get() call, in the standard 36-character hyphenated
 * form.
 */
package unnamed;

import java.util.UUID;

public final class UuidSupplier implements MetricsSink {
    @Override // unnamed.MetricsSink
    public final Object get() {
        String string = UUID.randomUUID().toString();
        string.getClass();
        return string;
    }
}
