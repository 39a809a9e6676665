/*
 * Builds two lookup tables indexed by character code: ESCAPES holds the escaped text for a
 * character and ESCAPE_FLAGS a matching marker byte, while codes not listed keep null and 0.
 */
package unnamed;

public final class JsonEscapes {
    public static final String[] ESCAPES;
    /** 1 for control characters, otherwise the character that follows the backslash. */
    public static final byte[] ESCAPE_FLAGS;

    static {
        // Length 93 ends at the backslash, code 92, the highest code given an entry, so lookups
        // must keep codes below 93.
        String[] escapes = new String[93];
        int index = 0;
        for (int c = 0; c < 32; c++) {
            escapes[c] = "\\u" + toHexChar(c >> 12) + toHexChar(c >> 8) + toHexChar(c >> 4) + toHexChar(c);
        }
        escapes[34] = "\\\"";
        escapes[92] = "\\\\";
        escapes[9] = "\\t";
        escapes[8] = "\\b";
        escapes[10] = "\\n";
        escapes[13] = "\\r";
        escapes[12] = "\\f";
        ESCAPES = escapes;
        byte[] flags = new byte[93];
        for (; index < 32; index++) {
            flags[index] = 1;
        }
        flags[34] = 34;
        flags[92] = 92;
        flags[9] = 116;
        flags[8] = 98;
        flags[10] = 110;
        flags[13] = 114;
        flags[12] = 102;
        ESCAPE_FLAGS = flags;
    }

    /** Returns the lowercase hex digit for the lowest four bits. */
    public static final char toHexChar(int value) {
        // 48 is added for 0 to 9 and 87 for 10 to 15, so 11 becomes 98, which is 'b'.
        int digit = value & 0xf;
        if (digit < 10) {
            digit += 48;
        } else {
            digit += 87;
        }
        return (char) digit;
    }
}
