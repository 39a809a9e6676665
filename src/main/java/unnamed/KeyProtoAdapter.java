/*
 * Gathers several unrelated cryptographic key handlers in one class: an AES-CMAC PRF factory, a
 * KMS AEAD key-template parser, an RSA-SSA-PSS private key parser and an ECDSA public key
 * serializer. It also serves as an event bus callback and holds small static helpers that compute
 * or throw. The handler methods work only on their arguments and share no state; classId is read
 * only by invoke.
 */
package unnamed;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

public final class KeyProtoAdapter implements ParametersSerialization.Parser, EventBus.Callback, KeySerializer.Serializer, KeyManager.PrimitiveFactory, KeyParser.Parser {
    // Selects which of the merged callbacks this instance stands for.
    public final int classId;

    public KeyProtoAdapter(int classId) {
        this.classId = classId;
    }

    /**
     * Both event constructors ignore their arguments and fix classId, to 2 here and to 3 below; 3
     * falls to the default branch of invoke.
     */
    public KeyProtoAdapter(EventListener.EventTime eventTime, int i) {
        this.classId = 2;
    }

    public KeyProtoAdapter(EventListener.EventTime eventTime, EventData eventData, int i) {
        this.classId = 3;
    }

    @Override // unnamed.KeyManager.PrimitiveFactory
    public Object createPrimitive(Key key) throws InvalidAlgorithmParameterException {
        AesCmacKey aesCmacKey = (AesCmacKey) key;
        AesCmacParameters aesCmacParameters = aesCmacKey.parameters;
        int i = aesCmacParameters.keySizeBytes;
        // Any key size other than 32 bytes is logged and yields null rather than a primitive.
        if (i != 32) {
            Logger.error("AesCmacKey size wrong, must be 32 bytes");
            return null;
        }
        Prf prf = AesCmacFactory.createAesCmacPrf(ByteSecrets.create(BytesUtil.of(i), aesCmacKey.keyBytes));
        byte[] outputPrefix = aesCmacKey.outputPrefix.getBytes();
        byte[] legacySuffix = new byte[0];
        // Only the LEGACY variant gets a one-byte suffix, the first byte of CmacPrf.BYTES; every
        // other variant keeps the empty suffix.
        if (aesCmacParameters.variant.equals(AesCmacParameters.Variant.LEGACY)) {
            legacySuffix = Arrays.copyOf(CmacPrf.BYTES, 1);
        }
        return new CmacPrf(prf, outputPrefix, legacySuffix);
    }

