package unnamed;

/** Folds one long field into a data-class hash: (acc + hash(value)) * multiplier. */
public final class LongHashing {
    public static int combine(int acc, long value, int multiplier) {
        return (acc + Long.hashCode(value)) * multiplier;
    }
}
