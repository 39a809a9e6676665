/*
 * Message with a kind code, an enabled flag, a ratio, title and subtitle strings and an item list,
 * backed by one DEFAULT_INSTANCE registered with d85.r when the class loads. Presence of some
 * fields is tracked as bits of bitField. v answers numbered requests and builds the shared parser
 * lazily.
 */
package unnamed;

import java.util.List;

public final class ProtoMessage3 extends d85 implements y95 {
    /**
     * Bit 4 backs hasSubtitleFlag, 8 backs hasOptionalFlag and 0x10 backs hasExtraFlag.
     */
    private int bitField;
    private int kindCode;
    private boolean enabled;
    private double ratio;
    private String title;
    private String subtitle;
    private u85 items = ga5.e;
    private static final ProtoMessage3 DEFAULT_INSTANCE;
    private static volatile da5 PARSER;

    public ProtoMessage3() {
        super();
        title = "";
        subtitle = "";
    }

    public final boolean hasOptionalFlag() {
        return (bitField & 8) != 0;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean hasExtraFlag() {
        return (bitField & 0x10) != 0;
    }

    public final double getRatio() {
        return ratio;
    }

    public final int getKindCode() {
        // Maps stored codes 0 to 4 onto 1 to 5; any other stored value falls to 0, which the
        // return turns into 1. Example: stored 3 gives 4, while stored 9 gives 1, the same as
        // stored 0.
        int codeCandidate = 1;
        int kindCodeLocal = kindCode;
        switch (kindCodeLocal) {
            case 0: {
                codeCandidate = 1;
                break;
            }
            case 1: {
                codeCandidate = 2;
                break;
            }
            case 2: {
                codeCandidate = 3;
                break;
            }
            case 3: {
                codeCandidate = 4;
                break;
            }
            case 4: {
                codeCandidate = 5;
                break;
            }
            default: {
                codeCandidate = 0;
            }
        }
        return codeCandidate != 0 ? codeCandidate : 1;
    }

    @Override
    public final Object v(int variant) {
        // Variant 1 gives byte 1, 3 an ha5 built from raw, 4 a new message, 5 a je6, 6 the default
        // and 7 the parser; any other variant, including 2, reaches throw null.
        int index = variant - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            if (index != 6) {
                                throw null;
                            }
                            // Double-checked locking: the volatile field is read once, then
                            // checked again under the class lock, so concurrent first calls create
                            // only one z75.
                            da5 parserLocal = PARSER;
                            if (parserLocal == null) {
                                synchronized (ProtoMessage3.class) {
                                    parserLocal = PARSER;
                                    if (parserLocal == null) {
                                        parserLocal = new z75(DEFAULT_INSTANCE);
                                        PARSER = parserLocal;
                                    }
                                }
                            }
                            return parserLocal;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new je6(DEFAULT_INSTANCE);
                }
                return new ProtoMessage3();
            }
            Object[] raw = {"", "", me6.a, "", ProtoMessage3.class, "", "", "", ""};
            return new ha5(DEFAULT_INSTANCE, "", raw);
        }
        Object obj = (byte) 1;
        return obj;
    }

    public final List getItems() {
        // Returns the stored list itself, not a copy.
        return items;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean hasSubtitleFlag() {
        return (bitField & 4) != 0;
    }

    public final String getSubtitle() {
        return subtitle;
    }
    static {
        DEFAULT_INSTANCE = new ProtoMessage3();
        d85.r(ProtoMessage3.class, DEFAULT_INSTANCE);
    }
}
