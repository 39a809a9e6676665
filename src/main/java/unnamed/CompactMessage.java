/*
 * Message type whose f method answers numbered requests against one shared DEFAULT_INSTANCE, which
 * is created and registered with mw6.o when the class loads.
 */
package unnamed;

public final class CompactMessage extends mw6 implements vy6 {
    private int bitField;
    private nf6 config;
    private static final CompactMessage DEFAULT_INSTANCE;

    public CompactMessage() {
        super();
    }

    @Override
    public final Object f(int variant) {
        // Variant 1 yields byte 1, 3 a jz6 built from the default and raw, 4 a new instance, 5 an
        // l26 wrapper and 6 the default; any other variant, including 2, reaches throw null and so
        // a NullPointerException.
        int index = variant - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new l26(DEFAULT_INSTANCE);
                }
                return new CompactMessage();
            }
            Object[] raw = {"", ""};
            return new jz6(DEFAULT_INSTANCE, "", raw);
        }
        Object obj = (byte) 1;
        return obj;
    }
    static {
        DEFAULT_INSTANCE = new CompactMessage();
        mw6.o(CompactMessage.class, DEFAULT_INSTANCE);
    }
}
