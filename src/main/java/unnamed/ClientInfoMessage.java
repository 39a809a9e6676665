/*
 * Holds a message with a string key, a ClientInfoEntry and a string value, plus a bit field that
 * records which of the three setters have run. One shared default instance is registered when the
 * class loads. dynamicMethod's integer selector uses it as the template for builders, new
 * instances, schema info and a lazily created parser.
 */
package unnamed;

public final class ClientInfoMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static volatile MessageParser PARSER;
    private static final ClientInfoMessage DEFAULT_INSTANCE = new ClientInfoMessage();
    /**
     * Presence bits: setKey sets 1, setEntry sets 2 and setValue sets 4. Bits are only ever added,
     * never cleared.
     */
    private int zzb;
    private ClientInfoEntry zzf;
    private String zze = "";
    private String zzg = "";

    static {
        LiteMessage.registerDefaultInstance(ClientInfoMessage.class, DEFAULT_INSTANCE);
    }

    public static ClientInfoMessageBuilder newBuilder() {
        return (ClientInfoMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setValue(String zzg) {
        // Throws NullPointerException on null before any bit or field changes, so a failed call
        // leaves the message as it was.
        zzg.getClass();
        zzb |= 4;
        this.zzg = zzg;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Selector after subtracting one: 0 returns the byte 1, 2 schema info, 3 a new empty
        // message, 4 a builder, 5 the default instance and 6 the parser. A selector of 1 or any
        // other value reaches throw null, which raises NullPointerException.
        int index = i - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            if (index != 6) {
                                throw null;
                            }
                            // Double-checked locking: the volatile read skips the lock once PARSER
                            // is set, and the second read inside the lock stops two threads from
                            // each creating a parser.
                            MessageParser parser = PARSER;
                            if (parser == null) {
                                MessageParser created;
                                synchronized (ClientInfoMessage.class) {
                                    created = PARSER;
                                    if (created == null) {
                                        created = new DefaultMessageParser(DEFAULT_INSTANCE);
                                        PARSER = created;
                                    }
                                }
                                return created;
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ClientInfoMessageBuilder(DEFAULT_INSTANCE);
                }
                return new ClientInfoMessage();
            }
            Object[] fieldInfo = {"", "", "", ""};
            ClientInfoMessage defaultInstance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(defaultInstance,
                    "",
                    fieldInfo);
        }
        return (byte) 1;
    }

    public final String getKey() {
        return zze;
    }

    public final void setKey(String zze) {
        zze.getClass();
        zzb |= 1;
        this.zze = zze;
    }

    public final void setEntry(ClientInfoEntry zzf) {
        this.zzf = zzf;
        zzb |= 2;
    }
}
