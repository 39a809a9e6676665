/*
 * Exposes the base state holder, built from a given configuration, as a session state source.
 */
package unnamed;

public final class DefaultSessionStateHolder extends StateHolderBase implements SessionStateSource {
    public DefaultSessionStateHolder(SessionStateConfig sessionStateConfig) {
        super(sessionStateConfig);
    }
}
