/*
 * Sample source contract covering readiness, error surfacing, reading into a buffer and skipping
 * to a position.
 */
package unnamed;

public interface SampleStream2 {
    boolean isReady();

    void maybeThrowError();

    int readData(ReferenceResolver referenceResolver, SampleBuffer buffer, int flags);

    int skipData(long positionUs);
}
