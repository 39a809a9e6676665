package unnamed;

/** A card of the details and insights lists: a stable id for the list and the columns it spans. */
public interface ItemData extends Versioned {
    default long getStableId() {
        return hashCode();
    }

    /** 1 = half width (two cards a row); anything else spans the full width. */
    default int getColumnsPerRow() {
        return 2;
    }
}
