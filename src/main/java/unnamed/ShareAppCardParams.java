/*
 * Lite protocol-buffer message with an int version (field 1) and a CardParams params (field 3);
 * bit 0 of bitField0_ records that params was set. The static block creates and registers the
 * single default instance. Builders, parsing and message metadata all come from dynamicMethod,
 * which picks its result by the ordinal of the MethodToInvoke it is given.
 */
package unnamed;

public final class ShareAppCardParams extends GeneratedMessage2<ShareAppCardParams, ShareAppCardParams.Builder> implements MessageLiteOrBuilder {
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static final ShareAppCardParams DEFAULT_INSTANCE;
    /**
     * Created on first request in dynamicMethod; volatile makes the stored parser visible to other
     * threads once set.
     */
    private static volatile Parser<ShareAppCardParams> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Bit 0 (value 1) is set by setParams, and nothing here clears it.
     */
    private int bitField0_;
    private CardParams params_;
    private int version_;

    public static final class Builder extends GeneratedMessage2.BaseBuilder<ShareAppCardParams, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ShareAppCardParams.DEFAULT_INSTANCE);
        }

        @Override
        public final GeneratedMessage2 getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final GeneratedMessage2 buildMessage() {
            return buildPartial();
        }
    }

    static {
        // DEFAULT_INSTANCE must be assigned and registered here before Builder, newBuilder or
        // parseFrom use it.
        ShareAppCardParams shareAppCardParams = new ShareAppCardParams();
        DEFAULT_INSTANCE = shareAppCardParams;
        GeneratedMessage2.registerDefaultInstance(ShareAppCardParams.class, shareAppCardParams);
    }

    public static ShareAppCardParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Parses against DEFAULT_INSTANCE so the base class knows which message type to build from the
     * bytes.
     */
    public static ShareAppCardParams parseFrom(ByteSequence byteSequence, ExtensionRegistry extensionRegistry) {
        return GeneratedMessage2.parseFrom(DEFAULT_INSTANCE, byteSequence, extensionRegistry);
    }

    /**
     * There is no null check: a null argument is stored and the bit is still set, and getParams
     * then returns CardParams' default.
     */
    public final void setParams(CardParams cardParams) {
        this.params_ = cardParams;
        this.bitField0_ |= 1;
    }

    @Override
    public final GeneratedMessage2 getDefaultInstanceForType() {
        return lookupDefaultInstance();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke) {
        // Ordinal 1, and any ordinal not listed, reaches throw null and so throws
        // NullPointerException.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                // The three names match this class's fields, and the metadata is built around
                // DEFAULT_INSTANCE.
                Object[] fieldNames = {"bitField0_", "version_", "params_"};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
            case 3:
                return new ShareAppCardParams();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the unlocked read skips the lock once a parser exists,
                // and the second read inside the lock stops two threads from each creating one.
                Parser<ShareAppCardParams> parser = PARSER;
                if (parser == null) {
                    synchronized (ShareAppCardParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessage2.DefaultParser<>();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }

    @Override
    public final GeneratedMessage2.BaseBuilder newBuilderForType() {
        return newBuilderInstance();
    }

    public final CardParams getParams() {
        CardParams cardParams = this.params_;
        // A null params_ reads as CardParams' default instance, so this never returns null.
        return cardParams == null ? CardParams.getDefaultInstance() : cardParams;
    }

    public final int getVersion() {
        return this.version_;
    }
}
