package unnamed;

/** Marks the items of the card lists (share card, text rows, charts). */
public interface ShareAppCardMarker {
}
