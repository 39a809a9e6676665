/*
 * Lite protocol buffer message with two fields: params, field 1, holding a KeyParameters message,
 * and keySize, field 2, an int. The message runtime drives it through the dispatch method i, which
 * picks by ordinal among the field layout, new instances, builders, the shared default instance
 * and a lazily built parser. The static block registers the default instance so the runtime can
 * look it up by class. Only params tracks presence, through bit 0 of bitField0_.
 */
package unnamed;

public final class KeyParams extends GeneratedMessageLite<KeyParams, KeyParams.Builder> implements MessageLiteOrBuilder {
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 1;
    private static volatile Parser<KeyParams> PARSER;
    private static final KeyParams DEFAULT_INSTANCE = new KeyParams();
    private int bitField0_;
    private int keySize_;
    private KeyParameters params_;

    static {
        GeneratedMessageLite.registerDefaultInstance(KeyParams.class, DEFAULT_INSTANCE);
    }

    public static KeyParams.Builder newBuilder() {
        return (KeyParams.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static KeyParams defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final KeyParameters getParams() {
        KeyParameters keyParameters = params_;
        // An unset params reads as the KeyParameters default instance, so callers never get null
        // here.
        return keyParameters == null ? KeyParameters.getDefaultInstance() : keyParameters;
    }

    public final void setKeySize(int value) {
        keySize_ = value;
    }

    public final void setParams(KeyParameters value) {
        params_ = value;
        // Bit 0 marks params as present; keySize has no presence bit.
        bitField0_ |= 1;
    }

    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return k();
    }

    @Override
    public final Object i(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                // The runtime binds fields by these names, in this order, so renaming or
                // reordering a field means changing this array too.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "params_", "keySize_"});
            case 3:
                return new KeyParams();
            case 4:
                return new KeyParams.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile field publishes the parser, and the second
                // read under the lock keeps racing threads from each making their own.
                Parser<KeyParams> parser = PARSER;
                if (parser == null) {
                    synchronized (KeyParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.b<>();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }

    @Override
    public final GeneratedMessageLite.Builder newBuilderForType() {
        return r();
    }

    public final int getKeySize() {
        return keySize_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeyParams, KeyParams.Builder> implements MessageLiteOrBuilder {
        /**
         * A builder starts from the shared default instance, so unset fields keep their defaults.
         */
        public Builder() {
            super(KeyParams.getDefaultInstance());
        }

        @Override
        public final GeneratedMessageLite getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final GeneratedMessageLite u() {
            return c();
        }
    }
}
