package unnamed;

/** A card built from the charging benchmark for the details list. */
public interface ItemData extends Versioned {
}
