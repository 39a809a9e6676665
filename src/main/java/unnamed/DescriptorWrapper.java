package unnamed;

public final class DescriptorWrapper extends StateHolderBase implements SessionStateSource {
    // Not meant to be used: always fails.
    public DescriptorWrapper() {
        super(null);
        throw null;
    }

    public DescriptorWrapper(SessionStateConfig config) {
        super(config);
    }
}
