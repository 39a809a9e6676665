package unnamed;

/** Folds one int field into a data-class hash: (acc + hash(value)) * multiplier. */
public final class IntHashing {
    public static int combine(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }

    public static int mixInt(int value, int acc, int multiplier) {
        return combine(value, acc, multiplier);
    }
}
