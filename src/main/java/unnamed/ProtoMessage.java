/*
 * Lite protobuf message with a flags field and a nested payload. All generated-message behaviour
 * is reached through dynamicMethod, which hands out the shared default instance, new instances,
 * builders and message info.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int flags;
    private PayloadMessage payload;

    static {
        // DEFAULT_INSTANCE is set before registration, so any later dynamicMethod call finds it
        // non-null.
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }

    // Codes: 1 memoized init flag, 3 message info, 4 new instance, 5 builder, 6 default instance.
    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        int index = methodToInvoke - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            // Codes outside the five listed ones throw a NullPointerException, as
                            // throwing null does.
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessage();
            }
            Object[] infoArgs = {"", ""};
            ProtoMessage defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", infoArgs);
        }
        return (byte) 1;
    }
}
