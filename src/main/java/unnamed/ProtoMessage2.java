/*
 * Declares a lite message type holding a bit field, a nested message and a repeated list, and
 * registers its shared default instance when the class loads.
 */
package unnamed;

public final class ProtoMessage2 extends LiteMessageBase implements LiteMessageView {
    private static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();
    private int bitField0;
    private NestedMessage nested;
    private ProtoList elements = ProtoArrayList.EMPTY;

    static {
        LiteMessageBase.registerDefault(ProtoMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Dispatches on the method code passed in by the message runtime.
        switch (method - 1) {
            // Code 1 returns 1, code 3 the schema info, code 4 a new empty message, code 5 a
            // builder over the default instance and code 6 the default instance; code 2 and any
            // other code reach the throwing default.
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", RepeatedElement.class, ""};
                ProtoMessage2 defaultInstance = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoMessage2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
