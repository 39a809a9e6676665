/*
 * Groups several small callbacks behind one class. apply encodes a session event to text and
 * returns its bytes. getPublicKeyData serializes an RSA-SSA-PSS public key into key data tagged
 * with its type URL and output prefix type. createPrimitive turns such data back into a verifier
 * wrapped with its prefix. The static helpers do integer arithmetic and throw a SignalException
 * without a checked-exception declaration.
 */
package unnamed;

import android.util.Log;

import java.security.GeneralSecurityException;

public final class RsaPssPublicKeyManager
		implements SourceRequest, EventBus.Callback, ValueSink, KeyConverter.Listener, KeySerializer.Listener {

	public static int sumOf(int a, int b, int c, int d) {
		return a + b + c + d;
	}

	/**
	 * Integer arithmetic with truncating division, then a lower bound: value 10, num 3, den 4, add
	 * 1, clampMin 5 gives 30/4 = 7, plus 1 is 8, and max(8, 5) = 8. A den of 0 throws
	 * ArithmeticException.
	 */
	public static int scaleAndClamp(int value, int num, int den, int add, int clampMin) {
		return Math.max((value * num) / den + add, clampMin);
	}

	/**
	 * Never returns normally; the SignalException is caught and rethrown unchanged through
	 * sneakyThrow.
	 */
	public static void failWith(String msg) {
		try {
			throw new SignalException(msg);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public Object apply(Object input) {
		SessionEventData event = (SessionEventData) input;
		SessionEvents.INSTANCE.getClass();
		// The event is encoded before it is logged, and the encoded string is converted to bytes
		// with TextCharsets.DEFAULT.
		String serialized = SessionEvents.ENCODER.encode(event);
		serialized.getClass();

		event.getClass();
		Log.d("FirebaseSessions", "Session Event Type: SESSION_START");

		byte[] data = serialized.getBytes(TextCharsets.DEFAULT);
		data.getClass();
		return data;
	}

	@Override
	public SourceReader[] getKeyTemplates() {
		SourceReader[] templates = new SourceReader[1];
		templates[0] = new BasicSourceReader();
		return templates;
	}

	@Override
	public KeyType getPublicKeyData(PayloadDecoder rawKey) throws GeneralSecurityException {
		PssPublicKey key = (PssPublicKey) rawKey;
		ByteSequence.Bytes keyValue = PssKeySerialization.toProto(key).toBytes();
		// The key's variant decides the output prefix type recorded with the key, and
		// idRequirement is passed on as it stands.
		PrefixType outputPrefixType = PssKeySerialization.VARIANT_CONVERTER.toProto(key.parameters.variant);
		Integer idRequirement = key.idRequirement;

		String typeUrl = "type.googleapis.com/google.crypto.tink.RsaSsaPssPublicKey";

		return KeyType.create(typeUrl, keyValue, KeyMaterial.Kind.ASYMMETRIC_PUBLIC, outputPrefixType, idRequirement);
	}

	@Override
	public void invoke(Object value) {
		((EventArgs) value).getClass();
	}

	@Override
	public Object createPrimitive(PayloadDecoder rawKey) throws GeneralSecurityException {
		KeyType pubData = ((SerializedKey) rawKey).data;

		SerializedKey.validate(pubData);

		// The verifier is parsed by the registry parser registered for the data's type URL, after
		// validate has checked the serialized data.
		SignatureVerifier verifier = (SignatureVerifier) KeyParserRegistry.INSTANCE.get(SignatureVerifier.class, pubData.typeUrl).parse(pubData.value);

		// Besides the output prefix from the key data, LEGACY keys pass a one-byte zero array as
		// the third argument and every other prefix type passes an empty array.
		return new PrefixedVerifier(verifier, PrefixedVerifier.outputPrefix(pubData), pubData.prefixType.equals(PrefixType.LEGACY) ? new byte[] { 0 } : new byte[0]);
	}

	// Throws the given throwable without declaring checked exceptions.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
