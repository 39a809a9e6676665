package unnamed;

public final class ActionHolder extends ActionHolderBase {
    /**
     * Passes i to the base unchanged.
     */
    public ActionHolder(int i) {
        super(i);
    }
}
