package unnamed;

/**
 * Supplies a fixed shared instance.
 */
public final class ConstantSupplier implements MetricsSink {
  @Override
  public final Object get() {
    // Returns the same static field on every call.
    return ads_mobile_sdk.pu0.a;
  }
}
