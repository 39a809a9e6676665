/*
 * Supplies a value chosen by kind: kind 0 gives a new p25 on every call, and any other kind gives
 * a fixed version string.
 */
package unnamed;

public final class ConfigSupplier implements gm4 {
   public final int kind;

   public ConfigSupplier(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object get() {
      switch(this.kind) {
      case 0:

            return new p25();
      default:

         return "1.6.0";
      }
   }

}
