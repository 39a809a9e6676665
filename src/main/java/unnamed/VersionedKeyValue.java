/*
 * Protobuf-lite message holding an int version (field 1) and a byte-sequence keyValue (field 3).
 * One shared default instance is registered when the class loads. The runtime gets schema data,
 * new instances, builders and the parser through invokeMethod. parseFrom, parser and newBuilder
 * all start from that default instance, and changes go through Builder.
 */
package unnamed;

public final class VersionedKeyValue extends GeneratedMessage2<VersionedKeyValue, VersionedKeyValue.Builder> implements MessageLiteOrBuilder {

    private static final VersionedKeyValue DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private static volatile Parser<VersionedKeyValue> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;

    /**
     * keyValue starts as the empty sequence rather than null.
     */
    private ByteSequence keyValue_ = ByteSequence.EMPTY;

    static {
        VersionedKeyValue defaultInstance = new VersionedKeyValue();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage2.registerDefaultInstance(VersionedKeyValue.class, defaultInstance);
    }

    @Override
    public final Object invokeMethod(MethodToInvoke methodToInvoke) {
        // Ordinal 0 reports initialized, 2 gives the schema with field names in field order, 3 a
        // new message, 4 a Builder, 5 the default and 6 the parser. Ordinal 1 and any ordinal
        // above 6 throw NullPointerException.
        int ordinal = methodToInvoke.ordinal();
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {
            Object[] fieldNames = new Object[]{"version_", "keyValue_"};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
        }
        if (ordinal == 3) {
            return new VersionedKeyValue();
        }
        if (ordinal == 4) {
            return new Builder();
        }
        if (ordinal == 5) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal != 6) {
            throw null;
        }
        // The parser is created lazily, only once. PARSER is volatile and is checked again inside
        // the class lock, so concurrent first calls all get the same instance.
        Parser<VersionedKeyValue> parser = PARSER;
        if (parser == null) {
            synchronized (VersionedKeyValue.class) {
                parser = PARSER;
                if (parser == null) {
                    parser = new GeneratedMessage2.DefaultInstanceParser<>();
                    PARSER = parser;
                }
            }
        }
        return parser;
    }

    public final ByteSequence getKeyValue() {
        return this.keyValue_;
    }

    public final void setKeyValue(ByteSequence.LiteralByteSequence value) {
        this.keyValue_ = value;
    }

    public final int getVersion() {
        return this.version_;
    }

    public static VersionedKeyValue parseFrom(ByteSequence data, ExtensionRegistry extensionRegistry) {
        return GeneratedMessage2.parsePartialFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<VersionedKeyValue> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static VersionedKeyValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final GeneratedMessage2 getDefaultInstanceForType() {
        return defaultInstanceForType();
    }

    @Override
    public final GeneratedMessage2.Builder newBuilderForType() {
        return builderForType();
    }

    public static final class Builder extends GeneratedMessage2.Builder<VersionedKeyValue, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(VersionedKeyValue.getDefaultInstance());
        }

        @Override
        public final GeneratedMessage2 getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final GeneratedMessage2 invokeProtoMethod() {
            return copyOnWrite();
        }
    }
}
