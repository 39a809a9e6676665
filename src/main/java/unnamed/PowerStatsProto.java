/*
 * Holds four u85 lists, an enabled flag and a bit field, and answers generic requests through v,
 * which hands out the shared default instance, fresh instances, a builder, a lazily built parser
 * and a table describing its fields. The static block creates the default instance and registers
 * it through r when the class loads, so C returns it from then on.
 */
package unnamed;

import java.util.List;

public final class PowerStatsProto extends d85 implements y95 {
    
    private u85 list1;
    private u85 list2;
    private u85 list3;
    private boolean enabled;
    private u85 list4;
    private static final PowerStatsProto DEFAULT_INSTANCE;
    private static volatile da5 PARSER;
    
    private int bitField0;
    
    public PowerStatsProto() {
        enabled = false;
        list1 = ga5.e;
        // All four lists start as the same ga5.e object.
        list4 = list3 = list2 = list1;
    }
    
    public static PowerStatsProto C() {
        return DEFAULT_INSTANCE;
    }
    
    @Override
    public final Object v(int method) {
        // Codes are shifted down by one: 1 gives the byte 1, 3 a ha5 built from the default
        // instance and the class table, 4 a new instance, 5 a builder, 6 the default instance, 7
        // the parser; 2 and any other code throw a NullPointerException.
        return switch (method - 1) {
            case 0 -> (byte) 1;
            case 2 -> {
                Object[] objects = {"", "", StatsEntry.class, "", StatsRecord.class, "", StatsGroup.class, "", "", StatsEntry.class,};
                yield new ha5(DEFAULT_INSTANCE, "", objects);
            }
            case 3 -> new PowerStatsProto();
            case 4 -> new PowerStatsProtoBuilder(DEFAULT_INSTANCE);
            case 5 -> DEFAULT_INSTANCE;
            case 6 -> {
                // Double-checked locking: PARSER is volatile, so once one thread publishes the z75
                // later calls read it without locking, and only one is created.
                da5 localParser = PARSER;
                if (localParser == null) {
                    synchronized (PowerStatsProto.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            localParser = new z75(DEFAULT_INSTANCE);
                            PARSER = localParser;
                        }
                    }
                }
                yield localParser;
            }
            default -> throw null;
        };
    }
    
    /**
     * True only when bit 0 of bitField0 is set.
     */
    public final boolean z() { return (bitField0 & 1) != 0; }
    
    public final boolean A() { return enabled; }
    
    public final List w() { return list1; }
    
    public final List x() { return list2; }
    
    public final List y() { return list3; }
    
    public final u85 B() { return list4; }
    
    static {
        DEFAULT_INSTANCE = new PowerStatsProto();
        r(PowerStatsProto.class, DEFAULT_INSTANCE);
    }
}
