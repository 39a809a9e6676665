/*
 * Supplies a fresh ItemAdapter built from the stored config on every get call, never a cached one.
 */
package unnamed;

public final class AdapterProvider implements InstanceSource {
  public final AdapterConfig config;

  public AdapterProvider(AdapterConfig config) {
    this.config = config;
  }

  @Override
  public final Object get() {
    return new ItemAdapter(this.config);
  }
}
