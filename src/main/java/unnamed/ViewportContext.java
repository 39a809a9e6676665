package unnamed;

/**
 * Size of a stat row: its width and height in px and the density, with design units scaled by
 * the density (1 unit = 1/2.5 dp, so a 1000-unit row design is 400 dp).
 */
public final class ViewportContext {
    public float density = 1f;
    public float scaledDensity = 1f;
    public float width;
    public float height;
    /** Horizontal inset of the content from the view edges. */
    public float inset;

    public void update(float density, float scaledDensity, int width, int height) {
        this.density = density;
        this.scaledDensity = scaledDensity;
        this.width = width;
        this.height = height;
        this.inset = 0f;
    }

    /** A length in design units, in px. */
    public float scale(float units) {
        return units * density / 2.5f;
    }

    /** A text size in design units, in px (the scaled density follows the font scale). */
    public float scaleText(float units) {
        return units * scaledDensity / 2.5f;
    }
}
