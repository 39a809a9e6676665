package unnamed;

public final class DefaultTask extends StateHolderBase implements StateAccessor {
    // Always fails with a NullPointerException before the superclass is initialized.
    public DefaultTask() {
        super(failBeforeInit());
    }

    public DefaultTask(SessionStateConfig sessionStateConfig) {
        super(sessionStateConfig);
    }

    /**
     * Its return type lets it be passed to super, but it never returns.
     */
    private static SessionStateConfig failBeforeInit() {
        throw null;
    }
}
