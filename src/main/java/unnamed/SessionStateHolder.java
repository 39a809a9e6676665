/*
 * Session state source over the base holder; only the constructor that takes a configuration gives
 * a usable object.
 */
package unnamed;

public final class SessionStateHolder extends StateHolderBase implements SessionStateSource {
    // this constructor always fails
    public SessionStateHolder() {
        super(null);
        throw null;
    }

    public SessionStateHolder(SessionStateConfig sessionStateConfig) {
        super(sessionStateConfig);
    }
}
