package unnamed;

/**
 * Maps ordinals of {@link Kind} to the case labels used in switch statements.
 */
public abstract class EnumOrdinalMap {
    /**
     * Indexed by Kind ordinal. Ordinals 0, 3, 2 and 1 map to case labels 1, 2, 3 and 4. Entries
     * left at 0 fall to default.
     */
    public static final int[] $SwitchMap$unnamed$Kind;

    static {
        int[] map = new int[Kind.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$Kind = map;
    }
}
