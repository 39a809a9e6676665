/*
 * Holds one provider built around a uc5 and returns its field a, cast to tc5; warmUp touches
 * INSTANCE so the class and its provider get created.
 */
package unnamed;

public final class ConfigSupplier2 implements wq3 {
  public ConfigSupplier2() {
    provider =
        new xq3.c<>(
            new uc5());
  }

  public final xq3.c provider;

  public static void warmUp() {
    tc5 unused = (tc5) INSTANCE.provider.a;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object get() {
    return (tc5) provider.a;
  }

  public static final ConfigSupplier2 INSTANCE = new ConfigSupplier2();
}
