package unnamed;

/** A style item of the image-selection list: the style id it stores when chosen. */
public interface MeterIdItem {
    String getMeterId();
}
