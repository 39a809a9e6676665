package unnamed;

public final class DefaultCallbackHandler extends StateHolderBase implements SessionStateSource {
    // Always fails; usable instances are created with a config.
    public DefaultCallbackHandler() {
        super(null);
        throw null;
    }

    /**
     * The only usable constructor; it hands the config to StateHolderBase.
     */
    public DefaultCallbackHandler(SessionStateConfig deviceConnectionProvider) {
        super(deviceConnectionProvider);
    }
}
