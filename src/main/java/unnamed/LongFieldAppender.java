package unnamed;

/** Appends "prefix value suffix" to a data-class toString builder. */
public final class LongFieldAppender {
    public static void append(StringBuilder sb, String prefix, long value, String suffix) {
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
    }
}
