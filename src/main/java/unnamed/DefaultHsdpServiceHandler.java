/*
 * Final StateHolderBase subclass exposing SessionStateSource, built only from a
 * SessionStateConfig.
 */
package unnamed;

public final class DefaultHsdpServiceHandler extends StateHolderBase implements SessionStateSource {
    public DefaultHsdpServiceHandler(SessionStateConfig sessionStateConfig) {
        super(sessionStateConfig);
    }
}
