/*
 * Protobuf-lite style message with a repeated entries field and an optional config message. Its
 * dispatch method answers the runtime's requests by number: 1 returns byte 1, 3 the field info, 4
 * a new instance, 5 a builder, 6 the shared default instance and 7 the parser. Any other number, 2
 * included, throws a NullPointerException through throw null.
 */
package unnamed;

import java.util.List;

public final class ProtobufMessage extends GeneratedMessageBase implements MessageInterface {

    private static volatile ProtoParser PARSER;
    private int zzb;
    private ProtoList zze = EmptyProtoList.EMPTY;
    private ConfigMessage zzf;

    public ProtobufMessage() {
    }

    private static final ProtobufMessage DEFAULT_INSTANCE = new ProtobufMessage();

    @Override
    public final Object dispatch(int method) {
        int step = method - 1;
        if (step != 0) {
            if (step != 2) {
                if (step != 3) {
                    if (step != 4) {
                        if (step != 5) {
                            if (step != 6) {
                                throw null;
                            }

                            // The parser is created lazily with double-checked locking; because
                            // PARSER is volatile, another thread sees a fully published parser.
                            ProtoParser parser = PARSER;
                            if (parser == null) {
                                ProtoParser localParser;
                                synchronized (ProtobufMessage.class) {
                                    localParser = PARSER;
                                    if (localParser == null) {
                                        localParser = new LazyProtoParser(DEFAULT_INSTANCE);
                                        PARSER = localParser;
                                    }
                                }
                                return localParser;
                            }
                            return parser;
                        } else
                            return DEFAULT_INSTANCE;
                    } else
                        return new ProtobufMessageBuilder(DEFAULT_INSTANCE);
                } else
                    return new ProtobufMessage();
            }

            Object[] fieldInfo = {"", "", EntryMessage.class, ""};
            ProtobufMessage defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", fieldInfo);
        }
        return (byte) 1;
    }

    public final List getEntries() {
        return this.zze;
    }

    public final ConfigMessage getConfig() {
        ConfigMessage config = this.zzf;
        // An unset config returns ConfigMessage.getDefaultInstance() rather than null.
        if (config == null) {
            config = ConfigMessage.getDefaultInstance();
        }

        return config;
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers execute in textual
        // order.
        registerDefaultInstance(ProtobufMessage.class, DEFAULT_INSTANCE);
    }
}
