/*
 * Message type that holds an optional ClientConfig and a timestamp, with a bit field recording
 * which of the two has been set. The static block registers a single default instance with
 * GeneratedMessage2. newBuilder and dynamicMethod build on that default instance to hand out
 * builders, fresh instances and schema info.
 */
package unnamed;

public final class ClientStateMessage extends GeneratedMessage2 implements ProtoMessage {
    private static final ClientStateMessage DEFAULT_INSTANCE;
    // Field names are resolved reflectively by the message schema, so they must keep these names.
    private int zzd;
    private ClientConfig zze;
    private long zzf;

    public static void setTimestampMicros(ClientStateMessage clientStateMessage, long j) {
        // Flag value 2 marks the timestamp as set, and setConfig uses 1, so neither setter clears
        // the other's bit.
        clientStateMessage.zzd = 2 | clientStateMessage.zzd;
        clientStateMessage.zzf = j;
    }

    public static void setConfig(ClientStateMessage clientStateMessage, ClientConfig config) {
        clientStateMessage.zze = config;
        clientStateMessage.zzd |= 1;
    }

    static {
        ClientStateMessage clientStateMessage = new ClientStateMessage();
        DEFAULT_INSTANCE = clientStateMessage;
        GeneratedMessage2.registerDefaultInstance(ClientStateMessage.class, clientStateMessage);
    }

    public static ClientStateMessageBuilder newBuilder() {
        return (ClientStateMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are shifted down by one. Code 1 returns 1, and codes 3 to 6 return schema info, a
        // new instance, a builder and the default instance. Any other code throws
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ClientStateMessage();
            case 4:
                return new ClientStateMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
