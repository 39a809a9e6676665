/*
 * Holds an HMAC key's parameters, key bytes, output prefix and optional ID requirement, and
 * validates them in a builder before a key is constructed. The builder's fields are set directly.
 * build checks that the parameters and key bytes are present, that the key length equals
 * keySizeBytes, and that an ID requirement is given exactly when the parameters call for one. It
 * then derives the output prefix from the variant. The getters return the stored values unchanged.
 */
package unnamed;

public final class HmacKey extends MacKeyBase {
    public final HmacKeyParameters parameters;
    public final SecretKeyBytes keyBytes;
    public final ByteArrayValue outputPrefix;
    public final Integer idRequirement;

    /**
     * The constructor checks nothing; build is the path that validates.
     */
    public HmacKey(HmacKeyParameters hmacParameters, SecretKeyBytes secretKeyBytes, ByteArrayValue prefix, Integer num) {
        this.parameters = hmacParameters;
        this.keyBytes = secretKeyBytes;
        this.outputPrefix = prefix;
        this.idRequirement = num;
    }

    @Override // unnamed.MacKeyBase
    public final Integer getIdRequirement() {
        return this.idRequirement;
    }

    @Override // unnamed.MacKeyBase
    public final KeyParameters getParameters() {
        return this.parameters;
    }

    @Override // unnamed.MacKeyBase
    public final ByteArrayValue getOutputPrefix() {
        return this.outputPrefix;
    }

    public static final class Builder {
        public HmacKeyParameters parameters;
        public SecretKeyBytes keyBytes;
        public Integer idRequirement;

        public final HmacKey build() {
            HmacKeyParameters hmacParameters = this.parameters;
            if (hmacParameters == null || this.keyBytes == null) {
                // Each failed check returns null once ErrorReporter.fail returns, so the caller
                // gets no key.
                ErrorReporter.fail("Cannot build without parameters and/or key material");
                return null;
            }
            // Example: parameters with keySizeBytes 32 and a 16-byte key fail here.
            if (hmacParameters.keySizeBytes != ((ByteArrayValue) this.keyBytes.value).array.length) {
                ErrorReporter.fail("Key size mismatch");
                return null;
            }
            if (hmacParameters.hasIdRequirement() && this.idRequirement == null) {
                ErrorReporter.fail("Cannot create key without ID requirement with parameters with ID requirement");
                return null;
            }
            if (!this.parameters.hasIdRequirement() && this.idRequirement != null) {
                ErrorReporter.fail("Cannot create key with ID requirement with parameters without ID requirement");
                return null;
            }
            HmacKeyParameters.Variant variant = this.parameters.variant;
            HmacKeyParameters.Variant noPrefix = HmacKeyParameters.Variant.NO_PREFIX;
            ByteArrayValue prefix = null;
            // NO_PREFIX gets the empty prefix. LEGACY and CRUNCHY both use legacyPrefix, and TINK
            // uses tinkPrefix; both are built from idRequirement. Any other variant is reported as
            // unknown.
            if (variant == noPrefix) {
                prefix = OutputPrefixes.EMPTY;
            } else if (variant != HmacKeyParameters.Variant.LEGACY && variant != HmacKeyParameters.Variant.CRUNCHY) {
                if (variant == HmacKeyParameters.Variant.TINK) {
                    prefix = OutputPrefixes.tinkPrefix(this.idRequirement);
                } else {
                    ValueErrors.failUnknown(hmacParameters.variant, "Unknown HmacParameters.Variant: ");
                    return null;
                }
            } else {
                prefix = OutputPrefixes.legacyPrefix(this.idRequirement);
            }
            return new HmacKey(this.parameters, this.keyBytes, prefix, this.idRequirement);
        }
    }
}
