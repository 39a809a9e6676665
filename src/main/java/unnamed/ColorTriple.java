package unnamed;

/** The text colours a stat-row style uses: values, labels and accents. */
public final class ColorTriple {
    public final int primary;
    public final int secondary;
    public final int accent;

    public ColorTriple(int primary, int secondary, int accent) {
        this.primary = primary;
        this.secondary = secondary;
        this.accent = accent;
    }
}
