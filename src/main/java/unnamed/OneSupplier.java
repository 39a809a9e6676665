/*
 * Returns the boxed Integer 1 on every get call.
 */
package unnamed;

public final class OneSupplier implements ValueSupplier {
   @Override
   public final Object get() {
      return 1;
   }
}
