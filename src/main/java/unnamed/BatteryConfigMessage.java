/*
 * Protobuf-style message with four repeated lists and one boolean whose presence is tracked in bit
 * 0 of a bit field. A single default instance is created in the static initializer and registered
 * with the base class. Every other object the runtime asks for, such as the schema, a new
 * instance, a builder or the parser, comes from dynamicMethod.
 */
package unnamed;

import java.util.List;

public final class BatteryConfigMessage extends GeneratedMessageBase implements MessageInterface {
    /**
     * Presence bits; bit 0 records whether enabled was set, and hasEnabledBit reads it.
     */
    private int bitField0;
    private ProtoList quaternaryList;
    private ProtoList primaryList;
    private ProtoList secondaryList;
    private ProtoList tertiaryList;
    private boolean enabled;

    private static final BatteryConfigMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new BatteryConfigMessage();
        GeneratedMessageBase.registerDefaultInstance(BatteryConfigMessage.class, DEFAULT_INSTANCE);
    }
    /**
     * Created lazily by dynamicMethod; volatile so the double-checked lock there publishes a fully
     * built parser to other threads.
     */
    private static volatile ProtoParser parser;

    public static BatteryConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public BatteryConfigMessage() {
        // All four lists start as one shared empty list instead of each message allocating its
        // own.
        ProtoList empty = ProtoArrayList.EMPTY;
        this.primaryList = empty;
        this.secondaryList = empty;
        this.tertiaryList = empty;
        this.quaternaryList = empty;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final ProtoList getQuaternaryList() {
        return this.quaternaryList;
    }

    public final List getPrimaryList() {
        return this.primaryList;
    }

    public final List getSecondaryList() {
        return this.secondaryList;
    }

    public final List getTertiaryList() {
        return this.tertiaryList;
    }

    public final boolean hasEnabledBit() {
        boolean hasBit = true;
        // A clear bit 0 means enabled has not been set, so false is returned even though
        // getEnabled also reads false.
        if ((this.bitField0 & 1) == 0) {
            hasBit = false;
        }
        return hasBit;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Dispatches on methodToInvoke minus one: 1 returns byte 1, 3 the message info, 4 a new
        // instance, 5 a builder, 6 the default instance and 7 the shared parser; 2 and any other
        // value throw NullPointerException through throw null.
        switch(methodToInvoke - 1) {
            case 0: return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", PrimaryEntryMessage.class, "", SecondaryEntryMessage.class, "",
                        TertiaryEntryMessage.class, "", "", PrimaryEntryMessage.class};
                BatteryConfigMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 3:
                return new BatteryConfigMessage();
            case 4:
                return new GeneratedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ProtoParser result = parser;
                // Double-checked locking: the second read under the class lock stops two threads
                // from each creating and storing a parser.
                if(result == null) {
                    synchronized(BatteryConfigMessage.class) {
                        result = parser;
                        if(result == null) {
                            result = new LazyProtoParser(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }
                return result;
            default: throw null;
        }
    }
}