    @Override // unnamed.ParametersSerialization.Parser
    public Parameters parseParameters(KeyTemplate keyTemplate) throws GeneralSecurityException {
        ByteSpan byteSpan = keyTemplate.proto;
        // A template with any other type URL goes to Checks.fail with that URL and a message; null
        // is returned only if that call returns.
        if (!byteSpan.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
            Checks.fail(byteSpan.getTypeUrl(), "Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: ");
            return null;
        }
        try {
            // The key URI comes from the protobuf-encoded format in the template value, and the
            // variant from the template's output prefix type.
            return new KmsAeadParameters(KmsAeadKeyFormat.parseFrom(byteSpan.getValue(), ExtensionRegistry.empty()).getKeyUri(), VariantParser.toVariant(byteSpan.getOutputPrefixType()));
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e);
        }
    }

    @Override // unnamed.EventBus.Callback
    public void invoke(Object obj) {
        // Both branches only cast obj and call getClass, so a non-EventListener argument throws
        // ClassCastException and a null one throws NullPointerException.
        switch (this.classId) {
            case 2:
                EventListener listener = (EventListener) obj;
                listener.getClass();
                return;
            default:
                ((EventListener) obj).getClass();
                return;
        }
    }

    @Override // unnamed.KeyParser.Parser
    public Key parseKey(Serialization serialization) throws GeneralSecurityException {
        KeyType keyType = (KeyType) serialization;
        if (!keyType.typeUrl.equals("type.googleapis.com/google.crypto.tink.RsaSsaPssPrivateKey")) {
            AppLifecycleHandler.fail(keyType.typeUrl, "Wrong type URL in call to RsaSsaPssProtoSerialization.parsePrivateKey: ");
            return null;
        }
        try {
            RsaPrivateKeyProto privateKeyProto = RsaPrivateKeyProto.parseFrom(keyType.value, ExtensionRegistry.empty());
            // Both the private key and its embedded public key must be version 0; either check
            // failing throws before any key is built.
            if (privateKeyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            RsaPublicKeyProto publicKeyProto = privateKeyProto.getPublicKey();
            if (publicKeyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            BigInteger modulus = Preconditions.toBigInteger(publicKeyProto.getModulus().toByteArray());
            // The modulus bit length becomes the key's modulus size: a modulus whose highest set
            // bit is bit 2047 gives 2048.
            int bitLength = modulus.bitLength();
            BigInteger publicExponent = Preconditions.toBigInteger(publicKeyProto.getPublicExponent().toByteArray());
            RsaSsaPssParams.Builder paramsBuilder = RsaSsaPssParams.builder();
            paramsBuilder.sigHashType = RsaSsaPssFields.hashTypes.fromProto(publicKeyProto.getParams().getSigHash());
            paramsBuilder.mgf1HashType = RsaSsaPssFields.hashTypes.fromProto(publicKeyProto.getParams().getMgf1Hash());
            paramsBuilder.publicExponent = publicExponent;
            paramsBuilder.modulusSizeBits = bitLength;
            paramsBuilder.setSaltLength(publicKeyProto.getParams().getSaltLength());
            paramsBuilder.variant = RsaSsaPssFields.variants.fromProto(keyType.outputPrefixType);
            RsaSsaPssParams params = paramsBuilder.build();
            // The public half is built first because the private key builder takes it as
            // publicKey, along with the id requirement from the serialization.
            RsaPublicKey.Builder builder = new RsaPublicKey.Builder();
            builder.parameters = params;
            builder.modulus = modulus;
            builder.idRequirement = keyType.idRequirement;
            RsaPublicKey publicKey = builder.build();
            RsaPrivateKey.Builder privateKeyBuilder = new RsaPrivateKey.Builder();
            privateKeyBuilder.privateExponent = null;
            privateKeyBuilder.primeP = null;
            privateKeyBuilder.primeQ = null;
            privateKeyBuilder.primeExponentP = null;
            privateKeyBuilder.primeExponentQ = null;
            privateKeyBuilder.crtCoefficient = null;
            privateKeyBuilder.publicKey = publicKey;
            privateKeyBuilder.primeP = RsaSsaPssFields.toSecretBigInteger(privateKeyProto.getPrimeP());
            privateKeyBuilder.primeQ = RsaSsaPssFields.toSecretBigInteger(privateKeyProto.getPrimeQ());
            privateKeyBuilder.privateExponent = RsaSsaPssFields.toSecretBigInteger(privateKeyProto.getPrivateExponent());
            privateKeyBuilder.primeExponentP = RsaSsaPssFields.toSecretBigInteger(privateKeyProto.getPrimeExponentP());
            privateKeyBuilder.primeExponentQ = RsaSsaPssFields.toSecretBigInteger(privateKeyProto.getPrimeExponentQ());
            privateKeyBuilder.crtCoefficient = RsaSsaPssFields.toSecretBigInteger(privateKeyProto.getCrtCoefficient());
            return privateKeyBuilder.build();
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            throw new GeneralSecurityException("Parsing RsaSsaPssPrivateKey failed", e);
        }
    }

    public static float scaleAndShift(float value, float offset, float scale, float shift) {
        // Shifts value by offset, scales it, then adds shift: value 5, offset 1, scale 2, shift 3
        // gives (5 - 1) * 2 + 3 = 11.
        return ((value - offset) * scale) + shift;
    }

    public static void checkPositionLimit(int position, int limit) {
        // Throws whatever the arguments are; position 5 and limit 3 give the message "position=5,
        // limit=3".
        throw new IndexOutOfBoundsException("position=" + position + ", limit=" + limit);
    }

    public static void throwAssertion(Object detail) {
        throw new AssertionError(detail);
    }

    public static void throwIllegalState(Object value, String message) {
        // The message text comes first and the value's string form follows it, so message "bad: "
        // with value 7 gives "bad: 7".
        throw new IllegalStateException(new StringBuilder(message).append(value).toString().toString());
    }

    @Override // unnamed.KeySerializer.Serializer
    public KeyType serializeKey(Key key) throws GeneralSecurityException {
        EcdsaPublicKey ecdsaPublicKey = (EcdsaPublicKey) key;
        // Builds the serialized form from the key's protobuf bytes, marking the material as
        // asymmetric public and taking the output prefix from the parameters' variant and the id
        // requirement from the key.
        return KeyType.create("type.googleapis.com/google.crypto.tink.EcdsaPublicKey", EcdsaSerialization.toProto(ecdsaPublicKey).toByteString(), KeyData.KeyMaterialType.ASYMMETRIC_PUBLIC, EcdsaSerialization.toOutputPrefixType(ecdsaPublicKey.parameters.variant), ecdsaPublicKey.idRequirement);
    }
}
