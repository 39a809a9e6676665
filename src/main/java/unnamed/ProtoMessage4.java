/*
 * Message type whose shared default instance is registered with mw6 when the class loads; f
 * answers per-method requests selected by an int code.
 */
package unnamed;

public final class ProtoMessage4 extends mw6 implements vy6 {
    // Field names are resolved reflectively by the message schema.
    private static final ProtoMessage4 zzb = new ProtoMessage4();
    private int zzd;
    private Object zzf;
    private int zzg;
    private int zzh;
    private ProtoField zzi;
    private ProtoField zzj;
    private int zzk;
    private int zze = 0;

    static {
        mw6.o(ProtoMessage4.class, zzb);
    }

    @Override
    public final Object f(int i) {
        // Codes are shifted down by one. Code 1 gives byte 1, 3 the jz6 schema built from the
        // default instance and a table of enum verifiers and PayloadMessage.class, 4 a new
        // instance, 5 a builder on the default, and 6 the default. Any other code throws
        // NullPointerException.
        int methodIndex = i - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        if (methodIndex != 5) {
                            throw null;
                        }
                        return zzb;
                    }
                    return new ProtoMessage4Builder(zzb);
                }
                return new ProtoMessage4();
            }
            return new jz6(zzb, "", new Object[]{"", "", "", "", FirstEnumVerifier.VERIFIER, "", SecondEnumVerifier.VERIFIER, "", "", "", ThirdEnumVerifier.VERIFIER, PayloadMessage.class});
        }
        return Byte.valueOf((byte)1);
    }
}
