/*
 * Message type with severity and state fields and a presence bit for each. It keeps a single
 * default instance registered with the base class, and dispatchMethod answers requests by number.
 */
package unnamed;

public final class ProtoSettingsMessage extends SessionStateConfig implements SessionStateSource {
    private static final ProtoSettingsMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private int severity_;
    private int state_;

    public ProtoSettingsMessage() {
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.newBuilderForType();
    }

    /**
     * Shifts the argument down by one and switches on it. 0 gives byte 1, 2 gives message info, 3
     * a new instance, 4 a builder, 5 the default instance and 6 the parser. Other values throw.
     */
    @Override
    public final Object dispatchMethod(int i) {
        MessageParser parser;
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new ProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        if (i2 == 3) {
            return new ProtoSettingsMessage();
        }
        if (i2 == 4) {
            return new Builder(DEFAULT_INSTANCE);
        }
        if (i2 == 5) {
            return DEFAULT_INSTANCE;
        }
        if (i2 != 6) {
            throw null;
        }
        // Double-checked creation: the volatile PARSER is read without a lock, then checked again
        // under the class lock, so only one parser is kept.
        MessageParser parser2 = PARSER;
        if (parser2 != null) {
            return parser2;
        }
        synchronized (ProtoSettingsMessage.class) {
            parser = PARSER;
            if (parser == null) {
                parser = new LazyParser(DEFAULT_INSTANCE);
                PARSER = parser;
            }
        }
        return parser;
    }

    /**
     * Stores the argument minus two and sets bit 0 of bitField0_; an argument of 4 stores 2.
     */
    public final void setSeverity(int i) {
        this.severity_ = i - 2;
        this.bitField0_ |= 1;
    }

    /**
     * An argument of 1 is refused with a log message and nothing changes. Otherwise, for example
     * with 3, state_ becomes 1 and bit 1 of bitField0_ is set.
     */
    public final void setState(int i) {
        if (i != 1) {
            this.state_ = i - 2;
            this.bitField0_ |= 2;
            return;
        }
        Log2.error("Can't get the number of an unknown enum value.");
    }

    static {
        ProtoSettingsMessage protoSettingsMessage = new ProtoSettingsMessage();
        DEFAULT_INSTANCE = protoSettingsMessage;
        SessionStateConfig.registerDefaultInstance(ProtoSettingsMessage.class, protoSettingsMessage);
    }
}
