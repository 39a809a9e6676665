/*
 * Value object identified only by its reason string: two events are equal when their reasons are
 * equal, and hashCode and toString come from the reason alone.
 */
package unnamed;

public final class ClearEvent {
   public final String reason;

   public ClearEvent(String reason) {
      this.reason = reason;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal = true;
      if (this != other) {
         if (other instanceof ClearEvent) {
            ClearEvent event = (ClearEvent) other;
            if (this.reason.equals(event.reason)) {
               return equal;
            }
         }

         equal = false;
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      // reason must be non-null; a null reason throws NullPointerException here and in equals.
      return this.reason.hashCode();
   }

   @Override
   public final String toString() {
      return "Clear(reason=" + this.reason + ")";
   }
}
