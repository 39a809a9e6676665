package unnamed;

/** Result of LabelRenderer.measure: the row height, the number of rows and the text scale. */
public final class Size {
    public float height;
    public int rows = 1;
    public int scale = 1;
}
