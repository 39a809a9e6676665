package unnamed;

/** One stat-row style; "classic" is the XML row, the others are drawn by a LabelRenderer. */
public final class StatRowStyle {
    public final String id;
    public final boolean requiresUnlock;
    public final int unlockId;

    public StatRowStyle(String id, boolean requiresUnlock, int unlockId) {
        this.id = id;
        this.requiresUnlock = requiresUnlock;
        this.unlockId = unlockId;
    }
}
