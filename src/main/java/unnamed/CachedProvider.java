/*
 * Supplies the EnabledCheck held by an InstanceSupplier made from a new EnabledCheckConfiguration.
 * INSTANCE is a shared instance, and get returns the holder's instance field cast to EnabledCheck.
 */
package unnamed;

/**
 * Provides a cached instance of the {@link EnabledCheck} class.
 */
public final class CachedProvider implements ValueSupplier {
  public static final CachedProvider INSTANCE = new CachedProvider();
  public final SupplierFactory.InstanceSupplier holder;

  public CachedProvider() {
    EnabledCheckConfiguration config = new EnabledCheckConfiguration();
    holder = new SupplierFactory.InstanceSupplier<>(config);
  }

  @Override
  public final Object get() {
    return (EnabledCheck) holder.instance;
  }
}
