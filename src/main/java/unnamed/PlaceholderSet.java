/*
 * A StateHolderBase that is also a SessionStateSource, built from a SessionStateConfig passed to
 * its parent.
 */
package unnamed;

public final class PlaceholderSet extends StateHolderBase implements SessionStateSource {
    public PlaceholderSet() {
        super(null);
        throw null;
    }

    public PlaceholderSet(SessionStateConfig config) {
        super(config);
    }
}
