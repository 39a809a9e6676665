/*
 * Value object holding the key size for an AES-CMAC pseudorandom function. The create factory
 * accepts only 16 or 32 bytes, while the public constructor stores any size without checking.
 * Equality and hashing depend only on the key size, and no key ID is ever required.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

public final class AesCmacPrfParameters extends ParametersBase {
    public final int keySizeBytes;

    public AesCmacPrfParameters(int keySizeBytes) {
        this.keySizeBytes = keySizeBytes;
    }

    public static AesCmacPrfParameters create(int keySizeBytes) throws InvalidAlgorithmParameterException {
        // Anything but 16 or 32 bytes is rejected, and the message reports bits, so 24 bytes
        // yields "Invalid key size 192".
        if (keySizeBytes != 16 && keySizeBytes != 32) {
            throw new InvalidAlgorithmParameterException(
                    String.format("Invalid key size %d; only 128-bit and 256-bit are supported", keySizeBytes * 8));
        }
        return new AesCmacPrfParameters(keySizeBytes);
    }

    @Override
    public boolean requiresKeyId() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AesCmacPrfParameters)) {
            return false;
        }
        AesCmacPrfParameters that = (AesCmacPrfParameters) o;
        return that.keySizeBytes == keySizeBytes;
    }

    @Override
    public int hashCode() {
        // The class object is mixed into the hash together with the key size.
        return Objects.hash(AesCmacPrfParameters.class, keySizeBytes);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AesCmac PRF Parameters (");
        return StringFormatUtils.appendKeySize(keySizeBytes, "-byte key)", builder);
    }
}
