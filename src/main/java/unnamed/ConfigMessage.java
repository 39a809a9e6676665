/*
 * Describes a message type whose one shared default instance is created and registered with
 * GeneratedMessage when the class loads; dynamicMethod answers numbered requests with that
 * instance, a fresh instance, a wrapper around the default, or a RawMessageInfo built from a fixed
 * array of default values.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessage implements MessageSchema {
    private static final ConfigMessage DEFAULT_INSTANCE;

    static {
        ConfigMessage instance = new ConfigMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(ConfigMessage.class, instance);
    }

    private int bits;
    private int count;
    private int mode;
    private boolean enabled;
    private boolean visible;

    @Override
    public final Object dynamicMethod(int method) {
        // method codes are 1-based
        return switch (method - 1) {
            case 0 -> (byte) 1;
            case 2 -> {
                Object[] defaultValues = new Object[] {
                    "",
                    "",
                    ProtoFieldNames.VERIFIER,
                    "",
                    FieldTypes.VERIFIER,
                    "",
                    ""
                };
                yield new RawMessageInfo(DEFAULT_INSTANCE, "", defaultValues);
            }
            case 3 -> new ConfigMessage();
            case 4 -> new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5 -> DEFAULT_INSTANCE;
            // Codes other than 1 and 3 to 6, including 2, end here, and throw null raises a
            // NullPointerException.
            default -> throw null;
        };
    }
}
