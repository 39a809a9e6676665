package unnamed;

/**
 * Marker of the items the app's lists bind (history, details and style-picker rows).
 */
public interface Versioned {
}
