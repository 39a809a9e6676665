/*
 * Groups small static helpers with a callback keyed by mode and a parser that turns a serialized
 * RsaSsaPkcs1 private key into key objects. The parser j checks the type URL, reads the
 * private-key proto, builds parameters and a public key from its embedded public part, then adds
 * the private components on top.
 */
package unnamed;

import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.GeneralSecurityException;

public final class RsaSsaPkcs1PrivateKeyParser implements p32.a, py1.a {

  /**
   * Chooses the invoke branch; the no-arg constructor uses 3, which takes the default branch.
   */
  public final int mode;

  public RsaSsaPkcs1PrivateKeyParser() {
    mode = 3;
  }

  /**
   * Keeps only mode; the event time and payload are not stored.
   */
  public RsaSsaPkcs1PrivateKeyParser(ea.a eventTime, Object payload, int mode) {
    this.mode = mode;
  }

  /**
   * Maps inputs 1 to 20 onto output codes, e.g. 3 gives 2, 4 gives 4 and 11 gives 18; 20 gives -1
   * and anything else throws.
   */
  public static int mapCode(int code) {
    switch (code) {
      case 1:
        return 0;
      case 2:
        return 1;
      case 3:
        return 2;
      case 4:
        return 4;
      case 5:
        return 6;
      case 6:
        return 7;
      case 7:
        return 8;
      case 8:
        return 9;
      case 9:
        return 10;
      case 10:
        return 11;
      case 11:
        return 18;
      case 12:
        return 12;
      case 13:
        return 14;
      case 14:
        return 15;
      case 15:
        return 16;
      case 16:
        return 17;
      case 17:
        return 19;
      case 18:
        return 20;
      case 19:
        return 21;
      case 20:
        return -1;
      default:
        throw null;
    }
  }

  /**
   * Float hash is added to the running hash, then scaled: value 0f (hash 0), hash 5 and multiplier
   * 31 give 155.
   */
  public static int combineHash(float value, int hash, int multiplier) {
    return (Float.hashCode(value) + hash) * multiplier;
  }

  /**
   * Routes the new xj5 through sneakyThrow so it leaves this method without a throws clause.
   */
  public static void throwUnchecked() {
    try {
      throw new xj5();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
    // apply() updates the in-memory preferences at once and writes to disk in the background.
    preferences.edit().putBoolean(key, value).apply();
  }

  public static void throwWrapped(String message, Object value, Throwable cause) {
    throw new RuntimeException(new StringBuilder(message).append(value).toString(), cause);
  }

  /**
   * 1 is UNDEFINED, 2 CLICK, 3 NOTIFICATION_CLICK; any other value yields the text "null".
   */
  public static String typeName(int type) {
    if (type != 1) {
      if (type != 2) {
        if (type != 3) {
          return "null";
        }
        return "NOTIFICATION_CLICK";
      }
      return "CLICK";
    }
    return "UNDEFINED";
  }

  @Override
  public void invoke(Object p1) {
    ea listener = (ea) p1;
    // Both variants only null-check the listener.
    switch (mode) {
      case 0:
        listener.getClass();
        return;
      default:
        listener.getClass();
        return;
    }
  }

  @Override
  public PayloadDecoder j(fd3 protoKeySerialization) throws GeneralSecurityException {
    KeyType keyProto = (KeyType) protoKeySerialization;
    // Rejects serializations of other key types before parsing any bytes.
    if (!keyProto.typeUrl.equals("type.googleapis.com/google.crypto.tink.RsaSsaPkcs1PrivateKey")) {
      LongHashing.fail(keyProto.typeUrl,
              "Wrong type URL in call to RsaSsaPkcs1ProtoSerialization.parsePrivateKey: ");
      return null;
    }
    try {
      j73 protoKey =
              j73
                      .H(
                              keyProto.value,
                              j71
                                      .a());
      // Both the private key and its embedded public key must report version 0.
      if (protoKey.F() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }

      m73 protoPublicKey = protoKey.D();
      if (protoPublicKey.C() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      BigInteger modulus =
              bd0.w(protoPublicKey.A().v());
      int modulusSizeBits = modulus.bitLength();
      BigInteger publicExponent =
              bd0.w(protoPublicKey.z().v());

      h73.a paramsBuilder
              = h73.b();
      paramsBuilder.a = modulusSizeBits;
      paramsBuilder.c = l73.h.b(protoPublicKey.B().z());
      paramsBuilder.b = publicExponent;
      // The output-prefix variant comes from the serialization, not from the proto bytes.
      paramsBuilder.d = l73.g.b(keyProto.variant);
      h73 params = paramsBuilder.a();

      n73.a keyBuilder = new n73.a();
      keyBuilder.a = params;
      keyBuilder.b = modulus;
      // The ID requirement from the serialization is attached to the public key.
      keyBuilder.c_3 = keyProto.idRequirement;
      n73 pubKey = keyBuilder.a();

      k73.a abstractPrivateBuilder = new k73.a();
      abstractPrivateBuilder.b = null;
      abstractPrivateBuilder.c = null;
      abstractPrivateBuilder.d = null;
      abstractPrivateBuilder.e = null;
      abstractPrivateBuilder.f = null;
      abstractPrivateBuilder.g = null;
      abstractPrivateBuilder.a = pubKey;

      // Each private component goes through l73.a before landing in the builder alongside the
      // public key.
      kb3 p = l73.a(protoKey.C());
      kb3 q = l73.a(protoKey.E());
      abstractPrivateBuilder.c = p;
      abstractPrivateBuilder.d = q;
      abstractPrivateBuilder.b = l73.a(protoKey.z());
      kb3 dP = l73.a(protoKey.A());
      kb3 dQ = l73.a(protoKey.B());
      abstractPrivateBuilder.e = dP;
      abstractPrivateBuilder.f = dQ;
      abstractPrivateBuilder.g = l73.a(protoKey.y());

      return abstractPrivateBuilder.a();
    } catch (ms1 | IllegalArgumentException e) {
      // Proto parse errors and bad argument values are reported as one parse failure.
      ThrowHelper.fail("Parsing RsaSsaPkcs1PrivateKey failed");
      return null;
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
