/*
 * One class serves several interfaces, and each method's behavior comes from the interface it
 * implements; the variant field only picks a branch in invoke. createKey turns ECDSA parameters
 * into Tink key data for a private key. parseKey turns a serialized RSA-SSA-PSS public key into a
 * verify key. serializeKey wraps an Aead primitive, built from stored key bytes, together with its
 * output prefix. The other methods shut down an executor, check an argument for null, or throw.
 */
package unnamed;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Represents a key handler used to create, parse, and serialize keys.
 */
public final class KeyHandler implements KeyFactories.Factory, p32.a, KeyParsers.Parser, ObjectConsumer, ProductListener, PrimitiveFactories.Factory {
    public final int variant;

    public KeyHandler(int variant) {
        this.variant = variant;
    }

    /**
     * Both handle-taking constructors keep only a fixed variant; the handle, code and entry
     * arguments are not stored.
     */
    public KeyHandler(EventTarget.Handle handle, int code) {
        this.variant = 1;
    }

    public KeyHandler(EventTarget.Handle handle, Settings3.Entry entry) {
        this.variant = 2;
    }

    /**
     * Throws an IllegalArgumentException every time it is called, with the length in the message.
     */
    public static void checkUtf8Length(long length) {
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + length);
    }

    /**
     * Appends param to msg and throws the result as a checked GeneralSecurityException without
     * declaring it, so callers follow the call with a return to satisfy the compiler.
     */
    public static void throwWithMessage(Object param, String msg) {
        throw sneakyThrow(new GeneralSecurityException(msg + param));
    }

    @Override
    public void accept(Object service) {
        ((ExecutorService) service).shutdown();
    }

    @Override
    public CreatedKey createKey(KeyParameters keyFormat) {
        EcdsaKeyParameters parameters = (EcdsaKeyParameters) keyFormat;
        KeyDataMessage.Builder keyData = KeyDataMessage.newBuilder();
        keyData.setTypeUrl("type.googleapis.com/google.crypto.tink.EcdsaPrivateKey");
        ProtoBuilders.Builder keyDataBuilder = EcdsaPrivateKeyMessage.newBuilder();
        EcdsaParamsMessage keyProto = EcdsaProtoConverter.toParams(parameters);
        keyDataBuilder.copyOnWrite();
        ((EcdsaPrivateKeyMessage) keyDataBuilder.instance).setParams(keyProto);
        keyData.setValue(((EcdsaPrivateKeyMessage) keyDataBuilder.build()).toBytes());
        keyData.setKind(EcdsaProtoConverter.kindFor(parameters.variant));
        return CreatedKey.of(keyData.build());
    }

    @Override
    public void invoke(Object param) {
        // Both branches cast param to EventTarget and call getClass, so a wrong type throws
        // ClassCastException and null throws NullPointerException whatever the variant.
        switch (this.variant) {
            case 1: {
                EventTarget arg = (EventTarget) param;
                arg.getClass();
                break;
            }
            default: {
                EventTarget arg = (EventTarget) param;
                arg.getClass();
                break;
            }
        }
    }

    @Override
    public PayloadDecoder parseKey(KeySerialization serialization) throws GeneralSecurityException {
        KeyType keyType = (KeyType) serialization;
        String typeUrl = keyType.typeUrl;
        // Any other type URL falls through to the failure call below, whose message names the
        // expected parser.
        if (typeUrl.equals("type.googleapis.com/google.crypto.tink.RsaSsaPssPublicKey")) {
            try {
                if (false) {
                    throw (InvalidMessageException) null;
                }
                RsaSsaPssPublicKeyMessage keyProto = RsaSsaPssPublicKeyMessage.parseFrom(keyType.value, ProtoExtensions.emptyRegistry());
                // Only version 0 is accepted; any other version fails before the key numbers are
                // read.
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                BigInteger modulus = bd0.w(keyProto.getModulus().toByteArray());
                // The modulus bit length becomes the settings' modulus size, so a 2048-bit modulus
                // gives modulusBits 2048.
                int bitLength = modulus.bitLength();
                RsaSsaPssSettings.Builder settingsBuilder = RsaSsaPssSettings.builder();
                EnumConverter<ProtoHashType, RsaSsaPssSettings.HashType> hashTypes = RsaSsaPssProtoConverter.HASH_TYPES;
                // The signature and mask hashes share the one HASH_TYPES mapping from proto enum
                // to settings enum.
                settingsBuilder.sigHash = hashTypes.convert(keyProto.getParams().getSignatureHash());
                settingsBuilder.mgf1Hash = hashTypes.convert(keyProto.getParams().getMaskHash());
                settingsBuilder.exponent = bd0.w(keyProto.getExponent().toByteArray());
                settingsBuilder.modulusBits = bitLength;
                settingsBuilder.setSaltLength(keyProto.getParams().getSaltLength());
                settingsBuilder.variant = RsaSsaPssProtoConverter.VARIANTS.convert(keyType.outputPrefixType);
                RsaSsaPssSettings settings = settingsBuilder.build();
                RsaSsaPssVerifyKey.Builder keyBuilder = new RsaSsaPssVerifyKey.Builder();
                keyBuilder.settings = settings;
                keyBuilder.modulus = modulus;
                // The key id from the serialization becomes the key's id requirement.
                keyBuilder.idRequirement = keyType.keyId;
                return keyBuilder.build();
            } catch (InvalidMessageException | IllegalArgumentException e) {
                SecurityErrors.fail("Parsing RsaSsaPssPublicKey failed");
                return null;
            }
        }
        LongHashing.failWithMessage(typeUrl, "Wrong type URL in call to RsaSsaPssProtoSerialization.parsePublicKey: ");
        return null;
    }

    @Override
    public Object serializeKey(PayloadDecoder ph) throws GeneralSecurityException {
        // Checks the stored serialization, then asks the shared manager for an Aead primitive
        // registered under its type URL and built from its value bytes.
        KeyType keyType = ((ProtoBackedKey) ph).serialization;
        ProtoBackedKey.checkSerialization(keyType);
        Integer idRequirementFromProto = keyType.keyId;
        AeadPrimitive pbead = (AeadPrimitive) PrimitiveManagers.INSTANCE.getManager(AeadPrimitive.class, keyType.typeUrl).getPrimitive(keyType.value);
        byte[] keyBytes;
        // The prefix depends on the output prefix type's ordinal: 1 gives a Tink-style prefix from
        // the key id, 2 and 4 give a legacy-style prefix, 3 gives no prefix bytes, and any other
        // ordinal, such as 0, throws.
        switch (keyType.outputPrefixType.ordinal()) {
            case 1:
                keyBytes = OutputPrefixes.tinkStylePrefix(idRequirementFromProto).toBytes();
                break;
            case 2:
                keyBytes = OutputPrefixes.legacyStylePrefix(idRequirementFromProto).toBytes();
                break;
            case 3:
                keyBytes = OutputPrefixes.EMPTY.toBytes();
                break;
            case 4:
                keyBytes = OutputPrefixes.legacyStylePrefix(idRequirementFromProto).toBytes();
                break;
            default:
                throwWithMessage(keyType.outputPrefixType, "unknown output prefix type ");
                return null;
        }
        return new PrefixedAead(pbead, keyBytes);
    }

    @Override
    public void configure(com.android.billingclient.api.d client, List products) {
        client.getClass();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
