/*
 * Singleton MessageInfoFactory that accepts only subclasses of GeneratedMessageLiteBase. It gets
 * their MessageInfo by calling dynamicMethod with BUILD_MESSAGE_INFO on the class's default
 * instance.
 */
package unnamed;

public final class MessageInfoFactoryImpl implements MessageInfoFactory {
    public static final MessageInfoFactoryImpl INSTANCE = new MessageInfoFactoryImpl();

    @Override
    public final MessageInfo getMessageInfo(Class<?> cls) {
        // An unsupported class is logged and gives null rather than an exception.
        if (!GeneratedMessageLiteBase.class.isAssignableFrom(cls)) {
            Log2.error("Unsupported message type: ".concat(cls.getName()));
            return null;
        }
        try {
            return (MessageInfo) GeneratedMessageLiteBase.defaultInstanceOf(cls.asSubclass(GeneratedMessageLiteBase.class)).dynamicMethod(GeneratedMessageLiteBase.MethodToInvoke.BUILD_MESSAGE_INFO);
        } catch (Exception e) {
            // Any failure goes to PaintFactory.fail along with the class name; null is returned
            // only if that call returns.
            PaintFactory.fail("Unable to get message info for ".concat(cls.getName()), e);
            return null;
        }
    }

    @Override
    public final boolean isSupported(Class<?> cls) {
        return GeneratedMessageLiteBase.class.isAssignableFrom(cls);
    }
}
