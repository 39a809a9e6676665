/*
 * Returns a new MetricsRecord on every get call.
 */
package unnamed;

public final class NewInstanceSupplier implements MetricsSink {
    @Override // unnamed.MetricsSink
    public final Object get() {
        return new MetricsRecord();
    }
}
