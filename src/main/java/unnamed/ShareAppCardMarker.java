package unnamed;

/** A full-width card of the details and history lists. */
public interface ShareAppCardMarker extends ItemData {
}
