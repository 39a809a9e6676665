/*
 * Message class with one shared default instance, created at class initialization and passed to r
 * with the class. Its dispatch method v returns, by request number, a constant, schema info, a new
 * instance, a builder, the default instance or a lazily built parser.
 */
package unnamed;

public final class ProtoStringMessage extends d85 implements y95 {

    private static final ProtoStringMessage DEFAULT_INSTANCE;
    private static volatile ProtoParser DEFAULT_PARSER;
    private int bitField;
    private boolean enabled;
    private String text;
    private ProtoList items;

    public final String getText() {
        return text;
    }

    static {
        DEFAULT_INSTANCE = new ProtoStringMessage();
        r(ProtoStringMessage.class, DEFAULT_INSTANCE);
    }

    public ProtoStringMessage() {
        text = "";
        items = ArrayProtoList.EMPTY;
    }

    @Override
    public final Object v(int methodToInvoke) {
        // Shifts the request number down by one, so request 1 returns byte 1, 3 the schema, 4 a
        // new message, 5 a builder, 6 the default and 7 the parser; request 2 and any unlisted
        // number end in throw null, a NullPointerException.
        switch (methodToInvoke - 1) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                Object[] objects = new Object[]{"", "", "", MessageItem.class, ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3 -> {
                return new ProtoStringMessage();
            }
            case 4 -> {
                return new ProtoStringMessageBuilder(DEFAULT_INSTANCE);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
            case 6 -> {
                // Double-checked locking: the volatile field lets a parser published by one thread
                // be seen by others, and the second read under the lock keeps two threads from
                // both creating one.
                ProtoParser parser = DEFAULT_PARSER;
                if (parser == null)
                    synchronized (ProtoStringMessage.class) {
                        parser = DEFAULT_PARSER;
                        if (parser == null) {
                            parser = new InstanceParser(DEFAULT_INSTANCE);
                            DEFAULT_PARSER = parser;
                        }
                    }
                return parser;
            }
        }
        throw null;
    }
}
