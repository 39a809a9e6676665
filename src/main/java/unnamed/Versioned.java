package unnamed;

/** An item of the card lists: a stable id for the adapter and the grid span it takes. */
public interface Versioned {
    long itemId();

    int spanCount();
}
