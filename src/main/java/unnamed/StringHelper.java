/*
 * Builds text from an int followed by a suffix, either alone or appended to a StringBuilder.
 */
package unnamed;

/** Number-plus-unit text and the tail of data-class toString builders. */
public final class StringHelper {
    public static String withSuffix(int value, String suffix) {
        return value + suffix;
    }

    public static String concat(int value, String suffix) {
        return value + suffix;
    }

    /**
     * Returns the builder's full contents: with "Size(w=" already in it, 5 and ")" give
     * "Size(w=5)".
     */
    public static String appendAndBuild(int value, String suffix, StringBuilder sb) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
