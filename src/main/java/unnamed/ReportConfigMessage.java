/*
 * Message type with two boolean fields. It registers one default instance with its base class and
 * answers dispatchMethod requests by number.
 */
package unnamed;

public final class ReportConfigMessage extends LiteMessageBase implements LiteMessageView {
    private static final ReportConfigMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean active_;
    private boolean enabled_;

    public ReportConfigMessage() {
    }

    /**
     * After subtracting one, 0 gives byte 1, 2 gives message info, 3 a new instance, 4 a wrapper
     * around the default instance and 5 the default instance. Any other value throws.
     */
    @Override
    public final Object dispatchMethod(int i) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new LiteMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        if (i2 == 3) {
            return new ReportConfigMessage();
        }
        if (i2 == 4) {
            return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
        }
        if (i2 == 5) {
            return DEFAULT_INSTANCE;
        }
        throw null;
    }

    static {
        ReportConfigMessage instance = new ReportConfigMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessageBase.registerDefaultInstance(ReportConfigMessage.class, instance);
    }
}
