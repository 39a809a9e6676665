/*
 * Builds, once at class load, the constants for the Tink ChaCha20Poly1305 key type: a registration
 * tying the key and key-format proto classes to KeyCreator(2), a factory handle, and a symmetric
 * key template carrying the type URL.
 */
package unnamed;

public final class ChaCha20Poly1305Registry {
    public static final PrimitiveRegistration KEY_TYPE_MANAGER;
    public static final KeyFactoryHandle KEY_FACTORY;
    public static final KeyTemplateHolder KEY_TEMPLATE;

    static {
        Class<KeyProto> keyClass = KeyProto.class;
        Class<KeyFormatProto> formatClass = KeyFormatProto.class;
        KeyCreator creator = new KeyCreator(2);
        KEY_TYPE_MANAGER = new PrimitiveRegistration(keyClass, formatClass, creator);
        KEY_FACTORY = new KeyFactoryHandle();
        Class templateClass = KeyFormatProto.class;
        KEY_TEMPLATE = new KeyTemplateHolder(
                "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", templateClass, KeyDataProto.Kind.SYMMETRIC,
                KeyFormats.template());
    }
}
