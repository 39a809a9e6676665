/*
 * Lite protocol-buffer message with three enum-like int fields whose presence is tracked in the
 * bitmask zzb (1 platform type, 2 format, 4 network type). Setters store the public value minus
 * one, or the FormatTypes mapping, and set the bit; getters map stored values back and report
 * unknown values as 1. v dispatches the runtime's method codes to return the message info, a new
 * instance, a builder, the default instance or a lazily created parser.
 */
package unnamed;

public final class RequestSettings extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final RequestSettings DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int zzb;
    private int zze;
    private int zzf;
    private int zzg;

    static {
        RequestSettings settings = new RequestSettings();
        DEFAULT_INSTANCE = settings;
        GeneratedMessageLite.r(RequestSettings.class, settings);
    }

    public final int getFormat() {
        int retForGet = FormatTypes.fromStored(this.zzf);
        // A 0 from fromStored is reported as 1, the same default the other getters use.
        return retForGet == 0 ? 1 : retForGet;
    }

    public final void setFormat(int format) {
        this.zzf = FormatTypes.toStored(format);
        this.zzb |= 2;
    }

    public static ItemController newBuilder() {
        return (ItemController) DEFAULT_INSTANCE.n();
    }

    public static RequestSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Stored values 0 to 4 map to 1 to 5, and anything else yields 0, which is then reported as 1;
     * for example, setPlatformType(3) stores 2, and this getter reads back 3.
     */
    public final int getPlatformType() {
        int value = switch (this.zze) {
            case 0 -> 1;
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> 4;
            case 4 -> 5;
            default -> 0;
        };
        return value == 0 ? 1 : value;
    }

    /**
     * Same scheme with six values: stored 0 to 5 read as 1 to 6, and stored 7 reads back as 1.
     */
    public final int getNetworkType() {
        int value = switch (this.zzg) {
            case 0 -> 1;
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> 4;
            case 4 -> 5;
            case 5 -> 6;
            default -> 0;
        };
        return value == 0 ? 1 : value;
    }

    public final void setPlatformType(int type) {
        this.zze = type - 1;
        this.zzb |= 1;
    }

    public final void setNetworkType(int type) {
        this.zzg = type - 1;
        this.zzb |= 4;
    }

    @Override
    public final Object v(int method) {
        int ordinal = method - 1;
        if (ordinal == 0) {
            return Byte.valueOf((byte) 1);
        } else if (ordinal == 2) {
            Object[] objects = new Object[]{"", "", RangeValidator.INSTANCE, "", FormatValidator.INSTANCE, "", NetworkTypeValidator.INSTANCE};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
        } else if (ordinal == 3) {
            return new RequestSettings();
        } else if (ordinal == 4) {
            return new ItemController(DEFAULT_INSTANCE);
        } else if (ordinal == 5) {
            return DEFAULT_INSTANCE;
        } else if (ordinal == 6) {
            // Double-checked locking: because PARSER is volatile, calls after the first skip the
            // lock once a parser exists.
            Parser previous = PARSER;
            if (previous == null) {
                synchronized (RequestSettings.class) {
                    previous = PARSER;
                    if (previous == null) {
                        previous = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = previous;
                    }
                }
            }
            return previous;
        } else {
            // Any other method code raises NullPointerException.
            throw null;
        }
    }
}
