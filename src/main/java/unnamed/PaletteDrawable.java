package unnamed;

/** A style preview drawable of the image-selection list, coloured with the meter palette. */
public interface PaletteDrawable {
    void applyPalette(SpeedometerPalette palette);

    /** Drops what the drawable holds when its list row is rebound or recycled. */
    void reset();
}
