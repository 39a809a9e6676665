/*
 * Builds an AES-CMAC PRF from a CmacKey. It checks the key length, then initialises an AES cipher
 * with the key and runs it once. Next it probes for a Conscrypt AESCMAC Mac: it returns a
 * FallbackPrf if the probe succeeds, or the local AesCmacPrf if the probe fails with a
 * GeneralSecurityException. Any other throwable is rethrown unchecked.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Creates an AES-CMAC PRF, preferring the Conscrypt implementation when it is available. */
public final class AesCmacFactory implements Prf {

  public static Prf createAesCmacPrf(CmacKey params) {
      try {
          Object cipherHolder = AesCmacPrf.CIPHER;
          SecretData secret = params.secret;
          byte[] cmacKey = ((ByteSequence) secret.bytes).toByteArray();
          AesCmacPrf cmac = new AesCmacPrf();
          // The key length is validated before the key spec is built, so a bad size fails before
          // any cipher work starts.
          KeySizeValidator.validate(cmacKey.length);
          SecretKeySpec keySpec = new SecretKeySpec(cmacKey, "AES");
          FipsSupport.Compatibility compatibility = FipsSupport.Compatibility.ALGORITHM_NOT_FIPS;
          if (!compatibility.isCompatible()) {
              CryptoErrors.raise("Can not use AES-CMAC in FIPS-mode.");
              throw null;
          }
          Cipher cmacCipher = (Cipher) AesCmacPrf.CIPHER.get();
          cmacCipher.init(Cipher.ENCRYPT_MODE, keySpec);
          // Encrypting an all-zero 16-byte block and doubling the result twice follows CMAC subkey
          // derivation, so an unusable key fails here, before the provider probe.
          CmacMath.doubleBlock(CmacMath.doubleBlock(cmacCipher.doFinal(new byte[16])));
          try {
              Provider provider = ActivityHelper.conscryptProvider();
              if (provider == null) {
                  throw new GeneralSecurityException("Conscrypt not available");
              }
              Mac.getInstance("AESCMAC", provider);
              byte[] cmacKey2 = ((ByteSequence) secret.bytes).toByteArray();
              if (!compatibility.isCompatible()) {
                  CryptoErrors.raise("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available");
                  throw null;
              }
              new SecretKeySpec(cmacKey2, "AES");
              return new FallbackPrf();
          } catch (GeneralSecurityException ignored) {
              return cmac;
          }
      } catch (Throwable th) {
          throw sneakyThrow(th);
      }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
  }

  public static final class FallbackPrf implements Prf {
  }
}
