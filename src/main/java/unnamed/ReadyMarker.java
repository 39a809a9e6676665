/*
 * Marker that always reports ready and unwraps to itself.
 */
package unnamed;

public final class ReadyMarker extends NeverEnabledPolicy implements Marker {
    @Override // unnamed.Marker
    public final ReadyMarker unwrap() {
        return this;
    }

    @Override // unnamed.Marker
    public final boolean isReady() {
        return true;
    }
}
