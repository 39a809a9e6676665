/*
 * Message type holding a count, start and end bounds and an enabled flag, with a bit field
 * recording which were set. dynamicMethod dispatches framework requests by index, returning the
 * default instance, a builder, schema info or a lazily created parser. The default instance is
 * registered with ProtoMessage when the class loads.
 */
package unnamed;

public final class TimeRange extends ProtoMessage implements ProtoMessageView {
    private static final TimeRange DEFAULT_INSTANCE = new TimeRange();
    /**
     * Volatile, so the double-checked creation in dynamicMethod publishes a fully built parser to
     * other threads.
     */
    private static volatile MessageParser PARSER = null;
    private int count_;
    private RangeBound end_;
    /**
     * Bit 1 marks count, bit 2 start, bit 4 end and bit 8 enabled; the setters set these bits and
     * the has methods read them.
     */
    private int presenceBits;
    private RangeBound start_;

    private boolean enabled_;

    @Override
    public final Object dynamicMethod(int methodIndex) {
        // Indices are shifted down by one, so for example method index 7 becomes 6 and returns the
        // parser.
        int index = methodIndex - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index == 2) {
            Object[] objects = {"", "", "", "", ""};
            TimeRange defaultInstance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(defaultInstance, "", objects);
        }
        if (index == 3) {
            return new TimeRange();
        }
        if (index == 4) {
            return new TimeRangeBuilder(DEFAULT_INSTANCE);
        }
        if (index == 5) {
            return DEFAULT_INSTANCE;
        }
        // Any index not handled above throws a NullPointerException.
        if (index != 6) {
            throw null;
        }
        MessageParser parser = PARSER;
        if (parser != null) {
            return parser;
        }
        synchronized (TimeRange.class) {
            parser = PARSER;
            if (parser == null) {
                parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                PARSER = parser;
            }
        }
        return parser;
    }

    public final int getCount() {
        return this.count_;
    }

    public final RangeBound getEnd() {
        RangeBound end = this.end_;
        // An unset end reads as the RangeBound default instance, never null; hasEnd tells the two
        // apart.
        return end == null ? RangeBound.getDefaultInstance() : end;
    }


    public final RangeBound getStart() {
        RangeBound start = this.start_;
        return start == null ? RangeBound.getDefaultInstance() : start;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final boolean hasCount() {
        return (this.presenceBits & 1) != 0;
    }

    public final boolean hasEnd() {
        return (this.presenceBits & 4) != 0;
    }

    public final boolean hasEnabled() {
        return (this.presenceBits & 8) != 0;
    }

    public static TimeRangeBuilder newBuilder() {
        return (TimeRangeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        ProtoMessage.registerDefaultInstance(TimeRange.class, DEFAULT_INSTANCE);
    }

    public final void setCount(int count) {
        this.presenceBits |= 1;
        this.count_ = count;
    }

    public final void setStart(RangeBound start) {
        this.start_ = start;
        this.presenceBits |= 2;
    }

    public final void setEnd(RangeBound end) {
        this.end_ = end;
        this.presenceBits |= 4;
    }

    public final void setEnabled(boolean enabled) {
        this.presenceBits |= 8;
        this.enabled_ = enabled;
    }
}
