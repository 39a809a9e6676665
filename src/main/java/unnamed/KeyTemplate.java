/*
 * Lite protocol buffer message with three fields: version, field 1, an int; keyValue, field 2, raw
 * bytes; and params, field 3, a KeyTemplateParams message. parseFrom and parser hand decoding to
 * the message runtime, with the registered default instance as the prototype. The dispatch method
 * i answers the runtime's requests by ordinal, returning the field layout, new instances,
 * builders, the default instance or a parser created once and then shared. Only params records
 * presence in bitField0_; version and keyValue are read back as stored.
 */
package unnamed;

public final class KeyTemplate extends GeneratedMessageLite<KeyTemplate, KeyTemplate.Builder> implements MessageLiteOrBuilder {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static volatile Parser<KeyTemplate> PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final KeyTemplate DEFAULT_INSTANCE = new KeyTemplate();
    private int bitField0_;
    private KeyTemplateParams params_;
    private int version_;
    /**
     * Starts as the empty byte string, so a fresh message never returns null from getKeyValue.
     */
    private ByteString keyValue_ = ByteString.EMPTY;

    static {
        GeneratedMessageLite.registerDefaultInstance(KeyTemplate.class, DEFAULT_INSTANCE);
    }

    public static KeyTemplate.Builder newBuilder() {
        return (KeyTemplate.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Decodes bytes into a new message using the default instance as the template; the registry
     * supplies any extensions to recognise.
     */
    public static KeyTemplate parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<KeyTemplate> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static KeyTemplate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getVersion() {
        return version_;
    }

    public final void setKeyValue(ByteString.f value) {
        keyValue_ = value;
    }

    public final void setParams(KeyTemplateParams value) {
        params_ = value;
        // Bit 0 records that params was set explicitly.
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
                // Names are bound in this order, presence bits first and then each field, so it
                // must follow the field layout.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "version_", "keyValue_", "params_"});
            case 3:
                return new KeyTemplate();
            case 4:
                return new KeyTemplate.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily on first request; the volatile field plus the
                // re-read inside the lock ensure only one parser instance is ever stored.
                Parser<KeyTemplate> parser = PARSER;
                if (parser == null) {
                    synchronized (KeyTemplate.class) {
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

    public final ByteString getKeyValue() {
        return keyValue_;
    }

    public final KeyTemplateParams getParams() {
        KeyTemplateParams keyTemplateParams = params_;
        // Falls back to the KeyTemplateParams default instance when params was never set.
        return keyTemplateParams == null ? KeyTemplateParams.getDefaultInstance() : keyTemplateParams;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeyTemplate, KeyTemplate.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(KeyTemplate.getDefaultInstance());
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
