/*
 * Marker type extending BaseSink with no members of its own.
 */
package unnamed;

public interface MetricsSink extends BaseSink {
}
