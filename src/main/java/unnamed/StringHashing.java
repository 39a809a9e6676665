package unnamed;

/** Folds one String field into a data-class hash: (acc + hash(value)) * multiplier. */
public final class StringHashing {
    public static int combine(int acc, String value, int multiplier) {
        return (acc + value.hashCode()) * multiplier;
    }
}
