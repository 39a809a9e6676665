/*
 * Protobuf-lite message with no fields, whose one shared default instance is registered when the
 * class loads.
 */
package unnamed;

public final class EmptyProtoMessage extends GeneratedMessage implements MessageSchema {

    private static final EmptyProtoMessage defaultInstance;

    static {
        defaultInstance = new EmptyProtoMessage();
        GeneratedMessage.registerDefaultInstance(EmptyProtoMessage.class, defaultInstance);
    }

    @Override
    public final Object invokeMethod(int i) {
        // The switch is on i - 1, so i = 1 reports initialized, 3 gives empty message info, 4 a
        // new instance, 5 a wrapper and 6 the default. Any other i, including 2, throws
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new RawMessageInfo(defaultInstance, "", null);
            case 3:
                return new EmptyProtoMessage();
            case 4:
                return new ProtoWrapper(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                throw null;
        }
    }
}
