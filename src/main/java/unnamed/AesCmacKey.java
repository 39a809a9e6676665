/*
 * Holds a key's CMAC parameters, secret material, output prefix and optional ID requirement. The
 * constructor trusts its arguments, so only the Builder checks that they fit together and derives
 * the prefix from the variant.
 */
package unnamed;

public final class AesCmacKey extends KeyBase {

  public final CmacParameters params;
  public final SecretKeyMaterial keyMaterial;
  public final ByteSequence key;
  public final Integer idRequirement;

  /**
   * Stores the arguments as given with no checks; the field named key receives the output prefix.
   */
  public AesCmacKey(
      CmacParameters parameters, SecretKeyMaterial secretData, ByteSequence outputPrefix, Integer idRequirement) {
    this.params = parameters;
    this.keyMaterial = secretData;
    this.key = outputPrefix;
    this.idRequirement = idRequirement;
  }

  @Override
  public final Integer getIdRequirement() {
    return idRequirement;
  }

  @Override
  public final ParametersBase getParameters() {
    return params;
  }

  @Override
  public final ByteSequence getOutputPrefix() {
    return key;
  }

  /**
   * Callers assign params, keyMaterial and idRequirement directly, then call build.
   */
  public static final class Builder {
    public CmacParameters params;
    public SecretKeyMaterial keyMaterial;
    public Integer idRequirement;

    public AesCmacKey build() {
      // Checks run in this order, and after each SecurityErrors.fail call build returns null
      // instead of a key.
      if (this.params == null || this.keyMaterial == null) {
        SecurityErrors.fail("Cannot build without parameters and/or key material");
        return null;
      }
      // keyMaterial.value must be a ByteSequence whose length equals keySizeBytes; for example 16
      // declared bytes against 32 bytes of material fails here.
      if (this.params.keySizeBytes != ((ByteSequence) this.keyMaterial.value).bytes.length)
        {
        SecurityErrors.fail("Key size mismatch");
        return null;
      }
      // Together with the next check this requires idRequirement to be set exactly when the
      // parameters report an ID requirement.
      if (this.params.hasIdRequirement() && this.idRequirement == null) {
        SecurityErrors.fail("Cannot create key without ID requirement with parameters with ID requirement");
        return null;
      }
      if (!this.params.hasIdRequirement() && this.idRequirement != null) {
        SecurityErrors.fail("Cannot create key with ID requirement with parameters without ID requirement");
        return null;
      }

      ByteSequence outputPrefix;
      // NO_PREFIX gets the empty prefix, LEGACY and CRUNCHY share the legacy prefix and TINK gets
      // the tink prefix, both of the latter built from idRequirement.
      if (this.params.variant == CmacParameters.Variant.NO_PREFIX) {
        outputPrefix = OutputPrefixes.EMPTY;
      } else if (this.params.variant == CmacParameters.Variant.LEGACY
          || this.params.variant == CmacParameters.Variant.CRUNCHY) {
        outputPrefix =  OutputPrefixes.legacyPrefix(this.idRequirement);
      } else if (this.params.variant == CmacParameters.Variant.TINK) {
        outputPrefix = OutputPrefixes.tinkPrefix(this.idRequirement);
      } else {
        ValueErrors.fail(this.params.variant, "Unknown AesCmacParametersParameters.Variant: ");
        return null;
      }
      return new AesCmacKey(this.params, this.keyMaterial, outputPrefix, this.idRequirement);
    }

    public Builder() {}
  }
}
