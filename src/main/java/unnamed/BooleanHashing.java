package unnamed;

/** Data-class hash and text helpers, plus the linear axis projection the charts share. */
public final class BooleanHashing {
    public static int combine(int acc, int multiplier, boolean value) {
        return (acc + Boolean.hashCode(value)) * multiplier;
    }

    public static int mixBoolean(int acc, int multiplier, boolean value) {
        return combine(acc, multiplier, value);
    }

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /** offset + (from - to) / span * length: a value's pixel position on an axis. */
    public static float project(float from, float to, float length, float span, float offset) {
        return (from - to) / span * length + offset;
    }
}
