package unnamed;

/** Folds one nullable object field into a data-class hash: (acc + hash(value)) * multiplier. */
public final class HashCombiner {
    public static int combine(Object value, int acc, int multiplier) {
        return (acc + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
