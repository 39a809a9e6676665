package unnamed;

/** A row of the card lists: a stable id for the list differ and the grid columns it spans. */
public interface Versioned {
    long getStableId();

    /** 1 = half width (two cards a row); anything else spans the full width. */
    int getColumnsPerRow();
}
