package unnamed;

/** Listener handed to the card rows of a list; each list passes its own kind. */
public interface ChargerCardListener {
}
